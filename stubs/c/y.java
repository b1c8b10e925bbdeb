/* Stand-in for OkHttp 3's Protocol under its obfuscated name (served: okhttp 3.14.9); each constant names the
   real one. */
package c;

import okhttp3.Protocol;

public enum y {
    HTTP_1_1(Protocol.HTTP_1_1);

    final Protocol real;

    y(Protocol real) {
        this.real = real;
    }
}
