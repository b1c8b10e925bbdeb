/* Stand-in for ShareSDK's PlatformDb (closed SDK, not served): a platform's stored account; the stand-in never
 * authorises, so it holds only the platform name. */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** The platform name (the SDK's spelling). */
    public String getPlatformNname() {
        return platformName;
    }

    /** No account is stored: null. */
    public String get(String key) {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
