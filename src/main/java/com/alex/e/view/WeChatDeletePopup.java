/*
 * Shows a confirmation popup for deleting one WeChatItem. The constructor inflates the layout,
 * sets the account name, builds the PopupWindow and immediately dims the host activity window.
 * show() positions the popup relative to an anchor view. A confirm tap passes the item to the
 * listener, and any dismissal restores full window opacity. The context must be an Activity,
 * because both the dim and the restore cast it.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.home.WeChatItem;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.ScreenUtils;

public class WeChatDeletePopup implements View.OnClickListener{

    private PopupWindow popupWindow;
    private WeChatDeleteListener listener;
    private View contentView;
    private WeChatItem item;
    private Context context;

    public interface WeChatDeleteListener{
        void onClick(WeChatItem weChatItem);
    }



    public WeChatDeletePopup(final Context context, WeChatItem item) {
        this.context = context;
        this.item = item;
        contentView = LayoutInflater.from(context).inflate(R.layout.home_pw_delete_wechat, null);

        TextView tv_name = (TextView)contentView.findViewById(R.id.tv_name);
        TextView tv_yes = (TextView) contentView.findViewById(R.id.tv_yes);
        tv_name.setText(item.official_account_name);
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        RelativeLayout rl_bg = (RelativeLayout) contentView.findViewById(R.id.rl_bg);
        // On screens narrower than ScreenUtils.designWidth, the name is capped at 8 ems instead of
        // 16.
        if(ScreenUtils.getScreenWidth() < ScreenUtils.designWidth) {//横向宽度较窄
            tv_name.setMaxEms(8);
        } else {
            tv_name.setMaxEms(16);
        }

        tv_yes.setOnClickListener(this);
        ll_bg.setOnClickListener(this);
        rl_bg.setOnClickListener(this);
        popupWindow = PopupHelper.createPopupWindow(contentView,
                PopupHelper.PopupPosition.NONE,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is the only place the window opacity is set back to 1, so the activity stays dimmed
        // until the popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = (
                        (Activity) context).getWindow().getAttributes();
                lp.alpha = 1F;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        // Dimming happens at construction, before show() is ever called.
        setWindowAlpha(.5F);
    }



    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().
                getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    public void show(View v) {
        //获取需要在其上方显示的控件的位置信息
        contentView.measure(0, 0);//这样做才能得到真实的宽高，而不是0
        // The popup is placed half its width to the left of the anchor and its full height above
        // it. For example, an anchor at (400, 900) with content 600x200 gives (100, 700).
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        //获取在屏幕内的绝对坐标
        v.getLocationOnScreen(location);


        if (popupWindow != null) {
            // On API 24 and up, the popup height is set to the space between the anchor's visible
            // bottom and the display bottom. For example, a display 1920px tall with rect.bottom
            // at 900 gives 1020.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
            }
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                    location[0] - contentWidth / 2,
                    location[1] - contentHeight);
        }
    }



    public void setListener(WeChatDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps on rl_bg match no case, so they are absorbed without closing the popup. ll_bg
        // dismisses it. tv_yes dismisses only when a listener is set.
        switch (v.getId()){
            case R.id.ll_bg:
                popupWindow.dismiss();
                break;
            case R.id.tv_yes:
                if(listener != null){
                    listener.onClick(item);
                    popupWindow.dismiss();
                }
                break;
        }
    }
}
