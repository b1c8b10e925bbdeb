package com.alex.e.ui.views;

import android.widget.EditText;

import com.alex.e.bean.bbs.AllForum;
import com.alex.e.ui.base.BaseView;

import java.util.List;

/**
 * The thread publish screen, driven by its presenter while paragraphs, pictures, videos and voices
 * are added.
 */
public interface PublishView extends BaseView {
    /**
     * Shows or hides the tools row; a non-null field also becomes the target of the smiley picker.
     */
    void setToolsVisible(boolean visible, EditText editText);

    /**
     * Publishing ended; the progress shown meanwhile goes.
     */
    void hideClearToast();

    /**
     * Scrolls to a newly added paragraph and focuses it.
     */
    void focusTitleInput(EditText editText);

    void setForums(List<AllForum> forums);

    void setActionText(String actionText);

    /**
     * Returns true when the smiley panel was open and is now closed.
     */
    boolean hideSmileyPanel();

    void onTextStateChanged(String text, boolean isPurePaste);

    /**
     * The content changed; the publish button follows whether there is anything to publish.
     */
    void updateSubmitButton();
}
