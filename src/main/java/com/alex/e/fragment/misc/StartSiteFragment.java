/*
 * Shows a title and a text taken from the site close-reason fields of the global settings, with no
 * interaction. loadData fills both views only when the settings and their site part exist;
 * otherwise the layout's own text remains.
 */
package com.alex.e.fragment.misc;

import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.app.util.GlobalConfig;

public class StartSiteFragment extends BaseFragment {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_site;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();

        if (globalSetting != null && globalSetting.site != null) {
            tvTitle.setText(globalSetting.site.close_reason_title);
            tvContent.setText(globalSetting.site.close_reason_detail);
        }
    }
}
