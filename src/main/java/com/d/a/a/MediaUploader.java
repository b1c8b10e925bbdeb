/*
 * Picks the upload route for a media file. The content type selects one of three endpoints from a
 * small string table, and the file size selects FormUploader or ChunkedUploader. The form path
 * receives the endpoint as its bucket, and the chunked path builds its request URL from it. Both
 * paths report through the same listeners, and their exceptions reach the caller.
 */
package com.d.a.a;

import cn.jpush.im.android.api.enums.ContentType;

import com.d.a.a.a.UploadProgressListener;
import com.d.a.a.a.UploadResultListener;

import java.io.File;

public class MediaUploader {
    /**
     * One entry per endpoint: slot 2 for voice, slot 1 for image and slot 0 for every other type.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        // state -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot 2 and publishes the
        // array. target and strArr refer to the same array throughout.
        String[] strArr = new String[3];
        String str = "";
        int state = -1;
        String[] target = strArr;
        int index = 0;
        outer:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos;
            int mode;
            if (length <= 1) {
                pos = 0;
                mode = 0;
            } else {
                pos = 0;
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        switch (keyPos % 5) {
                            case 0:
                                key = 94;
                                break;
                            case 1:
                                key = 85;
                                break;
                            case 2:
                                key = 57;
                                break;
                            case 3:
                                key = 109;
                                break;
                            default:
                                key = 77;
                                break;
                        }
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
                            strArr = target;
                            str = "";
                            state = 1;
                            continue outer;
                        case 1:
                            strArr[index] = value;
                            strings = target;
                            break outer;
                        default:
                            strArr[index] = value;
                            str = "";
                            index = 1;
                            strArr = target;
                            state = 0;
                            continue outer;
                    }
                }
                mode = 0;
            }
        }
    }

    /**
     * The caller learns the outcome only through resultListener, because this method ignores the
     * key that FormUploader.upload returns.
     */
    public void upload(String ak, String sk, ContentType fileType, String file, UploadProgressListener progressListener, UploadResultListener resultListener) throws Exception {
        // File.length gives 0 for a missing file, so such a path takes the form route.
        File uploadFile = new File(file);
        String endpoint;
        switch (fileType) {
            case voice:
                endpoint = strings[2];
                break;
            case image:
                endpoint = strings[1];
                break;
            default:
                endpoint = strings[0];
                break;
        }
        // small files go up in one form post, larger ones in chunks
        if (uploadFile.length() < 102400L) {
            new FormUploader().upload(ak, sk, endpoint, file, progressListener, resultListener);
        } else {
            new ChunkedUploader(endpoint).upload(ak, sk, uploadFile, progressListener, resultListener);
        }
    }
}
