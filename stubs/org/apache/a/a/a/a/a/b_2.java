/* Stand-in for Apache httpmime's content.ByteArrayBody under its obfuscated name (served: httpmime 4.5.13). */
package org.apache.a.a.a.a.a;

import org.apache.http.entity.mime.content.ByteArrayBody;

@SuppressWarnings("deprecation")
public class b_2 extends ByteArrayBody {

    public b_2(byte[] data, String mimeType, String filename) {
        super(data, mimeType, filename);
    }
}
