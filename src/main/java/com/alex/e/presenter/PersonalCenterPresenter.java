/*
 * Drives the options menu on a user's personal page and the friend and blacklist requests behind
 * it. loadUserSpace fetches the profile, stores it in personalCenter and opens a two-item menu
 * built from its friend and blacklist flags. A chosen item is matched by its title and acted on
 * using that stored profile. Adding a friend who requires validation first shows a popup asking
 * for a reason; its confirm button calls addFriend again in direct mode with the pending user
 * fields. Every request is bound to the host's lifecycle and passes its result to the shared
 * handler.
 */
package com.alex.e.presenter;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alex.e.R;
import com.alex.e.bean.chat.UserInfoWrapper;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.base.BaseView;
import com.alex.app.util.EventTracker;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.chat.JpushImUtil;

import java.util.HashMap;

public class PersonalCenterPresenter extends HostViewPresenter<BaseView> {

	public PersonalCenterPresenter(BaseView activity) {
		super(activity);
	}

  private PopupWindow reasonPopup;
  private EditText reasonInput;
  private PopupMenu optionMenu;
  /**
   * The target of a friend request that is waiting for a reason. The popup's confirm button reads
   * these fields rather than captured arguments, so the one popup serves every later target.
   */
  private String pendingUid, pendingUsername, pendingIcon;
	private PersonalCenter personalCenter;

