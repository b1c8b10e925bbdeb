package com.alex.e.jobs;

import com.alex.e.R;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.support.AppTest;
import com.alex.e.support.Ui;

import org.junit.Test;

import backend.StartActions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** System jobs S1 to S5. */
public class SystemJobsTest extends AppTest {

    /** S1: the first start shows the instructions; accepting them leads to log in or look around, once. */
    @Test
    public void firstRunInstructionsAreShownOnceThenTheLoginChoice() {
        StartActivity start = open(StartActivity.class, null);
        assertTrue(Ui.texts(start).contains("欢迎使用社区客户端。浏览论坛、随拍和直播，登录后可发帖回复。"));
        Ui.click(start, start.getString(R.string.ok));
        Ui.settle();
        assertTrue(Ui.texts(start).contains(start.getString(R.string.look_around)));

        StartActivity again = open(StartActivity.class, null);
        assertFalse(Ui.texts(again).contains(again.getString(R.string.ok)));
        assertTrue(Ui.texts(again).contains(again.getString(R.string.look_around)));
    }

    /** S1: when the site is closed, the start shows why and goes no further. */
    @Test
    public void closedSiteShowsItsReason() {
        StartActions.settings(backend).getJSONObject("site").put("status", 0);
        StartActivity start = open(StartActivity.class, null);
        Ui.click(start, start.getString(R.string.ok));
        Ui.settle();
        assertTrue(Ui.texts(start).contains("网站维护中"));
        assertFalse(Ui.texts(start).contains(start.getString(R.string.look_around)));
    }
}
