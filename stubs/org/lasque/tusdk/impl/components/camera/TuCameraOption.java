/* Stand-in for TuSDK's TuCameraOption (closed SDK, not served): the camera's settings; the
 * stand-in camera takes no picture, so none of them changes its blank capture. */
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
    public void setComponentClazz(Class<?> clazz) {
    }

    public void setRootViewLayoutId(int layoutId) {
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setDisplayAlbumPoster(boolean display) {
    }

    public void setAutoReleaseAfterCaptured(boolean autoRelease) {
    }

    public void setEnableFilters(boolean enable) {
    }

    public void setSaveLastFilter(boolean save) {
    }

    public void setEnableFiltersHistory(boolean enable) {
    }

    public void setEnableLongTouchCapture(boolean enable) {
    }

    public void setDisplayFiltersSubtitles(boolean display) {
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment();
    }
}
