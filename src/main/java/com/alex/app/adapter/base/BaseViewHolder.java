/*
 * Chainable helpers for filling a list row: each fetches a child with c(viewId), casts it to the
 * view class it needs, applies one change and returns this. The text setters other than
 * setTextValue hide the view when the value is null or empty and show it otherwise, so a recycled
 * row shows either the new value or nothing. Image helpers hand the URL and view to ImageUtils.
 */
package com.alex.app.adapter.base;

import android.graphics.Color;
import android.support.annotation.IdRes;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.ImageUtils;

/**
 * 通用viewholder
 */
public class BaseViewHolder extends com.chad.library.a.a.c_2 {
  public BaseViewHolder(View view) {
    super(view);
  }

  /**
   * Pixel width of the current text at the TextView's paint settings; returns 0 for empty text
   * without calling measureText.
   */
  public float measureTextWidth(TextView textView) {
    float textWidth = 0;
    TextPaint paint = textView.getPaint();
    if (textView.getText().length() != 0)
      textWidth = paint.measureText(textView.getText().toString());
    return textWidth;
  }

  /**
   * Size is in scaled pixels, as TextView.setTextSize(float) takes it.
   */
  public BaseViewHolder setTextSize2(@IdRes int viewId, float size) {
    TextView view = (TextView) c(viewId);
    view.setTextSize(size);
    return this;
  }

  /**
   * Sets VISIBLE whenever text is set, so a view hidden for one item reappears when the holder is
   * reused for the next.
   */
  public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
    TextView view = (TextView) c(viewId);
    if (TextUtils.isEmpty(value)) {
      view.setVisibility(View.GONE);
    } else {
      view.setText(value);
      view.setVisibility(View.VISIBLE);
    }
    return this;
  }

  /** Sets the text as given; unlike setText, empty text does not hide the view. */
  public BaseViewHolder setTextValue(@IdRes int viewId, String value) {
    TextView view = (TextView) c(viewId);
    view.setText(value);
    return this;
  }

  /** Visible, or GONE. */
  public BaseViewHolder setVisibleById(@IdRes int viewId, boolean visible) {
    c(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public BaseViewHolder loadImage(@IdRes int viewId, String imgUrl) {
    ImageView view = (ImageView) c(viewId);
    ImageUtils.loadImage(imgUrl, view);
    return this;
  }

  /**
   * Only value is checked for emptiness; e.g. value "12" with prefix "No." shows "No.12".
   */
  public BaseViewHolder setPrefixedText(@IdRes int viewId, String value, String prefix) {
    TextView view = (TextView) c(viewId);
    if (TextUtils.isEmpty(value)) {
      view.setVisibility(View.GONE);
    } else {
      view.setText(prefix + value);
      view.setVisibility(View.VISIBLE);
    }
    return this;
  }

  /**
   * Passes the inverse of circleOrSquare to ImageUtils.loadImageOrPlaceholder.
   */
  public BaseViewHolder loadRoundImage(@IdRes int viewId, String imgUrl, boolean circleOrSquare) {
    ImageView view = (ImageView) c(viewId);
    ImageUtils.loadImageOrPlaceholder(imgUrl, view, !circleOrSquare);
    return this;
  }

  public BaseViewHolder setEnabledById(@IdRes int viewId, boolean enable) {
    View view = c(viewId);
    view.setEnabled(enable);
    return this;
  }

  public BaseViewHolder addOnClickListeners(int... viewIds) {
    for (int viewId : viewIds) {
      a(viewId);
    }
    return this;
  }

  /**
   * Null or empty color is skipped; otherwise Color.parseColor needs a form such as "#RRGGBB" or a
   * color name and throws IllegalArgumentException on anything else.
   */
  public BaseViewHolder setTextColor2(@IdRes int viewId, String color) {
    if (!TextUtils.isEmpty(color)) {
      TextView view = (TextView) c(viewId);
      view.setTextColor(Color.parseColor(color));
    }
    return this;
  }

  /**
   * e.g. value "3" with suffix "km" shows "3km"; an empty value hides the view.
   */
  public BaseViewHolder setSuffixedText(@IdRes int viewId, String value, String suffix) {
    TextView view = (TextView) c(viewId);
    if (TextUtils.isEmpty(value)) {
      view.setVisibility(View.GONE);
    } else {
      view.setText(value + suffix);
      view.setVisibility(View.VISIBLE);
    }
    return this;
  }

  public BaseViewHolder addOnLongClickListeners(int... viewIds) {
    for (int viewId : viewIds) {
      b(viewId);
    }
    return this;
  }

  /**
   * "男" or "1" selects ic_weibo_man, "女" or "2" ic_weibo_woman; any other value, null included,
   * passes resource 0 and leaves visibility unchanged.
   */
  public BaseViewHolder setGenderImage(@IdRes int viewId, String gender) {
    ImageView imageView = (ImageView) c(viewId);
    int resId = 0;
    if ("男".equals(gender) || TextUtils.equals("1", gender)) {
      resId = R.drawable.ic_weibo_man;
    } else if ("女".equals(gender) || TextUtils.equals("2", gender)) {
      resId = R.drawable.ic_weibo_woman;
    }
    imageView.setImageResource(resId);
    return this;
  }

  /**
   * Same mapping as setGenderImage, but unmatched values set the view GONE.
   */
  public BaseViewHolder setGenderIconVisibility(@IdRes int viewId, String gender) {
    ImageView imageView = (ImageView) c(viewId);
    int resId = 0;
    if ("男".equals(gender) || TextUtils.equals("1", gender)) {
      imageView.setVisibility(View.VISIBLE);
      resId = R.drawable.ic_weibo_man;
    } else if ("女".equals(gender) || TextUtils.equals("2", gender)) {
      imageView.setVisibility(View.VISIBLE);
      resId = R.drawable.ic_weibo_woman;
    } else {
      imageView.setVisibility(View.GONE);
    }
    imageView.setImageResource(resId);
    return this;
  }
}
