/* Stand-in for Apache httpmime's HttpMultipartMode under its obfuscated name (served: httpmime 4.5.13). */
package org.apache.a.a.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public enum d_2 {
    b(HttpMultipartMode.BROWSER_COMPATIBLE);

    final HttpMultipartMode real;

    d_2(HttpMultipartMode real) {
        this.real = real;
    }
}
