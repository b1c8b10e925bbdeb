/*
 * Shows a popup of poll options and passes the picked OptionsBean to the host's showOption.
 */
package com.alex.e.presenter;

import android.view.View;

import com.alex.e.base.ThreadPagePopup;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.PollOptionView;
import com.alex.e.view.PollOptionAdapter;

import java.util.List;

public class PollOptionsPresenter extends HostViewPresenter<PollOptionView> {
    PollOptionAdapter pollPopup;
    List<Poll.OptionsBean> currentOptions;

    public PollOptionsPresenter(PollOptionView view) {
        super(view);
    }

    public void showPollPicker(View root, String title, final List<Poll.OptionsBean> options ) {
        // The popup and its click listener are made on the first call only, and later calls reuse
        // them.
        if(pollPopup == null) {
            pollPopup = new PollOptionAdapter(getContext());
            pollPopup.setListener(new ThreadPagePopup.PopupListener() {
                @Override
                public void onDismiss2() {

                }

                @Override
                public void onClick(View v, int page) {
                    // currentOptions is the list passed to the latest call, and page indexes into that
                    // list.
                    host.showOption(currentOptions.get(page));
                }
            });
        }
        // This is set before show, so a click reads this call's list. The click index must be
        // within that list's bounds, or get throws IndexOutOfBoundsException.
        currentOptions = options;
        pollPopup.show(root, title, options);
    }
}
