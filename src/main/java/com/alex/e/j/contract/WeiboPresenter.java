/*
 * Presents a Weibo list and detail host and serves as the callback target for its helper objects.
 * The constructor builds a Dagger component whose module receives this presenter, which supplies a
 * share popup, an item menu helper, a comment helper and a lazily built list helper. onStart2
 * loads cached items off the main thread, hands them to the host and then starts a refresh; only
 * for tag id "-7" does it first wait for a location fix. Click handlers forward to the helpers,
 * and helper callbacks are routed back into host methods. The presenter also keeps the current
 * Weibo and a praise record built from the signed-in user.
 */
package com.alex.e.j.contract;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboList;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.di.component.DaggerEventComponent;
import com.alex.di.module.WeiboProviderFactory;
import com.alex.e.g.feature.WeiboCommentPresenter;
import com.alex.e.g.feature.WeiboItemPresenter;
import com.alex.e.g.feature.WeiboItemPresenter2;
import com.alex.e.g.feature.WeiboSocialPopup;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.app.net.DefaultRxSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.base.FragmentHost;
import com.alex.e.ui.base.WeiboView;
import com.alex.e.ui.view.CommentView;
import com.alex.e.ui.view.WeiboActionView;
import com.alex.e.ui.view.WeiboDetailView;
import com.alex.e.ui.view.WeiboItemView;
import com.alex.app.util.AppState;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.RxSchedulers;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * 微博列表，微博，评论等 Presenter
 */
public class WeiboPresenter extends HostViewPresenter<WeiboDetailView> implements WeiboCallback, WeiboActionView, WeiboItemView, CommentView, WeiboView {

    /**
     * Resolved on the first get(), which happens in onViewClick or onRefreshTimer; the injector
     * wraps the provider in DoubleCheck.lazy, so later calls return the same instance.
     */
    @Inject
    Lazy<WeiboItemPresenter2> listHelperLazy;
    @Inject
    WeiboSocialPopup shareHelper;
    @Inject
    WeiboItemPresenter praiseHelper;
    @Inject
    WeiboCommentPresenter adminHelper;
    private Weibo weibo;
    /**
     * Stays null until ensurePraiseInfo runs while a user is identified, so getWeiboPraise and
     * getContent return null until then.
     */
    private WeiboPraise praise;

    public WeiboPresenter(WeiboDetailView host) {
        super(host);
        DaggerEventComponent.builder().storeModule(new WeiboProviderFactory(this)).build()
                .dispatch(this);
    }

