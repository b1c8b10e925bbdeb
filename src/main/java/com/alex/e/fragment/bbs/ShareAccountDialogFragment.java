/*
 * Shows a bottom sheet that lists the accounts stored in LoginChecker and lets the user switch to
 * one of them. onCreateDialog inflates the layout, binds the adapter and calls loadAccounts.
 * loadAccounts requests "loginAll" for the stored uids, merges locally kept login keys into the
 * reply and saves it. It then either refreshes the list or, when switching, calls loginAccount.
 * loginAccount requests "loginInfo" with the chosen key, logs that user in through LoginChecker,
 * closes the sheet and posts refresh events. Both requests set the login key and flip a static
 * HeaderInterceptor flag around the call, so this header state is shared app-wide. loginEnabled
 * blocks new login taps while loadAccounts runs.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.net.ApiClient;
import com.alex.app.net.HeaderInterceptor;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.EventPoster;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.chat.JpushImUtil;
import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;

import java.util.HashMap;
import java.util.List;

public class ShareAccountDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView ivClear;
    private ImageView ivIcon;
    private TextView tvPhone;
    private LinearLayout llBg;
    /**
     * Set to false when a loadAccounts request starts and back to true when it terminates. Login
     * taps are ignored while it is false.
     */
    private boolean loginEnabled = true;
    private BottomSheetBehavior behavior;
    private ShareAccountAdapter adapter;
    /**
     * Set in onAttach; the cast there means the host context has to be an Activity.
     */
    private Activity activity;

    public static ShareAccountDialogFragment newInstance() {

        Bundle args = new Bundle();

        ShareAccountDialogFragment fragment = new ShareAccountDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The chosen key is put into HeaderInterceptor before the request is made. The verified flag
     * stays false while "loginInfo" is pending and is set back to true in onResult and in
     * onTerminate, so the error path restores it too.
     */
    private void loginAccount(String loginKey) {
        HeaderInterceptor.setLoginKeyVerified(false);
        HeaderInterceptor.setLoginKey(loginKey);

        ApiClient.getApi().request("user", "loginInfo").compose(RxSchedulers.ioToMain()).doOnNext(new ResultConsumer() {

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }

            public void onResult(Result result) throws Exception {
                HeaderInterceptor.setLoginKeyVerified(true);
                // Only "display_success" switches the user, but ResultHandler.handleResult below
                // runs for every result, including success.
                if (TextUtils.equals(result.action, "display_success")) {
                    EditPersonalInfo data = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                    //退出极光
                    JpushImUtil.logout();
                    // The profile returned for the new key becomes the current user's data before
                    // the sheet closes and the refresh events go out.
                    LoginChecker.onLogin(LoginChecker.createUserData(data), 0);
                    ShareAccountDialogFragment.this.dismiss();
                    EventPoster.postTag("ShareAccountFragment");
                    EventPoster.postMainRefresh();
                }
                ResultHandler.handleResult(ShareAccountDialogFragment.this.getContext(), result);
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                // onTerminate also runs after an error, so this is what resets the flag when
                // onResult was never reached.
                HeaderInterceptor.setLoginKeyVerified(true);
            }
        });
    }

    /**
     * loginKey is placed in HeaderInterceptor for this request. When autoLogin is true, the same
     * key is passed on to loginAccount once the list is saved. The encrypted flag is false while
     * the request is pending and is restored both in onResult and in onTerminate.
     */
    private void loadAccounts(final String loginKey, final boolean autoLogin) {
        HeaderInterceptor.setLoginKeyEncrypted(false);
        HeaderInterceptor.setLoginKey(loginKey);

        // The stored uids are sent together with the fixed page marker "thread_info".
        HashMap<String, String> params = RequestParams.buildParams("uids", LoginChecker.getUids());
        params.put("from_view_page", "thread_info");
        ApiClient.getApi().requestWithParams("user", "loginAll", params).compose(RxSchedulers.ioToMain()).doOnNext(new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                HeaderInterceptor.setLoginKeyEncrypted(true);
                if (TextUtils.equals(result.action, "display_success")) {
                    List<UserData> userDatas = JsonUtil.parseArray(result.value, UserData.class);
                    List<UserData> oldList = LoginChecker.getAccounts();
                    // keep the locally stored login key when the server returns none
                    for (int k = 0; k < userDatas.size(); k++) {
                        // Entries are matched by bbsUid across both lists, and a stored key is
                        // copied only when the new key is empty and the stored one is not. For
                        // example, a new entry for uid 7 with no key, plus a stored entry for uid
                        // 7 with key k, ends up with k.
                        UserData newData = userDatas.get(k);
                        for (int j = 0; j < oldList.size(); j++) {
                            UserData oldData = oldList.get(j);
                            if (TextUtils.equals(newData.bbsUid, oldData.bbsUid) && TextUtils.isEmpty(newData.loginKey)) {
                                if (!TextUtils.isEmpty(oldData.loginKey))
                                    newData.loginKey = oldData.loginKey;
                            }
                        }
                    }
                    // The merged list replaces the stored accounts before either branch runs, and
                    // refreshList reads it back from LoginChecker.
                    LoginChecker.saveAccounts(userDatas);
                    if (autoLogin)
                        loginAccount(loginKey);
                    else
                        refreshList();
                }
                // Runs for every result, including "display_success" and after a switch has
                // started.
                ResultHandler.handleResult(ShareAccountDialogFragment.this.getContext(), result);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            protected void onStart() {
                super.onStart();
                // Taps on a login button are ignored from here until onTerminate.
                loginEnabled = false;
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
                loginEnabled = true;
                HeaderInterceptor.setLoginKeyEncrypted(true);
            }
        });
    }

    private void refreshList() {
        // The adapter gets whatever LoginChecker holds, which is the list the last successful
        // loadAccounts saved.
        adapter.setNewData(LoginChecker.getAccounts());
        adapter.notifyDataSetChanged();
        // Exactly one account shows the llBg view and hides the list. Zero accounts or a null list
        // take the else branch and show the empty list.
        if (adapter.getList() != null && adapter.getList().size() == 1) {
            llBg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llBg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 413 is the request code the phone-binding page starts with. The list is reloaded with
        // the current key and no auto-login, whatever the resultCode.
        if (requestCode == 413) {//绑定手机查看更多登录账号的结果
            loadAccounts(LoginChecker.getLoginKey(), false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                dismiss();
                break;
            case R.id.tv_phone://绑定手机
                // Opens the bind-phone page for the result handled in onActivityResult; the view
                // is hidden when this URL is empty.
                Intent intent = WebViewActivity.createIntent(getContext(), GlobalConfig.getAuthPhoneMoreAccountUrl());
                startActivityForResult(intent, 413);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.layout_share_account, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        llBg = (LinearLayout) view.findViewById(R.id.ll_bg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareAccountAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // The header icon shows the currently logged-in user, taken from AppState.
        ImageUtils.loadImage(AppState.getUserData().bbsUserIcon, ivIcon);

        ivClear.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvPhone.setVisibility(!TextUtils.isEmpty(GlobalConfig.getAuthPhoneMoreAccountUrl()) ? View.VISIBLE : View.GONE);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.tv_login:
                        UserData data = adapter.getItemAt(position);
                        // While a load is running, taps do nothing. An account with a stored key
                        // reloads the list under that key and then logs in; an account without one
                        // opens LoginActivity with request code 201.
                        if (loginEnabled) {
                            if (!TextUtils.isEmpty(data.loginKey))
                                loadAccounts(data.loginKey, true);
                            else {
                                Intent intent = LoginActivity.newIntent(getContext());
                                startActivityForResult(intent, 201);
                            }
                        }
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                return false;
            }
        });
        dialog.setContentView(view);
        // The behavior is taken from the parent of the content view, which only exists after
        // setContentView, so this line must stay after it.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        // The first load uses the current key without auto-login, so it only fills the list.
        loadAccounts(LoginChecker.getLoginKey(), false);//加载账号
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior is assigned in onCreateDialog, which the framework calls before onStart.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);//默认顶部
    }


    /**
     * Binds each stored UserData to an account row and lets taps on the row's login button reach
     * the dialog's item listener.
     */
    private static class ShareAccountAdapter extends BaseRecyclerAdapter<UserData> {

        public ShareAccountAdapter() {
            // Starts with no data; refreshList supplies the accounts.
            super(R.layout.item_share_account, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserData data) {
            holder.loadImage(R.id.iv_icon, data.bbsUserIcon)
                    .setTextValue(R.id.tv_name, data.bbsUserName)
                    .setTextValue(R.id.tv_group_name, data.groupName)
                    .setTextValue(R.id.tv_thread_num, String.valueOf(data.threadAllTotalNum));
            holder.setText(R.id.tv_phone_stauts, data.authPhoneTypeName);
            holder.setGenderIconVisibility(R.id.iv_sex, data.bbsUserGender);
            // An account with isAlreadyLogin equal to 1 shows the logged-in icon instead of the
            // login button; any other value shows the button.
            if (data.isAlreadyLogin == 1) {
                holder.setVisibleById(R.id.tv_login, false)
                        .setVisibleById(R.id.iv_logined, true);
            } else {
                holder.setVisibleById(R.id.tv_login, true)
                        .setVisibleById(R.id.iv_logined, false);
            }
            // Registers tv_login as a clickable child, so its taps arrive in onItemClick with that
            // view id.
            bindChildClickListeners(holder, R.id.tv_login);
        }
    }
}
