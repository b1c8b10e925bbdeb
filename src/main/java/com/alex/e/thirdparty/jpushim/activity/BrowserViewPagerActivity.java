package com.alex.e.thirdparty.jpushim.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alex.e.base.BaseActivity;
import com.alex.e.thirdparty.photoview.OnPhotoTapListener;
import com.alex.e.thirdparty.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Full-screen pager over the pictures of one private chat, oldest first, opening on the tapped
 * message's picture. A tap on a picture closes it.
 */
public class BrowserViewPagerActivity extends BaseActivity {

    private static final String EXTRA_TARGET_ID = "targetId";
    private static final String EXTRA_MESSAGE_ID = "msgId";

    private final List<String> paths = new ArrayList<>();

    /**
     * Opens the pictures of the chat with targetId (the other side's IM user name), starting at
     * the message with messageId.
     */
    public static Intent newIntent(Context context, String targetId, int messageId) {
        Intent intent = new Intent(context, BrowserViewPagerActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int messageId = getIntent().getIntExtra(EXTRA_MESSAGE_ID, 0);
        int start = 0;
        Conversation conversation = JMessageClient.getSingleConversation(getIntent().getStringExtra(EXTRA_TARGET_ID));
        if (conversation != null) {
            for (Message message : conversation.getAllMessage()) {
                if (message.getContentType() == ContentType.image) {
                    if (message.getId() == messageId) {
                        start = paths.size();
                    }
                    paths.add(((ImageContent) message.getContent()).getLocalPath());
                }
            }
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PathPagerAdapter());
        viewPager.setCurrentItem(start, false);
        setContentView(viewPager);
    }

    private class PathPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
