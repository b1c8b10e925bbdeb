/*
 * Renders a thread's detail page as a flat list of typed rows: getItemType hands each
 * ThreadTypeWrapper to getThreadItemType, whose type value picks the branch in convert that fills
 * the row (title, author header, like bar, floor header, text, image, audio, form, quote, sofa,
 * vote, debate, reward, video). Beside the rows it keeps a SomeImage list built from type 7 rows:
 * setNewData rebuilds it, addData extends it, removeRange and removeImageByUrl trim it, and
 * getImages hands it out. Content and quote font sizes are read from preferences once in the
 * constructor. The vote option adapter from the latest bound poll row is kept so
 * getSelectedOptionIds can report the chosen options.
 */
package com.alex.e.adapter.forum;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.app.adapter.base.MultiItemTypeAdapter;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.util.AppState;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.SpanTextUtils;
import com.alex.app.util.ThreadListBuilder;
import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.bbs.Debate;
import com.alex.e.bean.bbs.Poll;
import com.alex.e.bean.bbs.Reward;
import com.alex.e.bean.bbs.ThreadThumbnailImage;
import com.alex.e.bean.bbs.ThreadTypeWrapper;
import com.alex.e.lab.SomeImage;
import com.alex.e.view.video.JcPlayerFake;
import com.flyco.roundview.RoundFrameLayout;
import com.flyco.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 帖子详情
 */
@SuppressWarnings("unchecked")
public class ThreadDetailAdapter extends MultiItemTypeAdapter<ThreadTypeWrapper> {
    /**
     * Thread id passed to the option-detail screen when a poll participant taps an option.
     */
    private String threadId;
    /**
     * Replaced on every bind of a poll row, so it always refers to the most recently bound poll;
     * stays null until one is bound.
     */
    private VoteOptionAdapter voteAdapter;

    /**
     * The base adapter starts with no data; rows arrive through setNewData, addData or
     * setListData.
     */
    public ThreadDetailAdapter(String threadId) {
        super(null);
        // Must run before any bind because convert reads contentTextSize and quoteTextSize, which
        // stay 0 until this sets them.
        ensureRecyclerView();
        setLayoutRes(R.layout.item_thread_louzhu_subject, R.layout.item_thread_louzhu_header, R.layout.item_thread_louzhu_footer,
                R.layout.item_thread_louzhu_share,
                R.layout.item_thread_louceng_header,
                R.layout.item_thread_louceng_footer,
                R.layout.item_thread_common_content,
                R.layout.item_thread_common_image,
                R.layout.item_thread_comman_voice,
                R.layout.item_thread_comman_form,
                R.layout.item_thread_louceng_quote,
                R.layout.item_thread_shafa,
                R.layout.item_thread_louzhu_vote,
                R.layout.item_thread_louzhu_discuss,
                R.layout.item_thread_louzhu_reward,
                R.layout.item_thread_common_video);
        this.threadId = threadId;
    }

    protected int getThreadItemType(ThreadTypeWrapper wrapper) {
        return wrapper.type;
    }

