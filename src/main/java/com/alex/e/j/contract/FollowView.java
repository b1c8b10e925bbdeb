/*
 * Adds no methods to HostView, so it works purely as a type tag.
 */
package com.alex.e.j.contract;

import com.alex.e.j.base.HostView;

public interface FollowView extends HostView {
}
