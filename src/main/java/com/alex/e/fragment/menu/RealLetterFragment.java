/*
 * Puts two real_letter SMS lists, created with 0 and 1, in one pager. When the host calls
 * onPreDestroy, it asks for confirmation and then sends a single delete-all request for the
 * real_letter type. On success it hides the whole pager instead of reloading each list.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.view.View;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.e.base.BaseViewpagerFragment;
import com.alex.e.bean.misc.Result;

public class RealLetterFragment extends BaseViewpagerFragment {

    private void confirmDeleteAll() {
        DialogUtils.showConfirmDialog(getContext(), "\u662f\u5426\u8981\u5220\u9664\u6240\u6709\u56de\u590d\u901a\u77e5?", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();
                    }
                });
    }

    @Override
    protected void addPages(TabPagerAdapter pagerAdapter) {
        // The second argument is passed to SmsListFragment as isSent and sent as isown, so the two
        // pages request the same type with different isown values.
        this.pagerAdapter.addFragmentAndNotify(SmsListFragment.newInstance("real_letter", 0), "", false);
        this.pagerAdapter.addFragmentAndNotify(SmsListFragment.newInstance("real_letter", 1), "", false);
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // Only the dialog appears here; nothing is deleted until the user confirms.
        confirmDeleteAll();
    }

    protected void deleteAll() {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    // The pager is hidden after the server reports success; the page lists keep
                    // the rows they loaded.
                    getViewPager().setVisibility(View.GONE);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userSmsDeleteAll", "type", "real_letter");
    }
}
