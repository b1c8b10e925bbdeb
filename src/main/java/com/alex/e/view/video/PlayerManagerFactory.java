/*
 * Passes its int argument to the parent constructor and answers its only override with the shared
 * PlayerManager instance.
 */
package com.alex.e.view.video;

import fm.jiecao.jcvideoplayer_lib.g;

public class PlayerManagerFactory extends fm.jiecao.jcvideoplayer_lib.a_2 {

    public PlayerManagerFactory(int type) {
        super(type);
    }

    @Override
    public g a() {
        return PlayerManager.getInstance();
    }

}
