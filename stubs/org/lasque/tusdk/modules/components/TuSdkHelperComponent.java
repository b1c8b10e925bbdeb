/* Stand-in for TuSDK's TuSdkHelperComponent (closed SDK, not served): presenting the camera
 * screen shows no frames and, on the main looper, reports a blank capture (see TuSdkResult) to
 * the camera fragment's delegate. */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(final TuCameraFragment fragment, boolean filpModal) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getDelegate() != null) {
                    fragment.getDelegate().onTuCameraFragmentCaptured(fragment, TuSdkResult.ofImage(activity, null));
                }
            }
        });
    }
}
