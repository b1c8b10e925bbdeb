/*
 * Offers a fixed eight-column grid of built-in smileys and, on tap, inserts a code string drawn as
 * the chosen smiley image into the picker's edit text. Three static tables work together:
 * expressionKeys fixes grid order, resIdMap gives each display key its drawable, and codeMap gives
 * the code text that is actually inserted. The adapter reads the first two to draw cells, and the
 * click listener passes the tapped key to buildSpannable, which reads codeMap and resIdMap. A key
 * shown in the grid should appear in all three tables for its cell to draw and insert correctly.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipSmileyPicker extends BaseSmileyPicker {
	/**
	 * Maps each display key to the code text that ends up in the edit text, for example [s:呵呵] to
	 * [s:202].
	 */
	public final static HashMap<String, String> codeMap = new HashMap<String, String>();
	/**
	 * Display key to local drawable id, used both for the grid cell image and for the image span
	 * drawn over the inserted code.
	 */
	public final static HashMap<String, Integer> resIdMap = new HashMap<String, Integer>();
	static {
		resIdMap.put("[s:哈哈]", R.drawable.w1002);
		resIdMap.put("[s:星星月亮]", R.drawable.w1039);
		resIdMap.put("[s:开心]", R.drawable.w1007);
		resIdMap.put("[s:惊哭]", R.drawable.w1030);
		resIdMap.put("[s:阴险]", R.drawable.w1016);
		resIdMap.put("[s:泪]", R.drawable.w1009);
		resIdMap.put("[s:钱币]", R.drawable.w1041);
		resIdMap.put("[s:弱]", R.drawable.w1049);
		resIdMap.put("[s:真棒]", R.drawable.w1013);
		resIdMap.put("[s:汗]", R.drawable.w1008);
		resIdMap.put("[s:音乐]", R.drawable.w1045);
		resIdMap.put("[s:勉强]", R.drawable.w1026);
		resIdMap.put("[s:滑稽]", R.drawable.w1025);
		resIdMap.put("[s:冷]", R.drawable.w1023);
		resIdMap.put("[s:呵呵]", R.drawable.w1001);
		resIdMap.put("[s:鄙视]", R.drawable.w1011);
		resIdMap.put("[s:乖]", R.drawable.w1028);
		resIdMap.put("[s:呼~]", R.drawable.w1021);
		resIdMap.put("[s:玫瑰]", R.drawable.w1036);
		resIdMap.put("[s:黑线]", R.drawable.w1010);
		resIdMap.put("[s:疑问]", R.drawable.w1015);
		resIdMap.put("[s:喷]", R.drawable.w1033);
		resIdMap.put("[s:睡觉]", R.drawable.w1029);
		resIdMap.put("[s:蛋糕]", R.drawable.w1044);
		resIdMap.put("[s:怒]", R.drawable.w1006);
		resIdMap.put("[s:太阳]", R.drawable.w1040);
		resIdMap.put("[s:礼物]", R.drawable.w1037);
		resIdMap.put("[s:彩虹]", R.drawable.w1038);
		resIdMap.put("[s:灯泡]", R.drawable.w1042);
		resIdMap.put("[s:狂汗]", R.drawable.w1027);
		resIdMap.put("[s:吐舌]", R.drawable.w1003);
		resIdMap.put("[s:酷]", R.drawable.w1005);
		resIdMap.put("[s:OK]", R.drawable.w1050);
		resIdMap.put("[s:haha]", R.drawable.w1046);
		resIdMap.put("[s:升起]", R.drawable.w1031);
		resIdMap.put("[s:胜利]", R.drawable.w1047);
		resIdMap.put("[s:吐]", R.drawable.w1017);
		resIdMap.put("[s:委屈]", R.drawable.w1019);
		resIdMap.put("[s:花心]", R.drawable.w1020);
		resIdMap.put("[s:惊讶]", R.drawable.w1032);
		resIdMap.put("[s:咦？]", R.drawable.w1018);
		resIdMap.put("[s:心碎]", R.drawable.w1035);
		resIdMap.put("[s:不高兴]", R.drawable.w1012);
		resIdMap.put("[s:大拇指]", R.drawable.w1048);
		resIdMap.put("[s:钱]", R.drawable.w1014);
		resIdMap.put("[s:茶杯]", R.drawable.w1043);
		resIdMap.put("[s:啊？]", R.drawable.w1004);
		resIdMap.put("[s:太开心]", R.drawable.w1024);
		resIdMap.put("[s:爱心]", R.drawable.w1034);
		resIdMap.put("[s:笑眼]", R.drawable.w1022);
	}
	/**
	 * Grid order: adapter position n and click position n both mean the key at index n here, so
	 * reordering this list reorders the grid without touching either map.
	 */
	public final static List<String> expressionKeys = new ArrayList<String>();
	static {
		expressionKeys.add("[s:呵呵]");
		expressionKeys.add("[s:哈哈]");
		expressionKeys.add("[s:吐舌]");
		expressionKeys.add("[s:啊？]");
		expressionKeys.add("[s:酷]");
		expressionKeys.add("[s:怒]");
		expressionKeys.add("[s:开心]");
		expressionKeys.add("[s:汗]");
		expressionKeys.add("[s:泪]");
		expressionKeys.add("[s:黑线]");
		expressionKeys.add("[s:鄙视]");
		expressionKeys.add("[s:不高兴]");
		expressionKeys.add("[s:真棒]");
		expressionKeys.add("[s:钱]");
		expressionKeys.add("[s:疑问]");
		expressionKeys.add("[s:阴险]");
		expressionKeys.add("[s:吐]");
		expressionKeys.add("[s:咦？]");
		expressionKeys.add("[s:委屈]");
		expressionKeys.add("[s:花心]");
		expressionKeys.add("[s:呼~]");
		expressionKeys.add("[s:笑眼]");
		expressionKeys.add("[s:冷]");
		expressionKeys.add("[s:太开心]");
		expressionKeys.add("[s:滑稽]");
		expressionKeys.add("[s:勉强]");
		expressionKeys.add("[s:狂汗]");
		expressionKeys.add("[s:乖]");
		expressionKeys.add("[s:睡觉]");
		expressionKeys.add("[s:惊哭]");
		expressionKeys.add("[s:升起]");
		expressionKeys.add("[s:惊讶]");
		expressionKeys.add("[s:喷]");
		expressionKeys.add("[s:爱心]");
		expressionKeys.add("[s:心碎]");
		expressionKeys.add("[s:玫瑰]");
		expressionKeys.add("[s:礼物]");
		expressionKeys.add("[s:彩虹]");
		expressionKeys.add("[s:星星月亮]");
		expressionKeys.add("[s:太阳]");
		expressionKeys.add("[s:钱币]");
		expressionKeys.add("[s:灯泡]");
		expressionKeys.add("[s:茶杯]");
		expressionKeys.add("[s:蛋糕]");
		expressionKeys.add("[s:音乐]");
		expressionKeys.add("[s:haha]");
		expressionKeys.add("[s:胜利]");
		expressionKeys.add("[s:大拇指]");
		expressionKeys.add("[s:弱]");
		expressionKeys.add("[s:OK]");
	}

	static {
		codeMap.put("[s:啊？]", "[s:178]");
		codeMap.put("[s:弱]", "[s:179]");
		codeMap.put("[s:钱币]", "[s:180]");
		codeMap.put("[s:爱心]", "[s:181]");
		codeMap.put("[s:狂汗]", "[s:182]");
		codeMap.put("[s:汗]", "[s:183]");
		codeMap.put("[s:太阳]", "[s:184]");
		codeMap.put("[s:冷]", "[s:185]");
		codeMap.put("[s:喷]", "[s:186]");
		codeMap.put("[s:泪]", "[s:187]");
		codeMap.put("[s:笑眼]", "[s:188]");
		codeMap.put("[s:黑线]", "[s:189]");
		codeMap.put("[s:滑稽]", "[s:190]");
		codeMap.put("[s:哈哈]", "[s:191]");
		codeMap.put("[s:酷]", "[s:192]");
		codeMap.put("[s:怒]", "[s:193]");
		codeMap.put("[s:乖]", "[s:194]");
		codeMap.put("[s:OK]", "[s:195]");
		codeMap.put("[s:咦？]", "[s:196]");
		codeMap.put("[s:不高兴]", "[s:197]");
		codeMap.put("[s:睡觉]", "[s:198]");
		codeMap.put("[s:阴险]", "[s:199]");
		codeMap.put("[s:吐]", "[s:200]");
		codeMap.put("[s:真棒]", "[s:201]");
		codeMap.put("[s:呵呵]", "[s:202]");
		codeMap.put("[s:礼物]", "[s:203]");
		codeMap.put("[s:鄙视]", "[s:204]");
		codeMap.put("[s:太开心]", "[s:205]");
		codeMap.put("[s:心碎]", "[s:206]");
		codeMap.put("[s:吐舌]", "[s:207]");
		codeMap.put("[s:茶杯]", "[s:208]");
		codeMap.put("[s:玫瑰]", "[s:209]");
		codeMap.put("[s:勉强]", "[s:210]");
		codeMap.put("[s:胜利]", "[s:211]");
		codeMap.put("[s:升起]", "[s:212]");
		codeMap.put("[s:音乐]", "[s:213]");
		codeMap.put("[s:钱]", "[s:214]");
		codeMap.put("[s:呼~]", "[s:215]");
		codeMap.put("[s:灯泡]", "[s:216]");
		codeMap.put("[s:委屈]", "[s:217]");
		codeMap.put("[s:haha]", "[s:218]");
		codeMap.put("[s:开心]", "[s:219]");
		codeMap.put("[s:惊讶]", "[s:220]");
		codeMap.put("[s:星星月亮]", "[s:221]");
		codeMap.put("[s:惊哭]", "[s:222]");
		codeMap.put("[s:彩虹]", "[s:223]");
		codeMap.put("[s:疑问]", "[s:224]");
		codeMap.put("[s:蛋糕]", "[s:225]");
		codeMap.put("[s:大拇指]", "[s:226]");
		codeMap.put("[s:花心]", "[s:227]");
	}

	public VipSmileyPicker(Context context) {
		this(context, null);
	}

	public VipSmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Turns a display key into its code text with an image span over it. For [s:呵呵] the value is
	 * [s:202]: the first [ sits at 0 and the first ] at 6, so the span runs from 0 to 7, covering
	 * the whole code, and shows w1001 in an 18dp square on the text baseline.
	 */
	private SpannableString buildSpannable(String key) {
		String value = codeMap.get(key);
		SpannableString spannableString = new SpannableString(value);
		// Without both brackets, or when the drawable comes back null, the code is returned as
		// plain text; any exception while loading is swallowed and gives the same plain result.
		if (value.indexOf("[", 0) != -1 && value.indexOf("]", 0) != -1) {
			int start = value.indexOf("[", 0);
			int end = value.indexOf("]", 0);
			try {
				Drawable drawable = ContextCompat.getDrawable(getContext(), resIdMap.get(key));
				if (drawable != null) {
					// Fixed 18dp square whatever the drawable's own size, so every inserted smiley
					// lines up the same in the text.
					int size = ScreenUtils.dpToPx(18.0F);
					drawable.setBounds(0, 0, size, size);
					ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
					spannableString.setSpan(imageSpan, start, end + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} catch (Exception e) {
			}
		}
		// A fresh SpannableString copied from the built one, span included, is what goes into the
		// edit text.
		return new SpannableString(spannableString);
	}

	private void initView() {
		GridView gridView = new GridView(getContext());
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Eight columns with 6dp side padding; the layout params make the grid fill the picker.
		gridView.setNumColumns(8);
		gridView.setPadding(ScreenUtils.dpToPx(6.0F), 0, ScreenUtils.dpToPx(6.0F), 0);
		VipSmileyAdapter adapter = new VipSmileyAdapter();
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into expressionKeys, so the inserted code matches the
				// image the adapter drew in that cell. It goes in at the selection start, in front
				// of any selected text rather than replacing it.
				String selectKey = expressionKeys.get(position);
				int start = getEditText().getSelectionStart();
				getEditText().getText().insert(start, buildSpannable(selectKey));
			}
		});
		addView(gridView);
	}

	private final class VipSmileyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return expressionKeys.size();
		}

		@Override
		public Object getItem(int position) {
			return expressionKeys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are; bindItem resets visibility and image on every
			// call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.weibosmileypicker_item, null);
			}
			bindItem(position, convertView);
			return convertView;
		}

		private void bindItem(int position, View convertView) {
			ImageView iv = (ImageView) convertView.findViewById(R.id.smiley_item);
			TextView tv = (TextView) convertView.findViewById(R.id.smiley_text_item);
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.INVISIBLE);
			// The cell image is the drawable id for the key at this position, loaded through
			// ImageUtils; the text view stays invisible but still holds its space.
			ImageUtils.loadLocalImage(resIdMap.get(expressionKeys.get(position)), iv);
		}
	}
}
