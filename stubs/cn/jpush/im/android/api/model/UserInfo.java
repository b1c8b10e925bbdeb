/* Stand-in for the JMessage IM SDK's UserInfo (closed SDK, not served): an IM user of the in-memory IM. */
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import java.io.File;

public class UserInfo {

    public enum Gender {
        unknown, male, female
    }

    /** The fields JMessageClient.updateMyInfo can change. */
    public enum Field {
        nickname, signature, gender, all
    }

    private final long userID;
    private final String userName;
    private String nickname;
    private String signature;
    private Gender gender = Gender.unknown;
    String avatarPath;

    UserInfo(long userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /** The local path of the avatar set with JMessageClient.updateUserAvatar, or null. */
    public String getAvatar() {
        return avatarPath;
    }

    public File getAvatarFile() {
        return avatarPath == null ? null : new File(avatarPath);
    }

    /** The nickname, or the user name when there is none. */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }
}
