/*
 * Handles actions on a user list: following or unfollowing a user, cancelling a friendship, and a
 * gender filter menu. The network calls are tied to the host view through bindUntilDestroyView. On
 * success they report back through CountView callbacks with the affected uid and a count or
 * position. The requesting flag limits toggleAttention to one request at a time; cancelFriend has
 * no such guard.
 */
package com.alex.e.presenter;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alex.e.bean.chat.Friend;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.CountView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.chat.JpushImUtil;

import java.util.HashMap;

public class UserListPresenter extends HostViewPresenter<CountView> {
    private PopupMenu filterMenu;
    /**
     * Set synchronously before a follow request starts and cleared in onTerminate, so calls made
     * while a request is running are ignored.
     */
    private boolean requesting;

    public UserListPresenter(CountView host) {
        super(host);
    }

    /**
     * type 0 follows the user (attentionAdd) and any other value unfollows (attentionDelete).
     * listType 1 marks the fan list, 2 the follow list, and any other value sends no
     * from_view_page. Example: type 1 with listType 2 posts attentionDelete with from_view_page
     * my_user_attent_list.
     */
    public void toggleAttention(final int type, final String uid, final int count, final int listType) {
        if (!requesting) {
            requesting = true;
            HashMap<String, String> params = RequestParams.buildParams("uid", uid);
            String str = "";
            if (listType == 1) {
                str = "my_user_fan_list";
            } else if (listType == 2) {
                str = "my_user_attent_list";
            }
            if (!TextUtils.isEmpty(str)) {
                params.put("from_view_page", str);
            }
            ApiClient.getApi().post("user", type == 0 ? "attentionAdd" : "attentionDelete", params)
                    .compose(host.bindUntilDestroyView())
                    .compose(RxSchedulers.ioToMain())
                    .doOnNext(new ContextResultConsumer<Result>(getContext()) {

                        @Override
                        public void next(Result value) throws Exception {
                            onToggleResult(value);
                        }

                        public void onToggleResult(Result result) throws Exception {


                            // Only a success action updates the host; uid, count and listType are
                            // passed back unchanged.
                            if (TextUtils.equals(result.action, "operate_prompt_success")) {
                                //有变化
                                host.showCountRange(uid, count, listType);
                            }
                        }
                    }).subscribe(new NoOpSubscriber<Result>() {
                @Override
                public void onTerminate() {
                    super.onTerminate();
                    requesting = false;
                }
            });
        }
    }

    /**
     * The menu is built once per presenter and bound to the first anchor; each call clears and
     * re-adds the three options before showing them.
     */
    public void showGenderFilterMenu(View anchor) {
        if (filterMenu == null) {
            filterMenu = new PopupMenu(anchor.getContext(), anchor);
            filterMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The men-only title sends "男", the women-only title sends "女", the no-limit
                    // title sends an empty string, and any other title does nothing.
                    switch (item.getTitle().toString()) {
                        case "只看帅哥":
                            host.showCountText("男");

                            break;
                        case "只看美女":
                            host.showCountText("女");
                            break;

                        case "性别不限":
                            host.showCountText("");
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });
        }
        filterMenu.getMenu().clear();
        filterMenu.getMenu().add("性别不限");
        filterMenu.getMenu().add("只看美女");
        filterMenu.getMenu().add("只看帅哥");

        filterMenu.show();

    }

    public void cancelFriend(final Friend friend, final int pos) {

        HashMap<String, String> param = RequestParams.buildParams("fuid", friend.uid);
        // Unlike the follow request, this is a GET with no duplicate guard. On success the host
        // gets the friend's uid and pos, and JpushImUtil.saveAccount is called with that uid.
        ApiClient.getApi().get("user", "friendCancel", param)
                .compose(host.bindUntilDestroyView())
                .compose(RxSchedulers.ioToMain()).doOnNext(new ContextResultConsumer<Result>(getContext()) {


            @Override
            public void next(Result value) throws Exception {
                onCancelResult(value);
            }

            public void onCancelResult(Result result) throws Exception {

                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    //成功
                    host.showCount(friend.uid, pos);
                    JpushImUtil.saveAccount(friend.uid);
                }
            }
        }).subscribe(new NoOpSubscriber());

    }
}
