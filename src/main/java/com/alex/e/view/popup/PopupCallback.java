package com.alex.e.view.popup;

/**
 * Told when a prompt popup has been closed, whichever way it was closed.
 */
public interface PopupCallback {
    void onClosed();
}
