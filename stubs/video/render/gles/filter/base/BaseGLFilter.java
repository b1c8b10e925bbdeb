/* Stand-in for the Tencent LiteAV SDK's BaseGLFilter (video.render.gles; closed SDK, not served):
 * a filter stage with no GL context; by default it hands the texture on unchanged. */
package video.render.gles.filter.base;

public class BaseGLFilter {
    public int onDrawToTexture(int textureId) {
        return textureId;
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void onDestroy() {
    }
}
