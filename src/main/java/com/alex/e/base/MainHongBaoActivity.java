/*
 * Tracks whether the activity is between onResume and onPause. showHongBao shows through the
 * HongBaoManager only while it is; calls at other times are dropped, not queued. Everything the
 * manager shows is dismissed before the activity is destroyed.
 */
package com.alex.e.base;

import com.alex.e.bean.user.HongBaoActData;
import com.alex.app.util.HongBaoManager;

/**
 * 继承自这个类的activity将获得显示充值红包的权利，否则即使有，也不会显示
 */

public abstract class MainHongBaoActivity extends MainBaseActivity {

    private boolean resumed;    // 控制activity是否已经resume, 并没有回到后台
    private HongBaoManager hongBaoHelper;   // 管理显示充值红包

    /**
     * 供子类调用来显示红包
     */

    public void showHongBao(HongBaoActData actData) {
        if (resumed) {   // 只有当前显示，才显示红包，不在顶层，不显示
            if (hongBaoHelper == null) {
                hongBaoHelper = HongBaoManager.getInstance();
            }

            // The manager comes from getInstance and may be shared, so the activity is set again
            // on every call before start2.
            hongBaoHelper.setActivity(this);   // 设置要呈现红包的activity
            hongBaoHelper.start2(getRootView(), actData);
        }
    }

    @Override
    protected void onDestroy() {
        if (hongBaoHelper != null) {
            hongBaoHelper.dismissAll();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
