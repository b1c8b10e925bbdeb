/* Stand-in for uCrop's UCropActivity (not served from Maven Central): no cropping UI; it copies
 * the source image to the destination and finishes with RESULT_OK and the output Uri, or with
 * UCrop.RESULT_ERROR and the error when the copy fails. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Intent result = new Intent();
        try {
            if (source == null || destination == null) throw new IOException("Both input and output Uri must be specified");
            try (InputStream in = open(source); OutputStream out = create(destination)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, destination);
            setResult(RESULT_OK, result);
        } catch (IOException | SecurityException e) {
            result.putExtra(UCrop.EXTRA_ERROR, e);
            setResult(UCrop.RESULT_ERROR, result);
        }
        finish();
    }

    // file: Uris are read and written directly, others through the content resolver.
    private InputStream open(Uri uri) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open " + uri);
        return in;
    }

    private OutputStream create(Uri uri) throws IOException {
        OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri);
        if (out == null) throw new IOException("Cannot open " + uri);
        return out;
    }
}
