/*
 * Emoticon picker for weibo text. A static table maps each bracketed code to a drawable, and
 * smileyCodes fixes the order the codes appear in. setupGrid fills an 8-column GridView from that
 * order. A tap turns the chosen code into a SpannableString with an ImageSpan and inserts it at
 * the cursor of the base class's edit text. getSmileyResId lets other code resolve codes that lack
 * the "s:" prefix.
 */
package com.alex.e.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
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

/**
 * Weibo smiley picker
 */
public class WeiboSmileyPicker extends BaseSmileyPicker {

	/**
	 * Static and shared by every picker instance and by getSmileyResId; the keys always carry the
	 * "s:" prefix.
	 */
	public static final HashMap<String, Integer> smileyResIds = new HashMap<>();
	/**
	 * The list position is the grid position: both the adapter and the click handler index this
	 * list by position.
	 */
	public static final List<String> smileyCodes = new ArrayList<>();
	static {
		smileyResIds.put("[s:哈哈]", R.drawable.w1002);
		smileyResIds.put("[s:星星月亮]", R.drawable.w1039);
		smileyResIds.put("[s:开心]", R.drawable.w1007);
		smileyResIds.put("[s:惊哭]", R.drawable.w1030);
		smileyResIds.put("[s:阴险]", R.drawable.w1016);
		smileyResIds.put("[s:泪]", R.drawable.w1009);
		smileyResIds.put("[s:钱币]", R.drawable.w1041);
		smileyResIds.put("[s:弱]", R.drawable.w1049);
		smileyResIds.put("[s:真棒]", R.drawable.w1013);
		smileyResIds.put("[s:汗]", R.drawable.w1008);
		smileyResIds.put("[s:音乐]", R.drawable.w1045);
		smileyResIds.put("[s:勉强]", R.drawable.w1026);
		smileyResIds.put("[s:滑稽]", R.drawable.w1025);
		smileyResIds.put("[s:冷]", R.drawable.w1023);
		smileyResIds.put("[s:呵呵]", R.drawable.w1001);
		smileyResIds.put("[s:鄙视]", R.drawable.w1011);
		smileyResIds.put("[s:乖]", R.drawable.w1028);
		smileyResIds.put("[s:呼~]", R.drawable.w1021);
		smileyResIds.put("[s:玫瑰]", R.drawable.w1036);
		smileyResIds.put("[s:黑线]", R.drawable.w1010);
		smileyResIds.put("[s:疑问]", R.drawable.w1015);
		smileyResIds.put("[s:喷]", R.drawable.w1033);
		smileyResIds.put("[s:睡觉]", R.drawable.w1029);
		smileyResIds.put("[s:蛋糕]", R.drawable.w1044);
		smileyResIds.put("[s:怒]", R.drawable.w1006);
		smileyResIds.put("[s:太阳]", R.drawable.w1040);
		smileyResIds.put("[s:礼物]", R.drawable.w1037);
		smileyResIds.put("[s:彩虹]", R.drawable.w1038);
		smileyResIds.put("[s:灯泡]", R.drawable.w1042);
		smileyResIds.put("[s:狂汗]", R.drawable.w1027);
		smileyResIds.put("[s:吐舌]", R.drawable.w1003);
		smileyResIds.put("[s:酷]", R.drawable.w1005);
		smileyResIds.put("[s:OK]", R.drawable.w1050);
		smileyResIds.put("[s:haha]", R.drawable.w1046);
		smileyResIds.put("[s:升起]", R.drawable.w1031);
		smileyResIds.put("[s:胜利]", R.drawable.w1047);
		smileyResIds.put("[s:吐]", R.drawable.w1017);
		smileyResIds.put("[s:委屈]", R.drawable.w1019);
		smileyResIds.put("[s:花心]", R.drawable.w1020);
		smileyResIds.put("[s:惊讶]", R.drawable.w1032);
		smileyResIds.put("[s:咦？]", R.drawable.w1018);
		smileyResIds.put("[s:心碎]", R.drawable.w1035);
		smileyResIds.put("[s:不高兴]", R.drawable.w1012);
		smileyResIds.put("[s:大拇指]", R.drawable.w1048);
		smileyResIds.put("[s:钱]", R.drawable.w1014);
		smileyResIds.put("[s:茶杯]", R.drawable.w1043);
		smileyResIds.put("[s:啊？]", R.drawable.w1004);
		smileyResIds.put("[s:太开心]", R.drawable.w1024);
		smileyResIds.put("[s:爱心]", R.drawable.w1034);
		smileyResIds.put("[s:笑眼]", R.drawable.w1022);

		smileyCodes.add("[s:呵呵]"); smileyCodes.add("[s:哈哈]"); smileyCodes.add("[s:吐舌]"); smileyCodes.add("[s:啊？]");
		smileyCodes.add("[s:酷]"); smileyCodes.add("[s:怒]"); smileyCodes.add("[s:开心]"); smileyCodes.add("[s:汗]");
		smileyCodes.add("[s:泪]"); smileyCodes.add("[s:黑线]"); smileyCodes.add("[s:鄙视]"); smileyCodes.add("[s:不高兴]");
		smileyCodes.add("[s:真棒]"); smileyCodes.add("[s:钱]"); smileyCodes.add("[s:疑问]"); smileyCodes.add("[s:阴险]");
		smileyCodes.add("[s:吐]"); smileyCodes.add("[s:咦？]"); smileyCodes.add("[s:委屈]"); smileyCodes.add("[s:花心]");
		smileyCodes.add("[s:呼~]"); smileyCodes.add("[s:笑眼]"); smileyCodes.add("[s:冷]"); smileyCodes.add("[s:太开心]");
		smileyCodes.add("[s:滑稽]"); smileyCodes.add("[s:勉强]"); smileyCodes.add("[s:狂汗]"); smileyCodes.add("[s:乖]");
		smileyCodes.add("[s:睡觉]"); smileyCodes.add("[s:惊哭]"); smileyCodes.add("[s:升起]"); smileyCodes.add("[s:惊讶]");
		smileyCodes.add("[s:喷]"); smileyCodes.add("[s:爱心]"); smileyCodes.add("[s:心碎]"); smileyCodes.add("[s:玫瑰]");
		smileyCodes.add("[s:礼物]"); smileyCodes.add("[s:彩虹]"); smileyCodes.add("[s:星星月亮]"); smileyCodes.add("[s:太阳]");
		smileyCodes.add("[s:钱币]"); smileyCodes.add("[s:灯泡]"); smileyCodes.add("[s:茶杯]"); smileyCodes.add("[s:蛋糕]");
		smileyCodes.add("[s:音乐]"); smileyCodes.add("[s:haha]"); smileyCodes.add("[s:胜利]"); smileyCodes.add("[s:大拇指]");
		smileyCodes.add("[s:弱]"); smileyCodes.add("[s:OK]");
	}

