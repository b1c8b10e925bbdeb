/*
 * Renders a horizontal row of round 24dp avatars for a list of forum admins, capped at a
 * caller-given count, with a trailing "···" text when more admins exist than are shown. Each call
 * to showAdmins rebuilds the row from scratch, and an empty list hides the whole layout.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.bean.bbs.InfoForum;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AdminsLayout extends LinearLayout {
    /**
     * One params instance is shared by every avatar view: 24dp square with a 6dp right gap, set
     * once in the constructor.
     */
    private LayoutParams avatarParams;
    private List<InfoForum.Admins> admins;

    public AdminsLayout(Context context) {
        this(context, null);
    }

    public AdminsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdminsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        admins = new ArrayList<>();
        avatarParams = new LayoutParams(ScreenUtils.dpToPx(24.0F), ScreenUtils.dpToPx(24.0F));
        avatarParams.setMargins(0, 0, ScreenUtils.dpToPx(6.0F), 0);
    }

    public void showAdmins(int max, List<InfoForum.Admins> admins) {
        removeAllViews();
        this.admins = admins;
        if (ListUtil.isEmpty(this.admins)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Adds min(max, size) avatars; e.g. max 3 with 5 admins adds three, and a max of zero
            // or less adds none.
            for (int i = 0; i < Math.min(max, this.admins.size()); i++) {
                RoundedImageView iconIv = new RoundedImageView(getContext());
                iconIv.setLayoutParams(avatarParams);
                iconIv.setOval(true);
                ImageUtils.loadImage(this.admins.get(i).icon,iconIv);
                addView(iconIv);
            }

            // The ellipsis appears only when some admins were left out: with max 3 and 5 admins it
            // is added, with exactly 3 it is not.
            if (this.admins.size() > max) {
                TextView more = new TextView(getContext());
                more.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                more.setGravity(Gravity.CENTER);
                more.setText("···");
                addView(more);
            }
        }
    }
}
