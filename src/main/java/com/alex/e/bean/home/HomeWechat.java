/*
 * Holds one official account, its recommendations, WeChatItem entries and a ranking list page URL.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeWechat {
    public OfficialAccount official_account;
    public String ranking_list_page_url;
    public List<RecommendOfficialAccounts> recommend_official_accounts;
    public List<WeChatItem> list;
}
