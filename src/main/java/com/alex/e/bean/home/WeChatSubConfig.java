/*
 * Holds the WeChatCategory list and a map from keys to lists of RecommendOfficialAccounts.
 */
package com.alex.e.bean.home;

import java.util.List;
import java.util.Map;

public class WeChatSubConfig {
    public List<WeChatCategory> categorys;
    public Map<String, List<RecommendOfficialAccounts>> infos;
}
