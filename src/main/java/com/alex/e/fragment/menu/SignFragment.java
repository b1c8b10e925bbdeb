/*
 * Shows the user's daily sign-in calendar and a table of streak-based currency conversions, and
 * lets the user sign in or convert. loadData posts the statistics request, parses the reply into
 * sorted day and conversion-level lists, then calls updateViews and updateSignButton. The two
 * adapters read those lists and maps directly, so they must be filled before any adapter is set.
 * Signing in and each conversion post their own request and, on success, call loadData again so
 * everything is redrawn from fresh server data.
 */
package com.alex.e.fragment.menu;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.SignInfo;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.ChatTimeFormatter;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ToastUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：签到
 */
public class SignFragment extends BaseFragment {
    @BindView(R.id.tv_sign_desc) TextView mTvSignDesc;
    @BindView(R.id.tv_sign) TextView mTvSign;
    @BindView(R.id.gv_days) GridView mGvDays;
    @BindView(R.id.lv_convert) ListView mLvConvert;
    @BindView(R.id.tv_bi) TextView tv_bi;

    /**
     * Keys of signStates sorted ascending, giving the grid's order; grid position n reads
     * signDays[n] and then that day's state from signStates.
     */
    private List<String> signDays;
    /**
     * Server map from a yyyyMMdd day string to its sign state; "0" means not signed, any other
     * value means signed.
     */
    private Map<String, String> signStates;
    /**
     * Keys of convertRatios in ascending order: the streak lengths, in days, that can be
     * converted.
     */
    private List<Integer> convertDays;
    private Map<Integer, Double> convertRatios;
    private SignInfo signInfo;
    /**
     * Starts true and is changed only when today's date is a key in signStates, so without an
     * entry for today the button stays on 签到.
     */
    private boolean signable = true;

