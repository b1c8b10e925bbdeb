/*
 * Entry screen for finding users: a search header and four tiles each open SimpleActivity with a
 * title and an integer list type as the last argument. A non-empty search passes 7, the value
 * MySocialListFragment maps to its search action. The first tile checks location services, the
 * fine-location permission and the stored share-location preference before opening the nearby list
 * (type 3). When any of these is off, it shows a dialog that leads to the first missing one. The
 * search listener is attached in loadData, and every tile click ends by resetting the search
 * header.
 */
package com.alex.e.fragment.menu;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PendingParams;
import com.alex.app.util.PreferenceHelper;
import com.alex.e.view.HeadSearch;

public class MySocialSearchFragment extends BaseFragment {

    @BindView(R.id.hs)
    HeadSearch hs;


    public static MySocialSearchFragment newInstance() {

        Bundle args = new Bundle();

        MySocialSearchFragment fragment = new MySocialSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {

    }

    /**
     * The search callback is attached here; initViews is left empty.
     */
    @Override
    protected void loadData() {
        initSearch();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_social_search;
    }
    /**
     * Empty or null text is ignored. Otherwise the text opens the user list with type 7, and the
     * header is reset.
     */
    public void initSearch(){
        hs.setCallBack(new HeadSearch.SearchListener() {
            @Override
            public void onSearch(String s) {
                if (!TextUtils.isEmpty(s)){
                    startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 74, "搜索用户", s, null, 7));
                    hs.focusAndReset();

                }
            }
        });
    }

    @OnClick({R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_1:

                // All three checks are read once, before the dialog. The dialog's handler uses
                // these captured values, so changes made while it is open are not seen.
                final boolean isLocationOpen=LocationHelper.isLocationEnabled(getContext());
                boolean isHasLocationPermission;
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    isHasLocationPermission=true;
                }else {
                    isHasLocationPermission=false;
                }
                final boolean shareLocation = PreferenceHelper.isShareLocation(getContext());
                //定位、权限、位置共享都已开启时直接进入附近寻人
                if (isLocationOpen&&isHasLocationPermission&&shareLocation) {
                    startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 74, "附近寻人", null, null, 3));
                } else {
                    // Copied to a final local so the anonymous listener can read it.
                    final boolean finalIsHasLocationPermission = isHasLocationPermission;
                    // The confirm handler checks in order. With location services off, it opens
                    // the system location settings. Without the permission, it requests it. When
                    // both are present, only sharing was off, so after a login check it opens
                    // SimpleActivity with 67. The first two branches also store share-location as
                    // true.
                    DialogUtils.showDialog(getContext(), "", "使用附近寻人功能，需要您先开启位置共享功能。", "去开启", "暂不开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //未开启位置功能
                                    if (!isLocationOpen){
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                        PreferenceHelper.setShareLocation(getContext(), true);
                                    }else if (!finalIsHasLocationPermission){
                                        PendingParams.requestPermission(getContext());
                                        PreferenceHelper.setShareLocation(getContext(), true);
                                    }
                                    else {
                                        if (LoginChecker.checkLogin(getContext(), true)) {
                                            startActivity(SimpleActivity.newIntent(getActivity(), 67));
                                        }
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                // The decline button's handler is empty.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
                break;
            // The other three tiles open their lists directly with types 4, 5 and 6; the interest
            // tile passes 76 where the rest pass 74.
            case R.id.fl_2:
                startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 76, "兴趣寻人", null, null, 4));
                break;
            case R.id.fl_3:
                startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 74, "社区达人", null, null, 5));
                break;
            case R.id.fl_4:
                startActivity(SimpleActivity.newIntentWithListAndInt(getContext(), 74, "可能感兴趣的人", null, null, 6));
                break;
        }
        // Runs after every tile, including when the nearby dialog is shown instead of opening a
        // list.
        hs.focusAndReset();
    }
}
