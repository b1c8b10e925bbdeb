/*
 * Shows a Dashang passed as a Parcelable: a count of its users, a two-column grid of those users,
 * and a button that opens the Dashang's url in WebViewActivity with request code 400. initViews
 * reads the argument, builds DashangAdapter and wires the clicks. loadData then fills the adapter,
 * so it depends on initViews having run first. In the grid's click handler, the icon view opens
 * that user's PersonalCenterActivity when AppState reports an identified user; otherwise it starts
 * login.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.adapter.chat.ChatCommonAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.community.Dashang;
import com.alex.e.bean.community.DashangUser;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.AppState;
import com.flyco.roundview.RoundTextView;

public class DashangFragment extends BaseFragment {

    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.shang)
    RoundTextView mShang;
    private DashangAdapter adapter;
    private Dashang dashang;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashang;
    }

    public static DashangFragment newInstance(Parcelable dashang) {

        Bundle args = new Bundle();
        args.putParcelable("0", dashang);
        DashangFragment fragment = new DashangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The key "0" matches the key newInstance writes; dashang is used later by the button, the
        // count text and loadData.
        dashang = getArguments().getParcelable("0");
        adapter = new DashangAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        mRecyclerView.setAdapter(adapter);
        // With nested scrolling off, the grid does not take nested scroll events for itself.
        mRecyclerView.setNestedScrollingEnabled(false);

        mShang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dashang.url is opened in WebViewActivity with request code 400.
                startActivityForResult(WebViewActivity.createIntent(getContext(), dashang.url), 400);
            }
        });

        // The count comes from the size of the users list; for example, three users give
        // "3位会员已打赏作者".
        mTextView.setText(dashang.users.size() + "位会员已打赏作者");


        adapter.a(new com.chad.library.a.a.b_2.a_2() {
            @Override
            public void a(com.chad.library.a.a.b_2 quickAdapter, View view, int i) {
                // Only taps whose view id is R.id.icon do anything; every other id falls through
                // to break.
                switch (view.getId()) {
                    case R.id.icon:
                        if (AppState.isUserIdentified()) {
                            // i is the tapped position, so the DashangUser at that position
                            // supplies the uid for the profile screen.
                            startActivity(PersonalCenterActivity.newIntent(getActivity(), ((DashangUser) adapter.x().get(i)).uid));
                        } else {
                            doLoginByActivity(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Uses the adapter that initViews created, so it must run after initViews.
        adapter.setNewData(dashang.users);
    }


    /**
     * Maps DashangUser onto ChatCommonAdapter's hooks: usericon is the icon, username is the name,
     * and money is shown as the signature.
     */
    private static class DashangAdapter extends ChatCommonAdapter<DashangUser> {

        @Override
        protected String getIconUrl(DashangUser message) {
            return message.usericon;
        }

        @Override
        protected void a(BaseViewHolder helper, DashangUser item) {
            super.a(helper, item);
            helper.d(R.id.qianming, ContextCompat.getColor(k, R.color.theme_orange));
            helper.a(new int[]{R.id.icon});
        }

        @Override
        protected String getName(DashangUser message) {
            return message.username;
        }

        @Override
        protected String getSignature(DashangUser message) {
            return message.money;
        }

        @Override
        protected String getSex(DashangUser message) {
            // DashangUser has no sex value, so null is returned.
            return null;
        }
    }
}
