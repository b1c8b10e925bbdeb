package com.alex.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alex.e.bean.bbs.Permissions;
import com.alex.e.fragment.misc.ShareDialogFragment2;

import java.util.HashMap;

/**
 * Sharing: the show* and share* methods open the share sheet (ShareDialogFragment2) for a kind of
 * content; share(Context, ...) with a channel sends the content through ShareSDK. A host is an
 * activity, a fragment or a FragmentHost; the sheet is shown in its fragment manager.
 */
public class ShareUtil {

    /**
     * Sheet content kinds, as ShareDialogFragment2 reads them: 1 thread, 2 short post, 3 web
     * page, 4 user page, 5 thread reply, 6 other link.
     */
    private static final int TYPE_THREAD = 1;
    private static final int TYPE_WEIBO = 2;
    private static final int TYPE_WEB = 3;
    private static final int TYPE_USER = 4;
    private static final int TYPE_REPLY = 5;
    private static final int TYPE_LINK = 6;
    private static final int TYPE_PICTURE = -1;

    public enum ShareChannel {
        WECHAT_MOMENTS("WechatMoments"),
        WECHAT("Wechat"),
        WEIBO("SinaWeibo"),
        QQ("QQ"),
        QZONE("QZone");

        final String platformName;

        ShareChannel(String platformName) {
            this.platformName = platformName;
        }
    }

    /**
     * A thread, or with a pid one of its replies (reported as such).
     */
    public static void shareThread(Object host, String title, String desc, String url, String imageUrl, String tid, String pid) {
        show(host, ShareDialogFragment2.newInstance(null, title, desc, url, imageUrl, desc, false,
                pid == null ? TYPE_THREAD : TYPE_REPLY, tid, false, false, false, null, null, pid));
    }

    /**
     * Same as shareThread.
     */
    public static void share(Object host, String title, String desc, String url, String imageUrl, String tid, String pid) {
        shareThread(host, title, desc, url, imageUrl, tid, pid);
    }

    /**
     * The thread sheet of the thread page; the three flags are the page's state the sheet's
     * options name: collected, offer "只看楼主", offer "倒序浏览".
     */
    public static void showShareDialog(Object host, String title, String desc, String url, String imageUrl, String tid,
                                       boolean collected, boolean landlordOnly, boolean reversed, Permissions permissions) {
        show(host, ShareDialogFragment2.newInstance(null, title, desc, url, imageUrl, desc, false, TYPE_THREAD,
                tid, collected, landlordOnly, reversed, null, null, null, permissions));
    }

    /**
     * A short post; its report goes to the post (mid) of its author (uid).
     */
    public static void shareWeibo(Object host, Bitmap bitmap, String title, String content, String url, String imageUrl, String mid, String uid) {
        show(host, ShareDialogFragment2.newInstance(bitmap, title, content, url, imageUrl, content, false, TYPE_WEIBO,
                mid, false, false, false, mid, uid, null));
    }

    public static void shareWeb(Object host, String title, String desc, String url, String imageUrl) {
        show(host, ShareDialogFragment2.newInstance(null, title, desc, url, imageUrl, desc, false, TYPE_WEB,
                url, false, false, false, null, null, null));
    }

    /**
     * An article page: sharing only, no page actions.
     */
    public static void shareFragment(Object host, String title, String desc, String url, String imageUrl) {
        show(host, ShareDialogFragment2.newInstance(null, title, desc, url, imageUrl, desc, false, TYPE_LINK,
                url, false, false, false, null, null, null, null, true));
    }

    /**
     * A user's home page; its report goes to the user.
     */
    public static void share(Object host, String title, String desc, String imageUrl, String url, String userId) {
        show(host, ShareDialogFragment2.newInstance(null, title, desc, url, imageUrl, desc, false, TYPE_USER,
                url, false, false, false, null, userId, null));
    }

    /**
     * A live room; hideExtras leaves out the screenshot, browser and copy items.
     */
    public static void share(Object host, String url, String imageUrl, String title, boolean hideExtras) {
        show(host, ShareDialogFragment2.newInstance(null, title, title, url, imageUrl, title, false, TYPE_LINK,
                url, false, false, false, null, null, null, null, hideExtras));
    }

    /**
     * A list page (image, title, text, link). With no title and no text, path is an image file
     * shared as a picture, e.g. a screenshot.
     */
    public static void share(Object host, String imageUrl, String title, String content, String path) {
        if (title == null && content == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            show(host, ShareDialogFragment2.newInstance(bitmap, null, null, path, null, null, true, TYPE_PICTURE,
                    null, false, false, false, null, null, null, null, true));
        } else {
            show(host, ShareDialogFragment2.newInstance(null, title, content, path, imageUrl, content, false, TYPE_LINK,
                    path, false, false, false, null, null, null));
        }
    }

    /**
     * Text for Weibo, which takes no separate link: "title content url", skipping empty parts.
     */
    public static String buildWeiboContent(String title, String content, String url) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String buildWeiboText(String title, String text, String url) {
        return buildWeiboContent(title, text, url);
    }

    /**
     * Sends to one channel. A picture share sends the bitmap as an image file; otherwise a web
     * page with title, text, link and image url. The outcome is shown as a toast.
     */
    public static void share(Context context, Bitmap bitmap, String title, String content, String url,
                             String imageUrl, ShareChannel channel, String desc, boolean isPicture) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (isPicture && bitmap != null) {
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(ImageUtils.saveBitmapToCache(bitmap).getAbsolutePath());
        } else {
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(title);
            params.setTitleUrl(url);
            params.setText(TextUtils.isEmpty(content) ? desc : content);
            params.setUrl(url);
            params.setImageUrl(imageUrl);
        }
        Platform platform = ShareSDK.getPlatform(channel.platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                toast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast("分享已取消");
            }
        });
        platform.share(params);
    }

    private static void toast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(message);
            }
        });
    }

    private static void show(Object host, ShareDialogFragment2 dialog) {
        FragmentManager manager = null;
        if (host instanceof FragmentActivity) {
            manager = ((FragmentActivity) host).getSupportFragmentManager();
        } else if (host instanceof Fragment) {
            manager = ((Fragment) host).getChildFragmentManager();
        } else if (host instanceof com.alex.e.ui.base.FragmentHost) {
            manager = ((com.alex.e.ui.base.FragmentHost) host).getChildFragmentManager();
        }
        if (manager != null) {
            dialog.show(manager, "ShareDialogFragment2");
        }
    }
}
