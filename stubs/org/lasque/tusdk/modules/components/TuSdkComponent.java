/* Stand-in for TuSDK's TuSdkComponent (closed SDK, not served): a component screen; showComponent
 * shows no frames and, on the main looper, hands the delegate its result (see TuSdkResult) with
 * no error and no last fragment. */
package org.lasque.tusdk.modules.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkComponent {
    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    protected final Activity activity;
    protected final TuSdkComponentDelegate delegate;
    protected Bitmap image;
    protected boolean autoDismissWhenCompleted;

    public TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        autoDismissWhenCompleted = autoDismiss;
        return this;
    }

    public void showComponent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.onComponentFinished(TuSdkResult.ofImage(activity, image), null, null);
            }
        });
    }
}
