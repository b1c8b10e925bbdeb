/*
 * Binds forum threads into a plain text row: author, title with an inline picture icon when the
 * thread has an upload, reply and view counts, and the latest activity time.
 */
package com.alex.e.adapter.forum;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.bean.community.ForumThread;

public class ThreadListAdapter extends BaseRecyclerAdapter<ForumThread> {

    public ThreadListAdapter() {
        super(R.layout.item_thread_list, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ForumThread item) {
        helper.setText(R.id.item_thread_list_text_author, item.author);
        TextView tv = (TextView) helper.getView(R.id.item_thread_list_text_title);
        // The trailing space separates the title from the icon appended below.
        tv.setText(item.subject + " ");

        // ifupload must not be null, as equals is called on it.
        if (item.ifupload.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_haspic);

            if (drawable != null) {
                drawable.setBounds(0, 0, ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(12));
            }

            // The placeholder text is covered by the ImageSpan, so the icon shows instead of the
            // word; for subject Hi the text is "Hi " of length 3 and the span covers positions 3
            // to 13.
            SpannableString spannableString = new SpannableString(tv.getText().toString() + "[hasImage]");
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, tv.getText().length(), tv.getText().length() + "[hasImage]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        }

        TextView TV = (TextView) helper.getView(R.id.item_thread_list_text_hits);

        // Without hits the line is blank; missing replies are shown as 0.
        if (TextUtils.isEmpty(item.hits)) {
            TV.setText("");
        } else {
            if (TextUtils.isEmpty(item.replies)) {
                TV.setText("回复/浏览 : 0/" + item.hits);
            } else {
                TV.setText("回复/浏览 : " + item.replies + "/" + item.hits);
            }
        }

        TextView update = (TextView) helper.getView(R.id.item_thread_list_text_postdate);

        // Prefers the last reply time and falls back to the post date.
        if (TextUtils.isEmpty(item.lastpost)) {
            update.setText(item.postdate);
        } else {
            update.setText(item.lastpost);
        }

        bindClickListeners(helper);
    }
}
