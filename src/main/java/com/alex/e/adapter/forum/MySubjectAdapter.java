/*
 * Shows the user's own subjects as thread-list rows, filling title, form name and post date,
 * building a replies/views line and wiring the base adapter's click listeners on each bind.
 */
package com.alex.e.adapter.forum;

import android.text.TextUtils;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.e.R;
import com.alex.e.bean.community.MySubject;

public class MySubjectAdapter extends BaseRecyclerAdapter<MySubject> {
    public MySubjectAdapter() {
        super(R.layout.item_thread_list, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, MySubject item) {
        helper.setTextById(R.id.item_thread_list_text_title, item.subject)
                .setTextValue(R.id.item_thread_list_text_author, item.formname)
                .setTextValue(R.id.item_thread_list_text_postdate, item.postdate);

        TextView textViewComment = (TextView) helper.getView(R.id.item_thread_list_text_hits);
        // Empty hits blanks the line even when replies exist; hits "120" with empty replies shows
        // 回复/浏览 : 0/120, and with replies "3" shows 3/120.
        if (TextUtils.isEmpty(item.hits)) {
            textViewComment.setText("");
        } else if (TextUtils.isEmpty(item.replies)) {
            textViewComment.setText("回复/浏览 : 0/" + item.hits);
        } else {
            textViewComment.setText("回复/浏览 : " + item.replies + "/" + item.hits);
        }

        bindClickListeners(helper);
    }
}
