/*
 * Binds the search bar, the category list and the title text into SelectTopicFragment after the
 * parent binding has bound the inherited list views. unbind() clears them and then releases the
 * parent's views.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;

public class SelectTopicFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private SelectTopicFragment target;

  @UiThread
  public SelectTopicFragment_ViewBinding(SelectTopicFragment target, View source) {
    // The parent binding runs first, so the inherited list views are ready alongside these.
    super(target, source);
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
    target.lvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'lvCategory'", ListView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTopicFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.lvCategory = null;
    target.textView1 = null;

    // The parent's bindings are cleared after this class's fields.
    super.unbind();
  }
}
