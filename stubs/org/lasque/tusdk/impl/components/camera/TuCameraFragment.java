/* Stand-in for TuSDK's TuCameraFragment (closed SDK, not served): the camera screen, here only a
 * holder for its delegate (TuSdkHelperComponent reports the capture). */
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    private TuCameraFragmentDelegate delegate;

    /** The stand-in has no layouts of its own. */
    public static int getLayoutId() {
        return 0;
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuCameraFragmentDelegate getDelegate() {
        return delegate;
    }
}
