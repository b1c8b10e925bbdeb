/* Stand-in for the JMessage IM SDK's UploadObject (closed SDK, not served): one media file of a compound content. */
package cn.jpush.im.android.api.content.subcontent;

public class UploadObject implements Cloneable {

    public String resourceId;
    public String local_path;
    public String media_id;
    public String hash;
    public Number media_crc32;
    public Number fsize;
    public Boolean isUploaded;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
