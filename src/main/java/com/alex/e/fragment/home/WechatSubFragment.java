/*
 * Lets the user pick which official accounts to follow, with categories on the left and the
 * selected category's accounts on the right. loadData fetches one config holding the categories
 * and a map from category id to accounts. It fills selectedAccounts with every account already
 * marked selected and shows the current category. Tapping an account's follow button toggles it,
 * refuses to drop the last one, reports the change and notifies the host activity. Tapping
 * elsewhere opens a detail screen for a result. A top banner appears only when the global
 * setting's apply_join_status is 1.
 */
package com.alex.e.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.SimpleAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.bean.home.WeChatCategory;
import com.alex.e.bean.home.WeChatSubConfig;
import com.alex.e.bean.misc.Result;
import com.alex.e.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:　首页＝》热门文章订阅
 */
public class WechatSubFragment extends BaseFragment {

    @BindView(R.id.lv_category)
    ListView mLvCategory;
    @BindView(R.id.lv_detail)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    /**
     * Set by loadData; the category click handler reads its infos map.
     */
    private WeChatSubConfig config;
    private WechatCategoryAdapter categoryAdapter;
    private WechatAccountAdapter accountAdapter;

    /**
     * Data position of the account whose detail screen was opened, read back in onActivityResult.
     * It is -1 until then.
     */
    private int pendingPosition = -1;
    /**
     * Index into config.categorys of the category shown, 0 by default. bindView also reads it to
     * highlight that row.
     */
    private int selectedCategory;

    /**
     * Followed accounts across all categories, used to enforce the minimum of one.
     */
    private List<RecommendOfficialAccounts> selectedAccounts = new ArrayList<>();

    private void reportFollow(RecommendOfficialAccounts accounts) {
        // The action follows the account's new state: is_selected 1 sends
        // officialAccountSingleAdd, anything else officialAccountSingleDelete. The flag must
        // therefore be changed before this call.
        RxSchedulers.applySchedulers(ApiClient.getApi().request("wechat",
                accounts.is_selected == 1 ? "officialAccountSingleAdd" : "officialAccountSingleDelete",
                RequestParams.buildParams("mark", accounts.mark)));
    }