  /**
   * Inflates the reason popup (250 × 120 dp) and wires its buttons; addFriend shows it. Both
   * buttons dismiss the popup and clear the text, so the next request starts empty.
   */
  private void showAddFriendDialog(final String uid, final String username, final String icon) {
    View v = LayoutInflater.from(getContext()).inflate(com.alex.e.R.layout.pop_add_friend_reason, null);
    reasonPopup = PopupHelper.createPopupWindow(v, PopupHelper.PopupPosition.NONE, ScreenUtils.dpToPx(250.0F), ScreenUtils.dpToPx(120.0F));
    reasonInput = (EditText) v.findViewById(R.id.editText);
    v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addFriend(0, reasonInput.getText().toString(), pendingUid, pendingUsername, pendingIcon);
        reasonPopup.dismiss();
        reasonInput.setText("");
      }
    });
    v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reasonPopup.dismiss();
        reasonInput.setText("");
      }
    });
  }

  /**
   * An isfriendvalidation of 1 shows the reason popup and sends nothing yet. Any other value posts
   * "friendAdd" with fuid, plus the reason when it is non-empty. Example: a menu call with 1
   * stores the target and shows the popup, and tapping confirm calls back here with 0 and the
   * typed text.
   */
  public void addFriend(int isfriendvalidation, String reason, final String uid, final String username, final String icon) {
    if (isfriendvalidation == 1) {
      pendingUid = uid;
      pendingUsername = username;
      pendingIcon = icon;
      // The popup is built on first use and then reused, centred on the host's top parent view.
      if (reasonPopup == null) {
        showAddFriendDialog(uid, username, icon);
      }
      reasonPopup.showAtLocation(host.getTopParentView(), Gravity.CENTER, 0, 0);
    } else {
      HashMap<String, String> extras = RequestParams.buildParams("fuid", uid);
      if (!TextUtils.isEmpty(reason)) {
        extras.put("reason", reason);
      }
      ApiClient.getApi().post("user", "friendAdd", extras)
          .compose(bindLifecycle())
          .compose(RxSchedulers.applySchedulers())
          .doOnNext(new ResultConsumer<Result>() {
            @Override
            public void next(Result t) throws Exception {
              if (TextUtils.equals(t.action, "operate_prompt_success")) {
                // On success, the user's id, name and icon are passed to the chat user info
                // update.
                JpushImUtil.updateUserInfo(new UserInfoWrapper(uid, username, icon));
              }
              ResultHandler.handleResult(getContext(), t);
            }
          }).subscribe(new NoOpSubscriber());
    }
  }

	/**
	 * optionVisible is the anchor for the menu. The result is handled before parsing, and the menu
	 * opens only on "display_success".
	 */
	public void loadUserSpace(final View optionVisible, String uid, String username) {
		ApiClient.getApi()
				.get("user", "userSpace",
						RequestParams.buildParams("spaceUid", uid, "spaceUserName", username))
				.compose(bindLifecycle())
				.compose(RxSchedulers.applySchedulers())
				.doOnNext(new ResultConsumer<Result>() {
					@Override
					public void next(Result t) throws Exception {
						ResultHandler.handleResult(getContext(), t);
						if (TextUtils.equals(t.action, "display_success")) {
							personalCenter = JsonUtil.parseObject(t.value, PersonalCenter.class);
							showOptionMenu(optionVisible, personalCenter.isfriend == 1, personalCenter.isblacklist == 1);
						}
					}
				}).subscribe(new NoOpSubscriber());
	}

	public void showOptionMenu(View anchor, boolean isfriend, boolean isblack) {
		// The menu and its listener are created once per presenter. Items are cleared and re-added
		// on each call, so the labels follow the latest flags. Example: isfriend true and isblack
		// false give "取消好友" and "加入黑名单".
		if (optionMenu == null) {
			optionMenu = new PopupMenu(anchor.getContext(), anchor);
			optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					onOptionSelected(item.getTitle().toString());
					return true;
				}
			});
		}
		optionMenu.getMenu().clear();
		optionMenu.getMenu().add(isfriend ? "取消好友" : "加为好友");
		optionMenu.getMenu().add(isblack ? "移出黑名单" : "加入黑名单");
		optionMenu.show();
	}

  /**
   * Does nothing until a profile has been loaded; titles that match no case are ignored.
   */
  public void onOptionSelected(String option) {
    if (personalCenter != null) {
      switch (option) {
        case "加为好友":
          EventTracker.onEvent(getContext(),"start_quick_chat_add_direct","个人中心聊天右上角_直接加好友");
          // Passes null as the reason, so the direct path sends no reason field.
          addFriend(personalCenter.isfriendvalidation, null,personalCenter.uid, personalCenter.username,personalCenter.icon);
          break;
        case "取消好友":
          cancelFriend(personalCenter.uid);
          break;
        case "加入黑名单":
          updateBlacklist(personalCenter.uid, false);
          break;
        case "移出黑名单":
          updateBlacklist(personalCenter.uid, true);
          break;
      }
    }
  }

  /**
   * true selects "blacklistDelete" and false selects "blacklistAdd"; both send the uid. A success
   * is only logged before the shared handling.
   */
  public void updateBlacklist(String uid, boolean deleteBlacklist) {
    ApiClient.getApi()
        .post("user", deleteBlacklist?"blacklistDelete":"blacklistAdd", RequestParams.buildParams("uid", uid))
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers())
        .doOnNext(new ResultConsumer<Result>() {
          @Override
          public void next(Result t) throws Exception {
            if (TextUtils.equals(t.action, "operate_prompt_success")) {
              LogUtil.logMessage(t.toString());
            }
            ResultHandler.handleResult(getContext(), t);
          }
        }).subscribe(new NoOpSubscriber());
  }

  public void cancelFriend(final String uid) {
    ApiClient.getApi()
        .post("user", "friendCancel", RequestParams.buildParams("fuid", uid))
        .compose(bindLifecycle())
        .compose(RxSchedulers.applySchedulers())
        .doOnNext(new ResultConsumer<Result>() {
          @Override
          public void next(Result t) throws Exception {
            if (TextUtils.equals(t.action, "operate_prompt_success")) {
              // On success, the uid is passed to JpushImUtil.saveAccount.
              JpushImUtil.saveAccount(uid);
            }
            ResultHandler.handleResult(getContext(), t);
          }
        }).subscribe(new NoOpSubscriber());
  }


}
