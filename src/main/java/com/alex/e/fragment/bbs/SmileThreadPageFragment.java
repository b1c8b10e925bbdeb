/*
 * Shows one page of an emoticon picker as a grid. The page number comes from the arguments, and
 * the names on that page come from ExpressionUtils. Each cell shows either a back icon, for the
 * entry named "back", or an image loaded from a local file, and taps are reported to an optional
 * SmileActionListener. initViews installs an adapter over the initially empty list; loadData then
 * fills the list and installs a fresh adapter.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.app.util.ExpressionUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SmileThreadPageFragment extends BaseFragment {

    @BindView(R.id.smiley_grid)
    GridView smileyGrid;

    /**
     * Page to show, read from argument key "0", which newInstance writes.
     */
    private int pageIndex;
    public SmileActionListener listener;
    private SmileAdapter adapter;

    /**
     * Starts empty, so the adapter set in initViews reports zero items until loadData replaces the
     * list.
     */
    private List<String> smileys = new ArrayList<>();

    public static SmileThreadPageFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        SmileThreadPageFragment fragment = new SmileThreadPageFragment();
        args.putInt("0", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SmileActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        smileyGrid.setAdapter(new SmileAdapter());
    }

    @Override
    protected void loadData() {
        pageIndex = getArguments().getInt("0");
        // Replaces the list reference rather than filling it in place, which is why a new adapter
        // is set right after.
        smileys = ExpressionUtils.getPageNames(pageIndex);
        smileyGrid.setPadding(ScreenUtils.dpToPx(14.0F), ScreenUtils.dpToPx(12.0F), ScreenUtils.dpToPx(14.0F), 0);
        adapter = new SmileAdapter();
        smileyGrid.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smileypicker_gridview;
    }

    private final class SmileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return smileys.size();
        }

        @Override
        public Object getItem(int position) {
            return smileys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.smileypicker_item, null);
            }
            bindItem(position, convertView);
            return convertView;
        }

        /**
         * Resets visibility on every bind because convertView may be a recycled cell: the image is
         * shown and the text cell is hidden.
         */
        private void bindItem(int position, View view) {
            ImageView imageView = (ImageView) view.findViewById(R.id.smiley_item);
            TextView textView = (TextView) view.findViewById(R.id.smiley_text_item);
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            final String name = smileys.get(position);
            // "back" is a reserved name: that cell shows the back icon and calls onBackClicked
            // instead of onClick.
            if (TextUtils.equals(name, "back")) {
                imageView.setImageResource(R.drawable.ic_new_thread_bottom_back);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener may be unset, in which case taps are ignored.
                        if (listener != null) {
                            listener.onBackClicked();
                        }
                    }
                });
            } else {
                String localPath = ExpressionUtils.expressionDir + ExpressionUtils.nameToUrl.get(name) + ".";
                ImageUtils.loadSourceImage("file://" + localPath, imageView
                );
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(name);
                        }
                    }
                });
            }
        }
    }

    /**
     * Tap callback for the grid: onClick receives the tapped emoticon's name, and onBackClicked
     * fires for the reserved back cell.
     */
    public interface SmileActionListener {
        void onClick(String name);

        void onBackClicked();
    }
}
