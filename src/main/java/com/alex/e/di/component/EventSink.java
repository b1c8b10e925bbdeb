/*
 * Contract DaggerEventComponent implements: dispatch fills a WeiboPresenter's injected members.
 */
package com.alex.e.di.component;

import com.alex.e.j.contract.WeiboPresenter;

public interface EventSink {
    void dispatch(WeiboPresenter target);
}
