/*
 * Builds one titled group of tags per tag class from the global settings, each shown in a flow
 * layout tinted with that class's color. Selecting a tag, or searching from the header, opens the
 * user list with type 4 and the tag text. loadData does the building and finishes the host
 * activity when the settings hold no tag options. Both paths go through search, which ignores
 * empty text and resets the header after launching.
 */
package com.alex.e.fragment.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.TagOptions;
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.e.thirdparty.flowlayoutlib.TagAdapter;
import com.alex.e.thirdparty.flowlayoutlib.TagFlowLayout;
import com.alex.app.util.GlobalConfig;
import com.alex.e.view.HeadSearch;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 按兴趣标签寻人页面
 */
public class MySocialTagFragment extends BaseFragment {


    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private List<TagAdapter> adapters = new ArrayList<>();
    @BindView(R.id.hs)
    HeadSearch hs;
    private  String keyword;

    public static MySocialTagFragment newInstance() {

        Bundle args = new Bundle();

        MySocialTagFragment fragment = new MySocialTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty or null names do nothing. Type 4 makes MySocialListFragment treat the name as a tag
     * name rather than a keyword.
     */
    public void search(String name){
        if (!TextUtils.isEmpty(name)){
            startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 74, "兴趣寻人", name, null, 4));
            hs.resetSearch();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();
        // If any level of the settings is missing, there is nothing to show, so the screen closes.
        if (null == globalSetting || null == globalSetting.user || null == globalSetting.user.tag_options) {
            getActivity().finish();
            return;
        }
        for (final TagOptions tagOptions : globalSetting.user.tag_options) {
            // Inflated without a parent, then added to llContent at the end of each pass.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_user_info_tag, null);
            TextView tvTagTitle = (TextView) view.findViewById(R.id.tv_tag_title);
            final TagFlowLayout flowLayout = (TagFlowLayout) view.findViewById(R.id.tf_content);
            tvTagTitle.setText(tagOptions.getClass_name());
            // Each tag view is inflated into this class's flow layout and tinted with the class
            // color. Color.parseColor throws IllegalArgumentException for a color string it cannot
            // read.
            TagAdapter<String> tagAdapter = new TagAdapter<String>(tagOptions.getTag_infos()) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_social_tag_item, flowLayout, false);
                    RoundTextView tv = (RoundTextView) v.findViewById(R.id.tv_content);
                    tv.setText(tag);
                    tv.getDelegate().c(Color.parseColor(tagOptions.getColor()));
                    tv.setTextColor(Color.parseColor(tagOptions.getColor()));
                    return v;
                }
            };
            flowLayout.setAdapter(tagAdapter);
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    return true;
                }
            });
            flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet, int changePos) {
                    // changePos is the index of the tag just changed, looked up in the same list
                    // the adapter shows.
                    search(tagOptions.getTag_infos().get(changePos));
                }

                @Override
                public boolean isMultiSelect() {
                    return true;
                }
            });
            llContent.addView(view);
            adapters.add(tagAdapter);
        }
        // The header callback is attached only after the tag groups are built.
        initSearch();
    }

    public void initSearch() {
        hs.setCallBack(new HeadSearch.SearchListener() {
            @Override
            public void onSearch(String s) {

                keyword = s;
                search(keyword);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_social_tag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
