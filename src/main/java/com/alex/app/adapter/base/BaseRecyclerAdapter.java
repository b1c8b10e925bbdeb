/*
 * Extends the chad.library b_2 adapter with item listeners, several empty-view layouts and a
 * custom load-more footer. Click and long-click handlers read the shared listener field when the
 * event fires and turn the holder's layout position into a data position by subtracting y(),
 * skipping any holder whose view type isContentType rejects. Rows bind through a chain of convert
 * overloads, each defaulting to the next. Data replacement, removal and refresh go through the
 * overridden a(...) and c(int), which refresh emptyCache or recheck the empty state; methods
 * guarded by ensureRecyclerView need o() to be non-null first and throw otherwise.
 */
package com.alex.app.adapter.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.AppHelper;
import com.alex.app.util.ListUtil;
import com.alex.e.adapter.base.BaseRecyclerHolder;
import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.e.adapter.base.RecyclerViewHolder;

import java.util.Collection;
import java.util.List;

/**
 * Base adapter adding item listeners, empty view variants and a custom load-more view
 */
public abstract class BaseRecyclerAdapter<T> extends com.chad.library.a.a.b_2<T, BaseViewHolder> {
  private com.chad.library.a.a.b_2.e_2 loadMoreListener;

  /**
   * Result of AppHelper.isWifiOrNoNetwork(), re-read on every a(List) call and read by
   * isLoadMoreAllowed; null until one of the two first runs.
   */
  private Boolean emptyCache;
  /**
   * Set by the first addItemTouchListener call; once true, later listeners are not registered.
   */
  private boolean touchListenerAdded;
  /** selects the empty view variant shown by showEmptyView */
  private int emptyType = 2;
  /**
   * Read by LoadingMoreView when it binds load-more state 4: true passes false for the R.id.end
   * view, false passes true.
   */
  private boolean loadMoreHidden = false;

  public BaseRecyclerAdapter(int layoutResId, List data) {
    super(layoutResId, data);
  }

  public BaseRecyclerAdapter(List data) {
    super(data);
  }

