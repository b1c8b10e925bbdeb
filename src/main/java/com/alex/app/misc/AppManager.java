/*
 * Keeps one activity stack for the whole process and offers system queries about this app's task
 * and process. Callers push activities with addActivity and drop them with removeActivity.
 * currentActivity returns the activity added last, and finishAllActivities finishes every activity
 * and empties the stack. The stack is static and getActivityStack creates it on first use, so
 * every AppManager shares it. None of these methods synchronize.
 */
package com.alex.app.misc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class AppManager {
    /**
     * Static, so it is shared by every instance, and it is reached only through getActivityStack,
     * which creates it when it is still null.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    /**
     * Lazy singleton. The instance holds no state of its own, because the stack it works on is
     * static.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }


    /**
     * 尝试着让app进入前台
     */
    public static boolean bringAppToFront(Context context) {
        // Scans every running task (no limit is passed) for the first one whose top activity
        // belongs to this package, moves that task to the front and returns true. Returns false
        // for a null context or when no task matches.
        boolean success = false;
        if (context != null) {
            ActivityManager activtyManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getApplicationContext().getPackageName();

            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtyManager.getRunningTasks(Integer.MAX_VALUE);

            Iterator<ActivityManager.RunningTaskInfo> i = runningTaskInfos.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = i.next();
                if (runningTaskInfo.topActivity.getPackageName().equals(packageName)) {
                    success = true;
                    activtyManager.moveTaskToFront(runningTaskInfo.id, 0);
                    break;
                }
            }
        }
        return success;
    }

    public static boolean isAppInForeground(Context context) {
        // True only when a process whose name equals the package name exactly has
        // IMPORTANCE_FOREGROUND. A null process list gives false, and a process whose name adds a
        // suffix to the package name does not match.
        boolean isForeground = false;
        ActivityManager activtyManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activtyManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> i = runningAppProcessInfos.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = i.next();
                if (runningAppProcessInfo.processName.equals(packageName)
                        && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }
        }
        return isForeground;
    }

    public void addActivity(Activity activity) {
        getActivityStack().add(activity);
    }

    /**
     * 获取栈实列
     */
    public Stack<Activity> getActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        return activityStack;
    }

    /**
     * 从栈中移除Activity实例
     *
     * @param activity 要移除的Activity对象
     */
    public void removeActivity(Activity activity) {
        // Stack.remove(Object) removes only the first equal element, so an activity added twice
        // leaves one copy behind.
        if (getActivityStack().contains(activity)) {
            getActivityStack().remove(activity);
        }
    }

    /**
     * 获取当前最后一个（最顶端的）Activity对象
     */
    public Activity currentActivity() {
        Activity activity = null;
        try {
            // lastElement throws on an empty stack, and the catch turns that case into a null
            // return.
            activity = getActivityStack().lastElement();
        } catch (Exception e) {
        }
        return activity;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Reads the size once and walks the stack by index, skipping null entries. Each finish()
        // is only a request, and clear() then empties the stack whatever those requests lead to.
        for (int i = 0, size = getActivityCount(); i < size; i++) {
            if (getActivityStack().get(i) != null) {
                getActivityStack().get(i).finish();
            }
        }
        getActivityStack().clear();
    }

    public int getActivityCount() {
        return getActivityStack().size();
    }
}
