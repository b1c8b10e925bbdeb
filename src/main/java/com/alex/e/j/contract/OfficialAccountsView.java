/*
 * HostView callbacks that receive recommended official-account data, an error message, or a
 * request to hide the accounts.
 */
package com.alex.e.j.contract;

import com.alex.e.bean.home.RecommendOfficialAccounts;
import com.alex.e.j.base.HostView;

public interface OfficialAccountsView extends HostView {
    void showAccounts(RecommendOfficialAccounts enterpriseAccounts);

    void showAccountError(String errorMsg);

    void hideAccounts();
}
