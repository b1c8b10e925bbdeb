/*
 * Shows a grid of input plugins inside a FrameLayout and passes lifecycle events on to them. Each
 * constructor inflates a fixed grid layout once. setInputPlugins then wraps the given list in an
 * adapter that draws each plugin's icon, an optional text badge, and its click and touch
 * listeners. onActivityResult hands a result to the plugin at a given index, so setInputPlugins
 * must be called before it. destroyPlugins detaches every listed plugin and also the separately
 * held current plugin.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.e.base.SimpleAdapter;
import com.alex.app.util.ScreenUtils;

import java.util.List;

public class InputPluginContainer extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private InputPluginAdapter adapter;
    private GridView gridView;
    /**
     * Held by reference, so the adapter, onActivityResult and destroyPlugins all work on the same
     * list the caller passed.
     */
    private List<InputPlugin> inputPlugins;
    /**
     * A single plugin kept apart from the grid list; destroyPlugins detaches it as well as the
     * listed ones.
     */
    private InputPlugin inputPlugin;

    public InputPluginContainer(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    public InputPluginContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    public InputPluginContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView();
    }

    private void initView() {
        // With a null root, the layout_* attributes of the inflated XML root are not applied;
        // addView gives it this container's default params instead.
        contentView = inflater.inflate(R.layout.input_plugin_main_gridview, null);
        gridView = (GridView) contentView.findViewById(R.id.gv_main);
        addView(contentView);
    }

    public void destroyPlugins() {
        if (inputPlugins != null) {
            for (InputPlugin plugin : inputPlugins) {
                plugin.detach();
            }
        }
        if (inputPlugin != null) {
            inputPlugin.detach();
        }
    }

    /**
     * pluginIndex must be a valid position in the list given to setInputPlugins; the null check
     * only skips null entries, not a missing list or an out-of-range index.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, int pluginIndex) {
        InputPlugin inputPlugin = inputPlugins.get(pluginIndex);
        if (inputPlugin != null) {
            inputPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-adds the same content view that was already inflated, so the grid and its adapter survive
     * and nothing is inflated again.
     */
    public void reloadView() {
        removeAllViews();
        addView(contentView);
    }

    public InputPlugin getInputPlugin() {
        return inputPlugin;
    }

    public void setInputPlugin(InputPlugin inputPlugin) {
        this.inputPlugin = inputPlugin;
    }

    public void setInputPlugins(List<InputPlugin> inputPlugins) {
        this.inputPlugins = inputPlugins;
        // Each call builds a new adapter, and notifyDataChanged then refreshes only this latest
        // one.
        adapter = new InputPluginAdapter(inputPlugins, R.layout.input_plugin_item, context);
        gridView.setAdapter(adapter);
    }

    private class InputPluginAdapter extends SimpleAdapter<InputPlugin> {

        public InputPluginAdapter(List<InputPlugin> list, int layoutId, Context context) {
            super(list, layoutId, context);
        }

        @Override
        public void bindView(View view, InputPlugin entity, int position) {
            ImageView ivBg = (ImageView) findView(view, R.id.iv_bg);
            ImageView ivButton = (ImageView) findView(view, R.id.iv_button);
            ivBg.setBackground(entity.getIcon());

            // The BadgeView is cached in the background view's tag, so a recycled item view reuses
            // its badge instead of creating another on each bind.
            BadgeView badgeView = (BadgeView) ivBg.getTag();
            if (badgeView == null) {
                badgeView = new BadgeView(InputPluginContainer.this.context, ivBg);
                ivBg.setTag(badgeView);
            }

            String label = entity.getLabel();
            // An empty or null label hides the badge; any other text is shown at text size 10 with
            // a 3dp margin.
            if (TextUtils.isEmpty(label)) {
                badgeView.hide();
            } else {
                badgeView.setTextSize(10.0F);
                badgeView.setBadgeMargin(ScreenUtils.dpToPx(3.0F));
                badgeView.setCountText(label);
                badgeView.show();
            }
            ivButton.setOnClickListener(entity.getClickListener());
            ivButton.setOnTouchListener(entity.getTouchListener());
        }
    }
}
