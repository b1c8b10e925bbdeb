/*
 * HostView callback that receives a success flag and its message.
 */
package com.alex.e.j.contract;

import com.alex.e.j.base.HostView;

public interface ResultView extends HostView {
    void showOutcome(boolean success, String message);
}
