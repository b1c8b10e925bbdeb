/*
 * Binds one Weibo item's data to its row views. findViews must run first: it looks up each child
 * view once and stores it in the single WeiboViewHolder the presenter owns, which every bind
 * method then reads. bindItem asks the view for its Weibo and, if there is one, fills in the user,
 * content, images, time, buttons, praise list, location and video in turn. renderWeibo is called
 * between the praise and location steps. Clicks on the avatar, the name, praise entries and the
 * social and manage buttons are routed back to the view.
 */
package com.alex.e.g.feature;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.e.bean.weibo.WeiboViewHolder;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.ui.view.WeiboItemView;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppState;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.WeiboSpanTextView;
import com.alex.e.view.praiseview.PraiseListView;
import com.alex.e.view.video.JcPlayerFake;

/**
 * Here handles the view & data binding of Weibo objects.
 */

public class WeiboItemPresenter2 extends ContextPresenter<WeiboItemView> {

    /**
     * Holder of all the views of the weibo item.
     */
    private WeiboViewHolder viewHolder = new WeiboViewHolder();

    public WeiboItemPresenter2(WeiboItemView view) {
        super(view);
    }

    /**
     * 加载位置描述
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindLocation(WeiboViewHolder viewHolder, Weibo weibo) {
        // The location row is shown only when useraddress is non-empty; otherwise it is set to
        // GONE, so a repeat bind does not keep an earlier item's address.
        if (!TextUtils.isEmpty(weibo.useraddress)) {
            viewHolder.llLocDesc.setVisibility(View.VISIBLE);
            viewHolder.tvLocDesc.setText(weibo.useraddress);
        } else {
            viewHolder.llLocDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 加载点赞和评论列表,以及竖线和背景高度的处理
     *
     * @param weiboViewHolder 微博相关视图缓存
     * @param weibo 微博对象
     */
    private void bindPraise(WeiboViewHolder weiboViewHolder, Weibo weibo) {
        // 同时有点赞和评论时才显示中间的竖线
        if (weibo.praiseInfos != null && weibo.praiseInfos.size() != 0 && weibo.replieNum != 0) {
            // The divider needs both conditions: at least one praise entry and a non-zero reply
            // count. With 2 praises and 0 replies it stays hidden.
            weiboViewHolder.vSplit.setVisibility(View.VISIBLE);
        } else {
            weiboViewHolder.vSplit.setVisibility(View.GONE);
        }

        // 根据是否有点赞和评论判断是否显示点赞列表背景
        if ((weibo.praiseInfos == null || weibo.praiseInfos.size() == 0) && weibo.replieNum == 0) {
            // The whole praise container is hidden only when there are no praises and no replies.
            weiboViewHolder.llPraiseParent.setVisibility(View.GONE);
        } else {
            weiboViewHolder.llPraiseParent.setVisibility(View.VISIBLE);
            // 根据需要显示的高度重设置
            ViewGroup.LayoutParams layoutParams = weiboViewHolder.llPraiseParent.getLayoutParams();
            if (weibo.praiseInfos == null || weibo.praiseInfos.size() == 0) {
                // With replies but no praises, for example an empty praiseInfos and replieNum 3,
                // the container is fixed at 10dp instead of wrapping an empty list. With praises
                // present it wraps its content.
                layoutParams.height = ScreenUtils.dpToPx(10.0F);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // 加载点赞列表
        weiboViewHolder.tvPraise.setData(weibo.praiseInfos);
        // The listener is set again on every bind. It reads the uid from the clicked entry, not
        // from the Weibo.
        weiboViewHolder.tvPraise.setOnItemClickListener(new PraiseListView.OnPraiseClickListener() {
            @Override
            public void onClick(int position, WeiboPraise praiseInfo) {
                // Entries without a uid ignore clicks. For identified users the click opens that
                // user's profile, and otherwise it routes to login with false.
                if (praiseInfo.uid != null) {
                    if (AppState.isUserIdentified()) {
                        // 跳转到个人页面
                        startActivity(PersonalCenterActivity.newIntent(getActivity(), praiseInfo.uid));
                    } else {
                        // 跳转到登录
                        view.routeLogin(false);
                    }
                }
            }
        });
    }

    /**
     * 加载视频
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindVideo(WeiboViewHolder viewHolder, Weibo weibo) {
        // The cover image URL, the video URL, the cover width and height and the show type are all
        // passed in one call, so the player receives its data in a single step.
        viewHolder.mPlayer.setVideo(weibo.videoimageurl, weibo.videourl, weibo.videoimagewidth, weibo.videoimageheight, weibo.videoshowtype);
    }

    /**
     * 加载动态详情中发布动态者基本信息
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindUser(WeiboViewHolder viewHolder, final Weibo weibo) {
        // 加载用户图标
        ImageUtils.loadImage(weibo.icon, viewHolder.ivIcon);
        // 调到用户个人中心
        viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the poster's profile through the view's startActivity2. The name click
                // below does the same, while praise clicks use the presenter's own startActivity.
                view.startActivity2(PersonalCenterActivity.newIntent(getActivity(), weibo.uid));
            }
        });

        // 加载用户姓名
        viewHolder.tvUserName.setText(weibo.username);
        // 调到用户个人中心
        viewHolder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.startActivity2(PersonalCenterActivity.newIntent(getActivity(), weibo.uid));
            }
        });
        // 加载用户性别
        if ("男".equals(weibo.gender)) {
            // The gender field is compared with two exact string literals.
            viewHolder.ivSex.setVisibility(View.VISIBLE);
            viewHolder.ivSex.setImageResource(R.drawable.ic_weibo_man);
        }else if ("女".equals(weibo.gender)) {
            viewHolder.ivSex.setVisibility(View.VISIBLE);
            viewHolder.ivSex.setImageResource(R.drawable.ic_weibo_woman);
        }else{
            // Any other gender value, including null, hides the icon, so a repeat bind does not
            // keep the previous item's icon.
            viewHolder.ivSex.setVisibility(View.GONE);
        }
    }

    /**
     * 标题、讨论组标签的预留位置，目前不做任何处理
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindPlaceholder(WeiboViewHolder viewHolder, Weibo weibo) {
    }

    /**
     * 加载内容
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindContent(WeiboViewHolder viewHolder, Weibo weibo) {
        // 加载用户社交动态的内容
        viewHolder.tvContent.setContent(weibo.content);
    }

    /**
     * 加载底部社交按钮
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindSocialButton(final WeiboViewHolder viewHolder, final Weibo weibo) {
        // 加载右侧社交按钮,显示社交动作下拉菜单
        viewHolder.ibSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The social button reports action 0 to the view, together with the clicked view,
                // the image grid and the Weibo.
                view.onItemAction(0, v, viewHolder.mivImages, weibo);
            }
        });
    }

    /**
     * 加载右上角管理按钮
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindManageButton(final WeiboViewHolder viewHolder, final Weibo weibo) {
        // 点击时显示管理菜单
        viewHolder.ibManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage button calls onItemClick with 0, the image grid and the Weibo,
                // without the clicked view.
                view.onItemClick(0, viewHolder.mivImages, weibo);
            }
        });
    }

    /**
     * 加载微博多图
     *
     * @param viewHolder 每个视图缓存
     * @param weibo 动态对象
     */
    private void bindImages(WeiboViewHolder viewHolder, Weibo weibo) {
        // Scaling is switched on before the data is set, on each bind.
        viewHolder.mivImages.setOpenScale(true);
        // The final argument is whether AppHelper reports wifi or no network at bind time.
        viewHolder.mivImages.setMessageInfo(weibo.username, weibo.content, weibo.mid, weibo.isallowdelete, weibo.photo, AppHelper.isWifiOrNoNetwork());
    }

    /**
     * Must run before bindItem, because every bind method dereferences these holder fields.
     * Calling it again replaces the stored views.
     */
    public void findViews(View baseView) {
        viewHolder.ivIcon = (RoundedImageView) baseView.findViewById(R.id.iv_icon);
        viewHolder.tvUserName = (TextView) baseView.findViewById(R.id.tv_username);
        viewHolder.tvContent = (WeiboSpanTextView) baseView.findViewById(R.id.tv_content);
        viewHolder.mivImages = (MultiImageView) baseView.findViewById(R.id.multiImage);
        viewHolder.tvTime = (TextView) baseView.findViewById(R.id.tv_time);
        viewHolder.ibSocial = (ImageButton) baseView.findViewById(R.id.ib_more);
        viewHolder.ibManage = (ImageView) baseView.findViewById(R.id.ib_manage);
        viewHolder.ivSex = (ImageView) baseView.findViewById(R.id.iv_sex);
        viewHolder.tvPraise = (PraiseListView) baseView.findViewById(R.id.tv_praise);
        viewHolder.llPraiseParent = (LinearLayout) baseView.findViewById(R.id.ll_praise_parent);
        viewHolder.vSplit = baseView.findViewById(R.id.split);
        viewHolder.tvLocDesc = (TextView) baseView.findViewById(R.id.tv_loc_desc);
        // llLocDesc and vSplit are stored as plain Views, since the bind code only changes their
        // visibility.
        viewHolder.llLocDesc = baseView.findViewById(R.id.ll_loc_desc);
        viewHolder.mPlayer = (JcPlayerFake) baseView.findViewById(R.id.video_view);
    }

    /**
     * Binds the weibo provided by the view to the item views.
     */
    public void bindItem() {
        // A null Weibo leaves all views as they were last bound; nothing is cleared.
        Weibo weibo = view.getWeibo();
        if (weibo != null) {
            // 加载动态详情中发布动态者基本信息
            bindUser(viewHolder, weibo);
            // 标题、讨论组标签的预留位置
            bindPlaceholder(viewHolder, weibo);
            // 加载内容
            bindContent(viewHolder, weibo);
            // 加载微博多图
            bindImages(viewHolder, weibo);
            // 加载发表时间
            viewHolder.tvTime.setText(weibo.postdate);
            // 加载右侧社交按钮
            bindSocialButton(viewHolder, weibo);
            // 加载右侧管理按钮
            bindManageButton(viewHolder, weibo);
            // 加载点赞列表
            bindPraise(viewHolder, weibo);
            // let the view render the weibo
            view.renderWeibo(weibo);
            // 加载位置描述
            bindLocation(viewHolder, weibo);
            // 加载视频
            bindVideo(viewHolder, weibo);
        }
    }
}
