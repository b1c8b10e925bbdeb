/*
 * Builds a home quick-menu screen with two parts: a header showing the date, the lunar date and
 * today's and tomorrow's weather, and a four-column grid of shortcut tiles. initViews builds the
 * tile list from global settings and stored preferences, wires the grid click handler and paints
 * any cached weather. loadData then uses the location permission and the "AskWeather" preference
 * to decide whether to fetch weather at once or show a permission card first. Fetched weather is
 * cached under the same "indexShortcut" key that initViews reads, so the next open starts from the
 * last successful result. Most tile actions start another screen and then ask the host, through
 * FragmentListener, to finish.
 */
package com.alex.e.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadPublishActivity;
import com.alex.e.activity.bbs.ThreadSearchActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.misc.FeedBackActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.home.WeatherData;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.BDLocationWrapper;
import com.alex.app.misc.ActivityHost;
import com.alex.e.presenter.PublishPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.e.thirdparty.zxing.activity.QRCodeActivity;
import com.alex.app.AppConfig;
import com.alex.app.util.AppState;
import com.alex.app.util.EventTracker;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ToastUtil;
import com.baidu.location.BDLocation;
import com.flyco.roundview.RoundFrameLayout;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Implements ActivityHost so that this fragment can be passed as the host to
 * PublishPresenter.showPublishMenu from the grid click handler.
 */
public class HomeMenuFragment extends BaseFragment implements ActivityHost {

