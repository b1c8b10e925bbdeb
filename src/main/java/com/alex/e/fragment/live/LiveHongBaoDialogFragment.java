/*
 * Shows a red pack taken from a LiveResponse passed in the arguments and lets the user open it.
 * Tapping the open icon either opens a password dialog for a red pack that has a password, or
 * sends the grab request through ApiClient. Success posts the tagged result as an event, shows a
 * toast, tells the parent StringCallback and dismisses. The forbid action shows the server's
 * message and dismisses, and any other action goes to ResultHandler. onStart makes the dialog
 * window's background transparent.
 */
package com.alex.e.fragment.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.base.BindingDialogFragment;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.bean.misc.Result;
import com.alex.e.binding.FragmentLiveHongBaoDialogBinding;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.EventPoster;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;

public class LiveHongBaoDialogFragment extends BindingDialogFragment<FragmentLiveHongBaoDialogBinding>
        implements View.OnClickListener, BaseDialogFragment.StringCallback {


    private static String TAG = "LiveHongBaoDialogFragment";

    public static LiveHongBaoDialogFragment newInstance(LiveResponse message) {

        Bundle args = new Bundle();
        args.putParcelable("0",message);
        LiveHongBaoDialogFragment fragment = new LiveHongBaoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    LiveResponse response;
    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // The response stays a field so that onClick and requestRedPack can read its red-pack info
        // later.
        response = getArguments().getParcelable("0");
        // The app-name title is only a default, and it is replaced by the provider's name when a
        // response is present.
        binding.nameText.setText(AppConfig2.appName+"直播间");
        if(response!=null){
            binding.nameText.setText(response.getHongBaoInfo().getRed_pack_provider_name());
            binding.contentText.setText(response.getHongBaoInfo().getRed_pack_wishing());

        }
        binding.openIcon.setOnClickListener(this);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_hong_bao_dialog;
    }

    @Override
    public void onValue(String result) {
        // On success the parent fragment must implement StringCallback, as it is cast to one
        // before being told of the success.
        if ("operate_parse_success".equals(result)) {
            LogUtil.logMessage("livehongbaodialog");
            ToastUtil.show("恭喜您，抢到红包了", 2000, true,  null);
            ((BaseDialogFragment.StringCallback) getParentFragment()).onValue("operate_parse_success");
            dismiss();
        } else if("forbid_remove_redpack".equals(result)){
            dismiss();
        }
    }

    private void requestRedPack() {
        ApiClient.getWithParamsAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result o) throws Exception {
                handleRedPackResult((Result) o);
            }

            private void handleRedPackResult(Result result) throws Exception {
                LogUtil.logMessage(result.toString());
                if (TextUtils.equals("operate_parse_success", result.action)) {
                    // The result is tagged with the request action before it is posted, so event
                    // receivers can tell which request produced it.
                    result.tag = "redPackUserAdd";
                    EventPoster.post2(result);
                    onValue("operate_parse_success");
                } else if(TextUtils.equals("forbid_remove_redpack", result.action)){
                    ToastUtil.show(result.value,2000,false,null);
                    onValue("forbid_remove_redpack");
                }else {
                    ResultHandler.handleResult(getContext(), result);
                }
            }
        }, RequestParams.buildParams("c", "zhibo", "a", "redPackUserAdd", "id", response.getHongBaoInfo()
                .getRed_pack_id()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open:
                LogUtil.logMessage(response.extra_params.toString());
                // A non-empty password opens LiveHongbaoPasswordDialogFragment as a child of this
                // dialog with the password and id. Without a password the request is sent at once.
                if(!TextUtils.isEmpty(response.getHongBaoInfo().getRed_pack_password())){
                    LiveHongbaoPasswordDialogFragment.newInstance(response
                            .getHongBaoInfo()
                            .getRed_pack_password(),response.getHongBaoInfo()
                            .getRed_pack_id()).show(getChildFragmentManager(),"");
                }else {
                    requestRedPack();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog().getWindow()!=null){
            // Clears the decor view's background so that only the layout's own drawing shows.
            getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