    /**
     * Types with no case here, such as 3, get no binding at all, so their layout keeps whatever
     * its XML or a previous bind left.
     */
    protected void convert(CommonViewHolder helper, ThreadTypeWrapper item) {
        switch (helper.getItemViewType()) {
            case 0://主题标题
                helper.setTextById(R.id.textView, item.content);
                break;
            case 1://楼主的头像
                helper.loadImage(R.id.icon, item.icon);
                helper.setTextById(R.id.name, item.name);
                helper.setText(R.id.tv_grade, item.groupName);
                if (!TextUtils.isEmpty(item.groupBackgroundColor)) {
                    RoundTextView textView = (RoundTextView) helper.getView(R.id.tv_grade);
                    textView.getDelegate().a(Color.parseColor(item.groupBackgroundColor));
                }
                // The post date and a formatted view count share one line, separated by two
                // spaces.
                helper.setTextById(R.id.time, item.postdate + "  阅读 " + ThreadListBuilder.formatCount(item.hits));
                helper.addOnClickListeners(R.id.icon, R.id.name, R.id.add);
                RoundTextView tvAdd = (RoundTextView) helper.getView(R.id.add);
                // The follow button is hidden on the current user's own thread; otherwise
                // isuserattention 0 shows the orange 关注 state and any other value the grey 已关注
                // state.
                if (LoginChecker.isCurrentUser(item.uid)) {
                    tvAdd.setVisibility(View.GONE);
                } else {
                    tvAdd.setVisibility(View.VISIBLE);
                    com.flyco.roundview.RoundViewDelegate addDelegate = tvAdd.getDelegate();
                    if (item.isuserattention == 0) {
                        tvAdd.setText("关注");
                        tvAdd.setTextColor(ContextCompat.getColor(k, R.color.white));
                        addDelegate.c(ContextCompat.getColor(k, R.color.transparent));
                        addDelegate.a(ContextCompat.getColor(k, R.color.theme_orange));
                    } else {
                        tvAdd.setText("已关注");
                        tvAdd.setTextColor(ContextCompat.getColor(k, R.color.text_gray_new_99));
                        addDelegate.c(ContextCompat.getColor(k, R.color.grey_dd));
                        addDelegate.a(ContextCompat.getColor(k, R.color.transparent));
                    }
                }
                helper.setTextColor2(R.id.name, item.authorcolor);
                // The gender icon shows only for sex values 男, 1, 女 or 2; anything else, including
                // null, hides it.
                helper.setGenderImage(R.id.sex, item.sex)
                        .setVisibleById(R.id.sex, "男".equals(item.sex) || TextUtils.equals("1", item.sex)
                                || "女".equals(item.sex) || TextUtils.equals("2", item.sex));
                break;
            case 2://楼主点赞
                // A praise count of 0 shows the word 支持 instead of a number.
                helper.setTextById(R.id.lzLikeNum, item.praise1num != 0 ? String.valueOf(item.praise1num) : "支持");
                helper.setImageResource(R.id.lzLikeImage, item.isuserpraise1 == 0 ? R.drawable.thread_detail_like : R.drawable.thread_detail_yi_like);

                String dashangTotalMoney = "赞赏";
                // A reward total that is empty or exactly "0" keeps the 赞赏 label in the normal
                // text colour; any other value, e.g. "5", shows ￥5 in red.
                if (!TextUtils.isEmpty(item.dashangTotalMoney)
                        && !TextUtils.equals(item.dashangTotalMoney, "0")) {
                    helper.setTextColorById(R.id.lzShangNum, Color.parseColor("#F04945"));
                    dashangTotalMoney = "￥" + item.dashangTotalMoney;
                } else {
                    helper.setTextColorById(R.id.lzShangNum, ContextCompat.getColor(k, R.color.text_33));
                }
                helper.setText(R.id.lzShangNum, dashangTotalMoney);

                // The ad block shows only when an ad exists, has an image url and is flagged
                // isShow; otherwise the frame is hidden so a recycled row loses an earlier ad.
                if (item.mainAdv != null && !TextUtils.isEmpty(item.mainAdv.imageurl) && item.mainAdv.isShow) {
                    FrameLayout pic = (FrameLayout) helper.getView(R.id.fl_adv);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pic.getLayoutParams();
                    // Half of the screen width minus 14dp of margin per side; at 1080px and
                    // density 3 that is (1080 - 42 * 2) / 2 = 498px.
                    params.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(14.0F) * 2) / 2;
                    pic.setLayoutParams(params);

                    helper.loadRoundImage(R.id.iv_adv, item.mainAdv.imageurl, isLoadMoreAllowed());
                    helper.setVisibleById(R.id.fl_adv, true);
                } else {
                    helper.setVisibleById(R.id.fl_adv, false);
                }
                helper.addOnClickListeners(R.id.lzShang, R.id.lzLike, R.id.lzShare, R.id.iv_adv_clear, R.id.fl_adv);
                break;
            case 4://评论楼的头像
                // Forced visible on every bind so a recycled header that was hidden elsewhere
                // shows again.
                if (null != helper.itemView) {
                    helper.itemView.setVisibility(View.VISIBLE);
                }
                helper.setGenderIconVisibility(R.id.sex, item.sex);
                helper.loadImage(R.id.icon, item.icon);
                helper.setTextById(R.id.name, item.name);
                helper.setText(R.id.tv_floor, item.floor);
                helper.setText(R.id.tv_postdate, item.postdate);
                helper.setText(R.id.tv_frommob, item.frommob);
                helper.setText(R.id.tv_grade, item.groupName);
                if (!TextUtils.isEmpty(item.groupBackgroundColor)) {
                    RoundTextView textView = (RoundTextView) helper.getView(R.id.tv_grade);
                    textView.getDelegate().a(Color.parseColor(item.groupBackgroundColor));
                }
                helper.addOnClickListeners(R.id.icon, R.id.name);

                //是否是楼主
                helper.setVisibleById(R.id.tagLouzhu, item.isThreadAuthor == 1);
                // The overprint image is shown and loaded only when overprintUrl is non-empty.
                helper.setVisibleById(R.id.iv_top, !TextUtils.isEmpty(item.overprintUrl));
                if (!TextUtils.isEmpty(item.overprintUrl)) helper.loadImage(R.id.iv_top, item.overprintUrl);
                helper.addOnClickListeners(R.id.iv_manage);
                helper.setTextColor2(R.id.name, item.authorcolor);
                break;
            case 5://评论楼的点赞
                helper.setImageResource(R.id.iv_like, item.isuserpraise == 0 ? R.drawable.thread_comment_no_like : R.drawable.thread_comment_like);
                // A praise count of 0 shows the word 赞同; the text turns orange only when the user
                // has praised.
                helper.setTextById(R.id.tv_like, String.valueOf(item.praisenum == 0 ? "赞同" : item.praisenum))
                        .setTextColorById(R.id.tv_like, item.isuserpraise == 0 ? ContextCompat.getColor(k, R.color.text_gray_new_99) : ContextCompat.getColor(k, R.color.dot_orange));
                helper.addOnClickListeners(R.id.ll_like);
                helper.addOnClickListeners(R.id.ll_reply);
                break;
            case 6://文本
                TextView contentView = (TextView) helper.getView(R.id.content);
                // contentTextSize comes from ensureRecyclerView; LinkMovementMethod makes link
                // spans in the smiley-parsed text clickable.
                contentView.setTextSize(contentTextSize);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setText(SpanTextUtils.buildSpannableWithSmileys(k, item.content,
                        contentView.getPaint().getFontMetricsInt(null)));
                break;
            case 7://图片
                bindThumbnail(helper, item, (ImageView) helper.getView(R.id.imageView));
                helper.addOnClickListeners(R.id.imageView);
                helper.addOnLongClickListeners(R.id.imageView);
                break;
            case 8://音乐
                LinearLayout audioLayout = (LinearLayout) helper.getView(R.id.ll_voice);
                ThreadThumbnailImage audio = item.getThumbnail();
                // The voice bar shows only when the thumbnail exists and has a source url, and its
                // click listener is added only then.
                if (audio != null && !TextUtils.isEmpty(audio.source_url)) {
                    audioLayout.setVisibility(View.VISIBLE);
                    TextView duration = (TextView) helper.getView(R.id.duration);
                    duration.setText(String.valueOf(audio.play_time));
                    helper.addOnClickListeners(R.id.ll_voice);
                } else {
                    audioLayout.setVisibility(View.GONE);
                }
                break;
            case 9://表单数据
                helper.addOnClickListeners(R.id.form);
                break;
            case 10://引用
                TextView quoteView = (TextView) helper.getView(R.id.quote);
                quoteView.setTextSize(quoteTextSize);
                // An empty quote hides the view; the text size is applied before the check either
                // way.
                if (!TextUtils.isEmpty(item.quote)) {
                    quoteView.setMovementMethod(LinkMovementMethod.getInstance());
                    quoteView.setText(SpanTextUtils.buildSpannableWithSmileys(k, item.quote,
                            quoteView.getPaint().getFontMetricsInt(null)));

                    quoteView.setVisibility(View.VISIBLE);
                } else {
                    quoteView.setVisibility(View.GONE);
                }
                break;
            case 11://底部最后一条分割线加 沙发
                helper.addOnClickListeners(R.id.tv_shafa);
                break;
            case 12: {//投票
                Poll poll = item.poll;

                helper.setTextById(R.id.tv_vote_name, "投票")
                        .setTextValue(R.id.tv_vote_check, poll.getChoiceMaxNum() == 1 ? "单选" : "多选")
                        .setTextValue(R.id.tv_vote_num, poll.getPollAllTotalNum() + "票")
                        .setTextValue(R.id.tv_vote_date, poll.getStatusText())
                        .setTextValue(R.id.tv_vote_person_num, poll.getUserAllTotalNum() + "人参与");
                // The confirm row shows only while checkboxes are shown (status 1).
                helper.setVisibleById(R.id.ll_ok, poll.getCheckboxShowStatus() == 1);
                RecyclerView rvVoteView = (RecyclerView) helper.getView(R.id.rv_vote);
                rvVoteView.setLayoutManager(new LinearLayoutManager(k));
                // A fresh option adapter is made on every bind: mode 0 when at most one choice is
                // allowed, 1 otherwise.
                VoteOptionAdapter voteOptionAdapter = new VoteOptionAdapter(poll.getChoiceMaxNum() == 1 ? 0 : 1);
                this.voteAdapter = voteOptionAdapter;
                voteOptionAdapter.setShowCheck(poll.getCheckboxShowStatus() == 1);
                // Vote bars show when results are direct_public, or join_after_public and the user
                // has already joined; any other status hides them.
                voteOptionAdapter.setShowProgress(TextUtils.equals(poll.getResultShowStatus(), "direct_public")
                        || (TextUtils.equals(poll.getResultShowStatus(), "join_after_public") && poll.getUserJoinStatus() == 1));
                voteOptionAdapter.setList(poll.getOptions());
                voteOptionAdapter.setMaxChoices(poll.getChoiceMaxNum());
                rvVoteView.setAdapter(voteOptionAdapter);
                voteOptionAdapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
                    @Override
                    public void onItemClick(View itemView, int pos) {
                        // In checkbox mode a tap calls isContentType on the option adapter, then
                        // its ensureRecyclerView result decides the confirm text: orange and
                        // enabled when true, grey and disabled when false.
                        if (poll.getCheckboxShowStatus() == 1) {
                            voteOptionAdapter.isContentType(pos);
                            if (voteOptionAdapter.ensureRecyclerView()) {
                                helper.setTextColorById(R.id.tv_vote_ok, ContextCompat.getColor(k, R.color.dot_orange));
                                helper.setEnabledById(R.id.tv_vote_ok, true);
                            } else {
                                helper.setTextColorById(R.id.tv_vote_ok, ContextCompat.getColor(k, R.color.text_gray_new_99));
                                helper.setEnabledById(R.id.tv_vote_ok, false);
                            }
                        } else if (poll.getUserJoinStatus() == 1) {//参与者直接看详情
                            // Once the user has joined and checkboxes are hidden, a tap opens
                            // SimpleActivity with the thread id, the tapped option's id and the
                            // poll.
                            k.startActivity(SimpleActivity.newIntentWithListIntParcel(k, 77, threadId, poll.getOptions().get(pos).getOptionId(), null,0, poll));
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View itemView, int pos) {
                        return false;
                    }
                });
                helper.addOnClickListeners(R.id.ll_ok);
                break;
            }
            case 13: {//辩论
                Debate debate = item.debate;
                helper.setTextById(R.id.tv_vote_name, "辩论")
                        .setText(R.id.tv_vote_num, debate.getTotalVoteNum() + "票")
                        .setText(R.id.tv_vote_date, debate.getStatusText())
                        .setText(R.id.tv_vote_person_num, debate.getTotalPostNum() + "人参与")
                        .setTextValue(R.id.tv_square, debate.getObTitle())
                        .setTextValue(R.id.tv_opposition, debate.getReTitle())
                        .setTextValue(R.id.tv_square_num, debate.getObVoteNum() + "")
                        .setTextValue(R.id.tv_oppositon_num, debate.getReVoteNum() + "");
                // The centre icon shows only when both sides have a non-zero share, e.g. 60/40
                // shows it and 100/0 hides it.
                helper.setVisibleById(R.id.iv_center, debate.getObVotePercentNum() != 0 && debate.getReVotePercentNum() != 0);
                RoundFrameLayout squareLayout = (RoundFrameLayout) helper.getView(R.id.fl_ob);
                RoundFrameLayout oppositionLayout = (RoundFrameLayout) helper.getView(R.id.fl_re);
                LinearLayout.LayoutParams aParams = (LinearLayout.LayoutParams) squareLayout.getLayoutParams();
                // Percent shares become layout weights, so 60 and 40 split the bar 3:2 between the
                // two sides.
                aParams.weight = debate.getObVotePercentNum();
                squareLayout.setLayoutParams(aParams);
                LinearLayout.LayoutParams bParams = (LinearLayout.LayoutParams) oppositionLayout.getLayoutParams();
                bParams.weight = debate.getReVotePercentNum();
                oppositionLayout.setLayoutParams(bParams);
                if (debate.getObVotePercentNum() == 100) {
                    squareLayout.getDelegate().g(ScreenUtils.dpToPx(20.0F));
                    squareLayout.getDelegate().e(ScreenUtils.dpToPx(20.0F));
                } else {
                    squareLayout.getDelegate().g(0);
                    squareLayout.getDelegate().e(0);
                }
                if (debate.getReVotePercentNum() == 100) {
                    oppositionLayout.getDelegate().f(ScreenUtils.dpToPx(20.0F));
                    oppositionLayout.getDelegate().d(ScreenUtils.dpToPx(20.0F));
                } else {
                    oppositionLayout.getDelegate().f(0);
                    oppositionLayout.getDelegate().d(0);
                }
                // Standpoint 0 marks neither side, 1 marks the square side, and any other value
                // marks the opposition side.
                if (debate.getUserStandpoint() == 0) {
                    helper.setImageResource(R.id.iv_square, R.drawable.thread_discuss_square_no)
                            .setImageResource(R.id.iv_oppositon, R.drawable.thread_discuss_oppositon_no);
                } else if (debate.getUserStandpoint() == 1) {
                    helper.setImageResource(R.id.iv_square, R.drawable.thread_discuss_square_yes)
                            .setImageResource(R.id.iv_oppositon, R.drawable.thread_discuss_oppositon_no);
                } else {
                    helper.setImageResource(R.id.iv_square, R.drawable.thread_discuss_square_no)
                            .setImageResource(R.id.iv_oppositon, R.drawable.thread_discuss_oppositon_yes);
                }
                helper.addOnClickListeners(R.id.iv_square, R.id.iv_oppositon, R.id.tv_square, R.id.tv_opposition);
                break;
            }
            case 14: {//悬赏
                Reward reward = item.reward;
                helper.setTextById(R.id.tv_vote_name, "悬赏")
                        .setTextValue(R.id.tv_vote_check, "结束悬赏")
                        .setTextValue(R.id.tv_good_name, reward.getBestPostName() + " : ")
                        .setTextValue(R.id.tv_good, reward.getBestPostDescr())
                        .setTextValue(R.id.tv_rexin_name, reward.getArdentPostName() + " : ")
                        .setTextValue(R.id.tv_rexin, reward.getArdentPostDescr());
                // 结束悬赏 shows only when the user has end permission (1) and the reward status is 1.
                helper.setVisibleById(R.id.tv_vote_check, reward.getMandatoryEndPermission() == 1 && reward.getStatusNum() == 1);
                // The vote-count text is cleared because a reward has no vote total.
                helper.setText(R.id.tv_vote_num, "")
                        .setText(R.id.tv_vote_date, reward.getStatusText())
                        .setText(R.id.tv_vote_person_num, reward.getReplyNum() + "人参与");
                helper.addOnClickListeners(R.id.tv_vote_check);
                break;
            }
            case 15:
                //视频
                JcPlayerFake jcPlayerFake=(JcPlayerFake) helper.getView(R.id.video_view);
                // The thumbnail must be non-null here, since it is read five times without a
                // check.
                jcPlayerFake.setVideo(item.getThumbnail().cover_image_url,item.getThumbnail().source_url,item.getThumbnail().width
                        ,item.getThumbnail().height,item.getThumbnail().show_type);
                break;
        }
    }

    /**
     * Sizes the image view from the thumbnail's reported dimensions, falls back to a square when
     * those are missing, then loads the image or GIF.
     */
    private void bindThumbnail(CommonViewHolder helper, ThreadTypeWrapper item, ImageView iv) {
        boolean isGifUrl = ImageUtils.isGifUrl(item.getImageThumbnailUrl());
        ViewGroup.LayoutParams lp = iv.getLayoutParams();

        // Returns width then height for the thumbnail, given whether it is a GIF and the value 12.
        int[] wh = item.getThumbnailHeight(isGifUrl, 12);
        // Window width minus 12dp per side; at 1080px and density 3 that is 1080 - 36 * 2 =
        // 1008px.
        int threadWidth = ScreenUtils.getWindowWidth() - ScreenUtils.dpToPx(12.0F) * 2;
        // A missing or non-positive dimension gives a square of half that width, 504x504 in the
        // example, center-cropped; valid sizes are stretched with FIT_XY to exactly wh.
        if (wh[0] <= 0 || wh[1] <= 0) {
            wh[0] = (int) (threadWidth * 0.5);
            wh[1] = wh[0];
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        lp.width = wh[0];
        lp.height = wh[1];
        iv.setLayoutParams(lp);

        // The GIF badge shows only for GIF urls whose smaller side exceeds 200px, e.g. 504x504
        // shows it and 300x150 hides it.
        helper.setVisibleById(R.id.gif, isGifUrl && Math.min(wh[0], wh[1]) > 200);

        // The third argument is true only when isLoadMoreAllowed() and item.isShowPic() are both
        // false.
        ImageUtils.loadImageOrGif(item.getImageThumbnailUrl(), iv, !isLoadMoreAllowed() && !item.isShowPic());
    }

    @Override
    protected void convert(com.alex.app.adapter.base.BaseViewHolder helper, Object item) {
        // Bridges the base class's untyped hook to the typed convert; every row must be a
        // ThreadTypeWrapper and every holder a CommonViewHolder or the casts fail.
        convert((CommonViewHolder) helper, (ThreadTypeWrapper) item);
    }

    @Override
    public void addData(@NonNull Collection newData) {
        // Image entries are appended after the rows, so getImages keeps the order of the loaded
        // data.
        super.addData(newData);
        addImages(newData);
        // Any non-empty page shows the load-more footer again; an empty page leaves its state
        // unchanged.
        if (!ListUtil.isEmpty(newData)) {
            setLoadMoreHidden(false);
        }
    }

    @Override
    public void setNewData(List data) {
        super.setNewData(data);
        // Old image entries are cleared before rebuilding so a fresh data set does not keep images
        // from the previous thread.
        if (null != this.images) images.clear();
        addImages(data);
    }

    @Override
    public void setListData(List mData, boolean isThreadLoader) {
        super.setListData(mData, isThreadLoader);
        //列表较短且含沙发项时隐藏加载更多
        List<ThreadTypeWrapper> list = this.x();
        // A list of at most 10 rows that contains a sofa row (type 11) hides load-more and returns
        // at once; e.g. 8 rows ending in a sofa hides it, while 12 rows with a sofa, or 8 rows
        // without one, show it.
        if (list.size() <= 10) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == 11) {
                    setLoadMoreHidden(true);
                    return; //底部沙发是11
                }
            }
        }
        setLoadMoreHidden(false);
    }

    @Override
    protected int getItemType(Object data) {
        return getThreadItemType((ThreadTypeWrapper) data);
    }

    @Override
    public void removeRange(int start, int count) {
        // Image entries are pruned before the rows are removed, because the lookup needs the row
        // at start to still exist; only the start row's realPosition is matched.
        isContentType(start);
        super.removeRange(start, count);
    }

    /**
     * Drops every image entry whose realPosition equals that of the row at position, so one row
     * with several images loses all of them.
     */
    private void isContentType(int position) {
        if (!ListUtil.isEmpty(images)) {
            int outPos = n.get(position).realPosition;
            // Walks backwards so each removal shifts only indices already checked.
            for (int i = images.size() - 1; i >= 0; i--) {
                if (images.get(i).realPosition == outPos) {
                    images.remove(i);
                }
            }
        }
    }

    public void removeImageByUrl(String url) {
        if (!ListUtil.isEmpty(images)) {
            // Removes every entry whose thumbnail url matches, so duplicate urls all go; a null
            // url matches only entries with a null thumbUrl.
            for (int i = images.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(url, images.get(i).thumbUrl)) {
                    images.remove(i);
                }
            }
        }
    }

    /**
     * Created lazily by addImages, so it is null until data is first added or set.
     */
    private ArrayList<SomeImage> images;

    /**
     * Only image rows (type 7) become entries; both content and url take the row's content, and
     * realPosition ties the entry back to its row for removal.
     */
    private void addImages(Collection<? extends ThreadTypeWrapper> data) {
        if (null == images) {
            images = new ArrayList<>();
        }
        if (!ListUtil.isEmpty(data)) {
            for (ThreadTypeWrapper item : data) {
                if (item.type == 7) {
                    SomeImage image = new SomeImage();
                    image.content = image.url = item.content;
                    image.thumbUrl = item.getImageThumbnailUrl();
                    image.imageIndex = item.getImageIndex();
                    image.realPosition = item.realPosition;
                    images.add(image);
                }
            }
        }
    }

    /**
     * Font sizes in sp for text rows (type 6) and quote rows (type 10).
     */
    private int contentTextSize;
    private int quoteTextSize;

    /**
     * Maps the text-size preference 1 to 4 onto content sizes 14, 16, 18 or 20 and falls back to
     * 16 for any other value; public, so it can be called again after the preference changes.
     */
    public void ensureRecyclerView() {
        switch (PreferenceHelper.getTextSize(AppState.getApplication())) {
            case 1:
                contentTextSize = 14;
                break;
            case 2:
                contentTextSize = 16;
                break;
            case 3:
                contentTextSize = 18;
                break;
            case 4:
                contentTextSize = 20;
                break;
            default:
                contentTextSize = 16;
                break;
        }
        initQuoteTextSize();
    }

    /**
     * Quote sizes follow the same preference and are always 2 smaller than content sizes: 12, 14,
     * 16 or 18, defaulting to 14.
     */
    private void initQuoteTextSize() {
        switch (PreferenceHelper.getTextSize(AppState.getApplication())) {
            case 1:
                quoteTextSize = 12;
                break;
            case 2:
                quoteTextSize = 14;
                break;
            case 3:
                quoteTextSize = 16;
                break;
            case 4:
                quoteTextSize = 18;
                break;
            default:
                quoteTextSize = 14;
                break;
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals and their own
     * changes alter it.
     */
    public ArrayList<SomeImage> getImages() {
        return images;
    }

    /**
     * Empty string when no poll row has been bound; otherwise the selected ids of the last bound
     * poll's option adapter.
     */
    public String getSelectedOptionIds() {
        return voteAdapter != null ? voteAdapter.getSelectedIds() : "";
    }
}
