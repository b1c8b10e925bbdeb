/* Stand-in for the Tencent LiteAV SDK's GLProgramFilter (closed SDK, not served): a GL filter
 * pass with no GL context; its program id comes from TXRtmpApi.loadGLProgram, uniforms are not
 * sent anywhere and drawing hands the input texture on unchanged (there are no frames). */
package com.tencent.rtmp.video;

import com.tencent.rtmp.TXRtmpApi;

public class GLProgramFilter {
    protected int mGLProgId;
    protected boolean mIsInitialized;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean hasFrameBuffer;

    public GLProgramFilter(String vertexShader, String fragmentShader) {
    }

    public boolean init() {
        mGLProgId = TXRtmpApi.loadGLProgram(0);
        mIsInitialized = mGLProgId != 0 && onInit();
        onInitialized();
        return mIsInitialized;
    }

    public boolean onInit() {
        return true;
    }

    public void onInitialized() {
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public int getProgram() {
        return mGLProgId;
    }

    public void setHasFrameBuffer(boolean hasFrameBuffer) {
        this.hasFrameBuffer = hasFrameBuffer;
    }

    public void setFloat(int location, float value) {
    }

    public void setFloatVec3(int location, float[] value) {
    }

    public int onDrawToTexture(int textureId, int secondTextureId, int thirdTextureId) {
        return textureId;
    }

    public void destroy() {
        mIsInitialized = false;
        mGLProgId = 0;
    }
}
