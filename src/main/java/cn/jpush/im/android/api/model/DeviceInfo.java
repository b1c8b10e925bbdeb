/*
 * Holds one device's login record (ID, platform, last login time, online status, login state and a
 * flag) and converts records to and from JSON through JsonUtil. Parsing a collection hands each
 * item string to the single-record parser, which returns null instead of throwing.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.PlatformType;
import cn.jpush.im.android.utils.JsonUtil;
import cn.jpush.im.android.utils.Logger;

import java.util.Collection;

/**
 * 设备信息
 */
public class DeviceInfo {

  private static final String TAG = "";
  private static final String logPrefix = "";
  /**
   * These four fields have no access modifier, so other code in this package can change them after
   * construction, unlike juid and platformType.
   */
  int onlineStatus;
  int lastLoginTime;
  private long juid;
  private PlatformType platformType;
  int flag;
  boolean isLogin;

  public DeviceInfo(long juid, PlatformType platformType, int lastLoginTime,
                    int onlineStatus, boolean isLogin, int flag) {
    this.juid = juid;
    this.platformType = platformType;
    this.lastLoginTime = lastLoginTime;
    this.onlineStatus = onlineStatus;
    this.isLogin = isLogin;
    this.flag = flag;
  }

  public static Collection<DeviceInfo> fromJsonToCollection(String str) {
    // Each item string goes through fromJson, so an item that fails to parse comes back as null
    // from this parser.
    return JsonUtil.fromJsonToCollection(str, new JsonUtil.ItemParser<DeviceInfo>() {
      @Override
      public final DeviceInfo fromJson(String s) {
        return DeviceInfo.fromJson(s);
      }
    });
  }

  public static DeviceInfo fromJson(String str) {
    DeviceInfo deviceObj;
    // Any parse exception is logged and becomes a null result, so callers must check for null.
    try {
      deviceObj = JsonUtil.fromJson(str, DeviceInfo.class);
    } catch (Exception e) {
      Logger.error(TAG, logPrefix + e.getMessage());
      e.printStackTrace();
      deviceObj = null;
    }

    return deviceObj;
  }

  public static String collectionToJson(Collection<DeviceInfo> deviceInfos) {
    return JsonUtil.toJson(deviceInfos);
  }

  public int getFlag() {
    return flag;
  }

  /**
   * The device ID is the stored juid value.
   */
  public long getDeviceID() {
    return juid;
  }

  public PlatformType getPlatformType() {
    return platformType;
  }

  public int getLastLoginTime() {
    return lastLoginTime;
  }

  public int getOnlineStatus() {
    return onlineStatus;
  }

  public boolean isLogin() {
    return isLogin;
  }

  /**
   * to JsonString
   */
  public String toJson() {
    return JsonUtil.toJson(this);
  }
}