    @Override
    protected void initViews() {
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {
            WeChatCategory item = (WeChatCategory) parent.getAdapter().getItem(position);

            // Stored before notifyDataSetChanged so the redraw highlights the newly chosen row.
            selectedCategory = position;
            categoryAdapter.notifyDataSetChanged();
            accountAdapter.setList(config.infos.get(item.id));
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        accountAdapter = new WechatAccountAdapter();
        mRecyclerView.setAdapter(accountAdapter);
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        accountAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                RecommendOfficialAccounts accounts = accountAdapter.getItemAt(position);

                // A click whose view id is the collect button counts as a follow toggle; any other
                // id is treated as a row tap.
                switch (view.getId()) {
                    case R.id.collect:
                        if (accounts.is_selected == 1) {
                            // Unfollowing the last followed account is refused with a dialog and
                            // changes nothing.
                            if (selectedAccounts.size() == 1) {
                                showMinSelectionWarning();
                                return;
                            } else {
                                accounts.is_selected = 0;
                                selectedAccounts.remove(accounts);
                            }

                        } else {
                            accounts.is_selected = 1;
                            selectedAccounts.add(accounts);
                        }
                        reportFollow(accounts);

                        // The row is redrawn, then the host activity is told "RESULT_OK". The host
                        // must implement FragmentListener, or the cast throws ClassCastException.
                        accountAdapter.notifyItemChangedAt(position);
                        ((FragmentListener) getActivity()).onStringResult("RESULT_OK");
                        break;

                    default:
                        // Remembered so the result handler knows which row to update.
                        pendingPosition = position;
                        // Request code 22 is the one onActivityResult checks.
                        startActivityForResult(SimpleActivity.newIntentWithParcel
                                (getContext(), 43, accounts), 22);
                        break;
                }

            }
        });

        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        if (setting != null && setting.wechat_official_account != null) {
            if (setting.wechat_official_account.apply_join_status == 1) {
                rlTop.setVisibility(View.VISIBLE);
                // The cast requires rlTop's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlTop.getLayoutParams();
                layoutParams.height = ScreenUtils.getScreenWidth();
                // The final height is a third of the screen width, so a 1080 px wide screen gives
                // 360 px.
                layoutParams.height = ScreenUtils.getScreenWidth() / 3;
                rlTop.setLayoutParams(layoutParams);
                ImageUtils.loadImageAsBitmap(setting.wechat_official_account.apply_join_background_image_url, ivTop);
                tvTitle.setText(setting.wechat_official_account.apply_join_descr);
            } else {
                rlTop.setVisibility(View.GONE);
            }


        } else {
            rlTop.setVisibility(View.GONE);
        }

    }


    private void showMinSelectionWarning() {
        DialogUtils.showConfirmDialog(getContext(), "请至少选择一个订阅", null);
    }

    @Override
    protected void loadData() {

        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // ResultHandler sees every result, but only the "display_success" action fills the
                // lists.
                if (TextUtils.equals("display_success", result.action)) {
                    config = JsonUtil.parseObject(result.value, WeChatSubConfig.class);
                    mLvCategory.setAdapter(categoryAdapter = new WechatCategoryAdapter(config.categorys));

                    // Walks every category so accounts followed anywhere count toward the minimum
                    // of one.
                    for (WeChatCategory category : config.categorys) {
                        List<RecommendOfficialAccounts> officialAccounts = config.infos.get(category.id);
                        for (RecommendOfficialAccounts accounts : officialAccounts) {
                            if (accounts.is_selected == 1) {
                                selectedAccounts.add(accounts);
                            }
                        }
                    }

                    // Shows the accounts of the category at selectedCategory, which is 0 on a
                    // first load.
                    accountAdapter.setList(config.infos.get(config.categorys.get(selectedCategory).id));
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "wechat", "a", "officialAccountInfos");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_subscrible;
    }

    private static class WechatAccountAdapter extends BaseRecyclerAdapter<RecommendOfficialAccounts> {

        public WechatAccountAdapter() {
            super(R.layout.item_wechat_subscrible_right, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, RecommendOfficialAccounts item) {
            ImageView imageView = holder.getView(R.id.imageView);
            TextView title = holder.getView(R.id.title);
            TextView name = holder.getView(R.id.count);
            TextView collect = holder.getView(R.id.collect);

            ImageUtils.loadImage(item.icon_url, imageView);
            title.setText(item.name);
            // An empty description clears the text so a recycled row shows no stale value.
            if (TextUtils.isEmpty(item.descr)) {
                name.setText("");
            } else {
                name.setText(item.descr);
            }
            // is_selected 0 shows the yellow follow button; any other value shows the grey
            // followed style.
            if (item.is_selected == 0) {
                collect.setText("关注");
                collect.setTextColor(context.getResources().getColor(R.color.white));
                collect.setBackgroundResource(R.drawable.rv_wechat_yellow);
            } else {
                collect.setText("已关注");
                collect.setTextColor(context.getResources().getColor(R.color.text_gray_new_99));
                collect.setBackgroundResource(R.drawable.rv_wechat_grey);

            }
            // Registers the collect button for clicks so the fragment's listener receives them
            // with that button's id.
            bindHeaderListeners(holder, true, R.id.collect);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 22 flips the flag of the account at
        // pendingPosition and redraws that row.
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            int is_selected = accountAdapter.getItems().get(pendingPosition).is_selected;
            accountAdapter.getItems().get(pendingPosition).is_selected = is_selected == 1 ? 0 : 1;
            accountAdapter.notifyItemChangedAt(pendingPosition);
        }
    }

    /**
     * Non-static so bindView can read selectedCategory and the fragment's context.
     */
    private class WechatCategoryAdapter extends SimpleAdapter<WeChatCategory> {

        public WechatCategoryAdapter(List<WeChatCategory> weChatCategories) {
            super(weChatCategories, R.layout.item_wechat_subscrible_left, WechatSubFragment.this.getContext());
        }

        @Override
        public void bindView(View holder, WeChatCategory item, int position) {
            TextView textView = findView(holder, R.id.textView);
            View yellow = findView(holder, R.id.yellow);

            // The selected row gets a white background, orange text and a visible marker. Others
            // get grey colours and an INVISIBLE marker, which keeps its space so the text does not
            // shift.
            if (position == selectedCategory) {
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(ContextCompat.getColor(WechatSubFragment.this.getContext(), R.color.theme_orange));
                yellow.setVisibility(View.VISIBLE);
            } else {
                textView.setBackgroundColor(ContextCompat.getColor(WechatSubFragment.this.getContext(), R.color.bg_color_new_f2));
                textView.setTextColor(ContextCompat.getColor(WechatSubFragment.this.getContext(), R.color.text_gray_new_99));
                yellow.setVisibility(View.INVISIBLE);
            }

            textView.setText(item.name);
        }
    }
}
