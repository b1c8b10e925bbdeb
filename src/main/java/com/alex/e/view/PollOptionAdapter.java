/*
 * Shows poll options in the shared popup base, one row per option labelled with its name. show
 * stores the chosen option id and then passes the list up. convert colours the row whose id
 * matches in orange and every other row in the normal text colour.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.ThreadPagePopup;
import com.alex.e.bean.bbs.Poll;
import com.alex.app.util.AppState;

import java.util.List;

public class PollOptionAdapter extends ThreadPagePopup<Poll.OptionsBean> {
    private String selectedOptionId;

    public PollOptionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_thread_page_pop;
    }

    public void show(View anchor, String optionId, List<Poll.OptionsBean> list) {
        // Set before super.show, because convert reads this id whenever a row is bound.
        this.selectedOptionId = optionId;
        super.show(anchor, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Poll.OptionsBean item) {
        holder.setText(R.id.page, "投票项 : " + item.getOptionName());
        TextView textView = (TextView) holder.getView(R.id.page);
        // TextUtils.equals counts two nulls as equal, so with a null selection any option whose id
        // is null is highlighted.
        if (TextUtils.equals(selectedOptionId, item.getOptionId())) {
            textView.setTextColor(ContextCompat.getColor(AppState.getApplication(), R.color.dot_orange));
        } else {
            textView.setTextColor(ContextCompat.getColor(AppState.getApplication(), R.color.text_33));
        }
    }
}
