package com.alex.e.g.feature;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.OfficialAccount;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.DebouncedClickListener;
import com.alex.e.j.contract.OfficialAccountsView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.RxSchedulers;

/**
 * Handles the header view that displays an official account and its follow button.
 */

public class OfficialAccountHeader extends ContextPresenter<OfficialAccountsView> {

    SquareRoundImageView avatarView;
    TextView titleView, countView, replyNum1View, replyNum2View;
    private TextView collectButton;

    private int collectState;
    private String accountId;

    /**
     * collectState 0 means not followed. Any other value is shown as followed.
     */
    public OfficialAccountHeader(OfficialAccountsView view, int collectState, String accountId) {
        super(view);
        this.collectState = collectState;
        this.accountId = accountId;
    }

    /**
     * Updates the collect button with different content based on
     * different collect states.
     */
    private void updateCollectButton(int collectState) {
        if (collectState == 0) {
            collectButton.setText("关注");
            collectButton.setTextColor(getContext().getResources().getColor(R.color.white));
            collectButton.setBackgroundResource(R.drawable.rv_wechat_yellow);
        } else {
            collectButton.setText("已关注");
            collectButton.setTextColor(getContext().getResources().getColor(R.color.text_gray_new_99));
            collectButton.setBackgroundResource(R.drawable.rv_wechat_grey);
        }
    }

    private void requestFollow(final boolean follow) {
        // A true value requests a follow and a false value requests an unfollow.
        String api = follow ? "officialAccountSingleAdd" : "officialAccountSingleDelete";

        ApiClient.getApi().post("wechat", api, RequestParams.buildParams("mark", accountId))
                .compose(RxSchedulers.mainThread())
                .compose(bindLifecycle())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // The state is flipped only on success; the button is redrawn on any response.
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            collectState = follow ? 1 : 0;
                        }
                        updateCollectButton(collectState);

                        view.hideAccounts();
                    }
                }).subscribe(new NoOpSubscriber());
    }

    /**
     * Inflates the header view and displays the specified
     * OfficialAccount object in it.
     *
     * @param account the account to display
     */
    public View createView(Context context, OfficialAccount account) {
        // createView must run before bindAccount, because bindAccount uses the views found here.
        View header = LayoutInflater.from(context).inflate(R.layout.header_wechat_recommend, null);
        avatarView = (SquareRoundImageView) header.findViewById(R.id.imageView);
        titleView = (TextView) header.findViewById(R.id.title);
        countView = (TextView) header.findViewById(R.id.count);
        replyNum1View = (TextView) header.findViewById(R.id.tv_reply_num_1);
        replyNum2View = (TextView) header.findViewById(R.id.tv_reply_num_2);
        collectButton = (TextView) header.findViewById(R.id.collect);

        bindAccount(account);

        return header;
    }

    public void bindAccount(final OfficialAccount account) {
        collectButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The state is flipped only after a response, so the request direction is the
                // opposite of the current value.

                // request the server to follow or unfollow
                requestFollow(collectState == 0);
            }
        });
        // update the button first
        updateCollectButton(collectState);

        // set the title
        titleView.setText(account.name);
        // set the description
        countView.setText(account.descr);
        // load the image
        ImageUtils.loadImage(account.icon_url, avatarView);
        // Only the first reply-count view is filled here.
        replyNum1View.setText("文章数: " + account.article_total_num);
    }
}
