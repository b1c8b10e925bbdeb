package com.alex.e.ui.view;

import com.alex.e.ui.base.ActivityCallbacks;

public interface LifeView extends ActivityCallbacks {
}
