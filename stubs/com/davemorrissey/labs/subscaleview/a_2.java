/* Stand-in for Subsampling Scale Image View's ImageSource under its obfuscated name (served: 3.10.0; the real class
   is final): b(uri) hands on to ImageSource.uri. */
package com.davemorrissey.labs.subscaleview;

public final class a_2 {
    private a_2() {
    }

    public static ImageSource b(String uri) {
        return ImageSource.uri(uri);
    }
}
