/*
 * Renders a praise list as one TextView line: a like icon, the number of praises, then the
 * usernames separated by ", ". Each username is its own clickable span that reports its index and
 * praise to OnPraiseClickListener. setData stores the list and calls renderPraises, which builds
 * the text and installs PraiseLinkMovementMethod so span taps are highlighted and delivered.
 */
package com.alex.e.view.praiseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboPraise;
import com.alex.app.util.ListUtil;

import java.util.List;

public class PraiseListView extends TextView {

    private int linkColor;
    private List<WeiboPraise> praises;
    private int highlightColor;

    public PraiseListView (Context context) {
        super(context);
        initColors(null);
    }

    public PraiseListView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors(attrs);
    }

    public PraiseListView (Context context, AttributeSet attrs , int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors(attrs);
    }

    @NonNull
    private SpannableString buildPraiseSpan (String text, final int position) {
        final SpannableString string = new SpannableString(text);
        string.setSpan(new ClickSpan(linkColor) {
            @Override
            public void onClick (View view) {
                if (onPraiseClickListener != null)
                    onPraiseClickListener.onClick(position, praises.get(position));
            }
        }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;

    }

    /**
     * Colours are fixed; the attrs argument is not read.
     */
    private void initColors (AttributeSet attrs) {
        linkColor = ContextCompat.getColor(getContext(), R.color.blue_name);
        highlightColor = Color.parseColor("#cccccc");
    }

    /**
     * Static, so the drawable is loaded once and shared by every instance, sized to the text size
     * of the first view that builds it.
     */
    private static Drawable likeIcon;

    private SpannableString buildLikeIconSpan () {
        // The icon replaces the first of two spaces; the second space separates it from the count.
        SpannableString jiajianhao = new SpannableString("  ");
        if (likeIcon == null) {
            likeIcon = getResources().getDrawable(R.drawable.friendactivity_likeicon);
            likeIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        ImageSpan span = new ImageSpan(likeIcon, ImageSpan.ALIGN_BASELINE);
        jiajianhao.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return jiajianhao;
    }


    public void renderPraises () {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!ListUtil.isEmpty(praises)) {
            builder.append(buildLikeIconSpan());
            // For example, three praises by A, B and C give the icon, then "3 " and then "A, B,
            // C".
            builder.append(SpannableString.valueOf(praises.size() + " "));
            for (int i = 0; i < praises.size(); i++) {
                WeiboPraise praise = praises.get(i);
                // Null entries are skipped, but the separator check uses the index, so a comma is
                // added after every non-null entry that is not at the last index.
                if (praise != null) {
                    builder.append(buildPraiseSpan(praise.username, i));

                    if (i != praises.size() - 1) {
                        builder.append(", ");
                    }
                }
            }
        }
        setText(builder);
        // A new movement method is installed on each render with the highlight colour set in
        // initColors.
        setMovementMethod(new PraiseLinkMovementMethod(highlightColor));
    }

    public List<WeiboPraise> getDatas () {
        return praises;
    }

    /**
     * An empty or null list only hides the view and keeps the previous praises; a non-empty list
     * is stored and rendered straight away.
     */
    public void setData (List<WeiboPraise> data) {
        if (ListUtil.isEmpty(data)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            praises = data;
            renderPraises();
        }
    }

    private OnPraiseClickListener onPraiseClickListener;

    public void setOnItemClickListener (OnPraiseClickListener onItemClickListener) {
        this.onPraiseClickListener = onItemClickListener;
    }

    /**
     * Receives the index in the list passed to setData and the praise at that index.
     */
    public interface OnPraiseClickListener {
        void onClick (int position, WeiboPraise praise);
    }
}
