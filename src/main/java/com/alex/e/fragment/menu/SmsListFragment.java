/*
 * Loads a list of community letters filtered by type and by the isown flag, and handles opening
 * and deleting them. Tapping a letter marks it read locally and opens a detail screen with the
 * letter as JSON. A long press confirms and deletes that one letter, and getBeanClass confirms and
 * deletes all letters of this type. Deletes change the screen only when the server answers
 * operate_prompt_success.
 */
package com.alex.e.fragment.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.adapter.list.CommunityLettersAdapter;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.CommunityLetters;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;

public class SmsListFragment extends BaseListFragment<CommunityLetters> {
    /**
     * Read from the arguments in onCreate; it is sent as the type request parameter and also
     * chooses the detail screen.
     */
    private String type;// 类型
    /**
     * Comes from the isSent argument of newInstance and is sent as isown.
     */
    private int isOwn;// 是否是自己发出的消息

    /**
     * Keys 0 and 1 hold type and isSent; onCreate reads them back.
     */
    public static SmsListFragment newInstance(String type, int isSent) {
        Bundle args = new Bundle();
        args.putString("0", type);
        args.putInt("1", isSent);

        SmsListFragment fragment = new SmsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void confirmDeleteLetter(final int position, final CommunityLetters entity) {
        // The entity and position are captured now, and the delete runs only if the user confirms.
        DialogUtils.showConfirmDialog(getContext(), "\u662f\u5426\u8981\u5220\u9664\u6b64\u6761\u901a\u77e5?", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLetter(entity, position);
                    }
                });
    }

    /**
     * MenuNoticeFragment calls this when this page is current in its onPreDestroy; it asks for
     * confirmation before deleting every letter of this type.
     */
    public void getBeanClass() {
        DialogUtils.showConfirmDialog(getContext(), "\u662f\u5426\u8981\u5220\u9664\u6240\u6709\u56de\u590d\u901a\u77e5?", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();
                    }
                });
    }

    protected void deleteAll() {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    // Success hides the recycler view instead of removing its rows.
                    getRecyclerView().setVisibility(View.GONE);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userSmsDeleteAll", "type", type);
    }

    /**
     * Deletes by the letter's rid; on success the row at the given position is removed.
     */
    protected void deleteLetter(final CommunityLetters entity, final int position) {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.removeItemAt(position);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userSmsDelete", "relid", entity.rid);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("0");
        isOwn = getArguments().getInt("1");
    }

    @Override
    protected void initAdapter() {
        adapter = new CommunityLettersAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // Any status other than "0" counts as unread; it is set to "0" locally, with no
                // request sent, and the whole list is redrawn.
                CommunityLetters entity = adapter.getItem(position);
                //处理为已读
                if (!"0".equals(entity.status)) {
                    entity.status = "0";
                    adapter.notifyDataSetChanged();
                }
                // This local variable shadows the field, so the field is read through
                // SmsListFragment.this.type.
                int type;
                // Example: thread_reply_notice opens screen 25; real_letter or any other type
                // opens screen 24.
                if (TextUtils.equals(SmsListFragment.this.type, "thread_reply_notice")) {
                    //消息回复通知
                    type = 25;
                } else {
                    type = 24;
                }
                // The whole letter is passed to the detail screen as a JSON string.
                startActivity(SimpleActivity.newIntentWithStrings(getContext(), type, JsonUtil
                        .toJson(entity), null));
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                CommunityLetters entity = adapter.getItem(position);
                confirmDeleteLetter(position, entity);
                return true;
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // Example: isOwn 1 with type real_letter sends a userSms request with isown "1" and type
        // "real_letter".
        return RequestParams.buildParams("c", "msg", "a", "userSms", "isown", String.valueOf
                (isOwn), "type", type);
    }
}
