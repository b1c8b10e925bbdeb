/*
 * Builds a grid of downloaded smileys from the expression list loaded by FileUtils, each cell
 * showing an image file from the app's ThreadExpression folder. Construction inflates the grid
 * layout and fills two parallel structures, the ordered name list and the name-to-file map, before
 * attaching the adapter, so both are filled before the grid asks for views. Tapping a cell inserts
 * the expression's name as plain text at the cursor of the edit text supplied by the base picker.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.community.Expression;
import com.alex.app.util.FileUtils;
import com.alex.app.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadSmileyPicker extends BaseSmileyPicker {

	/**
	 * Keyed by name, so a duplicate name keeps only the last file name while expressionNames still
	 * lists it twice; both of those grid cells would then show the same image.
	 */
	private HashMap<String, String> pathMap = new HashMap<String, String>();// 保存表情名及对应的图片文件名
	private String expressionDir;
	private GridView gridView;
	private List<String> expressionNames = new ArrayList<String>();
	private LayoutInflater inflater;

	public ThreadSmileyPicker(Context context) {
		this(context, null);
	}

	public ThreadSmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		initView();
	}

	private void initView() {
		View view = inflater.inflate(R.layout.smileypicker_gridview, null);

		List<Expression> smileyInfoList = FileUtils.loadExpressions();
		for (Expression info : smileyInfoList) {
			String name = info.name;
			// Only the file name part of the download URL is stored here; the folder path is added
			// later, when each cell loads its image.
			String path = FileUtils.getFileName(info.url, false);
			pathMap.put(name, path);
			expressionNames.add(name);
		}
		// Files-dir based folder ending in a separator, so a stored file name can be appended
		// directly when building the image path.
		expressionDir = getContext().getFilesDir() + "/ThreadExpression"
				+ File.separator;
		gridView = (GridView) view.findViewById(R.id.smiley_grid);
		ThreadSmileyAdapter adapter = new ThreadSmileyAdapter();
		gridView.setAdapter(adapter);

		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private final class ThreadSmileyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return expressionNames.size();
		}

		@Override
		public Object getItem(int position) {
			return expressionNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.smileypicker_item, null);
			}
			bindItem(position, convertView);
			return convertView;
		}

		private void bindItem(int position, View convertView) {
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.smiley_item);
			TextView tv = (TextView) convertView
					.findViewById(R.id.smiley_text_item);
			iv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.INVISIBLE);
			final String expressionName = expressionNames.get(position);
			ImageUtils.loadImage("file://" + expressionDir
					+ pathMap.get(expressionName) + ".", iv);

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int start = getEditText().getSelectionStart();
					getEditText().getText().insert(start, expressionName);
				}
			});
		}
	}
}
