/*
 * Lets the user choose profile tags. loadData reads the tag categories from the global settings
 * and the saved tags from the user data. It builds one flow section per category, then a custom
 * section, and a header flow that mirrors the chosen tags. selectedTags backs the header adapter,
 * and tagAdapters holds every section's adapter so header clicks and returned custom tags can be
 * checked against all sections. Selection changes in any section update the header and the count
 * text. onPreDestroy posts the header's tags as an updateTag request.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.TagOptions;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.thirdparty.flowlayout.FlowLayout;
import com.alex.e.thirdparty.flowlayoutlib.TagAdapter;
import com.alex.e.thirdparty.flowlayoutlib.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInfoTagFragment extends BaseFragment {
    @BindView(R.id.tv_selected_num)
    TextView tvSelectedNum;
    @BindView(R.id.my_tags)
    TagFlowLayout myTags;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Filled from the user's saved tags in loadData and given to the header adapter; header clicks
     * read it by position.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Adapters of every predefined section in category order, with the custom adapter appended
     * last by addCustomTagSection; searched to find which section holds a tag.
     */
    private List<TagAdapter> tagAdapters = new ArrayList<>();
    private TagAdapter<String> customTagAdapter;
    private TagFlowLayout customTagLayout;
    private TagAdapter<String> selectedTagAdapter;
    /**
     * Saved tags found in a predefined section. addCustomTagSection subtracts these from the saved
     * tags, so it must run after every predefined section is built.
     */
    private List<String> matchedTags = new ArrayList<>();

    //添加自定义标签的请求码
    private static final int REQUEST_ADD_CUSTOM_TAG = 502;

    public static UserInfoTagFragment newInstance() {
        Bundle args = new Bundle();

        UserInfoTagFragment fragment = new UserInfoTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPreDestroy() {
        // Runs on teardown and sends the ListUtil join of the header adapter's d() with c=user and
        // a=updateTag. Only an operate_prompt_success action reports back to the host. The host
        // activity must implement FragmentListener, or the cast throws.
        ApiClient.postAsync(this, new ContextResultConsumer(getContext()) {
            public void onResult(Result result) throws Exception {
                if (TextUtils.equals(result.action, "operate_prompt_success")) {
                    FragmentListener listener = ((FragmentListener) UserInfoTagFragment.this.getActivity());
                    listener.onStringResult("RESULT_OK");
                    listener.onStringResult("finish");
                }
            }

            @Override
            public void next(Object o) throws Exception {
                // The posted response arrives through next, which casts it to Result.
                onResult((Result) o);
            }
        }, "c", "user", "a", "updateTag", "content", ListUtil.join(selectedTagAdapter.d()));
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // With no global settings or no user section there are no categories to show, so the host
        // activity is closed instead.
        AppGlobalSetting appGlobalSetting = GlobalConfig.getGlobalSetting();
        if (appGlobalSetting == null || appGlobalSetting.user == null) {
            getActivity().finish();
            return;
        }
        List<TagOptions> tagOptions = appGlobalSetting.user.tag_options;
        UserData userData = AppState.getUserData();

        // Assumes the user data and its tags list are present; both are dereferenced here.
        selectedTags.addAll(userData.tags);

        myTags.setAdapter(selectedTagAdapter = new TagAdapter<String>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, String contentItem) {
                View selectedTagItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_info_tag_item_head, parent, false);
                TextView tvContent = selectedTagItem.findViewById(R.id.tv_content);
                tvContent.setText(contentItem);
                // Header chips are always drawn in the selected state.
                tvContent.setSelected(true);
                return selectedTagItem;
            }
        });
        myTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked header tag is searched in each section. In the first section whose
                // d() contains it, the tag is dropped from the list returned by e(), and the
                // selected positions are rebuilt from what remains. Example: a section with
                // [A,B,C] and e() [A,C]; clicking C leaves [A], so {0} is set.
                String tag = selectedTags.get(position);
                tag_finder:
                for (TagAdapter tagAdapter : tagAdapters) {
                    if (tagAdapter.d().contains(tag)) {
                        List selectedList = (List) tagAdapter.e();
                        if (selectedList.contains(tag)) {
                            selectedList.remove(tag);
                            Set<Integer> positions = new HashSet<>();
                            for (int i = 0; i < tagAdapter.d().size(); i++) {
                                if (selectedList.contains(tagAdapter.d().get(i))) {
                                    positions.add(i);
                                }
                            }
                            tagAdapter.setSelectedList(positions);
                        }
                        // The labeled break leaves the outer loop, so at most one section is
                        // changed even if several list the tag.
                        break tag_finder;
                    }
                }

                // The tag is read again by the same position, which selectedTags still holds at
                // this point, and then handed to the header adapter's a.
                selectedTagAdapter.a(selectedTags.get(position));
                myTags.a();
                tvSelectedNum.setText(selectedTagAdapter.getCount() + "");
                return true;
            }
        });

        //添加预定义的标签
        for (final TagOptions tagOption : tagOptions) {
            // Each category gets its own section view, inflated without a parent and appended to
            // llContent further down.
            View tagSection = LayoutInflater.from(getContext()).inflate(R.layout.item_user_info_tag, null);
            TextView tvTagTitle = tagSection.findViewById(R.id.tv_tag_title);
            final TagFlowLayout tagContent = tagSection.findViewById(R.id.tf_content);
            tvTagTitle.setText(tagOption.getClass_name());
            final TagAdapter<String> tagAdapter = new TagAdapter<String>(tagOption.getTag_infos()) {
                @Override
                public View getView(FlowLayout parent, int position, String contentItem) {
                    View tagItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_info_tag_item, tagContent, false);
                    TextView tvContent = tagItem.findViewById(R.id.tv_content);
                    tvContent.setText(contentItem);
                    return tagItem;
                }
            };
            tagContent.setAdapter(tagAdapter);

            tagContent.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    return true;
                }
            });
            tagContent.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void a(final Set<Integer> selectPosSet, int pos) {
                    // The layout's new selection is stored on the adapter first. The tapped tag
                    // then goes to the header adapter's b if its position is now selected, or to a
                    // if it was just cleared.
                    tagAdapter.setSelectedList(selectPosSet);

                    String tag = tagOption.getTag_infos().get(pos);
                    if (selectPosSet.contains(pos)) {
                        selectedTagAdapter.b(tag);
                    } else {
                        selectedTagAdapter.a(tag);
                    }
                    myTags.a();
                    tvSelectedNum.setText(selectedTagAdapter.getCount() + "");
                }

                @Override
                public boolean a() {
                    // Guards each new selection. It allows the selection while the header count is
                    // below 20; at 20 or more it shows the limit message and returns false.
                    int totalSelected = selectedTagAdapter.getCount();
                    if (totalSelected < 20) {
                        return true;
                    } else {
                        DialogUtils.showMessage(UserInfoTagFragment.this.getContext(), "个人标签最多选择20个");
                        return false;
                    }
                }
            });
            llContent.addView(tagSection);


            // Preselects the positions of saved tags found in this category and records them in
            // matchedTags. The inner break stops at the first equal item, so a value repeated
            // within a category marks only its first position.
            List<String> tagContentItems = tagOption.getTag_infos();
            Set<Integer> preSelected = new HashSet<>();
            for (String tag : selectedTags) {
                for (int i = 0; i < tagContentItems.size(); i++) {
                    if (tag.equals(tagContentItems.get(i))) {
                        preSelected.add(i);
                        matchedTags.add(tagContentItems.get(i));
                        break;
                    }
                }
            }
            tagAdapter.setSelectedList(preSelected);
            tagAdapters.add(tagAdapter);
        }
        addCustomTagSection();
        tvSelectedNum.setText(selectedTagAdapter.getCount() + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info_tag;
    }

    public void addCustomTagSection() {
        // The custom items are the saved tags that no predefined section matched, followed by an
        // empty string that stands for the add button. Example: saved [A,X] with A predefined
        // gives [X, ""].
        final ArrayList<String> customTags = new ArrayList<>();
        customTags.addAll(selectedTags);
        customTags.removeAll(matchedTags);
        customTags.add("");
        final TagOptions tagOption = new TagOptions("自定义标签", customTags);
        View tagSection = LayoutInflater.from(getContext()).inflate(R.layout.item_user_info_tag, null);
        TextView tvTagTitle = tagSection.findViewById(R.id.tv_tag_title);
        this.customTagLayout = tagSection.findViewById(R.id.tf_content);
        tvTagTitle.setText(tagOption.getClass_name());
        customTagAdapter = new TagAdapter<String>(tagOption.getTag_infos()) {
            @Override
            public View getView(FlowLayout parent, int position, String contentItem) {
                View tagItem;
                // The empty item gets the add layout and no text.
                if (TextUtils.equals(contentItem, "")) {
                    tagItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_info_tag_item_add, customTagLayout, false);
                } else {
                    tagItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_info_tag_item, customTagLayout, false);
                    TextView tvContent = tagItem.findViewById(R.id.tv_content);
                    tvContent.setText(contentItem);
                }
                return tagItem;
            }
        };
        customTagLayout.setAdapter(customTagAdapter);
        customTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        customTagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void a(final Set<Integer> selectPosSet, int pos) {
                // The last position is the empty add item. Tapping it starts the picker for
                // REQUEST_ADD_CUSTOM_TAG instead of changing the selection.
                if (pos == customTagAdapter.getCount() - 1) {
                    startActivityForResult(SimpleActivity.newIntent(getContext(), 72), REQUEST_ADD_CUSTOM_TAG);
                } else {
                    customTagAdapter.setSelectedList(selectPosSet);

                    String tag = tagOption.getTag_infos().get(pos);
                    if (selectPosSet.contains(pos)) {
                        selectedTagAdapter.b(tag);
                    } else {
                        selectedTagAdapter.a(tag);
                    }
                    myTags.a();
                    tvSelectedNum.setText(selectedTagAdapter.getCount() + "");
                }
            }

            @Override
            public boolean a() {
                // Unlike the predefined sections, the custom section has no 20-tag guard on
                // selection.
                return true;
            }
        });
        llContent.addView(tagSection);


        // Every non-empty custom item came from selectedTags, so each one is preselected here and
        // also appended to matchedTags.
        List<String> tagContentItems = tagOption.getTag_infos();
        Set<Integer> preSelected = new HashSet<>();
        for (String tag : selectedTags) {
            for (int i = 0; i < tagContentItems.size(); i++) {
                if (tag.equals(tagContentItems.get(i))) {
                    preSelected.add(i);
                    matchedTags.add(tagContentItems.get(i));
                    break;
                }
            }
        }
        customTagAdapter.setSelectedList(preSelected);
        // Appended last, so tagAdapters always ends with the custom adapter.
        tagAdapters.add(customTagAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ADD_CUSTOM_TAG && resultCode == Activity.RESULT_OK) {
            // The picker returns its tags as one string split on the 、 character; "A、B" becomes
            // [A,B]. Assumes the intent and its RESULT_DATA extra are non-null.
            String jsonStr = data.getStringExtra("RESULT_DATA");
            String[] tagArr = jsonStr.split("[、]");
            // The whole result is rejected with a toast if any returned tag is contained in the
            // d() of any section adapter, including the custom one.
            for (String tag : tagArr) {
                for (int i = 0; i < tagAdapters.size(); i++) {
                    if (tagAdapters.get(i).d().contains(tag)) {
                        ToastUtil.show("标签重复");
                        return;
                    }
                }
            }
            List<String> selectedTags = Arrays.asList(tagArr);
            // The limit counts the current header plus every new tag. With 18 held and 3 returned
            // the total is 21, so nothing is added.
            if (selectedTagAdapter.getCount() + selectedTags.size() > 20) {
                DialogUtils.showMessage(getContext(), "个人标签最多选择20个");
                return;
            }

            // The new tags are merged into the custom adapter's e() list, then passed with index 0
            // to its a. Selected positions are rebuilt from the merged list over every position
            // except the last, which is the add item.
            List<String> totalSelected = customTagAdapter.e();
            totalSelected.addAll(selectedTags);
            customTagAdapter.a(0, selectedTags);
            Set<Integer> preSelected = new HashSet<>();
            for (int i = 0; i < customTagAdapter.d().size() - 1; i++) {
                if (totalSelected.contains(customTagAdapter.d().get(i))) {
                    preSelected.add(i);
                }
            }
            customTagAdapter.setSelectedList(preSelected);
            customTagLayout.a();

            // The header receives the same new tags, and the count text is refreshed from it.
            selectedTagAdapter.a(selectedTags);
            myTags.a();
            tvSelectedNum.setText(selectedTagAdapter.getCount() + "");
        }

    }

}
