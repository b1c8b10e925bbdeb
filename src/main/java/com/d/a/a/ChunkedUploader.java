/*
 * Uploads a file in 524288-byte chunks over Apache HttpClient, sending only the chunks the server
 * flags as missing. upload first posts two form values to open a session and reads back a token, a
 * signing domain and an array of per-chunk flags. uploadChunks sends each chunk whose flag is 0 in
 * a signed multipart body, and finishUpload then posts the signed token and deadline. executePost
 * turns each response into a JSON object that carries the status code, and outcomes go to the
 * result listener. The static client is shared by all instances.
 */
package com.d.a.a;

import cn.jpush.im.android.e.n;

import com.b.a.a.a.s;
import com.d.a.a.a.UploadProgressListener;
import com.d.a.a.a.UploadResultListener;
import com.d.a.a.b.ProgressRequestEntity;
import com.d.a.a.c.UploadUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChunkedUploader {
    /**
     * Holds the 17 strings built by the static block. They serve as form field names, JSON keys
     * and header names, and slot 16 is the URL prefix.
     */
    private static final String[] strings;
    /**
     * Shared by every instance, so each constructor repeats the same three calls on one object.
     */
    private static s client;
    public static final String FILE_FIELD;
    /**
     * Result of UploadUtils.countChunks for 524288-byte chunks. The index chunkCount - 1 marks the
     * chunk that is sent with its exact byte count.
     */
    private int chunkCount;
    /**
     * Read from the session response and passed to UploadUtils.sign for every signed request.
     */
    private String domain;
    private String endpoint;
    private File file;
    private UploadProgressListener progressListener;
    private UploadResultListener resultListener;
    private String token;
    private String urlPrefix;
    /**
     * Set once at construction and sent with every chunk and with the finishing request, so it is
     * the same value for the whole life of one uploader.
     */
    private long deadline;

    // Decodes the XOR-masked string table.
    static {
        String[] strArr = new String[17];
        int index = 0;
        String str = "";
        int state = 16;
        String fileField = null;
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
            // Alternates between masking one character (mode 0) and checking whether pos has
            // reached the end (mode 1). Once it has, the finished string is stored and the outer
            // loop takes the next one.
            while (true) {
                if (mode == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key is chosen by position modulo 5, so positions 0 and 5 use the
                        // same key.
                        switch (keyPos % 5) {
                            case 0:
                                key = 73;
                                break;
                            case 1:
                                key = 90;
                                break;
                            case 2:
                                key = 66;
                                break;
                            case 3:
                                key = 112;
                                break;
                            default:
                                key = 45;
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
                    // state starts at 16, so the first string becomes FILE_FIELD and state moves
                    // to -1. The default branch fills slot 0. States 0 to 14 fill slots 1 to 15,
                    // and state 15 fills slot 16 and ends the loop.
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
                            index = 12;
                            str = "";
                            state = 11;
                            continue outer;
                        case 11:
                            strArr[index] = value;
                            index = 13;
                            str = "";
                            state = 12;
                            continue outer;
                        case 12:
                            strArr[index] = value;
                            index = 14;
                            str = "";
                            state = 13;
                            continue outer;
                        case 13:
                            strArr[index] = value;
                            index = 15;
                            str = "";
                            state = 14;
                            continue outer;
                        case 14:
                            strArr[index] = value;
                            index = 16;
                            str = "";
                            state = 15;
                            continue outer;
                        case 15:
                            strArr[index] = value;
                            // The array is published and the client created only after the last
                            // slot is filled. Both are therefore ready before any constructor
                            // runs.
                            strings = strArr;
                            client = new s();
                            break outer;
                        case 16:
                            fileField = value;
                            str = "";
                            state = -1;
                            continue outer;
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
        // A static final field must be assigned exactly once, so the value waits in a local until
        // the loop has finished.
        FILE_FIELD = fileField;
    }

    public ChunkedUploader(String endpoint) {
        this.urlPrefix = strings[16];
        // Sixty thousand milliseconds from now. This value goes into the signed parameters.
        this.deadline = Calendar.getInstance().getTimeInMillis() + 60000L;
        this.progressListener = null;
        this.resultListener = null;
        this.endpoint = endpoint;
        // These calls act on the static client, so they also affect instances that were built
        // earlier.
        client.a(10000);
        client.b(30000);
        client.a(false);
    }

    /**
     * Every POST in this class passes endpoint, so all of them go to one URL: strings[16] followed
     * by the endpoint.
     */
    private String buildUrl(String host) {
        return this.urlPrefix + host + "";
    }

    /**
     * Opens the session as a URL-encoded form. It uses the keys strings[8] and strings[7], the
     * same keys that uploadChunk and finishUpload use for the encoded parameters and their
     * signature.
     */
    private JSONObject postForm(String uid, String code) throws Exception {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        BasicNameValuePair priParam = new BasicNameValuePair(strings[8], uid);
        BasicNameValuePair deviceidParam = new BasicNameValuePair(strings[7], code);
        nameValuePairs.add(priParam);
        nameValuePairs.add(deviceidParam);
        return executePost(new UrlEncodedFormEntity(nameValuePairs), buildUrl(this.endpoint));
    }

    /**
     * Encodes and signs params as they stand at call time. uploadChunks overwrites the index entry
     * and the strings[14] entry before each call. With a progress listener, the entity is wrapped
     * so progress is counted from offset within length.
     */
    private JSONObject uploadChunk(HashMap<String, Object> params, byte[] fileContent, long offset, long length) throws Exception {
        String secret2 = UploadUtils.encodeParams(params);
        String secret = UploadUtils.sign(params, this.domain);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart(strings[9], new ByteArrayBody(fileContent, FILE_FIELD, strings[6]));
        entity.addPart(strings[8], new StringBody(secret2));
        entity.addPart(strings[7], new StringBody(secret));
        if (this.progressListener != null) {
            return executePost(new ProgressRequestEntity(entity, this.progressListener, offset, length), buildUrl(this.endpoint));
        }
        return executePost(entity, buildUrl(this.endpoint));
    }

    /**
     * On 302, only the status and the header named strings[12] are kept. On 200 or 201, the parsed
     * body is returned with the status added. Any other code builds a new object with the status,
     * the header strings[11], the body field strings[10] and, when present, strings[0]. upload and
     * finishUpload treat strings[0] as the failure marker. A body that is not JSON makes the
     * JSONObject constructor throw to the caller.
     */
    private JSONObject executePost(HttpEntity httpEntity, String host) throws Exception {
        JSONObject object = new JSONObject();
        HttpClient httpClient = client.a();
        HttpPost post = new HttpPost(host);
        post.setEntity(httpEntity);
        HttpResponse response = httpClient.execute(post);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == 302) {
            object.put(strings[3], statusCode);
            object.put(strings[12], response.getHeaders(strings[12])[0].getValue());
        } else {
            String data = EntityUtils.toString(response.getEntity());
            JSONObject jsonObject = new JSONObject(data);
            if (statusCode == 200 || statusCode == 201) {
                object = jsonObject;
                jsonObject.put(strings[3], statusCode);
            } else {
                if (jsonObject.has(strings[0])) {
                    object.put(strings[0], jsonObject.getInt(strings[0]));
                }
                object.put(strings[3], statusCode);
                object.put(strings[11], response.getHeaders(strings[11])[0].getValue());
                object.put(strings[10], jsonObject.getString(strings[10]));
            }
        }
        return object;
    }

    /**
     * Reads the file forward only, so the indexes must be visited in ascending order, which
     * TreeSet gives. With indexes {1, 4}: it discards one chunk, reads chunk 1 and sets offset to
     * 2; for 4 it discards 4 - 2 = 2 chunks, reads chunk 4 and sets offset to 5. It returns false
     * after reporting the first code of 400 or above; exceptions close the file and rethrow.
     */
    private boolean uploadChunks(TreeSet<Integer> indexes) throws Exception {
        RandomAccessFile accessFile = null;
        try {
            // Sized to one chunk and reused for every read.
            byte[] buffer = new byte[524288];
            accessFile = new RandomAccessFile(this.file, "");
            HashMap<String, Object> params = new HashMap<>();
            // A single map serves all chunks: token and deadline stay fixed, and the per-chunk
            // entries are replaced on each pass.
            params.put(strings[5], this.token);
            params.put(strings[2], Long.valueOf(this.deadline));
            long offset = 0;
            // Chunks not in the set count as already uploaded, so progress starts after them. With
            // chunkCount 10 and 3 indexes, uploaded starts at 7, giving a first offset of 7 *
            // 524288.
            int uploaded = this.chunkCount - indexes.size();
            Iterator<Integer> it = indexes.iterator();
            while (it.hasNext()) {
                int i;
                Integer index = it.next();
                // skip the chunks that are already on the server
                for (i = 0; ((long) i) < ((long) index.intValue()) - offset; i++) {
                    accessFile.read(buffer, 0, 524288);
                }
                offset = (long) index.intValue();
                i = accessFile.read(buffer, 0, 524288);
                // -1 means the chunk index lies beyond the end of the file.
                if (i == -1) {
                    throw new IndexOutOfBoundsException(strings[15]);
                }
                offset++;
                JSONObject resp;
                params.put(strings[13], index);
                // Only the last chunk is copied into an array of exactly i bytes. Both the
                // strings[14] value and the sent body come from that trimmed array.
                if (index.intValue() == this.chunkCount - 1) {
                    byte[] remain = new byte[i];
                    System.arraycopy(buffer, 0, remain, 0, i);
                    params.put(strings[14], n.b(remain).toLowerCase());
                    resp = uploadChunk(params, remain, 524288 * uploaded, this.file.length());
                } else {
                    params.put(strings[14], n.b(buffer).toLowerCase());
                    resp = uploadChunk(params, buffer, 524288 * uploaded, this.file.length());
                }
                int code = resp.getInt(strings[3]);
                // Any code below 400 counts as success, including a 302 result from executePost.
                if (code < 400) {
                    uploaded++;
                } else {
                    // Uses the listener stored by upload, so a caller must pass one.
                    this.resultListener.result(false, code, resp.toString());
                    if (accessFile != null) {
                        accessFile.close();
                        return false;
                    }
                    return false;
                }
            }
            if (accessFile != null) {
                accessFile.close();
            }
            return true;
        } catch (Throwable th) {
            if (accessFile != null) {
                accessFile.close();
            }
            throw th;
        }
    }

    /**
     * Follows a redirect with a GET, and the body must be JSON. The status and the requested URL
     * go under the keys executePost uses, so finishUpload reads both results the same way.
     */
    private JSONObject fetchJson(String url) throws Exception {
        HttpResponse response = client.a().execute(new HttpGet(url));
        int code = response.getStatusLine().getStatusCode();
        JSONObject resp = new JSONObject(EntityUtils.toString(response.getEntity()));
        resp.put(strings[3], code);
        resp.put(strings[12], url);
        return resp;
    }

    /**
     * After a 302, only a 200 from the redirect target counts as success. Without a redirect, the
     * presence of strings[0] alone decides failure, whatever the status.
     */
    private void finishUpload(String secret2, String secret) throws Exception {
        List<BasicNameValuePair> nameValuePairs = new ArrayList<>();
        BasicNameValuePair priParam = new BasicNameValuePair(strings[8], secret2);
        BasicNameValuePair deviceidParam = new BasicNameValuePair(strings[7], secret);
        nameValuePairs.add(priParam);
        nameValuePairs.add(deviceidParam);
        JSONObject resp = executePost(new UrlEncodedFormEntity(nameValuePairs), buildUrl(this.endpoint));
        int code = resp.getInt(strings[3]);
        if (code == 302) {
            resp = fetchJson(resp.getString(strings[12]));
            code = resp.getInt(strings[3]);
            if (code != 200) {
                this.resultListener.result(false, code, resp.toString());
                return;
            }
        } else if (resp.has(strings[0])) {
            this.resultListener.result(false, code, resp.toString());
            return;
        }
        this.resultListener.result(true, code, resp.toString());
    }

    /**
     * Order matters: chunkCount must be set before uploadChunks runs, and token and domain must
     * come from the session before any signing. Entry i of the strings[1] array stands for chunk
     * i, and entries equal to 0 are queued. For example, [1, 0, 1, 0] queues chunks 1 and 3. If
     * nothing is queued, the upload goes straight to finishUpload.
     */
    public void upload(String bucket, String key, File file, UploadProgressListener progressListener, UploadResultListener resultListener) throws Exception {
        this.file = file;
        this.progressListener = progressListener;
        this.resultListener = resultListener;
        this.chunkCount = UploadUtils.countChunks(file, 524288);
        JSONObject initSession = postForm(bucket, key);
        if (initSession.has(strings[0])) {
            resultListener.result(false, initSession.getInt(strings[3]), initSession.toString());
            return;
        }
        this.token = initSession.optString(strings[5]);
        this.domain = initSession.optString(strings[4]);
        JSONArray arr = initSession.getJSONArray(strings[1]);
        TreeSet<Integer> todo = new TreeSet<>();
        for (int i = 0; i < arr.length(); i++) {
            if (arr.getInt(i) == 0) {
                todo.add(Integer.valueOf(i));
            }
        }
        // false means a chunk failure was already reported, so nothing more is sent.
        if (todo.size() != 0 && !uploadChunks(todo)) {
            return;
        }
        // A fresh map, so the finishing signature covers only deadline and token, without the
        // per-chunk entries.
        HashMap<String, Object> params = new HashMap<>();
        params.put(strings[2], Long.valueOf(this.deadline));
        params.put(strings[5], this.token);
        String secret2 = UploadUtils.encodeParams(params);
        String secret = UploadUtils.sign(params, this.domain);
        finishUpload(secret2, secret);
    }
}
