/*
 * Shows tags as square tiles, each with a name and an icon, sized so three fit across the screen.
 * Beyond binding, the adapter exposes attaching to a RecyclerView, drag setup and a drag listener.
 */
package com.alex.e.a.weibo;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.app.adapter.base.SingleItemTypeAdapter;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.chad.library.adapter.base.listener.OnItemDragListener;

// 标签
public class SubscribeTagAdapter extends SingleItemTypeAdapter<WeiboSubscribeTag> {
    public SubscribeTagAdapter() {
        super(R.layout.item_weibo_subcribe, null);
    }

    @Override
    protected void convert(ItemViewHolder holder, WeiboSubscribeTag data) {
        holder.setTextValue(R.id.textView, data.name);
        ImageView view = holder.getView(R.id.imageView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Three tiles share the width left after 14dp outer margins on each side and two 14dp
        // gaps. On a 1080px screen at 3x density, (1080 - 84 - 84) / 3 = 304px, which is used for
        // both width and height.
        int viewWidth = (ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dpToPx(14.0F) - ScreenUtils.dpToPx
                (14.0F) * 2) / 3 ;
        params.width = viewWidth;
        params.height = viewWidth;
        ImageUtils.loadImage(data.icon_url, view);
    }

    public void attachTo(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }

    /** Tiles are dragged by the view toggleViewId, on long press or on touch. */
    public void enableDrag(ItemTouchHelper helper, int toggleViewId, boolean dragOnLongPress) {
        a(helper, toggleViewId, dragOnLongPress);
    }

    public void setDragListener(OnItemDragListener listener) {
        setOnItemDragListener(listener);
    }
}
