/* Stand-in for the Tencent LiteAV SDK's TextureUtil (video.render.gles; closed SDK, not served):
 * with no GL context, texture ids come from a counter. */
package video.render.gles.filter.base;

public class TextureUtil {
    private static int lastTextureId;

    public static synchronized int createTexture() {
        return ++lastTextureId;
    }

    public static synchronized int createOESTexture() {
        return ++lastTextureId;
    }
}
