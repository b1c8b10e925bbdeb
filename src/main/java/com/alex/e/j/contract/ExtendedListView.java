package com.alex.e.j.contract;

/**
 * Forum list view plus a compose form and a topic error.
 */
public interface ExtendedListView extends ForumListView {
    void showCompose(String sign, String token, String formhash, String extra);

    void showTopicError(String errorMsg);

    /** The video at position was removed from the form. */
    void removeAt(int position);
}