	public WeiboSmileyPicker(Context context) {
		this(context, null);
	}

	public WeiboSmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupGrid();
	}

	/**
	 * get res id of smiley from its text tag
	 */
	public static Integer getSmileyResId(String emotionType) {
		// The "s:" prefix is added before lookup, so "[OK]" becomes "[s:OK]". A code that already
		// has the prefix becomes "[s:s:OK]" and yields null.
		return smileyResIds.get(emotionType.replace("[", "[s:"));
	}

	private void setupGrid() {
		GridView grid = new GridView(getContext());
		grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		grid.setNumColumns(8);
		grid.setPadding(ScreenUtils.dpToPx(6.0F), 0, ScreenUtils.dpToPx(6.0F), 0);
		grid.setAdapter(new SmileyAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The code is inserted at the start of the current selection, so selected text is
				// kept rather than replaced.
				int index = getEditText().getSelectionStart();
				getEditText().getText().insert(index, buildSmileySpan(smileyCodes.get(position)));
			}
		});
		addView(grid);
	}

	private SpannableString buildSmileySpan(String smileyName) {
		// When type is 1, the inserted text drops the prefix, so "[s:OK]" goes into the editor as
		// "[OK]".
		if(type == 1)
			smileyName = smileyName.replace("s:", "");
		SpannableString incomingMessageContent = new SpannableString(smileyName);
		// Text without both brackets is returned as plain text with no image.
		if (smileyName.indexOf("[", 0) == -1 || smileyName.indexOf("]", 0) == -1) {
			return incomingMessageContent;
		}
		int startImg = smileyName.indexOf("[", 0);
		int endImg = smileyName.indexOf("]", 0);
		try {
			// The prefix is restored only for the map lookup; the visible text keeps the short
			// form.
			if(type == 1)
				smileyName = smileyName.replace("[", "[s:");
			// An unknown code yields a null Integer, and the unboxing exception is swallowed by
			// the catch, so the text is returned without an image.
			Drawable drawable = ContextCompat.getDrawable(getContext(), smileyResIds.get(smileyName));
			if (drawable != null) {
				int d = ScreenUtils.dpToPx(18F);
				drawable.setBounds(0, 0, d, d);
				// The span runs from the first "[" through the first "]" inclusive; for "[OK]"
				// that is 0 to 4, so the whole code is drawn as one 18dp image.
				incomingMessageContent.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), startImg, endImg + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
		}
		return incomingMessageContent;
	}

	private final class SmileyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return smileyCodes.size();
		}

		@Override
		public Object getItem(int pos) {
			return smileyCodes.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			// A recycled row view is reused, and bindItem resets it for the new position.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.weibosmileypicker_item, null);
			}
			bindItem(pos, view);
			return view;
		}

		private void bindItem(int pos, View view) {
			ImageView icon = (ImageView) view.findViewById(R.id.smiley_item);
			TextView text = (TextView) view.findViewById(R.id.smiley_text_item);
			icon.setVisibility(View.VISIBLE);
			// INVISIBLE hides the text cell but keeps its space, so every cell keeps the same
			// size.
			text.setVisibility(View.INVISIBLE);
			ImageUtils.loadLocalImage(smileyResIds.get(smileyCodes.get(pos)), icon);
		}
	}
}
