/*
 * Lists poll options with an optional radio or checkbox mark and an optional percentage bar.
 * isContentType updates the selected list on a tap and redraws all rows, convert reads that list
 * to choose each mark, and ensureRecyclerView and getSelectedIds report the selection afterward.
 * In multi-choice mode setMaxChoices must be called first, since the limit starts at 0 and every
 * add would be refused.
 */
package com.alex.e.adapter.forum;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.R;
import com.alex.e.bean.bbs.Poll;
import com.flyco.roundview.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表
 */
public class VoteOptionAdapter extends BaseRecyclerAdapter<Poll.OptionsBean> {

    /**
     * Options in the order they were picked; in single mode it holds at most one.
     */
    private List<Poll.OptionsBean> selected;
    private int mode = 0;//0表示单选
    private boolean showCheck = true;
    private boolean showProgress = true;
    private int maxChoices;

    public VoteOptionAdapter(int mode) {
        super(R.layout.item_thread_vote_list, null);
        this.mode = mode;
        selected = new ArrayList<>();
    }

    @Override
    protected void convert(final BaseViewHolder helper, Poll.OptionsBean item) {

        helper.setText(R.id.tv_content, item.getOptionName());
        ImageView iv = helper.getView(R.id.iv_check);

        if (showCheck) {
            iv.setVisibility(View.VISIBLE);

            if (mode == 0) {
                // Mode 0 uses radio images, any other mode checkbox images.
                if (selected.size() == 1 && selected.contains(item)) {
                    iv.setImageResource(R.drawable.thread_vote_sim_yes);
                } else {
                    iv.setImageResource(R.drawable.thread_vote_sim_no);
                }
            } else {
                if (selected.size() > 0 && selected.contains(item)) {
                    iv.setImageResource(R.drawable.thread_vote_check_yes);
                } else {
                    iv.setImageResource(R.drawable.thread_vote_check_no);
                }
            }
        } else {
            iv.setVisibility(View.GONE);
        }

        helper.setVisible(R.id.ll_progress, showProgress);

        if (showProgress) {
            RoundFrameLayout rfl = helper.getView(R.id.rfl_progress);
            rfl.getDelegate().a(Color.parseColor(item.getPollTotalPercentColor()));

            helper.setText(R.id.tv_progress, item.getPollTotalPercentNum() + "%");
            helper.setTextColor2(R.id.tv_progress, item.getPollTotalPercentColor());

            TextView tvProgress = helper.getView(R.id.tv_progress);

            // A zero percent hides the bar.
            helper.setVisible(R.id.rfl_progress, item.getPollTotalPercentNum() == 0 ? false : true);

            // The bar's full width is the screen width minus the fixed side margins, the dot, the
            // label and, when shown, the check mark; with 1080, 168, 24, 90 and 72 px this leaves
            // 726 px, so 40 percent gives a 290 px bar.
            int margin = ScreenUtils.dpToPx(14) * 4;//item_thread_vote_list结构的值
            int pointWidth = ScreenUtils.dpToPx(8);
            int textWidth = (int) helper.measureTextWidth(tvProgress);
            int viewWidth = ScreenUtils.getScreenWidth() - margin - pointWidth - textWidth;

            if (showCheck) {
                int checkWidth = ScreenUtils.dpToPx(24);
                viewWidth = viewWidth - checkWidth;
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rfl.getLayoutParams();
            lp.width = (int) (viewWidth * item.getPollTotalPercentNum() / 100.F);
            rfl.setLayoutParams(lp);
        }

        bindClickListeners(helper);
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Called with the tapped position: single mode replaces the choice, multi mode toggles it, and
     * adding past maxChoices shows a toast and returns without redrawing.
     */
    public void isContentType(final int position) {
        Poll.OptionsBean item = mData.get(position);

        if (mode == 0) {
            selected.clear();
            selected.add(item);
        } else {
            if (!selected.contains(item)) {
                if (selected.size() < maxChoices) {
                    selected.add(item);
                } else {
                    ToastUtil.show("最多选" + maxChoices + "项", false);
                    return;
                }
            } else {
                selected.remove(item);
            }
        }

        notifyDataSetChanged();
    }

    public void setMaxChoices(int maxChoices) {
        this.maxChoices = maxChoices;
    }

    /**
     * True once at least one option is selected.
     */
    public boolean ensureRecyclerView() {
        if (selected.size() > 0) {
            return true;
        } else
            return false;
    }

    /**
     * Joins option ids with commas in selection order, so ids 3 and 5 give 3,5; an empty selection
     * gives an empty string.
     */
    public String getSelectedIds() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < selected.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            Poll.OptionsBean bean = selected.get(i);
            sb.append(bean.getOptionId());
        }

        return sb.toString();
    }

}
