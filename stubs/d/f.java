/* Stand-in for Okio 1's ByteString under its obfuscated name (served: okio 1.17.2): wraps a real one. */
package d;

import okio.ByteString;

public final class f {
    final ByteString real;

    public f(ByteString real) {
        this.real = real;
    }
}
