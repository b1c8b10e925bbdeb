/*
 * Overrides the parent hook to pass in a PlayerManagerFactory built from a library constant.
 */
package com.alex.e.view.video;

public class PlayerConfigurator extends fm.jiecao.jcvideoplayer_lib.b_2 {
    @Override
    public void a() {
        a(new PlayerManagerFactory(fm.jiecao.jcvideoplayer_lib.c_2.g));
    }
}
