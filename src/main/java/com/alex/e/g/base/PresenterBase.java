package com.alex.e.g.base;

import com.alex.e.j.base.HostView;

/**
 * Base for small helpers that a presenter creates for itself; the helper calls back into that view.
 * clearView() drops it.
 */
public abstract class PresenterBase<T extends HostView> {
    protected T view;

    public PresenterBase(T view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }
}
