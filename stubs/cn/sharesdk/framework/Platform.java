/* Stand-in for ShareSDK's Platform (closed SDK, not served): a sign-in/share platform that never holds an
 * authorisation here: isAuthValid is false, authorize and showUser report an error "not authorised" to the
 * listener, and share reports completion with the shared fields. */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share; the listener's onComplete gets these fields back. */
    public static class ShareParams {
        final HashMap<String, Object> fields = new HashMap<>();

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            fields.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            fields.put("shareType", shareType);
        }
    }

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return false;
    }

    /** There is no account to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        notAuthorised(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        notAuthorised(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>(params.fields));
        }
    }

    private void notAuthorised(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(name + " is not authorised"));
        }
    }
}
