/*
 * Describes an app update: version numbers, change text, images and button color, update status,
 * download URL and the APK file's MD5.
 */
package com.alex.e.bean.global;

public class UpdateInfo {
    public String os;
    public String internalVersionNumber;
    public String publicVersionNumber;
    public String updateContent;
    public int starNum;
    public String backgroundImageUrl;
    public String starImageUrl;
    public String affirmButtonColor;
    public int updateStatus;
    public String appDownloadUrl;
    public String apkFileMd5;
}
