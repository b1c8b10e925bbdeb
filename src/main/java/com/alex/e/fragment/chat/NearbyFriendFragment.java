/*
 * Lists nearby users with c=user, a=nearbyList, the current gender filter and the latitude and
 * longitude from AppState at request time. A header row holds a search entry that opens
 * SimpleActivity. showText, the TextMessageView callback, and setGender both store the gender and
 * reload the list. onPreDestroy shows a lazily created SexFilterPopup anchored to the activity's
 * R.id.px1 view.
 */
package com.alex.e.fragment.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.e.adapter.chat.ChatCommonAdapter;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.FrienBean;
import com.alex.e.j.contract.TextMessageView;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.e.g.feature.SexFilterPopup;

import java.util.HashMap;
import java.util.List;

public class NearbyFriendFragment extends BaseListFragment<Friend> implements TextMessageView{

    /**
     * Starts as "" and is sent as the gender parameter unchanged until a filter is chosen.
     */
    private String gender = "";
    /**
     * Creates the popup on first use and returns the same instance afterwards, so every anchor
     * call shares one popup.
     */
    public SexFilterPopup getBeanClass(){
        if (scrollToTopHelper==null){
            scrollToTopHelper = new SexFilterPopup(this);
        }
        return  scrollToTopHelper;
    }
    private SexFilterPopup scrollToTopHelper;
    @Override
    public void showText(String s) {
        setGender(s);
    }

    public void setGender(String gender) {
        // Refreshes even when the same gender is set again.
        this.gender = gender;
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initAdapter() {
        adapter = new NearbyAdapter();
        // Inflated against the RecyclerView for correct layout params but not attached, because
        // the adapter adds it as a header.
        final View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_search_center, getRecyclerView(), false);
        View view1 = header.findViewById(R.id.search);
        TextView tv = (TextView)header.findViewById(R.id.textView1);
        tv.setText("搜索用户");
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SimpleActivity.newIntent(getContext(), 44));
            }
        });
        adapter.addHeaderView(header);
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                if (AppState.isUserIdentified()) {
                    // An identified user opens the tapped user's personal center; otherwise login
                    // is requested.
                    startActivity(PersonalCenterActivity.newIntent(getContext(), adapter.getItem(position).uid));
                } else {
                    doLoginByActivity(false);
                }
            }
        });
    }
    private View headerView;
    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // The anchor view is looked up in the activity only once and cached for later calls.
        if (headerView ==null){
            headerView =  getActivity().findViewById(R.id.px1);
        }
        bindTopView(headerView);
    }

    public void bindTopView(View topView){
        getBeanClass().showPopup(topView);
    }

    @Override
    protected List<Friend> parseList(int loadType, Result result) {
        // The server answers the user lists as a FrienBean (next_page and list).
        return JsonUtil.parseObject(result.value, FrienBean.class).list;
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "user", "a", "nearbyList", "gender", gender);
        // Location is read when the params are built, so each refresh sends the location current
        // at that moment.
        params.put("latitude", String.valueOf(AppState.getLocation().getLatitude()));
        params.put("longitude", String.valueOf(AppState.getLocation().getLongitude()));
       return params;
    }

    private static class NearbyAdapter extends ChatCommonAdapter<Friend> {
        public NearbyAdapter() {
        }

        @Override
        protected String getIconUrl(Friend item) {
            return item.icon;
        }

        @Override
        protected String getName(Friend item) {
            return item.username;
        }

        @Override
        protected String getSignature(Friend item) {
            return item.honor;
        }

        @Override
        protected String getSex(Friend item) {
            return item.gender;
        }

        @Override
        protected void convert(CommonViewHolder helper, Friend item) {
            super.convert(helper, item);
            // Here the distance view keeps its text role and shows the server's distance_describe,
            // unlike the friend list, where the same view is the delete icon.
            helper.setText(R.id.distance, (CharSequence) item.distance_describe);
        }
    }
}
