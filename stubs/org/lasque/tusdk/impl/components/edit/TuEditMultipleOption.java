/* Stand-in for TuSDK's TuEditMultipleOption (closed SDK, not served): the editor's settings; the
 * stand-in editor leaves the image as it is, so none of them changes its result. */
package org.lasque.tusdk.impl.components.edit;

public class TuEditMultipleOption {
    public void setComponentClazz(Class<?> clazz) {
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setRootViewLayoutId(int layoutId) {
    }

    public void setAutoRemoveTemp(boolean autoRemove) {
    }
}
