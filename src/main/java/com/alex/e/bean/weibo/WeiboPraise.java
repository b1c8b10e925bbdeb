/*
 * Who praised a post: user id, name and icon; the no-argument constructor leaves all three null.
 */
package com.alex.e.bean.weibo;

public class WeiboPraise {
    public String uid;
    public String username;
    public String usericon;

    public WeiboPraise() {
    }

    public WeiboPraise(String uid, String username, String usericon) {
        this.uid = uid;
        this.username = username;
        this.usericon = usericon;
    }
}
