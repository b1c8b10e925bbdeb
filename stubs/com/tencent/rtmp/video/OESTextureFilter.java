/* Stand-in for the Tencent LiteAV SDK's OESTextureFilter (closed SDK, not served): the
 * external-texture pass, with no GL context (see GLProgramFilter). */
package com.tencent.rtmp.video;

public class OESTextureFilter extends GLProgramFilter {
    public OESTextureFilter() {
        super(null, null);
    }
}
