/*
 * Shows arbitrary string rows in the shared popup base, picking the highlighted row by its 1-based
 * position rather than by its text. show stores the selected value and passes the list up, and
 * convert shows each item as it is. The row whose position plus one equals that value turns
 * orange; all other rows use the normal text colour.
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
import com.alex.app.util.AppState;

import java.util.List;

public class ThreadPageStringAdapter extends ThreadPagePopup<String> {
    private String selectedPage;

    public ThreadPageStringAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_thread_page_pop;
    }

    public void show(View anchor, String selectedPage, List<String> list) {
        // Stored before super.show, because convert reads it when rows are bound.
        this.selectedPage = selectedPage;
        super.show(anchor, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.page, item);
        TextView textView = (TextView) holder.getView(R.id.page);
        // Example: selectedPage "2" highlights the second row (position 1) whatever its text; a
        // null or non-numeric value highlights no row.
        if (TextUtils.equals(selectedPage, String.valueOf(holder.getPosition() + 1))) {
            textView.setTextColor(ContextCompat.getColor(AppState.getApplication(), R.color.dot_orange));
        } else {
            textView.setTextColor(ContextCompat.getColor(AppState.getApplication(), R.color.text_33));
        }
    }
}
