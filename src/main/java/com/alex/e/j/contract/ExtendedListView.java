package com.alex.e.j.contract;

/**
 * Forum list view plus a compose form and a topic error.
 */
public interface ExtendedListView extends ForumListView {
    void showCompose(String sign, String token, String formhash, String extra);

    void showTopicError(String errorMsg);

    /** The video at position was removed from the form. */
    void removeAt(int position);

    /** The video upload finished; all null when there was no video to upload. */
    void showPublished(String videoUrl, String coverUrl, String videoId, String description);
}
