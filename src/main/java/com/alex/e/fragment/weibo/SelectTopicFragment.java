/*
 * Lets the user choose a topic from one of three category tabs or from a separate search screen,
 * and returns its name to the host activity. A tap on a category stores its position in
 * selectedIndex, redraws the highlight and calls refresh(). getRequestParams then turns the index
 * into query parameters. Picking a topic from the list, or getting a result back from the search
 * screen, sends the name and then code 11 to the host.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.weibo.TopicAdapter;
import com.alex.app.net.RequestParams;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseListFragment;
import com.alex.e.base.SimpleAdapter;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.e.presenter.PlaceholderPresenter;
import com.alex.e.ui.page.PlaceholderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectTopicFragment extends BaseListFragment<WeiboTopic> implements View.OnClickListener, PlaceholderView {

    @BindView(R.id.lv_category) ListView lvCategory;
    @BindView(R.id.search) LinearLayout search;
    @BindView(R.id.textView1) TextView textView1;

    /**
     * Returns a fragment with an empty arguments Bundle.
     */
    public static SelectTopicFragment getBeanClass() {
        Bundle bundle = new Bundle();
        SelectTopicFragment fragment = new SelectTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    PlaceholderPresenter presenter;
    private TopicCategoryAdapter categoryAdapter;
    /**
     * This is a position in getCategories. It starts at 0, which is the first category.
     */
    private int selectedIndex;

    /**
     * The order matters: getRequestParams maps index 0 to rmd=1, index 1 to orderType=hot and
     * index 2 to no extra parameter.
     */
    public List<String> getCategories() {
        List<String> data = new ArrayList<>();
        data.add("推荐");
        data.add("最热");
        data.add("最新");
        return data;
    }

    @Override
    protected void initViews() {
        super.initViews();
        textView1.setText("搜索话题");
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is updated before both the redraw and the refresh, so the highlight
                // and the request use the new category.
                selectedIndex = position;
                categoryAdapter.notifyDataSetChanged();
                refresh();
            }
        });
        search.setOnClickListener(this);
        // Pull-to-refresh is turned off. Category taps are the only thing that refreshes the list.
        setRefreshEnabled(false);
    }

    @Override
    protected void loadData() {
        // The category adapter is attached here, before the first load, and the tap listener from
        // initViews relies on it.
        lvCategory.setAdapter(categoryAdapter = new TopicCategoryAdapter(getCategories()));
        super.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_topic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one used in onClick. The picked name comes from the
        // "RESULT_DATA" extra, and cancelled results are ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(data.getStringExtra("RESULT_DATA")));
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(11));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // Request code 10 ties this launch to onActivityResult.
                startActivityForResult(SimpleActivity.newIntentWithStrings(getActivity(), 28, "1", "3"), 10);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PlaceholderPresenter(this);
    }

    @Override
    protected void initAdapter() {
        adapter = new TopicAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // The host gets the topic name first, then code 11. It must implement
                // FragmentListener, or the cast fails.
                WeiboTopic topic = (WeiboTopic) adapter.getItem(position);
                ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(topic.topicname));
                ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(11));
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = RequestParams.buildParams("c", "weibo", "a", "topicList");
        // For example, selectedIndex 1 gives c=weibo, a=topicList, orderType=hot, and
        // selectedIndex 2 sends only c and a.
        switch (selectedIndex) {
            case 0:
                params.put("rmd", "1");
                break;
            case 1:
                params.put("orderType", "hot");
                break;
            default:
                break;
        }
        return params;
    }

    /**
     * Marks the row at selectedIndex with a white background, theme-colored text and a visible
     * indicator. Every other row gets a gray background and gray text, and its indicator is hidden
     * but keeps its space.
     */
    private class TopicCategoryAdapter extends SimpleAdapter<String> {
        public TopicCategoryAdapter(List<String> data) {
            super(data, R.layout.item_wechat_subscrible_left, SelectTopicFragment.this.getContext());
        }

        @Override
        public void bindView(View convertView, String data, int position) {
            TextView categoryView = (TextView) findView(convertView, R.id.textView);
            View indicator = findView(convertView, R.id.yellow);
            if (position == selectedIndex) {
                categoryView.setBackgroundColor(0xFFFFFFFF);
                categoryView.setTextColor(ContextCompat.getColor(SelectTopicFragment.this.getContext(), R.color.theme_orange));
                indicator.setVisibility(View.VISIBLE);
            } else {
                categoryView.setBackgroundColor(ContextCompat.getColor(SelectTopicFragment.this.getContext(), R.color.bg_color_new_f2));
                categoryView.setTextColor(ContextCompat.getColor(SelectTopicFragment.this.getContext(), R.color.text_gray_new_99));
                indicator.setVisibility(View.INVISIBLE);
            }
            categoryView.setText(data);
        }
    }

}
