/*
 * Builds a settings list from four fixed titles and reacts to taps and switch changes by finding
 * the row's position in itemTitles. onStart2 creates the SystemSetAdapter, binds it to the host's
 * RecyclerView, installs both listeners and fills it from GeneralSettingsPresenter.buildItems.
 * refresh rebuilds the rows, so it needs onStart2 to have run first, or adapter is still null.
 * Index 0 reacts to row taps, and indices 1 to 3 react to switches.
 */
package com.alex.e.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.list.SystemSetAdapter;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.e.g.feature.GeneralSettingsPresenter;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.LikeView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.page.RecyclerViewProvider;
import com.alex.app.util.AppState;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;

public class PrivacySettingsPresenter extends HostViewPresenter<RecyclerViewProvider> implements LikeView {
    private SystemSetAdapter adapter;
    private final String[] itemTitles = {"帖子正文字号", "发帖子显示手机型号", "仅在WiFi下显示图片","夜间模式"};
    /**
     * The helper receives this presenter as its LikeView.
     */
    private GeneralSettingsPresenter helper = new GeneralSettingsPresenter(this);

    /**
     * Matching is by the row's leftTitle text, so a row whose title is not in itemTitles gives -1
     * and falls through every switch below with no action.
     */
    private int indexOfTitle(SystemSet systemSet) {
        for(int i=0;i<itemTitles.length;i++)
            if(TextUtils.equals(itemTitles[i], systemSet.leftTitle))
                return i;
        return -1;
    }

    public PrivacySettingsPresenter(RecyclerViewProvider host) {
        super(host);
    }
    @Override
    public void onStart2() {
        adapter = new SystemSetAdapter();
        adapter.bindToRecyclerView(host.getRecyclerView());
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener(){
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                SystemSet item = adapter.getItemAt(position);
                switch (indexOfTitle(item)) {
                    case 0:
                        // The font size dialog is given the row's R.id.msg TextView.
                        helper.showFontSizeDialog((TextView) adapter.getChildView(position, R.id.msg));
                        break;
                }
            }
        });
        adapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cast requires each switch's tag to be its row's SystemSet.
                SystemSet tag = (SystemSet) buttonView.getTag();
                // Logs the index and the state joined as text; for example, index 2 turned on logs
                // "2true".
                LogUtil.logMessage(indexOfTitle(tag)+""+ isChecked);
                switch (indexOfTitle(tag)) {
                    case 1:
                        // The local user data is changed and saved before the request, so the
                        // local state follows the switch whatever the server answers.
                        UserData data = AppState.getUserData();
                        data.isShowDeviceModel = isChecked?1:0;
                        AppState.setUserData(data);
                        // The request is tied to the host view's lifetime through
                        // bindUntilDestroyView, and its result handler is empty.
                        ApiClient.getApi().request("user", "updateShowDeviceModel",
                                RequestParams.buildParams("num", String.valueOf(isChecked?1:0)))
                                .compose(host.bindUntilDestroyView())
                                .compose(RxSchedulers.applySchedulers())
                                .doOnNext(new ContextResultConsumer<Result>(getContext()) {
                                    @Override
                                    public void next(Result result) throws Exception {

                                    }
                                })
                                .subscribe(new NoOpSubscriber<Result>());
                        break;
                    case 2:
                        PreferenceHelper.setNetSet(getContext(), isChecked);
                        host.onSettingsChanged();
                        break;
                    case 3:
                        PreferenceHelper.setBlackBg(getContext(), isChecked);
                        ((BaseActivity)getActivity()).setBlackBg();
                        break;
                }
            }
        });
        adapter.setList(helper.buildItems(itemTitles));
    }

    @Override
    public void onInit(Bundle savedState) {

    }

    public void refresh() {
        adapter.setList(helper.buildItems(itemTitles));
    }
}
