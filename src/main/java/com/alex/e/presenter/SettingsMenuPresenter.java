/*
 * Builds the main settings list from eleven fixed titles and turns a tap on a row into the action
 * at that title's position in itemTitles. onStart2 creates and binds the SystemSetAdapter and
 * fills it from AboutSettingsPresenter.buildItems. refresh rebuilds the rows and needs onStart2 to
 * have run first. Most rows open a screen through SimpleActivity.newIntent with a number, a web
 * page or the feedback screen, while two rows call the helper directly.
 */
package com.alex.e.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.list.SystemSetAdapter;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.g.feature.AboutSettingsPresenter;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.AvatarView;
import com.alex.e.ui.page.RecyclerViewProvider;
import com.alex.app.util.AppState;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.LoginChecker;

public class SettingsMenuPresenter extends HostViewPresenter<RecyclerViewProvider> implements AvatarView {
    private SystemSetAdapter adapter;
    private final String[] itemTitles = {"账号管理", "资料设置", "消息设置", "隐私设置","显示设置", "关于我们", "联系我们","意见反馈","清除缓存","检查新版本","实验室"};
    /**
     * The helper receives this presenter as its AvatarView.
     */
    private AboutSettingsPresenter helper = new AboutSettingsPresenter(this);

    /**
     * Titles are matched by text, so an unknown title yields -1 and the tap does nothing.
     */
    private int indexOfTitle(SystemSet systemSet) {
        for(int i=0;i<itemTitles.length;i++)
            if(TextUtils.equals(itemTitles[i], systemSet.leftTitle))
                return i;
        return -1;
    }

    public SettingsMenuPresenter(RecyclerViewProvider host) {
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
                        // Only indices 0 and 4 start for a result, under request codes 10001 and
                        // 405, which let the result handler tell these two launches apart.
                        startActivityForResult3(SimpleActivity.newIntent(getContext(), 41),10001);
                        break;
                    case 1:
                        // Unidentified users go to login through routeLogin(false), which calls
                        // the host's doLoginByActivity; identified users open the screen.
                        if(!AppState.isUserIdentified())
                            routeLogin(false);
                        else
                            startActivity2(SimpleActivity.newIntent(getContext(), 29));
                        break;
                    case 2:
                        startActivity2(SimpleActivity.newIntent(getActivity(), 60));
                        break;
                    case 3:
                        // checkLogin decides here, and the screen opens only when it returns true.
                        if(LoginChecker.checkLogin(getContext(), true))
                            startActivity2(SimpleActivity.newIntent(getActivity(), 67));
                        break;
                    case 4:
                        startActivityForResult3(SimpleActivity.newIntent(getContext(), 66),405);
                        break;
                    case 5:
                        startActivity2(WebViewActivity.createIntent(getContext(), GlobalConfig.getAboutUsUrl()));
                        break;
                    case 6://联系我们
                        // The contact address is read from the global setting on each tap, not
                        // cached.
                        startActivity2(WebViewActivity.createIntent(getContext(), GlobalConfig.getGlobalSetting().other.contact_url));
                        break;
                    case 7:
                        startActivity2(FeedBackActivity.createIntent(getContext(), null));
                        break;
                    case 8:
                        // Cache clearing is given the row's R.id.msg TextView.
                        helper.clearCache((TextView)adapter.getChildView(position, R.id.msg));
                        break;

                    case 9:
                        helper.checkUpdate();
                        break;
                    case 10:
                        startActivity2(SimpleActivity.newIntent(getContext(), 45));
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