    @Override
    public void onStart2() {
        // Loads the cached list in the background unless load type is 2. For type 2 the mapper
        // returns an empty list instead of reading the cache.
        io.reactivex.Flowable.just(host.getListType())
                .map(new io.reactivex.functions.Function<Integer, List<Weibo>>() {
                    @Override
                    public List<Weibo> apply(Integer integer) throws Exception {
                        return integer != 2 ? CacheStore.load(host.getRequestTag(), WeiboList.class).list : new ArrayList<Weibo>();
                    }
                }).compose(RxSchedulers.ioToMain())
                .compose(bindLifecycle())
                .doOnNext(new ResultConsumer<List<Weibo>>() {
                    @Override
                    public void next(List<Weibo> list) throws Exception {
                        // The cached list reaches the host before the refresh in onTerminate is
                        // requested.
                        host.onWeiboListAdded(list);
                    }
                })
                .subscribe(new DefaultRxSubscriber<List<Weibo>>() {
                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        //判断是否需要获取定位
                        if (TextUtils.equals("-7", host.getTagId())) {
                            LocationHelper.startLocationClient(getContext(), new LocationHelper.DefaultLocationCallback() {
                                @Override
                                public void onLocation(BDLocation locData) {
                                    super.onLocation(locData);
                                    host.refreshData(false);
                                }
                            }, false);
                        } else {
                            host.refreshData(false);
                        }
                    }
                });
    }

    @Override
    public void onPageChanged(int pageNo) {
        host.onItemChanged(pageNo);
    }

    @Override
    public void onItemAction(int position, View view, View shareIcon, Weibo weibo) {
        shareHelper.showPopup(position, view, shareIcon, weibo);
    }

    @Override
    public void onItemClick(int position, View convertView, Weibo weibo) {
        praiseHelper.showItemMenu(position, convertView, weibo);
    }

    public void onAdminClick(int position, Weibo weibo) {
        if (adminHelper != null) {
            adminHelper.onClick(position, weibo);
        }
    }

    @Override
    public void onCallbackError(int requestId, String ret) {
        host.onItemDeleted(requestId, ret);
    }

    @Override
    public void share(Context context, View parent, String shareEntrance, String shareSummary,
                        String shareLink, String shareIcon, String feedUid, String act) {
        // context must implement FragmentHost, otherwise this cast throws ClassCastException.
        shareHelper.shareWeibo((FragmentHost) context, parent, shareEntrance, shareSummary,
                shareLink, shareIcon, feedUid, act);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Creates the share popup for the current activity at init time; onItemAction later asks
        // the same helper to show it.
        bindList();
    }

    public void onViewClick(View view) {
        listHelperLazy.get().findViews(view);
    }

    @Override
    public void setWeibo(Weibo weibo) {
        this.weibo = weibo;
        // Admin options follow the Weibo's flag: isallowadminshield 1 enables them, and 0 or any
        // other value disables them; weibo must be non-null or this line throws.
        setAdminShield(this.weibo.isallowadminshield == 1);
    }

    @Override
    public void onCallbackMessage(String body) {
        host.removeWeiboByUid(body);
    }

    public void onPraiseResult(boolean isAdmin, int position, Weibo weibo) {
        // Unlike onAdminClick, this does not check adminHelper for null.
        adminHelper.showDeleteReplyDialog(isAdmin, position, weibo);
    }

    @Override
    public void onWeiboUpdated(Weibo weibo) {
        host.onWeiboChanged(weibo);
    }

    public void onSubmitText(String text) {
        adminHelper.addReply(text);
    }

    public void setAdminShield(boolean is) {
        praiseHelper.setShowAdminOptions(is);
    }

    /**
     * Creates the praise record once, then overwrites its icon, name and uid from the current user
     * on every call; when no user is identified the record is left as it was, possibly null.
     */
    public void ensurePraiseInfo() {
        if (AppState.isUserIdentified()) {
            if (praise == null) {
                praise = new WeiboPraise();
            }
            UserData userData = AppState.getUserData();
            praise.usericon = userData.bbsUserIcon;
            praise.username = userData.bbsUserName;
            praise.uid = userData.bbsUid;
        }
    }

    /**
     * Returns true after starting a login when no user is identified, and false when one is, so
     * callers get true only when a login was required.
     */
    @Override
    public boolean isPraised() {
        if (!AppState.isUserIdentified()) {
            host.doLoginByActivity(true);
            return true;
        }
        return false;
    }

    @Override
    public Weibo getWeibo() {
        return weibo;
    }

    @Override
    public WeiboPraise getWeiboPraise() {
        return praise;
    }

    @Override
    public String getContent() {
        return praise != null ? praise.uid : null;
    }

    public void bindList() {
        shareHelper.createPopup(getActivity());
    }

    @Override
    public void renderWeibo(Weibo weibo) {
        host.onWeiboAdded(weibo);
    }

    @Override
    public void onDelete() {
        // Sends the current Weibo back to the host as added; if setWeibo was never called, this
        // passes null.
        host.onWeiboAdded(getWeibo());
    }

    public void onRefreshTimer() {
        // Guards the lazy field, then builds the list helper if needed and binds its item.
        if (listHelperLazy != null) {
            listHelperLazy.get().bindItem();
        }
    }
}
