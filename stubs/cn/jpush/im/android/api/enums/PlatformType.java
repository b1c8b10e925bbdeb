/* Stand-in for the JMessage IM SDK's PlatformType (closed SDK, not served): the platform of a signed-in device. */
package cn.jpush.im.android.api.enums;

public enum PlatformType {
    android, ios, web
}
