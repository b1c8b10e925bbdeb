/*
 * Opens the share dialog for a thread. It passes the title, description, URL and image URL from
 * the given ShareBean to ShareUtil, together with the source tag, the three hide flags and the
 * permissions.
 */
package com.alex.e.g.feature;

import com.alex.e.bean.bbs.Permissions;
import com.alex.e.bean.bbs.ShareBean;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.ui.base.FragmentHost;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ShareUtil;
import com.alex.e.j.contract.ItemClickView;

import java.util.List;

/**
 * 用于分享主题（SharePresenter）
 */
public class SharePresenter extends ContextPresenter<ItemClickView> {

  public SharePresenter(ItemClickView view) {
    super(view);
  }

  public void share(FragmentHost host,final List<ThreadTypeWrapper> typeWrappers, ShareBean shareBean, String shareSource,boolean hideWeChatFriend,boolean hideWeChatGroup,boolean hideWeibo,Permissions p) {
    // When ListUtil reports the type wrapper list as empty, no dialog is shown. Beyond this check,
    // the list has no effect on the dialog.
    if (ListUtil.isEmpty(typeWrappers)) {
      return;
    }
    ShareUtil.showShareDialog(host,
        shareBean.shareTitle,
        shareBean.shareDescr,
        shareBean.shareUrl,
        shareBean.shareImageUrl,
        shareSource,
        hideWeChatFriend,hideWeChatGroup,hideWeibo,p);
  }
}
