/*
 * Abstract adapter that fills a shared chat row through four subclass hooks for icon URL, name,
 * signature and sex, so each subclass only maps its own item type onto these fields.
 */
package com.alex.e.adapter.chat;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.e.R;

public abstract class ChatCommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public ChatCommonAdapter() {
        super(R.layout.item_chat_common, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, T item) {
        helper.loadImage(R.id.icon, getIconUrl(item));
        helper.setText(R.id.name, getName(item));
        helper.setText(R.id.qianming, getSignature(item));

        String sex = getSex(item);
        // Sex is coded as "1" or "2" here, unlike the blacklist rows; any other value, null
        // included, passes resource 0.
        helper.setImageResource(R.id.sex, "1".equals(sex) ? R.drawable.ic_weibo_man : "2".equals(sex) ? R.drawable.ic_weibo_woman : 0);

        bindClickListeners(helper);
    }


    protected abstract String getIconUrl(T item);

    protected abstract String getName(T item);

    protected abstract String getSignature(T item);

    protected abstract String getSex(T item);
}
