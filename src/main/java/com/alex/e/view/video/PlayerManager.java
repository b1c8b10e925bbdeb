/*
 * Lazily creates one shared PlayerManager whose constructor hands a new PlayerConfigurator to the
 * parent class; PlayerManagerFactory returns this same instance.
 */
package com.alex.e.view.video;

public class PlayerManager extends fm.jiecao.jcvideoplayer_lib.c_2 {
    private static PlayerManager instance;

    public PlayerManager() {
        a(new PlayerConfigurator());
    }

    public static PlayerManager getInstance() {
        // Created on first call and then reused; there is no locking around the check.
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }
}
