/*
 * Carries title, description, image and link for sharing; the one-argument constructor sets only
 * the image.
 */
package com.alex.e.bean.bbs;

public class ShareBean {
    public String shareTitle, shareDescr,shareImageUrl;
    public String shareUrl;

    public ShareBean() {
    }

    public ShareBean(String image) {
        shareImageUrl=image;
    }
}
