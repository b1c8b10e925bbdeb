/*
 * Shows a forum's logo, name, description, admin grid and a collect button. It starts from JSON in
 * the arguments and then refreshes from the server. initViews parses the arguments into forumInfo
 * and draws the views. loadData re-requests the forum info and replaces forumInfo, while
 * toggleCollect flips the collect state on the server. Both paths update the shared collectChanged
 * flag, and the host activity, which must implement FragmentListener, receives "setResult"
 * whenever the flag turns true.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.bbs.ForumInfo;
import com.alex.e.bean.bbs.InfoForum;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.AppState;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.e.view.RadiusButton;

public class ForumInfoFragment extends BaseFragment {

    @BindView(R.id.logo)
    SquareRoundImageView mLogo;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.collect)
    RadiusButton mCollect;

    /**
     * Current forum data shared by all views and the adapter; is_user_collect "0" means not
     * collected, any other value means collected.
     */
    private InfoForum forumInfo;

    /**
     * Flipped on every change of collect state, so true means an odd number of flips since
     * opening. Example: false, collect gives true and the host is notified, uncollect gives false
     * and no notice is sent.
     */
    private boolean collectChanged;

    /**
     * The JSON is stored under key "0" and must parse to InfoForum in initViews.
     */
    public static ForumInfoFragment newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("0", json);
        ForumInfoFragment fragment = new ForumInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With "0" the button reads "collect" in white on orange; with any other value it reads
     * "collected" in black on grey. It needs forumInfo set and an attached context.
     */
    private void updateCollectButton() {
        if (TextUtils.equals(forumInfo.is_user_collect, "0")) {
            mCollect.setRBText("收藏本版块");
            mCollect.setRBTextColor(Color.WHITE);
            mCollect.setRBBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        } else {
            mCollect.setRBText("版块已收藏");
            mCollect.setRBTextColor(Color.BLACK);
            mCollect.setRBBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_dd));
        }
    }

    @Override
    protected void initViews() {
        String json = getArguments().getString("0");
        forumInfo = JsonUtil.parseObject(json, InfoForum.class);
        mDesc.setText(forumInfo.descrip);
        ImageUtils.loadImage(forumInfo.icon_url, mLogo);
        mName.setText(forumInfo.name);
        updateCollectButton();

        // The adapter reads forumInfo at call time, so it always uses whichever object the field
        // holds when a cell is built.
        mGridView.setAdapter(new AdminsAdapter());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes forumInfo.admins directly, the same list the adapter
                // draws from, so cell and opened profile match.
                if (AppState.isUserIdentified())
                    startActivity(PersonalCenterActivity.newIntent(getContext(), forumInfo.admins.get(position).uid));
                else doLoginByActivity(false);
            }
        });
        mCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppState.isUserIdentified())
                    toggleCollect();
                else doLoginByActivity(true);
            }
        });
    }

    @Override
    protected void loadData() {
        requestForumInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_info;
    }

    /**
     * Posts c=forum, a=info with this forum's fid. Only a "display_success" reply with a non-null
     * forum changes state.
     */
    public void requestForumInfo() {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getActivity(), result);

                if (TextUtils.equals(result.action, "display_success")) {
                    ForumInfo forumInfoResult = JsonUtil.parseObject(result.value, ForumInfo.class);
                    if (forumInfoResult != null && forumInfoResult.forum != null) {
                        // A server state that differs from the local one counts as a flip, the
                        // same as a local toggle, so collectChanged stays consistent with changes
                        // made elsewhere.
                        if (!forumInfo.is_user_collect.equals(forumInfoResult.forum.is_user_collect)) {
                            collectChanged = !collectChanged;
                            if (collectChanged) {
                                ((FragmentListener) getActivity()).onStringResult("setResult");
                            }
                        }
                        // The whole object is replaced, so the admin list and other fields also
                        // take the fresh values.
                        forumInfo = forumInfoResult.forum;
                        updateCollectButton();
                    }
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "forum", "a", "info", "fid", forumInfo.fid);
    }

    protected void toggleCollect() {
        String operateType;
        final String newCollect;
        // The new state is chosen before the request so operateType matches it. The local flag is
        // set and the button redrawn only when the server reports success.
        if (TextUtils.equals(forumInfo.is_user_collect, "0")) {
            newCollect = "1";
            operateType = "collectAdd";
        } else {
            newCollect = "0";
            operateType = "collectDelete";
        }
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                // On failure nothing local changes, so the button keeps showing the old state.
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    forumInfo.is_user_collect = newCollect;
                    updateCollectButton();
                    collectChanged = !collectChanged;
                    if (collectChanged) {
                        ((FragmentListener) getActivity()).onStringResult("setResult");
                    }
                }
                // Runs for every reply, after any local update, so prompts from the server are
                // shown in both outcomes.
                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "forum", "a", operateType, "fid", forumInfo.fid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /**
     * One grid cell per admin, with the position used as the list index. Each call inflates a
     * fresh item_admins view holding the admin's avatar and username.
     */
    private class AdminsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return forumInfo.admins.size();
        }

        @Override
        public Object getItem(int position) {
            return forumInfo.admins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_admins, null);
            RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.imageView);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(forumInfo.admins.get(position).username);
            ImageUtils.loadImage(forumInfo.admins.get(position).icon, imageView);
            return view;
        }
    }
}
