package com.alex.e.bean.home;

public class WeChatItem {
// "id": "5752",
//         "title": "祝贺！安徽师范大学等高校入选！教育部办公厅发文！",
//         "update_time": "1487300977",
//         "official_account_name": "生活教育观察",
//         "is_top": 0,
//         "official_account_mark": "jyyd",
//         "is_adv": 0
    public String id;
    public String title;
    /**
     * A quoted number in the sample, kept as a String; parse it before any time math.
     */
    public String update_time;
    public String official_account_name;
    public String image_url;
    /**
     * is_top and is_adv are ints; the sample shows 0 for both.
     */
    public int is_top;
    public String official_account_mark;
    public int is_adv;
    public String jump_url;//没有即在应用中打开，有优先跳转

}
