/* Stand-in for TuSDK's TuEditMultipleFragment (closed SDK, not served). */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditMultipleFragment extends TuFragment {
    /** The stand-in has no layouts of its own. */
    public static int getLayoutId() {
        return 0;
    }
}
