/* Stand-in for the JMessage IM SDK's FileObject (closed SDK, not served): a media file with its name. */
package cn.jpush.im.android.api.content.subcontent;

public class FileObject extends UploadObject {

    public String fname;
}
