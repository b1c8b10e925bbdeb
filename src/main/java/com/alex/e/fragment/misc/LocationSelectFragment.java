/*
 * Shows one level of a three-step location picker as a non-refreshing list and passes the chosen
 * entry back to the hosting activity. Level 0 reads its list from JSON stored under the preference
 * key "area". Levels 1 and 2 take their list from the parcel given to newInstance, which must be a
 * ProvincialBean for level 1 and a CityBean for level 2. Tapping a row at levels 0 and 1 opens a
 * deeper picker through SimpleActivity with request code 500. The deepest level hands the AreaBean
 * number to the activity's onFragCallback. A RESULT_OK string result from a child picker is
 * forwarded the same way, so the choice climbs back through each level.
 */
package com.alex.e.fragment.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.global.city.Area;
import com.alex.e.bean.global.city.AreaBean;
import com.alex.e.bean.global.city.CityBean;
import com.alex.e.bean.global.city.ProvincialBean;
import com.alex.e.bean.misc.FragCallback;
import com.alex.app.util.AppState;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class LocationSelectFragment extends BaseListFragment {
    // 0: 省, 1: 市, 2: 区
    private int level;

    /**
     * Arguments use key "0" for the level and key "1" for the parent parcel. onCreate and loadData
     * read the same keys, so all three must change together.
     */
    public static LocationSelectFragment newInstance(int level, Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putInt("0", level);
        bundle.putParcelable("1", parcelable);

        LocationSelectFragment fragment = new LocationSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Overrides the base decoration step with nothing, so no divider is added between rows here.
     */
    @Override
    protected void initItemDecoration() {

    }

    /**
     * pageIndex and action are ignored because each level's whole list is set at once, and loading
     * more is turned off in onCreate.
     */
    @Override
    public void loadData(int pageIndex, int action) {
        if (level == 0) {
            // The province list comes from JSON cached in preferences rather than a request, which
            // is why getRequestParams returns null.
            List<ProvincialBean> list = JsonUtil.parseArray(PrefUtil.getString(AppState.getApplication(), "area", ""), ProvincialBean.class);
            adapter.setList(list);
        } else if (level == 1) {
            // Level 1 lists the cities of the province tapped one level up.
            ProvincialBean provincialBean = getArguments().getParcelable("1");
            adapter.setList(provincialBean.city_infos);
        } else {
            // Any level other than 0 or 1 is treated as the district level and expects a CityBean
            // parcel.
            CityBean cityBean = getArguments().getParcelable("1");
            adapter.setList(cityBean.area_infos);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Pull-to-refresh is off because loadData would only reload the same local list.
        setRefreshEnabled(false);

        getRecyclerView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_new_f2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK from the child picker started in onItemClick is forwarded. A cancel or
        // any other result leaves this level open.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            FragCallback data1 = new FragCallback(data.getStringExtra("RESULT_DATA"));
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(data1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The level must be read here, before loadData or the adapter use it. A missing argument
        // falls back to the province level.
        level = getArguments().getInt("0", 0);

        setLoadMoreEnabled(false);
        setUseEmptyView(false);
    }

    @Override
    protected void initAdapter() {
        adapter = new LocationAdapter();

        // The spacer is inflated with no parent, so it gets explicit layout params: match-parent
        // width (-1) and a height of 10dp converted to pixels.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.divider_f2_10dp, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, ScreenUtils.dpToPx(10.0F)));

        adapter.addHeaderView(inflate);

        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each branch casts the tapped item to the bean type its level holds. A level that
                // does not match the data would throw ClassCastException.
                if (level == 0) {
                    ProvincialBean provincialBean = (ProvincialBean) adapter.getData().get(position);
                    // Opens another picker at level 1 with the tapped province as its parcel. Its
                    // result comes back to onActivityResult under request code 500.
                    startActivityForResult(SimpleActivity.newIntentWithListIntParcel(getContext(), 73, "现居住地", null, null, 1, provincialBean), 500);
                } else if (level == 1) {
                    CityBean cityBean = (CityBean) adapter.getData().get(position);
                    startActivityForResult(SimpleActivity.newIntentWithListIntParcel(getContext(), 73, "现居住地", null, null, 2, cityBean), 500);
                } else {
                    // At the deepest level no child picker is opened; the district number goes
                    // straight to the hosting activity.
                    AreaBean areaBean = (AreaBean) adapter.getData().get(position);
                    ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(areaBean.number));
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return null;
    }

    public class LocationAdapter extends BaseRecyclerAdapter<Area> {

        public LocationAdapter() {
            super(R.layout.select_location_item, null);
        }

        /**
         * Casts each item by the outer fragment's level, so one adapter class serves all three
         * bean types.
         */
        @Override
        protected void convert(BaseViewHolder helper, Area item) {
            if (level == 0) {
                helper.setText(R.id.tv_name, (CharSequence) ((ProvincialBean) item).name);
            } else if (level == 1) {
                helper.setText(R.id.tv_name, (CharSequence) ((CityBean) item).name);
            } else {
                helper.setText(R.id.tv_name, (CharSequence) ((AreaBean) item).name);
            }

            bindClickListeners(helper);
        }
    }
}
