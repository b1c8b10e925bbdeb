/*
 * Shows the accounts saved on the device in a list and lets the user log out, switch to, add,
 * unbind or forget an account. loadData fills the shared accounts list from LoginChecker and
 * builds the adapter and header. loadAllAccounts then refreshes every saved account from the
 * server, and a switch reuses that request before calling loginUser with the chosen account's
 * login key. Both requests set a login key and a flag on the static HeaderInterceptor before
 * sending and set the flag back when they end. Results reach the host activity through
 * FragmentListener callbacks, so the activity must implement that interface.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseListAdapter;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.app.net.ApiClient;
import com.alex.app.net.HeaderInterceptor;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.chat.JpushImUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountManagerFragment extends BaseFragment {
    @BindView(R.id.lv_accounts)
    ListView mLvAccounts;
    /**
     * True when the account list was empty at load time and the login screen was opened
     * automatically; onActivityResult then also sends callback 11, whatever the login result. It
     * is assigned only in loadData.
     */
    private boolean loginOnEmpty=true;
    /**
     * autoSelect is stored under the key "0", which loadData reads back; when true, loadData
     * removes the current account from the saved list on the first load.
     */
    public static AccountManagerFragment newInstance(boolean autoSelect) {
        Bundle args = new Bundle();
        args.putBoolean("0", autoSelect);
        AccountManagerFragment fragment = new AccountManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private LinearLayout topBar;
    private  BaseAdapter adapter;
    private List<UserData> accounts;
    /**
     * Cleared while a loadAllAccounts request is running and set again when it ends, so taps on
     * switch or login buttons during a request do nothing.
     */
    private boolean switchEnabled = true;

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        boolean autoSelect = getArguments().getBoolean("0");
        accounts = LoginChecker.getAccounts();
        // The adapter is built on this same list object, which is why refreshAccounts edits the
        // list in place rather than assigning a new one.
        adapter = new AccountAdapter(accounts, R.layout.item_account_list, getContext());
        // initHeader must run after accounts is set, because it calls updateTopBar. The header is
        // also added before setAdapter, which older ListView versions require.
        initHeader();
        mLvAccounts.setAdapter(adapter);
        if (ListUtil.isEmpty(accounts)) {
            mLvAccounts.setVisibility(View.GONE);
            loginOnEmpty=true;
            // With no saved accounts the list is hidden and the login screen opens. Its result
            // returns to onActivityResult under the same request code that every login launch here
            // uses.
            startActivityForResult(LoginActivity.newIntent(getContext()), 0xC9);
        } else {
            loginOnEmpty=false;
            if (autoSelect) {
                String uid = LoginChecker.getCurrentUid();
                int position = -1;
                // The loop does not stop at a match, so if a uid appears twice the last index
                // wins; for accounts [A, B] with current uid B, position becomes 1.
                for (int i = 0; i < accounts.size(); i++) {
                    if (TextUtils.equals(uid, accounts.get(i).bbsUid)) {
                        position = i;
                    }
                }
                // Since uid equals this entry's bbsUid, removeAccount also runs logoutAll, so
                // auto-select both removes and logs out the current account.
                if (position >= 0) {
                    removeAccount(uid, accounts.get(position), position);
                }
            }
        }
        // Runs in both branches, sending the uids of all saved accounts with the current login
        // key; loginAfter is false, so the result only refreshes the list.
        loadAllAccounts(LoginChecker.getCurrentLoginKey(), false);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_new_account_manager;
    }

    /**
     * Reloads the saved accounts into the existing list, then redraws the rows and the header's
     * top bar.
     */
    private void refreshAccounts() {
        accounts.clear();
        accounts.addAll(LoginChecker.getAccounts());
        adapter.notifyDataSetChanged();
        updateTopBar();

    }

    /**
     * Marks every account as logged out, with unbinding disabled and deleting enabled, so a long
     * press on any row then offers only deletion. The flags are saved before the current user is
     * cleared.
     */
    private void logoutAll() {
        // reset the login flags of every account
        for (int i = 0; i < accounts.size(); i++) {
            accounts.get(i).isAlreadyLogin = 0;
            accounts.get(i).isAllowDeleteBind = 0;
            accounts.get(i).isAllowDeleteAppSave = 1;

        }
        LoginChecker.saveAccounts(accounts);

        LogUtil.logMessage("checkOut");
        // clear current user
        LoginChecker.clear();
        // The cast requires the host activity to implement FragmentListener; any other host throws
        // ClassCastException.
        FragCallback callback = new FragCallback(1121);
        ((FragmentListener) getActivity()).onFragCallback(callback);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row shows an avatar, name, group and gender icon, plus one action button. The button's
     * label and click action depend on whether an app user is set and whether this account is the
     * logged-in one.
     */
    private class AccountAdapter extends BaseListAdapter<UserData> {
        AccountAdapter(List<UserData> list, int layout, Context context) {
            super(list, layout, context);
        }

        @Override
        public void bindView(View view, final UserData item, final int position) {
            ImageView icon = (ImageView) findView(view, R.id.iv_icon);
            ImageView sex = (ImageView) findView(view, R.id.iv_sex);
            TextView name = (TextView) findView(view, R.id.tv_name);
            final TextView login = (TextView) findView(view, R.id.tv_login);
            ImageUtils.loadImage(item.bbsUserIcon, icon);
            name.setText(item.bbsUserName);
            TextView group = (TextView) findView(view, R.id.tv_user_group);
            group.setText("等级：" + item.groupName);
            // Only the male and female gender strings show an icon; any other value, including
            // null, hides it.
            if ("男".equals(item.bbsUserGender)) {
                sex.setVisibility(View.VISIBLE);
                sex.setImageResource(R.drawable.ic_weibo_man);
            } else if ("女".equals(item.bbsUserGender)) {
                sex.setVisibility(View.VISIBLE);
                sex.setImageResource(R.drawable.ic_weibo_woman);
            } else {
                sex.setVisibility(View.GONE);
            }
            // Captured when the row is bound, so the long-press actions use the current uid as of
            // the last redraw, not at tap time.
            final String uid = LoginChecker.getCurrentUid();
            // With an app user set, the logged-in account gets the logout label and the others get
            // switch; with none, every row gets the login label.
            if (!TextUtils.isEmpty(AppState.getUserData().bbsUid)) {
                if (item.isAlreadyLogin == 1) {
                    login.setText("退出");
                    login.setTextColor(AccountManagerFragment.this.getContext().getResources().getColor(R.color.white));
                    login.setBackgroundResource(R.drawable.rv_wechat_yellow);

                } else {
                    login.setText("切换");
                    login.setTextColor(AccountManagerFragment.this.getContext().getResources().getColor(R.color.text_gray_new_99));
                    login.setBackgroundResource(R.drawable.rv_wechat_grey);
                }
            } else {
                login.setText("登录");
                login.setTextColor(AccountManagerFragment.this.getContext().getResources().getColor(R.color.dot_orange));
                login.setBackgroundResource(R.drawable.rv_wechat_divider_orange);
            }
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login.getText().toString();
                    // Re-checks the state at click time rather than relying on the label: a tap on
                    // the logged-in account logs everything out and stops.
                    if (!TextUtils.isEmpty(AppState.getUserData().bbsUid)) {
                        if (item.isAlreadyLogin == 1) {
                            logoutAll();
                            return;
                        }
                    }
                    // An account with a saved login key switches without a password through
                    // loadAllAccounts with loginAfter true; an account without a key goes to the
                    // login screen. Both are skipped while a request is running.
                    if (switchEnabled) {
                        if (!TextUtils.isEmpty(item.loginKey)) {
                            loadAllAccounts(item.loginKey, true);
                        } else {
                            startActivityForResult(LoginActivity.newIntent(AccountManagerFragment.this.getContext()), 0xC9);
                        }
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Menu entries follow the row's flags; with neither flag set, the long press
                    // is consumed and no dialog appears.
                    final List<String> list = new ArrayList<>();
                    if (item.isAllowDeleteBind == 1) {
                        list.add("解除绑定信息");
                    }
                    if (item.isAllowDeleteAppSave == 1) {
                        list.add("删除登录信息");
                    }
                    if (list.size() == 0) {
                        return true;
                    }
                    DialogUtils.showListDialog(AccountManagerFragment.this.getContext(), list, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // which is an index into list, so its meaning depends on how many
                            // entries were added. With two entries, index 0 is unbind and 1 is
                            // delete. With one entry, the flag that added it picks the action; for
                            // example, only isAllowDeleteAppSave set gives delete for which 0.
                            if (list.size() == 2 && which == 0 || list.size() == 1 && item.isAllowDeleteBind == 1) {
                                confirmUnbind(item.bbsUid, uid, item, position);
                            }
                            if (list.size() == 2 && which == 1 || list.size() == 1 && item.isAllowDeleteAppSave == 1) {
                                confirmDelete(uid, item, position);
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Deletes the saved login only after the user confirms. uid is the current uid, so
     * removeAccount can tell whether the deleted account is the logged-in one.
     */
    protected void confirmDelete(final String uid, final UserData user, final int position) {
        DialogUtils.showConfirmDialog(getContext(), "确认删除登录信息吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeAccount(uid, user, position);
            }
        });
    }

    /**
     * uid is the account to unbind and currentUid the logged-in uid. After confirmation only
     * currentUid and user are passed on, and the target is taken again from user.bbsUid.
     */
    protected void confirmUnbind(final String uid, final String currentUid, final UserData user,
                                 final int position) {

        DialogUtils.showConfirmDialog(getContext(), "确认解除绑定吗?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAccount(user.bbsUid, currentUid, user, position);
            }
        });
    }

    /**
     * Logs everything out first when the removed account is the current one. It then drops the
     * account from storage, sets the logout flag and reloads the list.
     */
    protected void removeAccount(String uid, UserData user, int position) {
        if (uid.equals(user.bbsUid)) {
            logoutAll();
        }
        LoginChecker.removeUser(user.bbsUid);
        LoginChecker.setLogoutFlag(true);
        refreshAccounts();
    }

    /**
     * Sends all saved uids with the given login key and saves the server's account list. With
     * loginAfter true it then logs in with that key; otherwise it refreshes the rows.
     */
    private void loadAllAccounts(final String loginKey, final boolean loginAfter) {
        // The key is sent unencrypted for this request only. The encrypted flag is restored when a
        // result arrives and again in onTerminate, so an error also restores it.
        HeaderInterceptor.setLoginKeyEncrypted(false);
        HeaderInterceptor.setLoginKey(loginKey);
        HashMap<String, String> params = RequestParams.buildParams("uids", LoginChecker.getUids());
        ApiClient.getApi()
                .fetch("user", "loginAll", params)
                .compose(bindUntilDestroyView())
                .compose(RxSchedulers.io())
                .doOnNext(new ResultConsumer() {
                    public void accept(Result result) throws Exception {
                        HeaderInterceptor.setLoginKeyEncrypted(true);
                        if (TextUtils.equals(result.action, "display_success")) {
                            List<UserData> netData = JsonUtil.parseArray(result.value, UserData.class);
                            List<UserData> localData = LoginChecker.getAccounts();
                            // Before saving, a login key the server left empty is copied from the
                            // saved entry with the same uid, so switching without a password keeps
                            // working. For example, if the server returns uid 5 with no key and
                            // storage has uid 5 with key k, k is kept.
                            for (int i = 0; i < netData.size(); i++) {
                                UserData data = netData.get(i);
                                for (int k = 0; k < localData.size(); k++) {
                                    UserData local = localData.get(k);
                                    if (TextUtils.equals(data.bbsUid, local.bbsUid)) {
                                        if (TextUtils.isEmpty(data.loginKey) && !TextUtils.isEmpty(local.loginKey)) {
                                            data.loginKey = local.loginKey;
                                        }
                                    }
                                }
                            }
                            LoginChecker.saveAccounts(netData);

                            if (loginAfter) {
                                loginUser(loginKey);
                            } else {
                                refreshAccounts();
                            }
                        }
                        // Every result goes to ResultHandler, not just successes.
                        ResultHandler.handleResult(getContext(), result);
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        accept((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        switchEnabled = false;
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        switchEnabled = true;
                        HeaderInterceptor.setLoginKeyEncrypted(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.show("登录失败");
                    }
                });

    }

    /**
     * Fetches the profile for the given login key, sets it as the current user and notifies the
     * activity with callback -1; the rows are refreshed when the request completes.
     */
    private void loginUser(final String loginKey) {
        // Works like the encrypted flag in loadAllAccounts: the verified flag is cleared for this
        // request and set back on a result and again in onTerminate.
        HeaderInterceptor.setLoginKeyVerified(false);
        HeaderInterceptor.setLoginKey(loginKey);
        ApiClient.getApi()
                .fetch("user", "loginInfo")
                .compose(bindUntilDestroyView())
                .compose(RxSchedulers.io())
                .doOnNext(new ResultConsumer() {
                    public void accept(Result result) throws Exception {
                        HeaderInterceptor.setLoginKeyVerified(true);
                        if (TextUtils.equals(result.action, "display_success")) {
                            EditPersonalInfo user = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                            // The chat session is logged out before the new user data is stored.
                            JpushImUtil.logout();
                            LoginChecker.setUserData(LoginChecker.toUserData(user), 0);
                            FragCallback callback = new FragCallback(-1);
                            ((FragmentListener) getActivity()).onFragCallback(callback);
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        accept((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The refresh runs on completion, so the list is redrawn whether or not
                        // the action was a success; on error it is not redrawn.
                        refreshAccounts();
                    }
                        @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.show("登录失败");
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onTerminate() {
                        super.onTerminate();
                        HeaderInterceptor.setLoginKeyVerified(true);
                    }
                });

    }
    /**
     * crruentUid is the account to unbind and goes to the server as delete_uid. currentUid is the
     * logged-in uid, which lets removeAccount log out when the unbound account is the current one.
     * The account is removed locally only on an operate_prompt_success result.
     */
    private void deleteAccount(String crruentUid, final String currentUid, final UserData user, final int position) {
        ApiClient.getApi()
                .submit("user", "bindUserLoginDelete", RequestParams.buildParams("delete_uid", crruentUid))
                .compose(bindUntilDestroyView())
                .compose(RxSchedulers.io())
                .doOnNext(new ResultConsumer() {
                    public void accept(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            removeAccount(currentUid, user, position);
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        accept((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber());
    }
    /**
     * The header holds a hint text, an add-account row that opens the login screen, and a top bar
     * that is shown only when there is more than one account.
     */
    public void initHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.account_list_head, null);
        RelativeLayout add = (RelativeLayout) header.findViewById(R.id.rL_add_user);
        topBar = (LinearLayout) header.findViewById(R.id.ll_top);
        TextView tv = (TextView) header.findViewById(R.id.tv_head);
        tv.setText("长按账号可解除绑定或删除登录");
        mLvAccounts.addHeaderView(header);
        add.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       startActivityForResult(LoginActivity.newIntent(getContext()), 0xC9);
                                   }
                               }
        );
        updateTopBar();
    }

    /**
     * Needs accounts and topBar set, so it can only run after initHeader; two accounts show the
     * bar, while one or zero hide it.
     */
    public void updateTopBar() {
        if (accounts.size() > 1) {
            topBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.GONE);
        }
    }
    /**
     * Only the login request code is handled. A successful login reloads the local accounts,
     * notifies the activity with callback -1 and refreshes all accounts from the server; any other
     * result just redraws the rows. In either case, callback 11 is also sent if the screen opened
     * with no accounts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage("requestCode " + requestCode + " resultCode " + resultCode);
        switch (requestCode) {
            case 0xC9:
                if (resultCode == Activity.RESULT_OK) {
                    refreshAccounts();
                    FragCallback callback = new FragCallback(-1);
                    ((FragmentListener) getActivity()).onFragCallback(callback);
                    loadAllAccounts(LoginChecker.getCurrentLoginKey(), false);
                    if (loginOnEmpty){
                        FragCallback callback1 = new FragCallback(11);
                        ((FragmentListener) getActivity()).onFragCallback(callback1);
                    }

                } else {
                    adapter.notifyDataSetChanged();
                    if (loginOnEmpty){
                        FragCallback callback = new FragCallback(11);
                        ((FragmentListener) getActivity()).onFragCallback(callback);
                    }

                }
                break;
            default:
                break;
        }
    }
}
