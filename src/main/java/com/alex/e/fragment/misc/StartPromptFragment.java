/*
 * Shows a prompt card with a back button and a confirm button; its text may come from the global
 * site settings. Confirming stores the "PromptFirst" preference as true and asks StartActivity to
 * continue startup through routeStart. Back defers to the activity's normal back handling.
 * initViews only positions the card, pushing its top margin down in proportion to the screen
 * width.
 */
package com.alex.e.fragment.misc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.app.util.AppState;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ScreenUtils;
import com.dd.ShadowLayout;
import com.flyco.roundview.RoundTextView;

public class StartPromptFragment extends BaseFragment {
    @BindView(R.id.sl)
    ShadowLayout sl;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_back)
    RoundTextView tvBack;
    @BindView(R.id.tv_ok)
    RoundTextView tvOk;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_start_prompt;
    }

    @Override
    protected void initViews() {
        // Integer math runs left to right and each division truncates. A 1080px-wide screen gives
        // 1080*750/1080 = 750, then 750*135/245 = 413.
        int h = ScreenUtils.getScreenWidth() * 750 / 1080 * 135 / 245;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sl.getLayoutParams();

        layoutParams.topMargin = h;

        sl.setLayoutParams(layoutParams);
    }


    @Override
    protected void loadData() {
        AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();

        if (globalSetting != null && globalSetting.site != null) {
            // The text is replaced only when app_instruction_version equals 1; otherwise the
            // layout's own text stays.
            if (globalSetting.site.app_instruction_version == 1) {
                tvContent.setText(globalSetting.site.app_instruction_detail);
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_ok:
                PrefUtil.putBoolean(AppState.getApplication(), "PromptFirst", true);

                // The cast assumes the host activity is a StartActivity.
                if (getActivity() != null) {
                    ((StartActivity) getActivity()).routeStart();
                }

                break;
        }
    }
}
