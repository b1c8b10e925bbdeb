/*
 * Shows the results for one hong bao id as a dialog whose ListView has a header (close button,
 * logo, title, description) above one row per user. showResultDialog reuses a fragment found under
 * TAG or builds one with newInstance, then adds it. setupDialog reads the id, title and image URL
 * back from the arguments, starts requestResult and attaches HongBaoResultAdapter over
 * userResults. A "display_success" reply is parsed into result, and bindResult fills the header
 * description and appends the users to that same list.
 */
package com.alex.e.fragment.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.bean.live.HongBaoHistory;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.CodecUtil;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.view.ty.TyTextView;

import java.util.ArrayList;

public class LiveHongBaoResultDialogFragment extends BaseDialogFragment {

    /**
     * The one key used both to look up an existing dialog and to add a new one.
     */
    private static String TAG = "LiveHongBaoResultDialogFragment";

    @BindView(R.id.lv)
    ListView lv;

    private HongBaoResultAdapter resultAdapter;

    String hongBaoId;
    HongBaoHistory result;

    View headerView;

    ArrayList<HongBaoHistory.UserResultBean> userResults;

    /**
     * The context must be a FragmentActivity. A fragment already registered under TAG is returned
     * as is, so the new id, title and imgUrl are not applied to it. Nothing is added while the
     * activity is finishing, and commitAllowingStateLoss lets the add go through even after state
     * is saved.
     */
    public static LiveHongBaoResultDialogFragment showResultDialog(Context context, String id, String title, String imgUrl) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        LiveHongBaoResultDialogFragment fragment = (LiveHongBaoResultDialogFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = newInstance(id, title, imgUrl);
        }

        if (!((FragmentActivity) context).isFinishing() && fragment != null) {
            if (!fragment.isAdded()) {
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    /**
     * The keys "0", "1" and "2" must match the ones setupDialog reads.
     */
    public static LiveHongBaoResultDialogFragment newInstance(String id, String title, String imgUrl) {
        Bundle args = new Bundle();
        args.putString("0", id);
        args.putString("1", title);
        args.putString("2", imgUrl);

        LiveHongBaoResultDialogFragment fragment = new LiveHongBaoResultDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the query c=zhibo, a=redPackResult plus the id. ResultHandler sees every reply first,
     * and only the action "display_success" is parsed and bound.
     */
    private void requestResult() {
        ApiClient.getWithParamsAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                LogUtil.logMessage(result.toString());
                ResultHandler.handleResult(getContext(), result);
                if (TextUtils.equals("display_success", result.action)) {
                    LiveHongBaoResultDialogFragment.this.result =
                            JsonUtil.parseObject(result.value, HongBaoHistory.class);
                    bindResult();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                // The client delivers a plain Object here, which is cast to Result and handed to
                // onResult.
                onResult((Result) o);
            }
        }, RequestParams.buildParams("c", "zhibo",
                "a", "redPackResult",
                "id", hongBaoId));
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // getArguments is assumed non-null, which holds when the fragment came from newInstance.
        hongBaoId = getArguments().getString("0");
        String title = getArguments().getString("1");
        String imgUrl = getArguments().getString("2");
        requestResult();
        userResults = new ArrayList<>();
        resultAdapter = new HongBaoResultAdapter(userResults);

        // Inflated with no parent, because the ListView becomes its parent through addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_hong_bao_result_dialog_head, null, false);

        headerView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RoundedImageView logo = (RoundedImageView) headerView.findViewById(R.id.logo);
        TyTextView titleTv = (TyTextView) headerView.findViewById(R.id.tv_title);
        ImageUtils.loadImage(imgUrl, logo);
        titleTv.setText(title);
        // The header is added before setAdapter, the order older ListView versions require.
        lv.addHeaderView(headerView);
        lv.setAdapter(resultAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_hongbao_result_dialog;
    }

    /**
     * Does nothing until result is set. Users are appended rather than replaced, so a second call
     * with the same result would list them twice.
     */
    public void bindResult() {
        if (result != null) {
            ((TyTextView) headerView.findViewById(R.id.tv_content)).setText(result.getDescr());
            if (result.getUser_result() != null && result.getUser_result().size() != 0) {
                userResults.addAll(result.getUser_result());
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent decor background lets only the dialog layout's own background show.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Keeps the caller's list itself, not a copy, so adding to it and calling notifyDataSetChanged
     * updates the rows.
     */
    public static class HongBaoResultAdapter extends BaseAdapter {
        ArrayList<HongBaoHistory.UserResultBean> results;

        public HongBaoResultAdapter(ArrayList<HongBaoHistory.UserResultBean> results) {
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle, and the holder stored
            // in its tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_hongbao_result_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
                holder.vipView = (TextView) convertView.findViewById(R.id.tv_v);
                holder.iconView = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HongBaoHistory.UserResultBean bean = results.get(position);
            // User names arrive base64-encoded and are decoded for display.
            holder.nameView.setText(CodecUtil.base64Decode(bean.getUser_name_base64()));
            holder.dateView.setText(bean.getTime());
            holder.moneyView.setText(bean.getMoney());
            ImageUtils.loadImage(bean.getIcon_url(), holder.iconView);
            // The tv_v label shows only when is_max equals 1.
            holder.vipView.setVisibility(bean.getIs_max() == 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView nameView, dateView, moneyView, vipView;
            RoundedImageView iconView;
        }
    }
}
