/* Stand-in for TuSDK's TuAvatarComponent (closed SDK, not served): the avatar picker, answering
 * with a blank image (see TuSdkComponent). */
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAvatarComponent extends TuSdkComponent {
    private final TuAvatarComponentOption componentOption = new TuAvatarComponentOption();

    public TuAvatarComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuAvatarComponentOption componentOption() {
        return componentOption;
    }
}
