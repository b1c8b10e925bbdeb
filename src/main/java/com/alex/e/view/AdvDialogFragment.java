/*
 * Shows a one-off popup dialog for a single TopLine item. show() reuses a fragment already
 * registered under TAG or builds one with newInstance. newInstance parcels the TopLine into the
 * arguments, and onCreateDialog reads it back, fills the views and sends every tappable view to
 * onClick. onClick builds an Intent from the item's viewtype, starts it and dismisses the dialog.
 * onDismiss then notifies the optional DismissListener, and onStart stretches the dialog window to
 * full width.
 */
package com.alex.e.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.weibo.WeiboTag;
import com.alex.app.util.EventTracker;
import com.alex.app.util.ImageUtils;

public class AdvDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * TAG is used both to look up an existing fragment and to add a new one, so repeated show()
     * calls share one instance while it is still registered.
     */
    public static String TAG = "AdvDialog";
    TopLine topLine;
    DismissListener dismissListener;

    /**
     * The context is cast to FragmentActivity, so any other Context fails here. When the activity
     * is finishing, the fragment is returned without being added. commitAllowingStateLoss lets the
     * add go through even after state has been saved, but the transaction can then be lost on
     * restore.
     */
    public static AdvDialogFragment show(Context context, TopLine topLine) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        AdvDialogFragment dialogFragment = (AdvDialogFragment) fm.findFragmentByTag(TAG);

        if (dialogFragment == null) {
            dialogFragment = AdvDialogFragment.newInstance(topLine);
        }
        if (!((FragmentActivity) context).isFinishing()) {
            // A fragment found by tag may already be added; the isAdded check keeps the same
            // instance from being added twice.
            if (dialogFragment != null && !dialogFragment.isAdded()) {
                fm.beginTransaction().add(dialogFragment, TAG).commitAllowingStateLoss();
            }
        }
        return dialogFragment;
    }



    public static AdvDialogFragment newInstance(TopLine topLine){
        AdvDialogFragment dialogFragment = new AdvDialogFragment();
        Bundle args = new Bundle();
        // The key "0" must match the getParcelable call in onCreateDialog, which is the only place
        // topLine is read back.
        args.putParcelable("0", topLine);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public AdvDialogFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Only iv_icon and bt_go open anything. Taps on iv_clear, rl_bg_clear or ll_bg skip the
        // switch body and go straight to dismiss(). If topLine is null, the early return leaves
        // the dialog open.
        Intent intent = null;
        switch (v.getId()){
            case R.id.iv_icon:
            case R.id.bt_go:
                if(topLine != null){
                    String viewtype = topLine.viewtype;

                    // The "url" and "zhibo_info" checks are separate ifs ahead of the
                    // forum/thread/suipai_list chain, but a viewtype can equal only one string, so
                    // at most one branch sets intent. A "url" click is recorded even when the url
                    // is empty, while a "zhibo_info" click is recorded only when a live id exists.
                    if("url".equals(viewtype)){
                        if(!TextUtils.isEmpty(topLine.url)){
                            intent = WebViewActivity.createIntent(getContext(), topLine.url);
                        }
                        EventTracker.recordClick(getContext(), topLine.id);
                    }
                    if(TextUtils.equals("zhibo_info", viewtype)){
                        String liveId = topLine.getLiveId();
                        if(!TextUtils.isEmpty(liveId)){
                            intent = LiveActivity.newIntent(getContext(), liveId);
                            EventTracker.recordClick(getContext(), topLine.id);
                        }
                    }

                    if ("forum".equals(viewtype)) {
                        intent = SimpleActivity.newIntentWithStrings(getActivity(), 56, topLine.fid, "");
                    } else if ("thread".equals(viewtype)) {
                        intent = ThreadActivity.createIntent(getContext(), topLine.tid, null, 0);
                    } else if ("suipai_list".equals(viewtype))  {
                        // When mtagid is empty, tag stays null and the weibo list opens with just
                        // the topic.
                        WeiboTag tag = null;
                        if(!TextUtils.isEmpty(topLine.mtagid)) {
                            tag = new WeiboTag(topLine.mtagid, topLine.tagname);
                        }
                        intent = WeiboListActivity.createIntent(getContext(), topLine.mtopic, tag);
                    }
                    // An unrecognised viewtype leaves intent null, so nothing starts, but the
                    // dialog is still dismissed below.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }else {
                    return;
                }
                break;
        }
        dismiss();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.pop_adv_Dialog);
        View view = View.inflate(getActivity(), R.layout.adv_update, null);

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        TextView bt_go = (TextView) view.findViewById(R.id.bt_go);
        RelativeLayout rl_bg_clear = (RelativeLayout) view.findViewById(R.id.rl_bg_clear);
        LinearLayout ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        // topLine is assigned only here, so onClick depends on onCreateDialog having run first.
        topLine = getArguments().getParcelable("0");
        tv_title.setText(topLine.title);
        tv_title2.setText(topLine.title2);
        ImageUtils.loadImage(topLine.imageurl, iv_icon);
        bt_go.setText(topLine.buttontext);
        iv_clear.setOnClickListener(this);
        bt_go.setOnClickListener(this);
        iv_icon.setOnClickListener(this);
        bt_go.setOnClickListener(this);
        rl_bg_clear.setOnClickListener(this);
        ll_bg.setOnClickListener(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // A touch outside the dialog cancels it, which also ends in onDismiss and the listener
        // callback.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called before the superclass tears down the fragment, for every
        // dismissal path that reaches this method.
        if(dismissListener != null) dismissListener.onDismissed();
        super.onDismiss(dialog);
    }




    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment is not showing as a dialog. The layout is set
        // here because the window exists only after onCreateDialog, and MATCH_PARENT width
        // overrides the theme's default dialog width.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    public interface DismissListener{
        void onDismissed();
    }
}
