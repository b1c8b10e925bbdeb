/*
 * Lists the signed-in user's editable profile fields and sends each change to the server.
 * initViews builds the rows from AppState's UserData and dispatches taps. Birthday uses a wheel
 * picker, residence and hometown open a picker screen for a result, the text fields open
 * UserInfoDialogFragment, and tags open another screen. Changes come back through updateUserField,
 * onValue or onActivityResult, and on success these lead to refreshUserInfo. refreshUserInfo
 * stores the fresh data with LoginChecker and rewrites the row texts by position.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.base.BaseSetFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.e.fragment.menu.UserInfoDialogFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.ResultConsumer;
import com.alex.e.thirdparty.wheelpicker.WheelPickerDialog;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.StringUtil;

public class UserInfoSettingFragment extends BaseSetFragment implements BaseDialogFragment.StringCallback {

    /**
     * Residence and hometown share request code 500, so this records which of them was opened.
     * onActivityResult acts only when it is 1 or 2.
     */
    private int pendingEditType = 0;

    public UserInfoSettingFragment() {
    }

    public static UserInfoSettingFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoSettingFragment fragment = new UserInfoSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * type uses the same numbers as the row positions built in initViews; for example, 5 is the
     * WeChat row and sends updateWechat. The action name goes in the "a" parameter and the value
     * in "content". A success reply reloads the whole profile rather than patching one row.
     */
    void updateUserField(int type, String content) {
        String c = null;
        switch (type) {
            case 0:
                c = "updateBirthday";
                break;
            case 1:
                c = "updateApartment";
                break;
            case 2:
                c = "updateHome";
                break;
            case 3:
                c = "updateIntroduce";
                break;
            case 5:
                c = "updateWechat";
                break;
            case 6:
                c = "updateQQ";
                break;
            case 7:
                c = "updateWeibo";
                break;
            case 9:
                c = "updateTag";
                break;
            default:
                break;
        }
        ApiClient.postAsync(this, new ContextResultConsumer<Result>(getContext()) {
            @Override
            public void next(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    refreshUserInfo();
                }
            }
        }, "c", "user", "a", c, "content", content);
    }

    void showBirthdayPicker(final int field) {
        // The picker starts from the stored birthday, or from an empty string when there is none,
        // and the picked string is sent unchanged.
        new WheelPickerDialog(getContext(), StringUtil.orEmpty(AppState.getUserData().birthday)).build()
                .setOnWheelPickedListener(new WheelPickerDialog.OnWheelPickedListener() {
            @Override
            public void onPicked(String pickedDate) {
                updateUserField(field, pickedDate);
            }
        }).show();
    }

    @Override
    public void onValue(String value) {
        // The string "1" from the child dialog triggers a reload; any other value is ignored.
        if (value.equals("1")) {
            refreshUserInfo();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        UserData userData = AppState.getUserData();

        // The order rows are added fixes the positions used by the click switch and by
        // refreshUserInfo. Positions 0 to 3 are profile rows, 4 is a section header, 5 to 7 are
        // contacts, 8 is a header, 9 is tags, and 10 is the trailing hint header.
        settings.add(createSimpleItem(0, "生日",
                StringUtil.orEmpty(userData.birthday), true));
        settings.add(createSimpleItem(0, "现居住地",
                StringUtil.orEmpty(userData.apartmentText), true));
        settings.add(createSimpleItem(0, "家乡",
                StringUtil.orEmpty(userData.homeText), true));
        settings.add(createSimpleItem(0, "自我介绍",
                StringUtil.orEmpty(userData.introduce), false));

        settings.add(createSectionItem("联系方式"));
        settings.add(createSimpleItem(0, "微信号",
                StringUtil.orEmpty(userData.wechatInputNumber), true));
        settings.add(createSimpleItem(0, "QQ号",
                StringUtil.orEmpty(userData.qqInputNumber), true));
        settings.add(createSimpleItem(0, "微博昵称",
                StringUtil.orEmpty(userData.weiboInputNumber), false));

        settings.add(createSectionItem("个人标签"));
        settings.add(createSimpleItem(0, "标签", ListUtil.join(userData.tags), false));

        settings.add(createSectionItem("添加描述自己职业、兴趣爱好等方面的词语，让更多人找到你，让你找到更多同类"));
        recyclerHelper.notifyDataSetChanged();

        recyclerHelper.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                SystemSet item = recyclerHelper.getItem(position);
                UserData userData = AppState.getUserData();
                // The switch cases use the same numbers as those row positions; any value without
                // a case does nothing.
                switch (indexOfItem(item)) {
                    case 0:
                        // 生日
                        showBirthdayPicker(0);
                        break;
                    case 1:
                        // 现居住地
                        pendingEditType = 1;
                        startActivityForResult(SimpleActivity.newIntentWithListIntParcel(getContext(),
                                73, "现居住地", null, null, 0, null),
                                500);
                        break;
                    case 2:
                        // 家乡
                        pendingEditType = 2;
                        startActivityForResult(SimpleActivity.newIntentWithListIntParcel(getContext(),
                                73, "家乡", null, null, 0, null),
                                500);
                        break;
                    // The text rows open UserInfoDialogFragment with the current value (empty when
                    // it is null) and a type code from 2 to 5.
                    case 3:
                        // 自我介绍
                        UserInfoDialogFragment.newInstance(StringUtil.orEmpty(userData.introduce),
                                2).show(getChildFragmentManager(), "");
                        break;
                    case 5:
                        // 微信号
                        UserInfoDialogFragment.newInstance(StringUtil.orEmpty(userData.wechatInputNumber),
                                3).show(getChildFragmentManager(), "");
                        break;
                    case 6:
                        // QQ号
                        UserInfoDialogFragment.newInstance(StringUtil.orEmpty(userData.qqInputNumber),
                                4).show(getChildFragmentManager(), "");
                        break;
                    case 7:
                        // 微博昵称
                        UserInfoDialogFragment.newInstance(StringUtil.orEmpty(userData.weiboInputNumber),
                                5).show(getChildFragmentManager(), "");
                        break;
                    // Tags are edited on a separate screen. Code 501 only triggers a reload on
                    // return, and no field update is sent from here.
                    case 9:
                        // 标签
                        startActivityForResult(SimpleActivity.newIntent
                                        (getContext(), 71),
                                501);
                        break;
                }
            }
        });
    }

    public void refreshUserInfo() {
        ApiClient.postAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                // Any other action leaves the rows unchanged. On success the data is passed to
                // LoginChecker.onLogin with 2, and then rows are rewritten at fixed indices, so
                // the rows must stay in the order initViews adds them.
                if (TextUtils.equals(result.action, "display_success")) {
                    EditPersonalInfo info = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                    UserData userData = LoginChecker.toUserData(info);
                    LoginChecker.onLogin(userData, 2);
                    recyclerHelper.getList().get(0).rightMsg = StringUtil.orEmpty(userData.birthday);
                    recyclerHelper.getList().get(1).rightMsg = StringUtil.orEmpty(userData.apartmentText);
                    recyclerHelper.getList().get(2).rightMsg = StringUtil.orEmpty(userData.homeText);
                    recyclerHelper.getList().get(3).rightMsg = StringUtil.orEmpty(userData.introduce);
                    recyclerHelper.getList().get(5).rightMsg = StringUtil.orEmpty(userData.wechatInputNumber);
                    recyclerHelper.getList().get(6).rightMsg = StringUtil.orEmpty(userData.qqInputNumber);
                    recyclerHelper.getList().get(7).rightMsg = StringUtil.orEmpty(userData.weiboInputNumber);
                    recyclerHelper.getList().get(9).rightMsg = ListUtil.join(userData.tags);
                    recyclerHelper.notifyDataSetChanged();
                }
            }
        }, "c", "user", "a", "loginInfo");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 500, the picked text is read from the RESULT_DATA extra and sent for whichever
        // field, residence or hometown, is pending.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            if (pendingEditType == 1 || pendingEditType == 2) {
                String itemname = data.getStringExtra("RESULT_DATA");
                updateUserField(pendingEditType, itemname);
            }
        }
        // Code 501 only triggers a reload; no update call is sent from here.
        if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }
}