    @Override
    protected void initViews() {
        // A 0.5 dp grey line is added as the list header, drawn above the first conversion row.
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f)));
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_dd));
        mLvConvert.addHeaderView(view);

        mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts c=sign, a=register. Success reloads all data; must_login opens login; a
                // login key error logs out first so the stale session is dropped before login; any
                // other action shows the server's message.
                ApiClient.postAsync(SignFragment.this, new ResultConsumer() {
                    public void onResult(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            //成功
                            loadData();
                        } else if (TextUtils.equals(result.action, "must_login")) {
                            //未登陆
                            doLoginByActivity(true);
                        } else if(TextUtils.equals(result.action, "user_login_key_error")) {
                            //登录信息失效
                            LoginChecker.logout();
                            doLoginByActivity(true);
                        } else {
                            DialogUtils.showMessage(getActivity(), result.value);
                        }
                        // Runs after every reply, whatever its action: stores today's date joined
                        // with the current user's bbsUid as the current token.
                        AppConfig2.setCurrentToken(ChatTimeFormatter.getToday() + AppState.getUserData().bbsUid);
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                }, "c", "sign", "a", "register");
            }
        });

        tv_bi.setText("连续签到兑换" + GlobalConfig.getMoneyUnitName());
    }

    @Override
    protected void loadData() {
        // Posts c=sign, a=statistics; the reply drives both lists and the sign button.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                // The shared handler sees every reply first; the lists and views are rebuilt only
                // for display_success.
                ResultHandler.handleResult(getContext(), result);
                if(TextUtils.equals(result.action, "display_success")) {
                    signInfo = JsonUtil.parseObject(result.value, SignInfo.class);
                    signStates = signInfo.signYmd;
                    signDays = new ArrayList<>();
                    // Copying and sorting the keys fixes the grid order regardless of the map's
                    // own iteration order; yyyyMMdd strings of equal length sort in the same order
                    // as the days they encode.
                    Iterator iterator = signStates.keySet().iterator();
                    while (iterator.hasNext()) {
                        signDays.add((String) iterator.next());
                    }
                    Collections.sort(signDays);
                    convertRatios = signInfo.convertLevels;
                    convertDays = new ArrayList<>();
                    Iterator<Integer> iterator1 = convertRatios.keySet().iterator();
                    while (iterator1.hasNext()) {
                        convertDays.add(iterator1.next());
                    }
                    Collections.sort(convertDays);
                    updateViews();
                    //设定签到button状态
                    String today = ChatTimeFormatter.format2(new Date(System.currentTimeMillis()), "yyyyMMdd");
                    if(signStates.containsKey(today)) {
                        if(Integer.valueOf(signStates.get(today)) == 0) {
                            signable = true;
                        } else {
                            signable = false;
                        }
                    }
                    updateSignButton();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "sign", "a", "statistics");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    /**
     * Switches the button between an orange, clickable 签到 state and a grey, unclickable 已签到 state
     * according to signable.
     */
    public void updateSignButton() {
        if (signable) {
            mTvSign.setText("签到");
            mTvSign.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
            mTvSign.setClickable(true);
        } else {
            mTvSign.setText("已签到");
            mTvSign.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
            mTvSign.setClickable(false);
        }
    }

    protected void updateViews() {
        mTvSignDesc.setText("上次兑换时间:" + signInfo.convertFinallyTime + "\n上次签到时间:" + signInfo.signFinallyTime + "\n已累计签到:" + signInfo.runningDays);
        // New adapters are set each time, so a reload rebuilds both lists from the freshly parsed
        // fields.
        mGvDays.setAdapter(new DayAdapter());
        mLvConvert.setAdapter(new ConvertAdapter());
    }

    /**
     * Grid of sign-in days, one cell per entry of signDays; each item is the state string for that
     * day.
     */
    private class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return signDays.size();
        }

        @Override
        public Object getItem(int position) {
            return signStates.get(signDays.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sign_day, null);
            TextView textView = (TextView)convertView.findViewById(R.id.tv_day);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_state);
            String  ymd = signDays.get(position);
            // Takes the last four characters (MMdd) and shows them as MM-dd, e.g. a key ending in
            // 1207 is shown as 12-07.
            String md = ymd.substring(ymd.length() - 4, ymd.length());
            textView.setText(md.substring(0, 2) + "-" + md.substring(2, md.length()));
            // State "0" shows the failure icon; any other value shows the success icon.
            if(((String) getItem(position)).equals("0")) {
                imageView.setImageResource(R.drawable.icon_sign_error);
            } else {
                imageView.setImageResource(R.drawable.icon_sign_success);
            }
            return convertView;
        }
    }

    /**
     * One row per conversion level in ascending day order; each item is that level's ratio.
     */
    private class ConvertAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return convertDays.size();
        }

        @Override
        public Object getItem(int position) {
            return convertRatios.get(convertDays.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sign_list, parent, false);
            TextView tvDays = (TextView) convertView.findViewById(R.id.tv_days);
            TextView tvEp = (TextView) convertView.findViewById(R.id.tv_ep);
            Button btnConvert = (Button) convertView.findViewById(R.id.tv_convert_btn);
            tvDays.setText(convertDays.get(position) + "天");
            // Reward is days × ratio × signBaseMoneyNum, truncated to int: 7 days, ratio 1.5, base
            // 10 gives 105; ratio 1.25 would give 87.5, shown as 87.
            tvEp.setText((int)(convertDays.get(position)*convertRatios.get(convertDays.get(position))*signInfo.signBaseMoneyNum) + GlobalConfig.getMoneyUnitName());
            // The convert button shows only once the running streak reaches this row's day count;
            // otherwise it is hidden, which also resets a recycled row.
            if (signInfo.runningDays >= convertDays.get(position)) {
                btnConvert.setVisibility(View.VISIBLE);
                btnConvert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts c=sign, a=convert with dayNum set to this row's days. On
                        // operate_parse_success the reply value is split at ':' and the second
                        // part, minus its last character, is shown as the amount, e.g. "x:120y"
                        // shows 120. After that the data is reloaded. Other actions are ignored.
                        ApiClient.postAsync(SignFragment.this, new ResultConsumer() {
                            public void onResult(Result result) throws Exception {
                                if("operate_parse_success".equals(result.action)) {
                                    String[] values = result.value.split(":");
                                    String ep = values[1];
                                    ToastUtil.show("已成功兑换 :   " + ep.substring(0, ep.length() - 1) + GlobalConfig.getMoneyUnitName());
                                    loadData();
                                }
                            }

                            @Override
                            public void next(Object o) throws Exception {
                                onResult((Result) o);
                            }
                        }, "c", "sign", "a", "convert", "dayNum", String.valueOf(convertDays.get(position)));
                    }
                });
            } else {
                btnConvert.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
