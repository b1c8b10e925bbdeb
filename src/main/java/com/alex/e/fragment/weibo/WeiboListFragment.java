/*
 * Shows a paged list of weibo posts narrowed by a list type, tag id, topic and user id, all taken
 * from the fragment arguments. The paging base class calls getRequestParams to build each request
 * and parseList to unpack each response. parseList stores the next-page cursor and may update the
 * presenter, the cache or the host activity's title. WeiboPresenter drives loading and user
 * actions, and it calls back through the WeiboDetailView methods to change the adapter. Tag "-7"
 * is location based, so its refresh waits for a location fix.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.activity.weibo.WeiboTopicListActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.weibo.WeiboAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboList;
import com.alex.e.j.contract.WeiboPresenter;
import com.alex.app.net.RequestParams;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.view.WeiboDetailView;
import com.alex.app.util.AppState;
import com.alex.app.util.EventTracker;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.LogUtil;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeiboListFragment extends PagedListFragment<Weibo, WeiboAdapter> implements WeiboDetailView {


    /**
     * Created in onCreate with this fragment as its view; every click, praise check and text
     * submit in this class goes through it.
     */
    private WeiboPresenter weiboPresenter;
    private String tagId;
    private String topic;
    /**
     * Read in parseList: type 2 responses are never cached and pass their nav title to the host
     * activity, while other types cache the action-0 response.
     */
    private int listType;
    private String uid;
    /**
     * A value of 1 hides the list header. The four-argument newInstance never stores key "4", so
     * Bundle.getInt returns 0 and the header stays visible.
     */
    private int flag;

    /**
     * Arguments are stored under keys "0" to "3", and onCreate reads them back by the same keys,
     * so a change to a key must be made in both places.
     */
    public static WeiboListFragment newInstance(int listType, String tagId, String topic, String uid) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", listType);
        args.putString("1", tagId);
        args.putString("2", topic);
        args.putString("3", uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the four-argument factory, plus flag under key "4"; a flag of 1 hides the header.
     */
    public static WeiboListFragment newInstance(int listType, String tagId, String topic, String uid, int flag) {
        WeiboListFragment fragment = new WeiboListFragment();
        Bundle args = new Bundle();
        args.putInt("0", listType);
        args.putString("1", tagId);
        args.putString("2", topic);
        args.putString("3", uid);
        args.putInt("4", flag);
        fragment.setArguments(args);
        return fragment;
    }

    public List<Weibo> getBeanClass() {
        return adapter.getData();
    }

    @Override
    protected View findSharedView(int position) {
        // adapter2 holds the same WeiboAdapter instance as adapter (see initAdapter), so the
        // position indexes the same list the user sees.
        return adapter2.isContentType(position);
    }

    @Override
    protected List<Weibo> parseList(int action, Result result) {
        WeiboList weiboList = JsonUtil.parseObject(result.value, WeiboList.class);
        // next_page is kept as the cursor that the following page request uses.
        setPageCursor(weiboList.next_page);
        // On action 0 the presenter's admin-shield switch is set from the response: 1 turns it on,
        // and any other value turns it off.
        if (action == 0) {
            weiboPresenter.setAdminShield(weiboList.isallowadminshield == 1);
        }
        // Only action-0 responses of non-type-2 lists are cached, keyed by getRequestTag, so lists
        // with the same tag id and topic share one cache entry.
        if (getListType() != 2 && action == 0) {
            CacheStore.putList(getRequestTag(), weiboList);
        }
        // Only a WeiboListActivity or WeiboTopicListActivity host receives viewnavtitle; any other
        // host gets nothing.
        if (getListType() == 2) {
            if (getActivity() instanceof WeiboListActivity) {
                ((WeiboListActivity) getActivity()).onStringResult(weiboList.viewnavtitle);
            }
            if (getActivity() instanceof WeiboTopicListActivity) {
                ((WeiboTopicListActivity) getActivity()).onStringResult(weiboList.viewnavtitle);
            }
        }
        return weiboList.list;
    }

    @Override
    protected void loadData() {
        // The presenter requests the first page once the cached list is shown (for "-7" after a
        // location fix), so this only sets up paging.
        weiboPresenter.onStart2();
        setupLoadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public String getRequestTag() {
        // Built from the same tagId and topic as the request. For example, tagId "5" and no topic
        // give "weibo&mainTagList5new_tag", and adding topic "x" gives
        // "weibo&mainTagList5xnew_tag".
        String tag = "weibo&mainTagList";
        if (!TextUtils.isEmpty(tagId)) {
            tag += tagId;
        }
        if (!TextUtils.isEmpty(topic)) {
            tag += topic;
        }
        tag += "new_tag";
        return tag;
    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. 200 and 202 reload the list, 201 hands the returned text to
        // the presenter, and 203 removes the posts whose mid matches the returned id.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                case 202:
                    refresh();
                    break;
                case 201:
                    String content = data.getStringExtra("RESULT_DATA");
                    weiboPresenter.onSubmitText(content);
                    break;
                case 203:
                    String weiboId = data.getStringExtra("RESULT_DATA");
                    // An empty or missing id leaves the list unchanged.
                    if (!TextUtils.isEmpty(weiboId)) {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(adapter.getData().get(i).mid, weiboId)) {
                                adapter.removeAt(i);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @UiThread
    @Override
    public void onEvent(Result result) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from another screen, so the presenter can
        // check praise info again.
        weiboPresenter.ensurePraiseInfo();
    }

    @Override
    public void onItemDeleted(int position, String message) {
        // The message argument is not shown here; only the row at the given position is removed.
        adapter.removeAt(position);
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public int getListType() {
        return listType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboPresenter = new WeiboPresenter(this);
        // getArguments must be non-null, which holds only when the fragment is built through
        // newInstance. The presenter exists before onInit and receives the same bundle.
        Bundle bundle = getArguments();
        listType = bundle.getInt("0");
        tagId = bundle.getString("1");
        topic = bundle.getString("2");
        uid = bundle.getString("3");
        flag = bundle.getInt("4");
        if (flag == 1) {
            setHeaderHidden(true);
        }
        weiboPresenter.onInit(getArguments());
    }

    @Override
    protected void initAdapter() {
        // Both fields point to one WeiboAdapter, so a change made through either one affects the
        // same list.
        adapter = adapter2 = new WeiboAdapter();
        adapter2.setReplyListener(new WeiboAdapter.ReplyListener() {
            @Override
            public void onLongClick(int position, Weibo weibo) {
                // A long press in the reply listener reports a praise result with false, and a tap
                // goes to the presenter's admin handling.
                weiboPresenter.onPraiseResult(false, position, weibo);
            }

            @Override
            public void onClick(int position, Weibo weibo) {
                weiboPresenter.onAdminClick(position, weibo);
            }
        });
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int i) {
                super.onItemClick(view, i);
                // The tapped row's post is fetched once, before the switch, so every case acts on
                // that post.
                final Weibo weibo = adapter.getItem(i);
                switch (view.getId()) {
                    case R.id.iv_icon:
                        EventTracker.track(getActivity(), "suipai_user_home_icon_button", "随拍_用户主页(点击头像)_按钮");
                        // falls through: tapping the avatar also opens the user's page
                    case R.id.tv_username:
                        EventTracker.track(getActivity(), "suipai_user_home_name_button", "随拍_用户主页(点击用户名)_按钮");
                        // A logged-in user opens the profile for the post's uid; anyone else goes
                        // to login, with false passed.
                        if (AppState.isUserIdentified() ) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), weibo.uid));
                        } else {
                            doLoginByActivity(false);
                        }
                        break;
                    case R.id.ib_manage:
                        // The multiImage view is found two parents above the tapped button, so
                        // this works only while the button stays two levels below the item view
                        // that holds multiImage.
                        weiboPresenter.onItemClick(i, ((View) view.getParent().getParent()).findViewById(R.id.multiImage), weibo);
                        break;
                    case R.id.ib_more:
                        View shareLayout = ((View) view.getParent().getParent()).findViewById(R.id.multiImage);
                        weiboPresenter.onItemAction(i, view, shareLayout, weibo);
                        break;
                }
            }
        });
    }



    @Override
    public void refresh() {
        // tag "-7" is location based, so refresh only after a location fix
        if (TextUtils.equals("-7", tagId)) {
            // The base refresh runs inside the location callback, so no list refresh happens until
            // a fix arrives. WeiboListFragment.super is needed because a plain super here would
            // refer to the callback's superclass.
            LocationHelper.startLocationClient(getContext(), new LocationHelper.DefaultLocationCallback() {
                @Override
                public void onLocation(BDLocation bdLocation) {
                    super.onLocation(bdLocation);
                    WeiboListFragment.super.refresh();
                }
            }, false);
        } else {
            super.refresh();
        }
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // Null or empty topic, tagId and uid are left out rather than sent empty. Only tag "-7"
        // adds latitude and longitude, read from AppState's current location.
        HashMap<String, String> params = RequestParams.buildParams("c", "weibo", "a", "mainTagList");
        if (!TextUtils.isEmpty(topic)) {
            params.put("topic", topic);
        }
        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagid", tagId);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (TextUtils.equals("-7", tagId)) {
            params.put("latitude", String.valueOf(AppState.getLocation().getLatitude()));
            params.put("longitude", String.valueOf(AppState.getLocation().getLongitude()));
        }
        return params;
    }


    @Override
    public void onWeiboAdded(Weibo weibo) {
        adapter.refreshItem(weibo);
    }

    @Override
    public void onWeiboListAdded(List<Weibo> weiboList) {
        // Replaces the adapter's contents with the list the presenter supplies.
        adapter.setList(weiboList);
    }

    @Override
    public void removeWeiboByUid(String userId) {
        List<Weibo> items = new ArrayList<>();
        items.addAll(adapter.getData());
        LogUtil.logInt(items.size());
        // Walking backward means a removeAt(i) cannot shift the indexes still to be visited. Each
        // item's uid must be non-null, because equals is called on it.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            if (adapter.getData().get(i).uid.equals(userId)) {
                adapter.removeAt(i);
            }
        }
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChangedAt(position);
    }

    @Override
    protected void startPostponedTransition(Bundle data, int position) {
        // The activity's enter transition is held until the recycler's next pre-draw. If
        // mRecyclerView is null, it is not started here.
        if (mRecyclerView != null) {
            mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so it runs once, and returning true lets that
                    // frame draw. getActivity() must still be non-null when it fires.
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRecyclerView.requestLayout();
                    getActivity().supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    @Override
    public void onWeiboChanged(Weibo weibo) {
    }

}
