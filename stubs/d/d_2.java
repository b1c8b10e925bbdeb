/* Stand-in for Okio 1's BufferedSink under its obfuscated name (served: okio 1.17.2): hands on to a real one. */
package d;

import java.io.IOException;

import okio.BufferedSink;

public final class d_2 {
    public final BufferedSink real;

    public d_2(BufferedSink real) {
        this.real = real;
    }

    public void flush() throws IOException {
        real.flush();
    }
}
