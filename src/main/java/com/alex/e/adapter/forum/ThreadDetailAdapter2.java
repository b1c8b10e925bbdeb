/*
 * Fills one thread row layout in one of three modes fixed at construction: viewType 0 lists posted
 * threads with forum name, reply count and status badge; 1 lists replies with their parent thread
 * subject and highlighted quoted content; 2 lists collected threads by author and collection date.
 * Each mode writes only its own views, and any other viewType leaves the row unfilled apart from
 * the long-press binding.
 */
package com.alex.e.adapter.forum;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.SpanTextUtils;
import com.alex.e.R;
import com.alex.e.bean.community.MySubject;
import com.flyco.roundview.RoundTextView;

public class ThreadDetailAdapter2 extends BaseRecyclerAdapter<MySubject> {

    /**
     * Set once in the constructor, so every row of one adapter uses the same mode and its
     * visibility toggles never differ between recycled rows.
     */
    private int viewType;

    public ThreadDetailAdapter2(int viewType) {
        super(R.layout.item_thread_detail_list, null);
        this.viewType = viewType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MySubject item) {
        TextView tvText = helper.getView(R.id.tv_text);
        RoundTextView rtvType = helper.getView(R.id.rtv_type);

        if (viewType == 0) {
            helper.setText(R.id.tv_date, item.postdate);
            helper.setText(R.id.tv_value, item.formname);
            tvText.setText(SpanTextUtils.buildSpannableWithHighlight(context, item.subject, tvText.getPaint().getFontMetricsInt(null), null, false));
            helper.setText(R.id.tv_num, item.replies + "回");

            // status_color must be a string Color.parseColor accepts whenever status_text is
            // non-empty.
            if (!TextUtils.isEmpty(item.status_text)) {
                helper.setVisible(R.id.rtv_type, true);
                rtvType.getDelegate().c(Color.parseColor(item.status_color));
                rtvType.setTextColor(Color.parseColor(item.status_color));
                helper.setText(R.id.rtv_type, item.status_text);
            } else {
                helper.setVisible(R.id.rtv_type, false);
            }
        } else if (viewType == 1) {
            // Reply mode swaps the reply count and forum name for the reason line carrying the
            // thread subject.
            helper.setVisible(R.id.tv_num, false);
            helper.setVisible(R.id.tv_reason, true);
            helper.setVisible(R.id.tv_value, false);
            helper.setText(R.id.tv_date, item.postdate);
            helper.setText(R.id.tv_reason, "主题：" + item.thread_subject);

            if (!TextUtils.isEmpty(item.subject_content)) {
                // When quoted text exists it is shown first, joined by a full-width colon, and
                // passed again as the text to highlight with the flag set; quote A and content B
                // render as A：B.
                tvText.setText(SpanTextUtils.buildSpannableWithHighlight(context, item.subject_content + "：" + item.main_content, tvText.getPaint().getFontMetricsInt(null), item.subject_content, true));
            } else {
                tvText.setText(SpanTextUtils.buildSpannableWithHighlight(context, item.main_content, tvText.getPaint().getFontMetricsInt(null), null, false));
            }

            if (!TextUtils.isEmpty(item.status_text)) {
                helper.setVisible(R.id.rtv_type, true);
                rtvType.getDelegate().c(Color.parseColor(item.status_color));
                rtvType.setTextColor(Color.parseColor(item.status_color));
                helper.setText(R.id.rtv_type, item.status_text);
            } else {
                helper.setVisible(R.id.rtv_type, false);
            }
        } else if (viewType == 2) {
            helper.setText(R.id.tv_value, item.author);
            helper.setText(R.id.tv_date, item.collect_postdate);
            // Collected threads never show a status badge.
            helper.setVisible(R.id.rtv_type, false);
            tvText.setText(SpanTextUtils.buildSpannableWithHighlight(context, item.subject, tvText.getPaint().getFontMetricsInt(null), null, false));
            helper.setText(R.id.tv_num, item.replies + "回");
        }

        bindLongListeners(helper, true, R.id.tv_reason);
    }
}
