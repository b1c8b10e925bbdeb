/*
 * Shows a thread's image preview either as one image or as a row of three with an optional
 * total-count label, and hides itself when there are no images. setImages is the only entry point:
 * it stores the list, counts entries with a non-empty url and picks the layout from that count.
 * For every load it passes the negation of the wifi flag on to ImageUtils.
 */
package com.alex.e.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.bbs.ThreadImages;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;

import java.util.List;

public class ThreeImagesLayout extends FrameLayout {

	private ImageView firImageView;
	private ImageView secImageView;
	private ImageView lastImageView;
	private TextView textView;
	private List<ThreadImages> imageInfos;

	public ThreeImagesLayout(Context context) {
		this(context, null);
	}

	public ThreeImagesLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThreeImagesLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater
				.inflate(R.layout.layout_three_images, null);
		firImageView = (ImageView) rootView.findViewById(R.id.imageView0);
		secImageView = (ImageView) rootView.findViewById(R.id.imageView1);
		lastImageView = (ImageView) rootView.findViewById(R.id.imageView2);
		textView = (TextView) rootView.findViewById(R.id.textView);
		addView(rootView);
	}

	private void loadImage(String url, ImageView view, boolean leastForWifi) {
		ImageUtils.loadImageOrPlaceholder(url, view, !leastForWifi);
	}

	public void setImages(List<ThreadImages> vec, int totalCount,
			boolean isLeastForWifi) {
		imageInfos = vec;
		if (ListUtil.isEmpty(imageInfos)) {
			setVisibility(View.GONE);
			return;
		} else {
			setVisibility(View.VISIBLE);
		}
		int count = 0;
		for (ThreadImages image : imageInfos) {
			count = !TextUtils.isEmpty(image.url) ? count + 1 : count;
		}
		// The three-image row needs at least three non-empty urls, so with one or two only
		// position 0 is loaded, even if that entry's url is an empty one; the other two slots go
		// INVISIBLE rather than GONE and keep their space.
		if (count <= 2) {
			loadImage(imageInfos.get(0).url, firImageView, isLeastForWifi);
			firImageView.setVisibility(View.VISIBLE);
			secImageView.setVisibility(View.INVISIBLE);
			lastImageView.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.GONE);
			return;
		}

		// The label shows the caller's totalCount, not the list size: totalCount 5 gives "5图",
		// while exactly 3 hides the label.
		if (totalCount != 3) {
			textView.setText(totalCount + "图");
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
		// Reaching here means at least three non-empty urls were counted, so the list holds at
		// least three entries and positions 0 to 2 are in range.
		loadImage(imageInfos.get(0).url, firImageView, isLeastForWifi);

		loadImage(imageInfos.get(1).url, secImageView, isLeastForWifi);

		loadImage(imageInfos.get(2).url, lastImageView, isLeastForWifi);
		firImageView.setVisibility(View.VISIBLE);
		secImageView.setVisibility(View.VISIBLE);
		lastImageView.setVisibility(View.VISIBLE);
	}
}
