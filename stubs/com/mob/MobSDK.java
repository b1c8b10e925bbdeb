/* Stand-in for MobSDK (closed SDK, not served): the init of ShareSDK and SMSSDK, which need nothing here. */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
