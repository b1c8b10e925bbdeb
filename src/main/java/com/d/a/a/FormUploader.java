/*
 * Sends a whole file in one multipart POST and returns a field read from the JSON reply. upload
 * checks its four string arguments in turn and throws with a message from the string table for the
 * first one that is null or empty. It then posts the file bytes and the ak and sk values to a URL
 * built from a table prefix and the bucket. On status 200 it reports success and returns
 * strings[1] from the reply. On any other status it reports failure and throws with the reply's
 * message.
 */
package com.d.a.a;

import cn.jpush.im.android.e.f;

import com.b.a.a.a.s;
import com.d.a.a.a.UploadProgressListener;
import com.d.a.a.a.UploadResultListener;
import com.d.a.a.b.ProgressRequestEntity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FormUploader {
    /**
     * Holds the 12 strings built by the static block. They serve as part names, error messages,
     * the URL prefix, a charset name and JSON keys.
     */
    private static final String[] strings;
    /**
     * Shared by every instance, so each constructor repeats the same three calls on one object.
     */
    private static s client;

    // Decodes the XOR-masked string table.
    static {
        String[] strArr = new String[12];
        int index = 0;
        String str = "";
        int state = -1;
        // state starts at -1, so the first string fills slot 0. States 0 to 9 fill slots 1 to 10,
        // and state 10 fills slot 11, publishes the array and creates the client.
        outer:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos = 0;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key is chosen by position modulo 5, with a different five-key cycle
                        // from the other uploaders.
                        switch (keyPos % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 55;
                                break;
                            case 2:
                                key = 53;
                                break;
                            case 3:
                                key = 46;
                                break;
                            default:
                                key = 49;
                                break;
                        }
                        // Characters are replaced in place, so chars holds the finished text once
                        // pos reaches length.
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    mode = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strArr[index] = value;
                            index = 2;
                            str = "";
                            state = 1;
                            continue outer;
                        case 1:
                            strArr[index] = value;
                            index = 3;
                            str = "";
                            state = 2;
                            continue outer;
                        case 2:
                            strArr[index] = value;
                            index = 4;
                            str = "";
                            state = 3;
                            continue outer;
                        case 3:
                            strArr[index] = value;
                            index = 5;
                            str = "";
                            state = 4;
                            continue outer;
                        case 4:
                            strArr[index] = value;
                            index = 6;
                            str = "";
                            state = 5;
                            continue outer;
                        case 5:
                            strArr[index] = value;
                            index = 7;
                            str = "";
                            state = 6;
                            continue outer;
                        case 6:
                            strArr[index] = value;
                            index = 8;
                            str = "";
                            state = 7;
                            continue outer;
                        case 7:
                            strArr[index] = value;
                            index = 9;
                            str = "";
                            state = 8;
                            continue outer;
                        case 8:
                            strArr[index] = value;
                            index = 10;
                            str = "";
                            state = 9;
                            continue outer;
                        case 9:
                            strArr[index] = value;
                            index = 11;
                            str = "";
                            state = 10;
                            continue outer;
                        case 10:
                            strArr[index] = value;
                            strings = strArr;
                            client = new s();
                            break outer;
                        default:
                            strArr[index] = value;
                            index = 1;
                            str = "";
                            state = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    public FormUploader() {
        client.a(10000);
        client.b(30000);
        client.a(false);
    }

    public String upload(String ak, String sk, String bucket, String srcFile, UploadProgressListener listener, UploadResultListener resultListener) throws Exception {
        // Checks run in the order bucket, srcFile, ak, sk, and null is treated like an empty
        // string. If several arguments are empty, only the first one in that order is reported.
        if (bucket == null || bucket.equals("")) {
            throw new Exception(strings[4]);
        } else if (srcFile == null || srcFile.equals("")) {
            throw new Exception(strings[9]);
        } else if (ak == null || ak.equals("")) {
            throw new Exception(strings[5]);
        } else if (sk == null || sk.equals("")) {
            throw new Exception(strings[8]);
        } else {
            HttpPost post = new HttpPost(new StringBuilder(strings[6]).append(bucket).append("").toString());
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            entity.addPart(strings[2], new ByteArrayBody(f.a(srcFile), strings[11], strings[2]));
            entity.addPart(strings[0], new StringBody(ak));
            entity.addPart(strings[10], new StringBody(sk));
            if (listener != null) {
                // Progress runs from 0 to the file's size on disk, because this request carries
                // the whole file.
                post.setEntity(new ProgressRequestEntity(entity, listener, 0L, new File(srcFile).length()));
            } else {
                post.setEntity(entity);
            }
            HttpResponse response = client.a().execute(post);
            int code = response.getStatusLine().getStatusCode();
            String responseText = EntityUtils.toString(response.getEntity());
            // The listener receives only an empty message. The detail travels in the thrown
            // exception: the reply's strings[7] text, turned into bytes and back using the charset
            // named by strings[3].
            if (code != 200) {
                Exception e = new Exception(new String(new JSONObject(responseText).getString(strings[7]).getBytes(strings[3]), strings[3]));
                resultListener.result(false, code, "");
                throw e;
            }
            // A 200 reply must contain strings[1]. If it does not, getString throws before the
            // listener is called.
            String key = new JSONObject(responseText).getString(strings[1]);
            resultListener.result(true, code, "");
            return key;
        }
    }
}
