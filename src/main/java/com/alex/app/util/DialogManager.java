/*
 * Keeps app-wide dialog state in static fields. It holds references to the update dialog, ad
 * fragment and push view for later lookup, and a confirmation dialog that is held back until
 * setCanShowDialog(true). While showing is off, showPendingDialog stores its arguments in a
 * PendingDialog that showPending replays. Once showing is on, it builds confirmDialog, and
 * scheduleDialog starts a Timer whose task hands off through a Handler 500 ms later. The Handler
 * shows the dialog only if its Activity is still on AppManager's stack, and dismissing the dialog
 * clears confirmDialog and the timer.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.alex.e.R;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.topic.TopLine;
import com.alex.app.misc.AppManager;
import com.alex.e.view.AdvDialogFragment;
import com.alex.e.view.PushView;
import com.alex.e.view.UpdateDialog;

import java.util.Timer;
import java.util.TimerTask;

public class DialogManager {
	private static AlertDialog updateDialog,confirmDialog;
	private static PushView pushView;
	private static AdvDialogFragment advView;
	private static Timer dialogTimer;
	private static PendingDialogTask pendingTask;
	private static PendingDialog pendingDialog;


	private static boolean canShowDialog = false;

	/**
	 * Stops any scheduled show. It runs before each new schedule and after dismissal, and does
	 * nothing for fields already null.
	 */
	public static void cancelPending(){
		if(dialogTimer != null){
			dialogTimer.cancel();
			dialogTimer = null;
		}

		if(pendingTask != null){
			pendingTask.cancel();
			pendingTask = null;
		}
	}

	/**
	 * Replays the stored request with the given context rather than the one saved in
	 * PendingDialog. If showing is still off, the request is simply stored again.
	 */
	public static void showPending(Context context){
		if(pendingDialog != null){
			showPendingDialog(context, pendingDialog.title, pendingDialog.message, pendingDialog.positiveText, pendingDialog.negativeText, pendingDialog.positiveListener, pendingDialog.negativeListener);
		}
	}

	public static void showUpdate(Context context, UpdateInfo updateInfo){
		LogUtil.logMessage("showUpdata");
		UpdateDialog updateView = new UpdateDialog(context).initView();
		updateView.setUpdateInfo(updateInfo).show();
		updateDialog = updateView.getDialog();
	}

	public static void showAdv(Context context, TopLine topLine){
		LogUtil.logMessage("showAdv");
		advView = AdvDialogFragment.show(context, topLine);
	}


	public static void showPendingDialog(Context context, String title, String msg, String positiveText, String negativeText,
								 DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener){
		LogUtil.logMessage("showJpsh");
		// Only the latest request is kept; an earlier pending one is overwritten.
		if(!canShowDialog){
			pendingDialog = new PendingDialog(context,title,msg,positiveText,negativeText,positiveListener,negativeListener);
		}else{
			pendingDialog = null;
			// A confirm dialog already on screen is cancelled before the new one replaces it.
			if(confirmDialog != null && confirmDialog.isShowing()){
				confirmDialog.cancel();
			}
			confirmDialog = new AlertDialog.Builder(context)
					.setMessage(msg)
					.setTitle(title)
					.setPositiveButton(positiveText, positiveListener)
					.setNegativeButton(negativeText, negativeListener)
					.create();
			scheduleDialog(context);
		}
	}
	public static AlertDialog getUpdateDialog(){
		return updateDialog;
	}


	public static void showPush(Context context){
		LogUtil.logMessage("showPush");
		pushView = PushView.create(context);
	}

	public static PushView getPushView(){
		return pushView;
	}

	static class PendingDialogTask extends TimerTask{
		Context context;
		/**
		 * The Handler is created with the looper of the thread that constructs the task, so
		 * handleMessage runs there rather than on the Timer thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pendingDialog = null;
				if(context != null){
					// The context must be an Activity, since it is cast. If that Activity has left
					// the stack, the dialog is dropped.
					if(AppManager.getInstance().getActivityStack().contains((Activity) context)){
						NotifyUtil.playRingtone(context);
						if(confirmDialog != null){
							confirmDialog.show();
							int theme_color = ContextCompat.getColor(AppState.getApplication(),R.color.theme_orange);
							// Buttons can be fetched only after show, so tinting follows it.
							confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(theme_color);
							confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(theme_color);
							confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// The identity check stops an older dialog's dismissal from
									// clearing a newer confirmDialog.
									if(confirmDialog == dialog){
										confirmDialog = null;
										cancelPending();
									}
								}
							});
							super.handleMessage(msg);
						}
					}
				}

			}
		};
		public PendingDialogTask(Context context){
			this.context = context;
		}
		@Override
		public void run() {
			if(context != null){
				handler.sendEmptyMessage(1);
			}
		}
	}

	public static void scheduleDialog(Context context){
		cancelPending();
		dialogTimer = new Timer();
		pendingTask = new PendingDialogTask(context);
		// A fresh Timer fires once after 500 ms; the cancelPending call above keeps at most one
		// scheduled.
		dialogTimer.schedule(pendingTask,500);
	}


	public static AdvDialogFragment getAdvView(){
		return advView;
	}

	public static void setCanShowDialog(boolean b){
		canShowDialog = b;
	}

	/**
	 * Drops the update, ad and push references; confirmDialog and any pending request are left as
	 * they are.
	 */
	public static void clearViews(){
		advView = null;
		updateDialog = null;
		pushView = null;
	}

	/**
	 * Plain holder for the arguments of a deferred showPendingDialog call.
	 */
	public static class PendingDialog{
		Context context;
		String title,message,positiveText,negativeText;
		DialogInterface.OnClickListener positiveListener,negativeListener;
		public PendingDialog(Context context, String title, String message, String positiveText, String negativeText,
							 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
			this.context = context;
			this.title = title;
			this.message = message;
			this.positiveText = positiveText;
			this.negativeText = negativeText;
			this.positiveListener = positiveListener;
			this.negativeListener = negativeListener;
		}
	}
}