  /**
   * The data position is computed when the click happens, so a row that moved since binding
   * reports its current index; e.g. layout position 5 with y() returning 2 reports 3. With no
   * listener set, clicks do nothing.
   */
  private void attachClickListener(View view, final RecyclerView.ViewHolder holder) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          int dataPosition = holder.getLayoutPosition() - y();
          listener.onItemClick(v, dataPosition);
        }
      }
    });
  }

  /**
   * When isItemView is true the handler goes on the row view and viewId is ignored; otherwise it
   * goes on child viewId. With no listener the handler returns false, so the long press is not
   * consumed.
   */
  private void attachChildLongClickListener(final BaseViewHolder holder, final boolean isItemView, int viewId) {
    int viewType = holder.getItemViewType();
    if (!isContentType(viewType)) {
      return;
    }
    View view = isItemView ? holder.itemView : holder.c(viewId);
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (listener != null) {
          int dataPosition = holder.getLayoutPosition() - y();
          return listener.onItemLongClick(v, dataPosition);
        }
        return false;
      }
    });
  }

  /**
   * Same handler as attachChildLongClickListener, but on a given view and without the view-type
   * check, which its callers make first.
   */
  private void attachLongClickListener(View view, final RecyclerView.ViewHolder holder) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (listener != null) {
          int dataPosition = holder.getLayoutPosition() - y();
          return listener.onItemLongClick(v, dataPosition);
        }
        return false;
      }
    });
  }

  private boolean isContentType(int viewType) {
    switch (viewType) {// header, loading, footer and empty view types carry no data
      case 273:
      case 546:
      case 819:
      case 1365:
        return false;
    }
    return true;
  }

  /**
   * Precondition for every method that uses o(): throws RuntimeException when o() returns null.
   */
  private void ensureRecyclerView() {
    if (o() == null) {
      throw new RuntimeException("please bind recyclerView first!");
    }
  }

  /**
   * The same subtraction the click handlers use: layout position minus y().
   */
  protected int getDataPosition(RecyclerView.ViewHolder viewHolder) {
    return viewHolder.getLayoutPosition() - y();
  }

  /**
   * Holder factory behind b(View); the row-binding override casts the holder to
   * BaseRecyclerHolder, so a replacement must return that type or binding throws
   * ClassCastException.
   */
  protected BaseViewHolder newViewHolder(View view) {
    return new BaseRecyclerHolder(view);
  }

  /**
   * Binds a row. Subclasses override convert under the holder name they were written against;
   * each default hands the row on to the next name, down to CommonViewHolder.
   */
  @Override
  protected void a(BaseViewHolder holder, T item) {
    convert((BaseRecyclerHolder) holder, item);
  }

  protected void convert(BaseRecyclerHolder holder, T item) {
    convert((RecyclerViewHolder) holder, item);
  }

  protected void convert(RecyclerViewHolder holder, T item) {
    convert((ItemViewHolder) holder, item);
  }

  protected void convert(ItemViewHolder holder, T item) {
    convert((CommonViewHolder) holder, item);
  }

  protected void convert(CommonViewHolder holder, T item) {
  }

  /**
   * colorId is a color resource resolved through ContextCompat; nothing happens when G() returns
   * null or context is null.
   */
  public void setEmptyBackground(Context context, int colorId) {
    View emptyView = G();
    if (emptyView == null || context == null) return;
    emptyView.findViewById(R.id.fl_background).setBackgroundColor(ContextCompat.getColor(context, colorId));
  }

  /**
   * Only the first listener ever passed is added to o(); later calls return without registering
   * theirs.
   */
  public void addItemTouchListener(RecyclerView.OnItemTouchListener listener) {
    ensureRecyclerView();
    if (!touchListenerAdded) {
      o().addOnItemTouchListener(listener);
    }
    touchListenerAdded = true;
  }

  /**
   * Shared by every handler this class attaches and read when the event fires, so it may be set or
   * replaced after rows are bound.
   */
  private ItemListener listener;

  public void setItemListener(ItemListener listener) {
    this.listener = listener;
  }

  protected void bindClickListeners(BaseViewHolder viewHolder) {
    bindItemListeners(viewHolder, false);
  }

  /**
   * Rows whose view type isContentType rejects are left untouched; otherwise child viewId gets a
   * click handler and, when longClickEnabled, a long-click handler.
   */
  protected void bindChildListeners(BaseViewHolder viewHolder, int viewId, boolean longClickEnabled) {
    int viewType = viewHolder.getItemViewType();
    if (!isContentType(viewType)) {
      return;
    }
    View view = viewHolder.c(viewId);
    attachClickListener(view, viewHolder);
    if (longClickEnabled) {
      attachLongClickListener(view, viewHolder);
    }
  }

  /**
   * As bindChildListeners, but on the whole row view.
   */
  protected void bindItemListeners(BaseViewHolder viewHolder, boolean longClickEnabled) {
    int viewType = viewHolder.getItemViewType();
    if (!isContentType(viewType)) {
      return;
    }
    attachClickListener(viewHolder.itemView, viewHolder);
    if (longClickEnabled) {
      attachLongClickListener(viewHolder.itemView, viewHolder);
    }
  }

  /**
   * Each child id gets a click handler and then a long-click handler; with alsoBindItem the row
   * view gets both as well. Null or empty childViewIds binds no child.
   */
  protected void bindListeners(BaseViewHolder viewHolder, boolean alsoBindItem, int... childViewIds) {
    if (childViewIds != null && childViewIds.length != 0) {
      for (int viewId : childViewIds) {
        bindChildListeners(viewHolder, viewId, false);
        attachChildLongClickListener(viewHolder, false, viewId);

      }
    }
    if (alsoBindItem) {
      bindItemListeners(viewHolder, true);
    }
  }

  /**
   * Click handlers only, on each child id in order.
   */
  protected void bindChildClickListeners(BaseViewHolder viewHolder, int... childViewIds) {
    for (int viewId : childViewIds) {
      bindChildListeners(viewHolder, viewId, false);
    }
  }

  /**
   * Throws before any load-more state changes if o() is not set yet.
   */
  public void setLoadMoreListener(com.chad.library.a.a.b_2.e_2 listener) {
    ensureRecyclerView();
    setLoadMore(listener);
  }

  /**
   * No-op when G() returns null.
   */
  public void setPrimaryText(String primaryText) {
    View emptyView = G();
    if (emptyView == null) return;
    TextView primaryView = (TextView) emptyView.findViewById(R.id.textView2);
    primaryView.setText(primaryText);
  }

  /**
   * Replaces the data through the overridden a(List), which also re-reads emptyCache; then
   * loadMore false calls a(false), which forwards only if w() differs, and loadMore true calls
   * u().
   */
  public void setListData(List<T> list, boolean loadMore) {
    a((List)list);
    if (!loadMore) {
      a(false);
    } else {
      u();
    }
  }

  /**
   * Every super.a(Collection) call is followed by u().
   */
  @Override
  public void a(@NonNull Collection newData) {
    super.a(newData);
    u();
  }

  @Override
  public void a(List newData) {
    // Each data replacement, including the a(null) from showEmptyView, re-reads the network state
    // into emptyCache.
    super.a(newData);
    emptyCache = AppHelper.isWifiOrNoNetwork();
  }


  /**
   * Forwards only when enabled differs from w(), so repeating the current value never reaches
   * super.
   */
  @Override
  public void a(boolean enabled) {
    if (enabled != w()) {
      super.a(enabled);
    }
  }

  /**
   * Fills emptyCache on first use if no a(List) has run; afterwards returns the value from the
   * last a(List) call, not the current network state.
   */
  public boolean isLoadMoreAllowed() {
    if (emptyCache == null) {
      emptyCache = AppHelper.isWifiOrNoNetwork();
    }
    return emptyCache;
  }

  public int getPositionOf(BaseViewHolder holder) {
    return holder.getLayoutPosition() - y();
  }

  @Override
  protected com.chad.library.a.a.c_2 b(View view) {
    return newViewHolder(view);
  }

  /**
   * Reads n at layout position minus y(), the same index the click handlers report.
   */
  protected T getItemData(RecyclerView.ViewHolder holder) {
    int dataPosition = getDataPosition(holder);
    return (T) n.get(dataPosition);
  }

  /**
   * Inflates with o() as parent but not attached, so layout params come from o(), then passes the
   * view to e(...).
   */
  public void showLoading() {
    ensureRecyclerView();
    e(LayoutInflater.from(o().getContext()).inflate(R.layout.item_layout_loading, o(), false));
  }

  public void setCacheSize(int size) {
    ensureRecyclerView();
    o().setItemViewCacheSize(size);
  }

  /**
   * All removals happen at index start because each one shifts later items down; e.g. start 2,
   * count 3 removes the items that were at 2, 3 and 4. The range notice is offset by y(), and the
   * empty view appears if nothing is left.
   */
  public void removeRange(int start, int itemCount) {
    for (int i = 0; i < itemCount; i++) {
      n.remove(start);
    }

    notifyItemRangeRemoved(y() + start, itemCount);
    updateEmptyState();
  }

  /**
   * Child ids get click handlers only; the row view, with alsoBindItem, gets click and long-click.
   */
  protected void bindLongListeners(BaseViewHolder viewHolder, boolean alsoBindItem, int... childViewIds) {
    if (childViewIds != null && childViewIds.length != 0) {
      for (int viewId : childViewIds) {
        bindChildListeners(viewHolder, viewId, false);
      }
    }
    if (alsoBindItem) {
      bindItemListeners(viewHolder, true);
    }
  }

  /**
   * Each call installs a fresh LoadingMoreView via a(...) before passing the listener to c(...).
   */
  public void setLoadMore(com.chad.library.a.a.b_2.e_2 requestLoadMoreListener) {
    this.loadMoreListener = requestLoadMoreListener;
    final LoadingMoreView loadMoreView = new LoadingMoreView();
    a(loadMoreView);
    c(requestLoadMoreListener);
  }

  /** The adapter's data list (the same list getData() returns). */
  public List<T> getList() {
    return x();
  }

  public List<T> getItems() {
    return x();
  }

  public T getItemAt(int position) {
    return x().get(position);
  }

  /** Removes the item at the data position, as c(int) does. */
  public void removeItemAt(int position) {
    c(position);
  }

  public void removeAt(int position) {
    c(position);
  }

  public void removeItem(int position) {
    c(position);
  }

  public void attachTo(RecyclerView recyclerView) {
    a(recyclerView);
  }

  public int getHeaderCount() {
    return y();
  }

  /** The child view viewId of the row at data position, or null while that row is not laid out. */
  public View getChildView(int position, int viewId) {
    // Adds y() to turn the data position into a layout position before the lookup.
    RecyclerView.ViewHolder holder = o() == null ? null : o().findViewHolderForLayoutPosition(position + y());
    return holder == null ? null : holder.itemView.findViewById(viewId);
  }

  /**
   * indexOf finds the first equal item; e.g. index 4 with y() returning 1 refreshes layout
   * position 5. When the item is absent every row is refreshed instead.
   */
  public void refreshItem(T item) {
    int index = x().indexOf(item);
    if (index > -1) {
      notifyItemChangedAt(index);
    } else {
      notifyDataSetChanged();
    }
  }

  /** The empty view's text: the primary text, shown by empty type 1. */
  public void setEmptyText(String emptyText) {
    setPrimaryText(emptyText);
  }

  public void setSecondaryText(String secondaryText) {
    View emptyView = G();
    if (emptyView == null) return;
    TextView secondaryView = (TextView) emptyView.findViewById(R.id.textView3);
    secondaryView.setText(secondaryText);
  }

  public void setList(List<T> list) {
    setListData(list, false);
  }

  public void setLoadMoreHidden(boolean loadMoreHidden) {
    this.loadMoreHidden = loadMoreHidden;
  }

  public void reset() {
    t();
  }

  /**
   * removeItemAt, removeAt and removeItem all end here, so removing the last item shows the empty
   * view.
   */
  @Override
  public void c(int position) {
    super.c(position);
    updateEmptyState();
  }

  /**
   * Children get click handlers; the row view, with alsoBindItem, gets a click handler only, no
   * long-click.
   */
  protected void bindHeaderListeners(BaseViewHolder viewHolder, boolean alsoBindItem, int... childViewIds) {
    if (childViewIds != null && childViewIds.length != 0) {
      for (int viewId : childViewIds) {
        bindChildListeners(viewHolder, viewId, false);
      }
    }
    if (alsoBindItem) {
      bindClickListeners(viewHolder);
    }
  }

  public void setTertiaryText(String tertiaryText) {
    View emptyView = G();
    if (emptyView == null) return;
    TextView tertiaryView = (TextView) emptyView.findViewById(R.id.textView4);
    tertiaryView.setText(tertiaryText);
  }

  /**
   * Takes a data position; y() is added to reach the adapter position.
   */
  public void notifyItemChangedAt(int position) {
    notifyItemChanged(y() + position);
  }

  /**
   * Long-click handlers only: on each child id, and with alsoBindItem on the row view, where the 0
   * id is ignored.
   */
  protected void bindFooterListeners(BaseViewHolder viewHolder, boolean alsoBindItem, int... childViewIds) {
    if (childViewIds != null && childViewIds.length != 0) {
      for (int viewId : childViewIds) {
        attachChildLongClickListener(viewHolder, false, viewId);
      }
    }
    if (alsoBindItem) {
      attachChildLongClickListener(viewHolder, true, 0);
    }
  }

  public boolean isDataEmpty() {
    return ListUtil.isEmpty(n);
  }

  /**
   * Acts only when the data is empty; a non-empty list leaves the empty view as it is.
   */
  public void updateEmptyState() {
    if (isDataEmpty()) {
      showEmptyView();
    }
  }

  public void setEmptyType(int emptyType) {
    this.emptyType = emptyType;
  }

  public void loadMoreEnd() {
    p();
  }

  /**
   * Calls u() and sets the data to null, which also re-reads emptyCache, then picks a block by
   * emptyType: 0 sets R.id.textView's message and hides the progress bar, 1 shows ll_empty, 2
   * shows ll_empty2, and any other value, negatives included, shows ll_empty3. Types 1 and up hide
   * ll_load and only the blocks listed before the one they show.
   */
  public void showEmptyView() {
    u();
    a((List)null);
    View emptyView = G();
    if (emptyView == null) return;
    emptyView.setVisibility(View.VISIBLE);
    if (emptyType == 0) {
      TextView errorText = (TextView)emptyView.findViewById(R.id.textView);
      errorText.setText("没有数据哦");
      emptyView.findViewById(R.id.progressBar).setVisibility(View.GONE);
    } else if (emptyType == 1) {
      emptyView.findViewById(R.id.ll_load).setVisibility(View.GONE);
      emptyView.findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
    } else if (emptyType == 2) {
      emptyView.findViewById(R.id.ll_load).setVisibility(View.GONE);
      emptyView.findViewById(R.id.ll_empty).setVisibility(View.GONE);
      emptyView.findViewById(R.id.ll_empty2).setVisibility(View.VISIBLE);
    } else {
      emptyView.findViewById(R.id.ll_load).setVisibility(View.GONE);
      emptyView.findViewById(R.id.ll_empty).setVisibility(View.GONE);
      emptyView.findViewById(R.id.ll_empty2).setVisibility(View.GONE);
      emptyView.findViewById(R.id.ll_empty3).setVisibility(View.VISIBLE);
    }
  }

  public void finishLoadMore() {
    v();
  }

  /**
   * a() gives the footer layout and b(), c(), d() its progress, error and end view ids; binding
   * animates the progress image by the state e() returns.
   */
  private class LoadingMoreView extends com.chad.library.a.a.d.a_2 {
    @Override public int a() {
      return R.layout.item_recycler_loading_more_new;
    }

    @Override protected int b() {
      return R.id.progressBar;
    }

    @Override protected int c() {
      return R.id.error;
    }

    @Override protected int d() {
      return R.id.end;
    }

    /**
     * R.id.progressBar must be an ImageView whose drawable, if any, is an AnimationDrawable, or
     * the casts throw. State 2 starts the animation if stopped, state 4 applies loadMoreHidden to
     * the end view, and any other state stops a running animation; the isRunning checks make
     * rebinding in the same state a no-op for the animation.
     */
    @Override public void a(com.chad.library.a.a.c_2 holder) {
      super.a(holder);

      final ImageView progressBar = (ImageView) holder.c(R.id.progressBar);
      final AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
      switch (e()) {
        case 2:
          if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
          }
          break;
        case 4:
          if (loadMoreHidden) {
            holder.b(d(), false);
          } else {
            holder.b(d(), true);
          }
          break;
        default:
          if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
          }
          break;
      }
    }
  }

  /**
   * Positions passed in are data positions: layout position minus y().
   */
  public interface ItemListener {

    void onItemClick(View view, int position);

    /**
     * Return true to consume the long press.
     */
    boolean onItemLongClick(View view, int position);
  }

  /**
   * No-op listener; its long-click returns false, so presses are not consumed.
   */
  public static class EmptyItemListener implements ItemListener {

    @Override public void onItemClick(View view, int position) {

    }

    @Override public boolean onItemLongClick(View view, int position) {
      return false;
    }
  }
}
