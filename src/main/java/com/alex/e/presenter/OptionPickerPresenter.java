/*
 * Shows a string-list popup and reports the chosen entry to the host as a one-based hint.
 */
package com.alex.e.presenter;

import android.view.View;

import com.alex.e.base.ThreadPagePopup;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.HintView;
import com.alex.e.view.ThreadPageStringAdapter;

import java.util.List;

public class OptionPickerPresenter extends HostViewPresenter<HintView> {
    ThreadPageStringAdapter popup;

    public OptionPickerPresenter(HintView view) {
        super(view);
    }

    public void showPicker(View root, String title, List<String> strings) {
        // The popup and its listener are built once and reused, so later calls only show it again
        // with new title and strings.
        if(popup == null) {
            popup = new ThreadPageStringAdapter(getContext());
            popup.setListener(new ThreadPagePopup.PopupListener() {
                @Override
                public void onDismiss2() {

                }

                @Override
                public void onClick(View v, int page) {
                    // page is zero-based, so picking the first entry sends "1".
                    host.showHint(String.valueOf(page + 1));
                }
            });
        }
        popup.show(root, title, strings);
    }
}
