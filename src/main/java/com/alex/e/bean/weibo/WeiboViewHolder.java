/*
 * Holds references to the views of one post row: author icon, name, gender icon and time; a
 * multi-image view and a video player; the text; the praise area with its divider; the location
 * line; and two action buttons. It binds no data and has no methods.
 */
package com.alex.e.bean.weibo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.MultiImageView;
import com.alex.e.view.WeiboSpanTextView;
import com.alex.e.view.praiseview.PraiseListView;
import com.alex.e.view.video.JcPlayerFake;

/**
 * 描述：微薄布局
 */
public class WeiboViewHolder {


    public RoundedImageView ivIcon;
    public TextView tvUserName;
    public ImageView ivSex;
    public TextView tvTime;
    public MultiImageView mivImages;
    public JcPlayerFake mPlayer;
    public WeiboSpanTextView tvContent;

    public View vSplit;
    public LinearLayout llPraiseParent;
    public PraiseListView tvPraise;

    public View llLocDesc;
    public TextView tvLocDesc;

    public ImageButton ibSocial;
    public ImageView ibManage;
}
