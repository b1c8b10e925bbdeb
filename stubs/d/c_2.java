/* Stand-in for Okio 1's Buffer under its obfuscated name (served: okio 1.17.2; the real class is final, so
   this wraps it). */
package d;

import okio.Buffer;

public final class c_2 {
    final Buffer real;

    c_2(Buffer real) {
        this.real = real;
    }
}
