/*
 * Drives a live chat list with four row layouts. Next to the chat data it keeps a separate list of
 * the images carried by the messages. setNewData rebuilds that list, the positional addData puts a
 * batch's images at its front, and the single-item addData appends. Every path keeps entries whose
 * isHongAdd is true out of the shown data. isContentType maps a row to its image index by
 * message_id.
 */
package com.alex.e.adapter.live;

import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.bean.live.HongBaoInfo;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.lab.SomeImage;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.SpanTextUtils;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveChatAdapter extends BaseRecyclerAdapter<LiveResponse> {

    /**
     * May stay null; it is handed as is to getDesc when text rows are bound.
     */
    private ArrayList<String> keywords;
    /**
     * Null until the first setNewData or batch add. After that it holds one SomeImage for each
     * message passed to addImages whose hasImage is true.
     */
    private ArrayList<SomeImage> images;

    public LiveChatAdapter() {
        super(null);
        setUpFetchEnable(true);
        setMultiTypeDelegate(new MultiTypeDelegate<LiveResponse>() {
            @Override
            protected int getItemType(LiveResponse data) {
                // judgeType must return 0 to 3. These are the numbers the four layouts below get
                // in registration order, and they match the cases in convert.
                return data.judgeType();
            }
        });
        //将这个对象和相应的type绑定
        getMultiTypeDelegate().registerItemTypeAutoIncrease(R.layout.item_live_chat_text, R.layout.item_live_chat_shang,R.layout.item_live_chat_hongbao,R.layout.item_live_chat_text_error);
    }

    private void addImages(Collection<? extends LiveResponse> coll, boolean head) {
        // The list is created even for an empty batch, so after any setNewData or batch add it is
        // never null.
        if (images == null) images = new ArrayList<>();
        if (ListUtil.isEmpty(coll)) return;
        ArrayList<SomeImage> list = new ArrayList<>();
        for (LiveResponse li : coll) {
            if (li.hasImage()) {
                SomeImage some = new SomeImage();
                some.type = 1;
                some.url = li.image_url;
                some.thumbUrl = li.image_thumb_url;
                some.height = li.image_height;
                some.width = li.image_width;
                some.messageId = li.message_id;
                list.add(some);
            }
        }
        // A head batch goes in as one block at index 0 and keeps its own order. For example,
        // images [C] plus batch [A, B] gives [A, B, C].
        if (head)
            images.addAll(0, list);
        else
            images.addAll(list);
    }

    /**
     * A fresh span is made per call because setting one span object twice on a Spannable moves it
     * instead of adding a second one, and the type 1 row needs two.
     */
    private ForegroundColorSpan createRedSpan() {
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_live_msg));
        return redSpan;
    }
    @Override
    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends LiveResponse> newData) {
        // Images are always prepended, whatever position is.
        addImages(newData, true);
        // The batch is copied because removeHongAdd edits the list in place, and this leaves the
        // caller's collection untouched.
        List<LiveResponse> result = Lists.newArrayList(newData);
        super.addData(position, removeHongAdd(result));
    }

    @Override
    protected void convert(RecyclerViewHolder helper, LiveResponse item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.loadImage(R.id.icon, item.user_icon_url)
                        .setText(R.id.name, item.user_name)
                        .setText(R.id.time, item.message_time)
                        .setText(R.id.desc, item.getDesc(getKeywords()));
                boolean hasImage = false, hasText = false;
                RoundedImageView contentImage = (RoundedImageView) helper.getView(R.id.contentImage);
                boolean showImage = item.hasImage();
                int[] wh = item.getThumbWH();
                // The size is set before visibility is chosen so a recycled view never keeps the
                // previous message's size. wh holds the width, then the height.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentImage.getLayoutParams();
                lp.width = wh[0];
                lp.height = wh[1];
                contentImage.setLayoutParams(lp);
                if (showImage) {
                    hasImage = true;
                    ImageUtils.loadImage(item.getImageUrlToShow(), contentImage);
                    contentImage.setVisibility(View.VISIBLE);
                } else {
                    contentImage.setVisibility(View.GONE);
                }
                TextView contentText = (TextView) helper.getView(R.id.contentText);
                if (TextUtils.isEmpty(item.content)) {
                    contentText.setVisibility(View.GONE);
                } else {
                    hasText = true;
                    TextPaint paint = contentText.getPaint();
                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    CharSequence cs = SpanTextUtils.buildSpannable(1, item.content, fontMetrics);
                    contentText.setText(cs);
                    contentText.setVisibility(View.VISIBLE);
                }
                // The spacer shows only when both an image and text are shown.
                helper.setVisible(R.id.contentSpace, hasText && hasImage);
                bindHeaderListeners(helper, false, R.id.contentImage);
                bindFooterListeners(helper, true);
                break;
            case 1:
                // A blank name becomes one space so the first red span is never empty.
                String name = TextUtils.isEmpty(item.user_name) ? " " : item.user_name;
                SpannableString msg = new SpannableString(name + " 打赏了 " + item.getShangMoney() + "元");
                msg.setSpan(createRedSpan(), 0,
                        name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // This span starts one character before the amount, at the space after 打赏了. For
                // example, name "Al" and money 5 give "Al 打赏了 5元" (length 9), red at 0–2 and 6–9.
                msg.setSpan(createRedSpan(), (name + " 打赏了 ").length() - 1,
                        msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.shangMsg, msg);
                break;
            case 2:
                HongBaoInfo info = item.getHongBaoInfo();
                String prefix = TextUtils.isEmpty(item.user_name) ? " " : item.user_name;
                prefix += "领取了" + info.getProvider_name() + "的";
                String sub = prefix + info.getMoney() + "元红包";
                SpannableString msg2 = new SpannableString(sub);
                // Only the amount and 元红包 are red. Name "Al", provider "Bo" and money 3 give the
                // prefix "Al领取了Bo的" of length 8, so "Al领取了Bo的3元红包" is red from 8 to 12.
                msg2.setSpan(createRedSpan(), prefix.length(), msg2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.hongbaoMsg, msg2);
                bindHeaderListeners(helper, false, R.id.fl_hongbao);
                break;
            case 3:
                helper.setText(R.id.shangMsg, "不支持此消息，请升级您的APP版本");
                break;
        }
    }

    @Override
    public void addData(LiveResponse item) {
        // A single isHongAdd item is dropped before its image is recorded; any other item has its
        // image appended at the end.
        if (item.isHongAdd()) return;
        addImages(Lists.newArrayList(item), false);
        super.addData(item);
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public void setNewData(List<LiveResponse> newData) {
        if (images != null) images.clear();
        addImages(newData, false);
        // newData is filtered in place, so the caller's list also loses its isHongAdd entries.
        super.setNewData(removeHongAdd(newData));
    }

    public List<LiveResponse> removeHongAdd(List<LiveResponse> newData) {
        // Matches are collected first and removed afterwards, which avoids index shifts while the
        // loop walks the list. The same list object is returned.
        List<LiveResponse> remove = new ArrayList<>();
        for (int i = 0; i < newData.size(); i++) {
            LiveResponse temp = newData.get(i);
            if (temp.isHongAdd()) {
                remove.add(temp);
            }
        }
        newData.removeAll(remove);
        return newData;
    }

    // Index of the image belonging to the message at the given position, or -1 if there is none.
    public int isContentType(int position) {
        if (ListUtil.isEmpty(images)) return -1;
        // position indexes mData directly, and the first image with the same message_id wins.
        LiveResponse item = mData.get(position);
        int imagePsotion = -1;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).messageId == item.message_id) {
                imagePsotion = i;
                break;
            }
        }
        return imagePsotion;
    }

    public ArrayList<SomeImage> ensureRecyclerView() {
        // Returns the adapter's own list, not a copy, so it changes with later adds and resets.
        return images;
    }
}
