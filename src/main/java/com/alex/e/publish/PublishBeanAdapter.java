/*
 * Backs a post editor grid of PublishBean entries, whose type selects both the layout and the
 * binding: 0 image, 1 video, 2 voice, 3 the add tile. A single addBean instance is the add tile.
 * ensureRecyclerView puts it back at index 0 whenever the list lacks it and refreshes the grid,
 * and each mutator calls it. The getters filter a snapshot of the data by type.
 */
package com.alex.e.publish;

import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.SpanAdapter;
import com.alex.e.bean.bbs.PublishBean;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishBeanAdapter extends SpanAdapter<PublishBean> {

    private PublishBean addBean;

    public PublishBeanAdapter() {
        super(null);
        // 注：图片的类型为默认按钮;
        setLayoutRes(new int[]{R.layout.item_thread_publish,
                R.layout.item_threadpublic_video, R.layout.item_thread_publish_voice,
                R.layout.item_thread_publish});

        addBean = new PublishBean(3, "add");
        ensureRecyclerView();
    }

    @Override
    public void putLayoutRes(int fromIndex, int toIndex) {
        int size = data.size();
        if (fromIndex >= size || toIndex >= size) return;
        // Moves involving the add tile, or indexes past the end, are ignored.
        if (data.get(fromIndex).type == 3 || data.get(toIndex).type == 3) return;

        PublishBean bean = data.remove(fromIndex);
        data.add(toIndex, bean);
        notifyItemMoved(fromIndex, toIndex);
    }

    protected void bindBean(BaseViewHolder holder, final PublishBean bean) {
        final ImageView image = holder.c(R.id.iv_image);
        if (bean.type == 0) {// 图片
            ImageUtils.loadImage("file://" + bean.path, image);
            holder.b(R.id.iv_delete, true);
            // Only image beans show and wire the delete button.
            bindChildClickListeners(holder, R.id.iv_delete);
        } else if (bean.type == 1) {// 视频
            ImageUtils.loadImage("file://" + bean.path, image);
            holder.b(R.id.play, true);
            image.setClickable(false);
        } else if (bean.type == 2) {// 语音
            // The duration is converted with Integer.valueOf and then formatted as an int.
            long s = Integer.valueOf(bean.mDuration);
            holder.b(R.id.tv_voice_time, StringUtil.formatDuration(((int) s)));
        } else if (bean.type == 3) {// 默认添加
            ImageUtils.loadLocalImage(R.drawable.thread_pulish_add, image);
            holder.b(R.id.iv_delete, false);
        }
        bindItemListeners(holder, true);
    }

    public void addItem(PublishBean bean) {
        data.add(bean);
        ensureRecyclerView();
    }

    @Override
    protected void convert(com.alex.app.adapter.base.BaseViewHolder helper, Object item) {
        bindBean((BaseViewHolder) helper, (PublishBean) item);
    }

    @Override
    protected int getItemType(Object item) {
        return getBeanType((PublishBean) item);
    }

    protected int getBeanType(PublishBean bean) {
        return bean.type;
    }

    @Override
    public void setList(List list) {
        // 清除以前的数据
        data.clear();
        // 添加新的数据
        data.addAll(list);
        ensureRecyclerView();
    }

    @Override
    public void removeItem(int position) {
        data.remove(position);
        ensureRecyclerView();
    }

    public void appendItems(List<PublishBean> list) {
        data.addAll(list);
        ensureRecyclerView();
    }

    public int isContentType(int position) {
        // Returns the bean's index among image beans. For example, in [add, A(image), video,
        // B(image)], position 3 yields 1. A non-image bean returns 0, the same as the first image.
        PublishBean bean = data.get(position);
        List<PublishBean> imagesData = getPhotoBeans();
        for (int i = 0; i < imagesData.size(); i++) {
            if (bean.equals(imagesData.get(i))) {
                return i;
            }
        }
        return 0;
    }

    public void ensureRecyclerView() {
        // Uses contains, so the add tile is inserted at index 0 only if no equal bean is already
        // in data. No size cap applies.
        if (!data.contains(addBean)) data.add(0, addBean);
        super.notifyDataSetChanged();
    }

    public List<PublishBean> getBeansExcludingAdd() {
        List<PublishBean> imagePaths = new ArrayList<>();
        imagePaths.addAll(data);
        if (imagePaths.size() != 0) {
            // Removes the first entry equal to addBean.
            imagePaths.remove(addBean);
        }
        return imagePaths;
    }

    public List<PublishBean> getPhotoBeans() {
        List<PublishBean> imagesData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 0) imagesData.add(data.get(i));
        }
        return imagesData;
    }

    public List<PublishBean> getVideoBeans() {
        List<PublishBean> videoData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 1) videoData.add(data.get(i));
        }
        return videoData;
    }

    public List<PublishBean> getVoiceBeans() {
        List<PublishBean> voiceData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 2) voiceData.add(data.get(i));
        }
        return voiceData;
    }

    /**
     * Paths come only from type-0 beans, in list order.
     */
    public List<String> getPhotoPaths() {
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 0) pathList.add(data.get(i).path);
        }
        return pathList;
    }
}
