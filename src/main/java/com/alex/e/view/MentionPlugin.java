/*
 * Tapping launches SimpleActivity with request code 4444, and an OK result carrying that code is
 * passed unchanged to the listener.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseActivity;

public class MentionPlugin extends InputPlugin {

    public MentionPlugin(BaseActivity activity, InputPluginContainer container) {
        super(activity, container);
    }

    @Override
    protected Drawable getIcon() {
        return loadDrawable(R.drawable.ic_input_plugin_at);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored, and nothing is sent when no listener
        // is set.
        if (requestCode == 4444 && resultCode == Activity.RESULT_OK) {
            if (listener != null) {
                listener.onResult(data, this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        startForResult(SimpleActivity.newIntent(getActivity(),30),4444);
    }

}
