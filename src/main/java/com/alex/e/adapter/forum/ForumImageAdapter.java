/*
 * Shows forum threads with two row layouts chosen by image count: threads with one or two images
 * get a single rounded picture, all others a three-image strip. getDefItemViewType and convert
 * cast the raw items to ForumThread and hand them to getItemType and bindThread, and the
 * constructor's type flag picks the timestamp each row shows.
 */
package com.alex.e.adapter.forum;

import android.widget.TextView;

import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.MultiItemTypeAdapter;
import com.alex.app.util.ListUtil;
import com.alex.app.util.ThreadListBuilder;
import com.alex.e.R;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.view.ThreeImagesLayout;
import com.chad.library.a.a.c_2;

public class ForumImageAdapter extends MultiItemTypeAdapter<ForumThread> {

    /* * 0->最新发表
     * 1->最新回复
     */
    private int type;

    public ForumImageAdapter(int type) {
        super(null);
        this.type = type;
        // The layouts are listed in the same order as the view types 0 and 1 that getItemType
        // returns.
        setLayoutRes(new int[]{R.layout.item_forum_image_one,
                R.layout.item_forum_image_three});
    }

    /**
     * Two images still count as type 0, while 0 or three and more images give type 1; images must
     * not be null.
     */
    protected int getItemType(ForumThread item) {
        int imageSize = item.images.size();

        if (imageSize == 1 || imageSize == 2) {
            return 0;
        } else {
            return 1;
        }
    }

    protected void bindThread(BaseViewHolder helper, ForumThread item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The count badge appears only for two images, reading 2图, and just the first
                // image is loaded.
                helper.setVisible(R.id.textView, item.images.size() == 2 ? true : false);
                helper.setText(R.id.textView, item.images.size() + "图");
                helper.loadRoundImage(R.id.threeImages, item.images.get(0).url, isLoadMoreAllowed());
                break;
            case 1:
                ThreeImagesLayout threeImages = helper.getView(R.id.threeImages);
                threeImages.setImages(item.images, item.imagetotalnum, isLoadMoreAllowed());
                //设置最大行数
                TextView tvTitle = helper.getView(R.id.subject);

                // With no images the title may take three lines; otherwise it gets one.
                if (!ListUtil.isEmpty(item.images)) {
                    tvTitle.setMaxLines(1);
                } else {
                    tvTitle.setMaxLines(3);
                }
                break;
        }

        helper.loadImage(R.id.icon, item.authoricon);
        // replies and hits must be integer strings, as they pass through Integer.parseInt before
        // formatCount.
        helper.setText(R.id.name, item.author).setText(R.id.subject, item.subject).
                setText(R.id.replies, ThreadListBuilder.formatCount(Integer.parseInt(item.replies))).setText(R.id.views, ThreadListBuilder.formatCount(Integer.parseInt(item.hits)));
        helper.setTextColor2(R.id.name, item.authorcolor);

        // type 1 shows the last reply time; any other value shows the post date.
        if (type == 1) {
            helper.setText(R.id.time, item.lastpost);
        } else {
            helper.setText(R.id.time, item.postdate);
        }

        bindChildClickListeners(helper, new int[]{R.id.manage, R.id.icon, R.id.name, R.id.root});
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindThread((BaseViewHolder) holder, (ForumThread) item);
    }

    @Override
    protected int getDefItemViewType(Object o) {
        return getItemType((ForumThread) o);
    }
}
