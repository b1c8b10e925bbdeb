/*
 * Standalone callback interface that delivers one text string; PhoneEntryPresenter implements it.
 */
package com.alex.e.j.contract;

public interface TextMessageView {
    void showText(String text);
}
