/* Stand-in for Apache httpmime's content.StringBody under its obfuscated name (served: httpmime 4.5.13). */
package org.apache.a.a.a.a.a;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

@SuppressWarnings("deprecation")
public class e_2 extends StringBody {

    public e_2(String text) throws UnsupportedEncodingException {
        super(text);
    }
}
