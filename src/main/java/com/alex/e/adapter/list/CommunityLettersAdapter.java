/*
 * Binds each CommunityLetters entry into a recycler row showing the sender icon, name, time and
 * title. The item's status picks the read or unread icon and the text shade.
 */
package com.alex.e.adapter.list;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.ImageUtils;
import com.alex.e.R;
import com.alex.e.bean.community.CommunityLetters;

public class CommunityLettersAdapter extends BaseRecyclerAdapter<CommunityLetters> {

    public CommunityLettersAdapter() {
        super(R.layout.item_community_letters_list, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommunityLetters data) {
        ImageView iconImageView = holder.getView(R.id.item_community_letters_list_img_icon);
        TextView username = holder.getView(R.id.item_community_letters_list_text_user);
        TextView time = holder.getView(R.id.item_community_letters_list_text_time);
        TextView letters = holder.getView(R.id.item_community_letters_list_text_content);
        ImageView imageView = holder.getView(R.id.item_community_letters_list_img_read);
        ImageUtils.loadImage(data.icon, iconImageView);
        username.setText(data.username);
        time.setText(data.modified_time);
        letters.setText(data.title);
        // Only status "0" counts as read and gets the gray text; any other value is shown as
        // unread in dark gray. Status must not be null, since equals is called on it. Both
        // branches set all three colors, so a recycled row never keeps the other state's shade.
        if (data.status.equals("0")) {
            imageView.setImageResource(R.drawable.read);
            username.setTextColor(Color.GRAY);
            time.setTextColor(Color.GRAY);
            letters.setTextColor(Color.GRAY);
        } else {
            imageView.setImageResource(R.drawable.unread);
            username.setTextColor(Color.DKGRAY);
            time.setTextColor(Color.DKGRAY);
            letters.setTextColor(Color.DKGRAY);
        }
        bindItemListeners(holder, true);
    }
}
