package com.alex.e.base;

/**
 * Callback types through which dialog fragments hand their result to the fragment that opened
 * them (found as the parent fragment).
 */
public class DialogFragments {

    /**
     * A chosen tag, as the JSON of a WeiboTag.
     */
    public interface StringCallback {
        void onTagSelected(String tag);
    }
}
