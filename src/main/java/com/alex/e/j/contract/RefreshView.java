/*
 * HostView that adds a single no-argument refresh callback.
 */
package com.alex.e.j.contract;

import com.alex.e.j.base.HostView;

public interface RefreshView extends HostView {

    void refresh();
}
