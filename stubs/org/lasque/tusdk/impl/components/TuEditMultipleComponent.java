/* Stand-in for TuSDK's TuEditMultipleComponent (closed SDK, not served): the editor hands back the
 * image it was given, unedited (see TuSdkComponent). */
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;

import org.lasque.tusdk.impl.components.edit.TuEditMultipleOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuEditMultipleComponent extends TuSdkComponent {
    public static class ComponentOption {
        private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();

        public TuEditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }
    }

    private final ComponentOption componentOption = new ComponentOption();

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public ComponentOption componentOption() {
        return componentOption;
    }

    public TuEditMultipleComponent setImage(Bitmap image) {
        this.image = image;
        return this;
    }
}
