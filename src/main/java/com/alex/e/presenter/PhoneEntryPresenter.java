/*
 * Opens a SexFilterPopup when a view is clicked. The popup is built with this presenter, whose
 * showText forwards any text it receives to host.setGender. onStart2 and onInit do nothing.
 */
package com.alex.e.presenter;

import android.os.Bundle;
import android.view.View;

import com.alex.e.g.feature.SexFilterPopup;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.TextMessageView;
import com.alex.e.ui.view.SearchKeywordListener;

public class PhoneEntryPresenter extends HostViewPresenter<SearchKeywordListener> implements TextMessageView {

    private SexFilterPopup helper = new SexFilterPopup(this);

    public PhoneEntryPresenter(SearchKeywordListener host) {
        super(host);
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

    }

    public void onViewClick(View view) {
        helper.showPopup(view);
    }

    @Override
    public void showText(String text) {
        host.setGender(text);
    }
}
