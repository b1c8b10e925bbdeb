package com.alex.e.bean.home;

//        "id": "26",
//        "name": "教育园地"
public class WeChatCategory {
    /**
     * The sample id "26" is quoted, so id stays a String.
     */
    public String id;
    public String name;
}