    @BindView(R.id.month)
    TextView mMonth;
    @BindView(R.id.weekday)
    TextView mWeekday;
    @BindView(R.id.day)
    TextView mDay;
    @BindView(R.id.nongli)
    TextView mNongli;
    @BindView(R.id.nongli_month)
    TextView mNongliMonth;
    @BindView(R.id.ll_weather)
    LinearLayout llWeather;
    @BindView(R.id.today_weather)
    ImageView mTodayWeather;
    @BindView(R.id.today_temp)
    TextView mTodayTemp;
    @BindView(R.id.today_pm)
    TextView mTodayPm;
    @BindView(R.id.tomorrow_weather)
    ImageView mTomorrowWeather;
    @BindView(R.id.tomorrow_temp)
    TextView mTomorrowTemp;
    @BindView(R.id.tomorrow_pm)
    TextView mTomorrowPm;
    @BindView(R.id.weatherLayout)
    LinearLayout mWeatherLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.askPermission)
    CardView mAskPermission;
    @BindView(R.id.ok)
    TextView mOk;
    @BindView(R.id.noThanks)
    TextView mNoThanks;
    @BindView(R.id.rl_today)
    RelativeLayout rlToday;
    /**
     * Set by the bind in onCreateView and released in onDestroyView, so it is only non-null
     * between those two calls.
     */
    Unbinder unbinder2;
    @BindView(R.id.rl_tomorrow)
    RelativeLayout rltomorrow;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Replaced in initViews before the tile list is built: it becomes true only when the global
     * setting carries shortcut menu data whose gold-coin mall status equals 1.
     */
    public boolean gcoinMallShown = true;
    /**
     * Negation of NetworkUtil.isImageModeHidden, read in initViews; when false, no image-mode tile
     * is added to the grid.
     */
    public boolean imageModeShown = true;


    /**
     * A null argument leaves every header view as it was, which is what happens on first open with
     * an empty cache. The date line joins date, weekday and lunar text with two spaces between
     * them. Each forecast row is shown only when its section is present and hidden otherwise, so a
     * response without tomorrow's data removes that row rather than keeping stale text.
     */
    private void showWeather(WeatherData weatherData) {
        if(weatherData != null) {
            String luanr_str = weatherData.getLunar().trim();
            String mNongli_str_list[] = luanr_str.split(" ");
            mMonth.setText(weatherData.getDate()+"  "+weatherData.getWeek()+"  "+weatherData.getLunar()  );
            if(weatherData.getToday_weather() != null) {
                WeatherData.TodayWeatherBean today_weather = weatherData.getToday_weather();
                // Today's line reads area, a colon, the condition text, a space and then the
                // temperature; the AQI goes into its own view.
                mTodayTemp.setText(weatherData.getArea()+":"+today_weather.getText()+" "+today_weather.getTemp());
                mTodayPm.setText(today_weather.getAqi());
                ImageUtils.loadImage(today_weather.getImage_url(), mTodayWeather);
                rlToday.setVisibility(View.VISIBLE);
            } else {
                rlToday.setVisibility(View.GONE);
            }
            if(weatherData.getTomorrow_weather() != null) {
                WeatherData.TomorrowWeatherBean tomorrow_weather = weatherData.getTomorrow_weather();
                // Tomorrow's row puts the temperature description after a fixed "tomorrow" label,
                // and puts the condition text in the view that today's row uses for AQI.
                mTomorrowTemp.setText("明天:"+tomorrow_weather.getTemp_desc());
                mTomorrowPm.setText(tomorrow_weather.getText());
                ImageUtils.loadImage(tomorrow_weather.getImage_url(), mTomorrowWeather);
                rltomorrow.setVisibility(View.VISIBLE);
            }else {
                rltomorrow.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Reads province, city and district from AppState's stored location at call time and sends
     * them with the shortcut weather request. The callback first passes the result to
     * ResultHandler. Only when the action is "display_success" does it parse the value, cache it
     * under "indexShortcut" and repaint the header; any other action leaves the header unchanged.
     */
    private void loadWeather() {
        BDLocationWrapper wrapper = AppState.getLocation();
        ApiClient.getAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals("display_success", result.action)) {
                    WeatherData weatherData = JsonUtil.parseObject(result.value, WeatherData.class);
                    CacheStore.put("indexShortcut", weatherData);
                    showWeather(weatherData);

                }
            }
        }, "c", "other", "a", "indexShortcut",
                "province", wrapper.getProvince(),
                "city", wrapper.getCity(),
                "district", wrapper.getDistrict());

    }

    /**
     * Returns true when the user is not identified and a login screen has been requested, which
     * tells the caller to stop; false means the user may go on.
     */
    private boolean checkLogin() {
        // 如果未登录，则跳转登陆
        if(!AppState.isUserIdentified()) {
            doLoginByActivity(false);
            return true;
        }
        return false;
    }

    /**
     * Grid adapter. itemWidth is the column width in pixels and is used to size each tile's icon
     * circle.
     */
    private class HomeMenuAdapter extends BaseRecyclerAdapter<ResBean> {

        private int itemWidth;

        public HomeMenuAdapter(List<ResBean> data,int itemWidth) {
            super(R.layout.item_home_menu, data);
            this.itemWidth=itemWidth;
        }

        @Override
        protected void convert(BaseViewHolder helper, ResBean item) {
            helper.setText(R.id.textView, (CharSequence) item.name);
            RoundFrameLayout roundFrameLayout = (RoundFrameLayout) helper.getView(R.id.round);
            ViewGroup.LayoutParams params = roundFrameLayout.getLayoutParams();
            // The circle is a square 60% as wide as the column. For example, a 1080 px screen
            // gives 270 px columns and 162 px circles; the int cast drops any fraction.
            params.height= (int) (itemWidth*0.6f);
            params.width=params.height;
            roundFrameLayout.setLayoutParams(params);
            ImageView imageView = (ImageView) helper.getView(R.id.imageView);
            String name=item.name;
            // The toggle tiles keep the name they were built with in the list. Their label and
            // icon are therefore recomputed here from the current preference on every bind, which
            // is what lets notifyItemChanged show the new state after a tap. When the black
            // background is on, the tile shows the day-mode label and icon.
            if (TextUtils.equals("日间模式",name)||TextUtils.equals("夜间模式",name)){
               if (PreferenceHelper.isBlackBg(mContext)){
                   helper.setText(R.id.textView,(CharSequence) "日间模式");
                   imageView.setImageResource(R.drawable.ic_home_menu_7_0);
               }else {
                   helper.setText(R.id.textView,(CharSequence) "夜间模式");
                   imageView.setImageResource(R.drawable.ic_home_menu_7_1);
               }
            }else if (TextUtils.equals("无图模式",name)||TextUtils.equals("有图模式",name)){
               // Same rule for the image-mode tile, keyed on PreferenceHelper.isNetSet instead of
               // the background flag.
               if (!PreferenceHelper.isNetSet(mContext)){
                   helper.setText(R.id.textView,(CharSequence) "无图模式");
                   imageView.setImageResource(R.drawable.ic_home_menu_8_0);
               }else {
                   helper.setText(R.id.textView,(CharSequence) "有图模式");
                   imageView.setImageResource(R.drawable.ic_home_menu_8_1);
               }
            }else {
                // Every other tile uses the drawable fixed in its ResBean.
                imageView.setImageResource(item.res);
            }
            bindClickListeners(helper);


        }
    }

    /**
     * Finishes the host activity as this fragment is being destroyed, so the activity does not
     * outlive the menu.
     */
    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        getActivity().finish();
    }

    @Override
    protected void initViews() {
        // The permission card's text begins with the configured app name.
        tv_content.setText(AppConfig.appName+"想为您提供精准的天气服务");

        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        // Each link in the chain is null-checked, so a missing or partly loaded global setting
        // hides the mall tile instead of failing.
        gcoinMallShown = setting != null && setting.index != null && setting.index.getShortcut_menu()!= null
                && setting.index.getShortcut_menu().getGcoin_mall_status() == 1;
        imageModeShown = !NetworkUtil.isImageModeHidden();

        // These five tiles are always present in this order, so positions 0 to 4 are stable. Tiles
        // after them shift with the optional entries, which is why the click handler matches most
        // tiles by name and uses the index only for positions 0, 1 and 2. With task center and
        // mall enabled and image mode shown the list has 11 tiles, filling three rows of four;
        // with none of the optional tiles it has 8.
        final List<ResBean> menus = Lists.newArrayList(
                new ResBean("发帖子", R.drawable.ic_home_menu_0, Color.parseColor("#e6507b")),
                new ResBean("发随拍", R.drawable.ic_home_menu_1, Color.parseColor("#f26d5f")),
                new ResBean("扫一扫", R.drawable.ic_home_menu_2, Color.parseColor("#ffa200")),
                new ResBean("搜帖子", R.drawable.ic_home_menu_3, Color.parseColor("#35b87f")),
                new ResBean("寻人", R.drawable.ic_home_menu_4, Color.parseColor("#5bb4da")));
        // The task center tile is added only when other.task_menu_show_status equals 1.
        if(setting != null && setting.other != null && setting.other.task_menu_show_status == 1) {
            menus.add(new ResBean("任务中心", R.drawable.ic_home_menu_5, Color.parseColor("#66cccc")));
        }
        if (gcoinMallShown){
            menus.add(new ResBean("金币商城", R.drawable.ic_home_menu_6, Color.parseColor("#5bb4da")));

        }
        // The initial label and icon follow the same preference rule as convert, which reapplies
        // it on each bind.
        if (PreferenceHelper.isBlackBg(getActivity())){
            menus.add( new ResBean("日间模式", R.drawable.ic_home_menu_7_0, Color.parseColor("#35b87f")));

        }else {
            menus.add(new ResBean("夜间模式", R.drawable.ic_home_menu_7_1, Color.parseColor("#35b87f")));

        }
        if (imageModeShown){
            if (!PreferenceHelper.isNetSet(getActivity())){
                menus.add( new ResBean("无图模式", R.drawable.ic_home_menu_8_0, Color.parseColor("#35b87f")));
            }else {
                menus.add(new ResBean("有图模式", R.drawable.ic_home_menu_8_1, Color.parseColor("#35b87f")));
            }

        }

       menus.addAll(Lists.newArrayList(
                new ResBean("联系我们", R.drawable.ic_home_menu_9, Color.parseColor("#66cccc")),
                new ResBean("意见反馈", R.drawable.ic_home_menu_10, Color.parseColor("#66cccc"))));

        // Four columns, matching the divisor used for the item width on the next line.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        final HomeMenuAdapter adapter = new HomeMenuAdapter(menus,ScreenUtils.getScreenWidth()/4);
        mRecyclerView.setAdapter(adapter);

        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Positions 0 and 1 are the two publish tiles. An unidentified user is sent to
                // login and the click ends here, before any tracking event fires;
                // LoginChecker.check runs a second check inside those branches.
                if (position == 0 || position == 1) {
                    if(checkLogin()) {
                        return;
                    }
                }
                // Stays null for tiles that act in place or whose precondition failed. The tail
                // below starts an activity only when it is non-null, apart from the scan branch.
                Intent intent = null;
                String name = menus.get(position).name;
                if (TextUtils.equals("发帖子", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_thread_add_button", "快捷_发帖子_按钮");
                    if (LoginChecker.check(getActivity())) {
                        // The default forum comes from the cached forum page when there is one;
                        // with no cache the publish screen receives a null json.
                        NewForums newForums = CacheStore.get("BBS_PAGE_CACHE", NewForums.class);
                        String json = null;
                        if (newForums != null) {
                            json = JsonUtil.toJson(newForums.default_post_selected_forum);
                        }
                        intent = ThreadPublishActivity.newIntent(getActivity(), json, 0);
                    }

                } else if (TextUtils.equals("发随拍", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_suipai_add_button", "快捷_发随拍_按钮");
                    if (LoginChecker.check(getActivity())) {
                        // Opens a publish menu hosted by this fragment instead of an intent, so
                        // intent stays null and the host is not asked to finish.
                        PublishPresenter.showPublishMenu(HomeMenuFragment.this, null, "", true);
                    }
                } else if (TextUtils.equals("扫一扫", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_qrcode_button", "快捷_扫一扫_按钮");
                    intent = new Intent(getContext(), QRCodeActivity.class);
                } else if (TextUtils.equals("搜帖子", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_search_button", "快捷_搜索_按钮");
                    intent = new Intent(getContext(), ThreadSearchActivity.class);
                } else if (TextUtils.equals("金币商城", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_gcoin_mall_button", "快捷_金币商城_按钮");
                    intent = WebViewActivity.createIntent(getContext(), GlobalConfig.getGcoinMallUrl());
                } else if (TextUtils.equals("任务中心", name)) {
                    // The task center page needs an identified user; otherwise login is requested
                    // and no page opens.
                    if(AppState.isUserIdentified()) {
                        intent = WebViewActivity.createIntent(getContext(), GlobalConfig.getTaskCenterUrl());
                    } else {
                        doLoginByActivity(false);
                    }
                }   else if (TextUtils.equals("日间模式", name)||TextUtils.equals("夜间模式", name)) {
                    // Flips the stored night flag, then asks the host activity to reapply its
                    // background; the tile itself is redrawn further down.
                    PreferenceHelper.setBlackBg(getContext(),PreferenceHelper.isBlackBg(getActivity())?false:true);
                    ((BaseActivity) getActivity()).setBlackBg();
                    EventTracker.onEvent(getActivity(), "shortcut_screen_lum_button", "快捷_屏幕亮度_按钮");
                }else if (TextUtils.equals("无图模式", name)||TextUtils.equals("有图模式", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_image_button", "快捷_有无图模式_按钮");
                    // Flips the image-mode flag and reports "setResult" to the host without asking
                    // it to finish.
                    PreferenceHelper.setNetSet(getContext(),PreferenceHelper.isNetSet(getActivity())?false:true);
                    ((FragmentListener) getActivity()).onStringResult("setResult");
                }else if (TextUtils.equals("寻人", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_nearby_user_button", "快捷_附近的人_按钮");
                    if (AppState.isUserIdentified()) {
                        // Opens the people page only for identified users; others get
                        // doLoginByActivity(true), unlike the false used by the other login paths.
                        intent = SimpleActivity.newIntentWithListAndInt(getContext(), 70,
                                null, null, null, 1);
                    } else {
                        doLoginByActivity(true);
                    }
                } else if (TextUtils.equals("联系我们", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_contact_us_button", "快捷_联系我们_按钮");
                    AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();
                    // This opens the contact page only when the global setting and its other
                    // section are loaded. Otherwise the tap does nothing.
                    if (globalSetting != null && globalSetting.other != null) {
                        intent = WebViewActivity.createIntent(getContext(), globalSetting.other.contact_url);
                    }
                } else if (TextUtils.equals("意见反馈", name)) {
                    EventTracker.onEvent(getActivity(), "shortcut_feedback_button", "快捷_意见反馈_按钮");
                    // Opens the feedback screen with a null argument.
                    intent = FeedBackActivity.createIntent(getContext(), null);
                } else {
                    ((FragmentListener) getActivity()).onStringResult("setResult");
                    ((FragmentListener) getActivity()).onStringResult("finish");
                }

                // Position 2 is always the scan tile, because the first five tiles are fixed. The
                // scanner needs the camera, so it starts only after the permission is granted; a
                // denial shows a toast and keeps the menu open.
                if (position == 2) {
                    final Intent intent1=intent;
                    PermissionUtil.requestCameraPermission(getActivity(), new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean granted) {
                            if (!granted) {
                                ToastUtil.show("请开启权限");
                            } else {
                                // The host is told to finish only after the scanner has been
                                // started.
                                startActivity(intent1);
                                ((FragmentListener) getActivity()).onStringResult("finish");
                            }
                        }
                    });
                } else if (TextUtils.equals("日间模式", name)||TextUtils.equals("夜间模式", name)||TextUtils.equals("无图模式", name)||TextUtils.equals("有图模式", name)) {
                    // Toggle tiles start nothing; rebinding this position makes convert show the
                    // new label and icon.
                    adapter.notifyItemChanged(position);
                }else if (intent != null) {
                    // Any other tile that produced an intent opens it and then closes the menu
                    // through the host.
                    startActivity(intent);
                    ((FragmentListener) getActivity()).onStringResult("finish");
                }

            }
        });

        // Cached weather is shown immediately. loadData then requests fresh data, which overwrites
        // this cache on success.
        WeatherData weatherData = CacheStore.get("indexShortcut", WeatherData.class); // 先读缓存，再刷新
        // showWeather ignores null, so with an empty cache the header stays untouched until
        // loadWeather succeeds.
        showWeather(weatherData);


    }

    /**
     * Wires the permission card buttons and picks the first weather path. With the permission
     * held, weather is fetched now. Without it, and with "AskWeather" unset or true, the card is
     * shown and the weather header hidden. Without it, after the user declined earlier, weather is
     * fetched anyway from whatever location AppState holds.
     */
    @Override
    protected void loadData() {
        // Asks for location permission; a denial changes nothing and leaves the card in place.
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestLocationPermission(getActivity(), new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if(granted) {
                            // Stored as true; since the permission is now held, later opens take
                            // the hasPermission branch and do not read it.
                            PrefUtil.putBoolean(getContext(), "AskWeather", true); // 默认的true显示请求权限，false不显示
                            // beginDelayedTransition must run before the visibility changes below
                            // for them to be animated. It needs API 21, so older devices simply
                            // switch without animation.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                TransitionManager.beginDelayedTransition((ViewGroup) getTopParentView(), new Explode());
                            }
                            mAskPermission.setVisibility(View.GONE);
                            mWeatherLayout.setVisibility(View.VISIBLE);
                            // Weather is fetched only inside the location callback, after the
                            // default handling in super.onLocation, so the request follows the new
                            // fix rather than racing it.
                            LocationHelper.startLocationClient(getContext(), new LocationHelper.DefaultLocationCallback() {
                                @Override
                                public void onLocation(BDLocation bdLocation) {
                                    super.onLocation(bdLocation);
                                    loadWeather();
                                }
                            }, false);
                        }
                    }
                });
            }
        });

        // Declining stores false, so later opens without the permission skip the card and call
        // loadWeather directly; the weather layout is not made visible in this handler.
        mNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition((ViewGroup) getTopParentView(), new Slide(Gravity.RIGHT));
                }
                PrefUtil.putBoolean(getContext(), "AskWeather", false);
                mAskPermission.setVisibility(View.GONE);
            }
        });


        // 有这个权限，可以加载天气了
        if(PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            loadWeather();
        } else {
            // 第一次打开 是否显示请求权限
            if (PrefUtil.getBoolean(getContext(), "AskWeather", true)) {
                // The card and the weather header are shown one at a time; the OK handler swaps
                // them back on grant.
                mAskPermission.setVisibility(View.VISIBLE);
                mWeatherLayout.setVisibility(View.GONE);
            } else {
                loadWeather();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_meun;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields onto the view returned by the base class and keeps the
        // unbinder for onDestroyView.
        unbinder2 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings after the base class has torn down the view.
        unbinder2.unbind();
    }


    /**
     * Header taps open the calendar or weather web page taken from the global settings. When the
     * setting is missing or the URL is empty, the tap does nothing.
     */
    @OnClick({R.id.month,  R.id.ll_weather})
    public void onViewClicked(View view) {
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();

        switch (view.getId()) {
            case R.id.month:
                if(setting != null && setting.other != null && !TextUtils.isEmpty(setting.other.calendar_url)) {
                    startActivity(WebViewActivity.createIntent(getContext(), setting.other.calendar_url));
                }
                break;
            case R.id.ll_weather:
                if(setting != null && setting.other != null && !TextUtils.isEmpty(setting.other.weather_url)) {
                    startActivity(WebViewActivity.createIntent(getContext(), setting.other.weather_url));
                }
                break;
        }
    }
}
