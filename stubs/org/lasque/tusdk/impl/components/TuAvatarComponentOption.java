/* Stand-in for TuSDK's TuAvatarComponentOption (closed SDK, not served): the avatar picker's
 * settings; the stand-in picks no photo, so none of them changes its blank result. */
package org.lasque.tusdk.impl.components;

public class TuAvatarComponentOption {
    public static class AlbumListOption {
        public void setDisableAutoSkipToPhotoList(boolean disable) {
        }
    }

    public static class EditTurnAndCutOption {
        public void setSaveToAlbum(boolean saveToAlbum) {
        }

        public void setSaveToTemp(boolean saveToTemp) {
        }
    }

    private final AlbumListOption albumListOption = new AlbumListOption();
    private final EditTurnAndCutOption editTurnAndCutOption = new EditTurnAndCutOption();

    public AlbumListOption albumListOption() {
        return albumListOption;
    }

    public EditTurnAndCutOption editTurnAndCutOption() {
        return editTurnAndCutOption;
    }
}
