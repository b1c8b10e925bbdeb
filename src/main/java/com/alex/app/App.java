/*
 * Tinker-loading application shell that hands all lifecycle work to AppLike, named by class.
 */
package com.alex.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class App extends TinkerApplication {

    public App() {
        super(7, "com.alex.app.AppLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
