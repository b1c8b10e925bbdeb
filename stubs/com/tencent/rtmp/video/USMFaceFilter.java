/* Stand-in for the Tencent LiteAV SDK's USMFaceFilter (closed SDK, not served): the sharpening
 * pass, with no GL context (see GLProgramFilter); drawing hands the texture on unchanged. */
package com.tencent.rtmp.video;

public class USMFaceFilter extends GLProgramFilter {
    public boolean enabled = true;
    private float ratio;

    public USMFaceFilter() {
        super(null, null);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int onDrawToTexture(int textureId) {
        return textureId;
    }
}
