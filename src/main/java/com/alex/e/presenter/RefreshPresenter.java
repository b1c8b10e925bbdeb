/*
 * Presenter for a chat view whose init just asks the view to refresh everything.
 */
package com.alex.e.presenter;

import com.alex.e.j.base.BasePresenter;
import com.alex.e.ui.view.ChatView;

public class RefreshPresenter extends BasePresenter<ChatView> {

  public RefreshPresenter(ChatView activity) {
	super(activity);
  }
  public boolean refreshing = false;
  @Override
  public void init() {
	view.refreshAll();
  }
}
