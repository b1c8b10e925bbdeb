/* Stand-in for Okio 1's Okio under its obfuscated name (served: okio 1.17.2); a(sink) is buffer(sink). */
package d;

import okio.Okio;

public final class l {
    private l() {
    }

    public static d_2 a(g sink) {
        return new d_2(Okio.buffer(sink));
    }
}
