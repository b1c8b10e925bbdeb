/*
 * Placeholder that shows a video's cover image instead of a player and opens NoTopBarActivity when
 * the cover is tapped. setVideo stores the thumbnail and video URLs, sizes the cover from the
 * screen width and the video's dimensions, and loads the thumbnail. A click passes both stored
 * URLs to the activity in a NoTopBarBean, and empty URLs hide the whole view.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alex.e.R;
import com.alex.e.activity.common.NoTopBarActivity;
import com.alex.e.bean.other.NoTopBarBean;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.AppHelper;
import com.alex.app.util.ImageUtils;
import com.alex.e.view.ty.TyImageView;

public class JcPlayerFake extends FrameLayout implements View.OnClickListener {

    private TyImageView cover;

    private String thumbUrl;
    private String videoUrl;

    public JcPlayerFake(@NonNull Context context) {
        super(context);
        initView();
    }



    public JcPlayerFake(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JcPlayerFake(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated against this view but not attached, so the root gets FrameLayout params from
        // its XML; it is then added once by addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_jc_player_fake, this, false);
        cover= (TyImageView) view.findViewById(R.id.cover);
        cover.setOnClickListener(this);

        addView(view);
    }

    public void resizeCover(int width,int height,String widthPercent){
        // Usable width is the screen width less 12dp on each side. The 50 and 70 percent keys take
        // that share as the cover width, and any other key, null included, falls back to 50
        // percent.
        int availableWidth= ScreenUtils.getScreenWidth()-ScreenUtils.dpToPx(12.0F)*2;
        int horizonMargin;
        if(TextUtils.equals("width_percent_50",widthPercent)){
            horizonMargin= (int) (availableWidth*0.5);
        }else if(TextUtils.equals("width_percent_70",widthPercent)){
            horizonMargin= (int) (availableWidth*0.7);
        }else {
            horizonMargin= (int) (availableWidth*0.5);
        }

        if(width != 0) {
            // The cast needs cover's parent in view_jc_player_fake to produce FrameLayout params;
            // another parent type would make it throw.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) cover.getLayoutParams();
            layoutParams.width=horizonMargin;
            // Keeps the video's aspect ratio in integer maths: a 1080px screen at 3x density
            // leaves 1008px, 70% gives 705, and a 1280x720 video gets 705 * 720 / 1280 = 396px of
            // height.
            layoutParams.height=horizonMargin*height/width;
            cover.setLayoutParams(layoutParams);
        }else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) cover.getLayoutParams();
            layoutParams.width=horizonMargin;
            layoutParams.height=horizonMargin;
            cover.setLayoutParams(layoutParams);
        }

    }

    public void setVideo(String thumbUrl, String url, int width, int height, String widthPercent){

        // Both URLs must be non-empty; otherwise the view is hidden and the URL fields keep
        // whatever they held before.
        if(!TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(url)){
            setVisibility(View.VISIBLE);
            setVideoUrl(url);
            setThumbUrl(thumbUrl);
            resizeCover(width,height,widthPercent);
            // The third argument is true only when AppHelper.isWifiOrNoNetwork() returns false.
            ImageUtils.loadImageOrPlaceholder(thumbUrl,cover,!AppHelper.isWifiOrNoNetwork());
        }else {
            setVisibility(View.GONE);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl=videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl=thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public void onClick(View v) {
        NoTopBarBean bean = new NoTopBarBean();
        bean.stringValue1 = thumbUrl;
        bean.stringValue2 = videoUrl;
        // The bean carries the thumbnail in stringValue1 and the video URL in stringValue2; both
        // are null if setVideo has never received two non-empty URLs.
        getContext().startActivity(NoTopBarActivity.newIntent(4, getContext(), bean));
    }
}
