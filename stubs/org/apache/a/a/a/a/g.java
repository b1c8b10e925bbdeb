/* Stand-in for Apache httpmime's MultipartEntity under its obfuscated name (served: httpmime 4.5.13); a(name, body)
   is addPart. */
package org.apache.a.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

@SuppressWarnings("deprecation")
public class g extends MultipartEntity {

    public g(d_2 mode) {
        super(mode.real);
    }

    public void a(String name, ContentBody body) {
        addPart(name, body);
    }
}
