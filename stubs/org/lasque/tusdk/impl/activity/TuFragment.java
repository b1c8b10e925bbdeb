/* Stand-in for TuSDK's TuFragment (closed SDK, not served): the base of its screens. */
package org.lasque.tusdk.impl.activity;

import android.support.v4.app.Fragment;

public class TuFragment extends Fragment {
    /** No progress hub is shown by the stand-in, so there is none to dismiss. */
    public void hubDismissRightNow() {
    }

    public void dismissActivityWithAnim() {
        if (getActivity() != null) getActivity().finish();
    }
}
