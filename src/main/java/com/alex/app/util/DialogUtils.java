/*
 * Builds and shows AlertDialogs with a fixed default title and fixed Chinese button labels,
 * tinting the shown buttons with R.color.theme_orange. Most convenience methods delegate to
 * showDialog, which always has two buttons, or to showOptionalDialog, whose negative button
 * appears only when cancel is true. Every caller here passes false, so those dialogs show a single
 * button. List dialogs set a title only when it is non-empty, and the builder-returning methods
 * leave creation and showing to the caller.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alex.e.R;

import java.util.List;

public class DialogUtils {

    public static AlertDialog.Builder newAlertBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder newAlertBuilder(Context context, int theme) {
        return new AlertDialog.Builder(context, theme);
    }

    public static void showMessage(Context context, String message) {
        // With a null listener, the single button just dismisses the dialog; the negative label
        // passed is not used because cancel is false.
        showOptionalDialog(context, "提示", message, "知道了", "取消", null, null, false);
    }

    /**
     * cancel is false, so only the confirm button appears and listener runs when it is pressed.
     */
    public static void showConfirm(Context context, String message, DialogInterface.OnClickListener listener) {
        showOptionalDialog(context, "提示", message, "确定", "取消", listener, null, false);
    }

    /**
     * Two buttons: listener runs on confirm and onClickListener2 on cancel.
     */
    public static void showConfirmCancel(Context context, String message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onClickListener2) {
        showDialog(context, "提示", message, "确定", "取消", listener, onClickListener2);
    }

    public static void showConfirmCancel(Context context, String message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onClickListener2,
                                         boolean needConcel) {
        showDialog(context, "提示", message, "确定", "取消", listener, onClickListener2);
    }

    public static void showMessageWithText(Context context, String message, String confirmText) {
        // Single button labelled confirmText that only dismisses, since no listener is given.
        showOptionalDialog(context, "提示", message, confirmText, "取消", null, null, false);
    }

    public static void showMessageConfirm(Context context, String message, String confirmText, DialogInterface.OnClickListener listener) {
        // Single button labelled confirmText that runs listener.
        showOptionalDialog(context, "提示", message, confirmText, "取消", listener, null, false);
    }

    public static void showDialog(Context context, String message, String posText, DialogInterface.OnClickListener
            posListener, DialogInterface.OnClickListener negListener) {
        // Default title and cancel label, with caller-chosen positive text.
        showDialog(context, "提示", message, posText, "取消", posListener, negListener);
    }

    /**
     * The builder's show() creates and displays the dialog in one step. Both buttons are tinted
     * afterwards, because getButton returns them only once the dialog is shown.
     */
    public static void showDialog(Context context, String title, String message, String posText, String negText,
                                  DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(posText, posListener)
                .setNegativeButton(negText, negListener)
                .show();
        int theme_color = ContextCompat.getColor(context, R.color.theme_orange);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(theme_color);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(theme_color);
    }

    public static void showOptionalDialog(Context context, String title, String message, String posText, String negText,
                                          DialogInterface.OnClickListener posListener, DialogInterface.OnClickListener negListener, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(posText, posListener);
        // The negative button is added only when cancel is true, and its tint below is guarded by
        // the same flag.
        if (cancel) {
            builder.setNegativeButton(negText, negListener);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        int theme_color = ContextCompat.getColor(context, R.color.theme_orange);
        if (cancel)
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(theme_color);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(theme_color);
    }

    /**
     * listener receives the tapped item's index as its which argument. A null or empty title
     * leaves the dialog untitled.
     */
    public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.create().show();
    }

    public static void showListDialog(Context context, List<String> items, DialogInterface.OnClickListener listener) {
        // Copies the list into an array of the same size and shows it without a title.
        showListDialog(context, null, items.toArray(new String[items.size()]), listener);
    }

    public static void showListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, null, items, listener);
    }

    public static AlertDialog.Builder newTransparentBuilder(Context context) {
        // Same builder with the Transparent_Dialog style applied; the caller adds content and
        // shows it.
        return new AlertDialog.Builder(context, R.style.Transparent_Dialog);
    }

    /**
     * Same setup as showListDialog, but the builder is returned unshown so callers can add buttons
     * or settings first.
     */
    public static AlertDialog.Builder createListBuilder(Context context, String
            title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }

    public static AlertDialog.Builder createListBuilder(Context context, List<String> items, DialogInterface.OnClickListener listener) {
        return createListBuilder(context, null, items.toArray(new String[items.size()]), listener);
    }

    /**
     * A null negative listener means the cancel button only dismisses the dialog.
     */
    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        showDialog(context, "提示", msg, "确定", "取消", listener, null);
    }

    /**
     * Like showConfirmDialog, but with the caller's title instead of the default one.
     */
    public static void showCustomConfirm(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        showDialog(context, title, msg, "确定", "取消", listener, null);
    }

    /**
     * Same as showListDialog without a title.
     */
    public static void showOptionsDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, items, listener);
    }
}
