/*
 * Shows toasts through two cached instances: a plain text Toast reused by show(String) and
 * show(String, int), and toastMess, a centered custom layout with a success or forbid icon used by
 * every other show overload. When the app's notifications are disabled, toasts go through
 * showSystemToast, which wraps the platform notification service in a proxy so the toast is
 * enqueued under the "android" package name. The custom path can also call a listener after about
 * the toast's duration, which showFinish uses to finish the activity. cancel discards toastMess
 * and toastCompat, so the next custom toast builds a new one.
 */
package com.alex.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.view.ToastManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * toast工具类
 */
public class ToastUtil {

    /**
     * Created once with the application context and reused; later calls only change its text, so
     * the duration passed on the first call applies to every later toast.
     */
    private static Toast toast = null;

    /**
     * Built on first use with that call's context (the application when null) and kept until
     * cancel; gravity, duration and layout are set only when it is built.
     */
    private static Toast toastMess = null;
    private static ToastManager toastCompat;

    public static void cancel() {
        if (toastMess != null) {
            toastMess.cancel();
            toastMess = null;
        }

        if (toastCompat != null) {
            toastCompat.cancel();
            toastCompat = null;
        }
    }


    /**
     * Returns true when key is present with a non-empty string value; otherwise it shows a message
     * dialog naming the missing parameter and returns false.
     */
    public static boolean isNullOrToast(Context context, String key, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(key) && !TextUtils.isEmpty(jsonObject.getString(key))) {
            return true;
        }
        DialogUtils.showMessage(context, "参数" + key + "，没有设置");
        return false;
    }

    /**
     * duration is in milliseconds: 0 shows nothing and skips the listener, 2000 maps to
     * LENGTH_SHORT and any other value to LENGTH_LONG. The mapped length only takes effect when
     * toastMess is first built, since later calls reuse it without setDuration.
     */
    public static void show(Context context, String text, int duration, boolean isSuccess, final DialogInterface.OnClickListener onClickListener) {
        int durationTime = Toast.LENGTH_LONG;
        if (duration == 0) {
            return;
        }

        if (duration == 2000) {
            durationTime = Toast.LENGTH_SHORT;
        }

        if (context == null) {
            context = AppState.getApplication();
        }

        if (toastMess == null) {
            toastMess = new Toast(context);
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View messageLayout = inflate.inflate(R.layout.toast_layout, null);
            toastMess.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toastMess.setDuration(durationTime);
            toastMess.setView(messageLayout);
        }

        View mView = toastMess.getView();
        TextView tvMessage = mView.findViewById(R.id.toast_text);
        ImageView iconImageView = mView.findViewById(R.id.iv_toast);
        tvMessage.setText(text);
        iconImageView.setImageResource(isSuccess ? R.drawable.toast_success : R.drawable.toast_forbid);
        try {//通过反射设置Toast的动画样式
            // Reaches the toast's internal window params through private fields to set the
            // animation style; if a field is missing, the exception is logged and the default
            // animation stays.
            Field mTN = toastMess.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object mTNObj = mTN.get(toastMess);
            Field mParams = mTNObj.getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mParams.get(mTNObj);
            layoutParams.windowAnimations = R.style.MyToast;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (NotificationManagerCompat.from(AppState.getApplication()).areNotificationsEnabled()) {
            toastMess.show();
        } else {
            showSystemToast(toastMess);
        }

        if (onClickListener != null) {
            LogUtil.logMessage("onClickListener");
            // duration/1000 is integer division and the cast truncates, so 2000 gives 2 + 0.5 =
            // 2.5, cast to 2 seconds, and 1500 gives 1.5, cast to 1. The listener then receives a
            // null dialog and 0 as which.
            Observable.timer((long) (duration / 1000 + 0.5), TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (onClickListener != null) {
                        onClickListener.onClick(null, 0);
                    }
                }
            });
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void show(final String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast
     *
     * @param duration 显示的持续时间，{@link Toast#LENGTH_SHORT} 或者 {@link Toast#LENGTH_LONG} 。
     */
    public static void show(final String message, int duration) {
        // Both branches update the same cached toast; they differ only in whether toast.show() or
        // showSystemToast displays it.
        if (NotificationManagerCompat.from(AppState.getApplication()).areNotificationsEnabled()) {
            if (toast == null) {
                toast = Toast.makeText(AppState.getApplication(), message, duration);
                toast.setText(message);
            } else {
                toast.setText(message);
            }
            toast.show();
        } else {
            if (toast == null) {
                toast = Toast.makeText(AppState.getApplication(), message, duration);
                toast.setText(message);
            } else {
                toast.setText(message);
            }
            showSystemToast(toast);
        }
    }

    public static void show(final String message, int duration, boolean isSuccess) {
        show(message, duration, isSuccess, null);
    }

    public static void show(final String message, int duration, boolean isSuccess, final DialogInterface.OnClickListener onClickListener) {
        show(null, message, duration, isSuccess, onClickListener);
    }

    /**
     * 2000 ms makes these overloads short toasts, and any listener fires after 2 seconds.
     */
    public static void show(final String message, boolean isSuccess) {
        show(message, 2000, isSuccess, null);
    }

    public static void show(final String message, boolean isSuccess, final DialogInterface.OnClickListener onClickListener) {
        show(message, 2000, isSuccess, onClickListener);
    }

    /**
     * After about 2 seconds the activity is finished, but only when context is a BaseActivity;
     * other contexts just get the toast.
     */
    public static void showFinish(final Context context, final String message, boolean isSuccess) {
        show(context, message, 2000, isSuccess, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        });
    }

    /**
     * getService is called first so the real service exists and can be wrapped. The proxy forwards
     * every call to it and only rewrites the first argument of enqueueToast or enqueueToastEx to
     * "android". It is stored in Toast's static sService field, so it stays in place for every
     * later toast in the process. Any reflection failure is logged and the toast is not shown.
     */
    private static void showSystemToast(Toast toast) {
        try {
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            final Object service = getService.invoke(null);
            String className = "android.app.INotificationManager";
            Class<?> iNotificationManagerCls = Class.forName(className);
            Object iNotificationManager = Proxy.newProxyInstance(
                    toast.getClass().getClassLoader(),
                    new Class[]{iNotificationManagerCls}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method,
                                             Object[] args) throws Throwable {
                            if ("enqueueToast".equals(method.getName()) ||
                                    "enqueueToastEx".equals(method.getName())) {
                                args[0] = "android";
                            }
                            return method.invoke(service, args);
                        }
                    });
            Field sService = Toast.class.getDeclaredField("sService");
            sService.setAccessible(true);
            sService.set(null, iNotificationManager);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
