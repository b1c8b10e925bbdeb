/*
 * Loads the forum home tab. On init it fetches the forum index from the API, caches the parsed
 * result under "BBS_PAGE_CACHE" and passes the thread categories and per-category forum lists to
 * the view. Until one fetch has succeeded and set the active flag, a cached copy is shown first,
 * so the page has content while the request runs. Clicks open thread publishing, after login
 * checks, or search, and an OK result for request code 23 reloads the index.
 */
package com.alex.e.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.BasePresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.ui.view.BbsView;
import com.alex.app.util.EventTracker;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.connect_recyclerview.BBSListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛首页标签页
 */
public class BbsIndexPresenter extends BasePresenter<BbsView> {

	public BbsIndexPresenter(BbsView activity) {
		super(activity);
	}

	@Override
	public void init() {
		getRouter();
	}

	public void getRouter() {
	  // Cached data is rendered only while the presenter is not yet active. After a successful
	  // load, only fresh responses update the screen. The request is sent in both cases.
	  if(!isActive()){
      NewForums cache = CacheStore.get("BBS_PAGE_CACHE", NewForums.class);
      if (cache != null) {
          showForums(cache);
      }
    }
    ApiClient.getApi().get("other", "bbsIndex")
				.compose(RxSchedulers.applySchedulers())
				.doOnNext(new ResultConsumer<Result>() {
			@Override
			public void next(Result result) throws Exception {
			  LogUtil.logMessage(result.toString());
				// Only a "display_success" response is parsed, cached, shown and marks the
				// presenter active. Every response, successful or not, still goes to the shared
				// result handler afterwards.
				if (TextUtils.equals(result.action, "display_success")) {
          NewForums info = JsonUtil.parseObject(result.value, NewForums.class);
          CacheStore.put("BBS_PAGE_CACHE", info);
          showForums(info);
          setActive(true);
				}
				ResultHandler.handleResult(getActivity(), result);
			}
		}).subscribe(new NoOpSubscriber());
	}

  /**
   * Builds two parallel lists, where title i describes forum list i. If the user has collected
   * forums, a "收藏" entry goes first and is the selected one; otherwise the first server category
   * is selected. Example: 2 collected forums and categories A, B give titles [收藏 (selected), A,
   * B]; with none collected they give [A (selected), B].
   */
  private void showForums(NewForums forums) {
    ((BbsView) view).showCategories(forums.extra_thread_category);
    List<BBSListView.CategoryItem> categoryTitles = new ArrayList<>();
    List<List<SubForum>> categoryForums = new ArrayList<>();
    boolean hasCollectedForum = forums != null && forums.user_collect_forum != null && forums.user_collect_forum.size() != 0;
    if (hasCollectedForum) {
      categoryTitles.add(new BBSListView.CategoryItem("收藏", true));
      categoryForums.add(forums.user_collect_forum);
    }
    for (int i = 0; i < forums.all_forum.size(); i++) {
      AllForum categoryForum = forums.all_forum.get(i);
      categoryForums.add(categoryForum.forum);
      categoryTitles.add(new BBSListView.CategoryItem(categoryForum.name,
          !hasCollectedForum && i == 0));
    }
    ((BbsView) view).showSubForums(categoryTitles, categoryForums);
  }

	@Override
	public
  void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right:
				EventTracker.onEvent(getActivity(), "bbs_main_add_button", "论坛_发主题_按钮");
				// Publishing needs both login checks to pass. The default target forum is taken
				// from the cached index as JSON, or is null when nothing has been cached yet.
				if(LoginChecker.check(getActivity(),true)&&LoginChecker.check(getActivity())) {
          NewForums cache = CacheStore.get("BBS_PAGE_CACHE", NewForums.class);
          String json = cache != null ? JsonUtil.toJson(cache.default_post_selected_forum) : null;
          startActivity(ThreadPublishActivity.newIntent(getActivity(), json, 0));
        }
				break;
			case R.id.search:
				EventTracker.onEvent(getActivity(), "button_search_button", "论坛_搜索_按钮");
				startActivity(ThreadSearchActivity.newIntent(getActivity(), null));
				break;
		}
	}

  @Override
  public void routeActivityResult(int requestCode, int resultCode, Intent data) {
    if(requestCode==23&&resultCode == Activity.RESULT_OK)
      getRouter();
  }

}
