/*
 * Contract DaggerMessageComponent implements: dispatch fills a ThreadDetailPresenter's members.
 */
package com.alex.e.di.component;

import com.alex.e.presenter.ThreadDetailPresenter;

public interface MessageSink {
    void dispatch(ThreadDetailPresenter target);
}
