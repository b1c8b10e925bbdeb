/*
 * Builds header views for official-account lists and handles actions on single accounts.
 * createView with type 0 builds the recommended-accounts header; any other type delegates to the
 * header made in initAccountsView. So initAccountsView must run before a non-zero createView or
 * showAccount, and showRecommendAccounts needs createView(0) first. The OfficialAccountsView
 * callbacks open other screens or return a result to the host activity.
 */
package com.alex.e.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.home.OfficialAccount;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.home.WeChatItem;
import com.alex.e.bean.misc.Result;
import com.alex.e.g.feature.OfficialAccountHeader;
import com.alex.e.g.feature.RecommendAccountsHeader;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.OfficialAccountsView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.EmptyConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.view.ItemRemovalListener;
import com.alex.app.util.AppState;
import com.alex.app.util.EventTracker;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ShareUtil;

import java.util.List;

public class OfficialAccountPresenter extends HostViewPresenter<ItemRemovalListener> implements OfficialAccountsView {
    /**
     * Set only by createView with type 0, and null until then.
     */
    private RecommendAccountsHeader recommendView;
    /**
     * Set only by initAccountsView.
     */
    private OfficialAccountHeader accountsView;

    public OfficialAccountPresenter(ItemRemovalListener view) {
        super(view);
    }

    public View createView(int type, OfficialAccount account) {
        View v;
        if (type == 0) {
            recommendView = new RecommendAccountsHeader(this);
            v = recommendView.createView(getContext());

            v.findViewById(R.id.ll_btn_wechat_subscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unidentified users are sent to login; identified users open screen 17 with
                    // request code 4321.
                    if (!AppState.isUserIdentified()) {
                        routeLogin(false);
                    } else {
                        startActivityForResult3(SimpleActivity.newIntent(getContext(), 17), 4321);
                    }
                }
            });
        } else {
            v = accountsView.createView(getContext(), account);
        }
        return v;
    }


    @Override
    public void onShow() {

    }

    public void initAccountsView(int type, String mMode) {
        accountsView = new OfficialAccountHeader(this, type, mMode);
    }


    @Override
    public void onInit(Bundle extras) {

    }

    public void showAccount(OfficialAccount data) {
        accountsView.bindAccount(data);
    }

    @Override
    public void showAccounts(RecommendOfficialAccounts account) {
        startActivityForResult3(SimpleActivity.newIntentWithParcel(getContext(), 43, account), 22);
    }

    public void deleteAccount(final WeChatItem item) {
        // The account is identified only by its official_account_mark. On "operate_prompt_success"
        // the host removes the item, and the server message is handled for every result.
        ApiClient.getApi().post("wechat", "officialAccountSingleDelete", RequestParams.buildParams("mark", item.official_account_mark)).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new EmptyConsumer() {
            public void onResult(Result result) throws Exception {
                if (TextUtils.equals("operate_prompt_success", result.action)) {
                    host.onItemRemoved(item);
                }
                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void accept(Object o) throws Exception {
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber());

    }

    @Override
    public void showAccountError(String url) {
        // An account error opens the given url in WebViewActivity.
        startActivity2(WebViewActivity.createIntent(getContext(), url));

    }

    public void showRecommendAccounts(List<RecommendOfficialAccounts> data, String html) {
        recommendView.bindAccounts(data, html);
    }

    public void shareAccount(OfficialAccount account) {
        // A null account does nothing; otherwise its share title, description, link and image go
        // to the web share.
        if (account != null) {
            ShareUtil.shareWeb(host, account.share_title, account.share_desc, account.share_url, account.share_image_url);
        }
    }

    public void copyText(String share_desc) {
        EventTracker.copyText(share_desc);
    }

    /**
     * The hosting activity must implement BaseFragment.FragmentListener, otherwise the cast throws
     * ClassCastException; it receives the string "setResult".
     */
    @Override
    public void hideAccounts() {

        ((BaseFragment.FragmentListener) getActivity()).onStringResult("setResult");

    }
}
