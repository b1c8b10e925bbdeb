/*
 * Holds user account rules: name and password length bounds with their description text, home,
 * group and protocol URLs, phone verification code timing, report reasons and the TagOptions list.
 * Int fields that are never set read as 0.
 */
package com.alex.e.bean.global;

import java.util.List;

public class UserConfig {
    public String copy_home_url;
    public String share_home_url;
    public String group_detail_url;
    public int name_min_length;
    public int name_max_length;
    public int honor_max_length_rule;
    public int password_max_length;
    public int password_min_length;
    public String name_create_rule_descr;
    public String password_create_rule_descr;
    public String registr_protocol_url;
    public int phone_yzm_left_time;
    public String phone_yzm_fail_reason;
    public String auth_phone_more_account_url;
    public List<String> report_reason;
    public List<TagOptions> tag_options;
}
