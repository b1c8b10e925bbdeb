/*
 * Binds a PlaceholderView to the base host presenter and adds no behaviour of its own.
 */
package com.alex.e.presenter;

import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.page.PlaceholderView;

public class PlaceholderPresenter extends HostViewPresenter<PlaceholderView> {
    public PlaceholderPresenter(PlaceholderView host) {
        super(host);
    }
}
