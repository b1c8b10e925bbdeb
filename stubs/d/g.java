/* Stand-in for Okio 1's ForwardingSink under its obfuscated name (served: okio 1.17.2): the real write is handed
   on to the obfuscated a_(...), which subclasses override and which writes on to the delegate. */
package d;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;

public abstract class g extends ForwardingSink {

    public g(d_2 delegate) {
        super(delegate.real);
    }

    /** write(source, byteCount) */
    public void a_(c_2 source, long byteCount) throws IOException {
        super.write(source.real, byteCount);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        a_(new c_2(source), byteCount);
    }
}
