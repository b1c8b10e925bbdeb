/* Stand-in for the JMessage IM SDK's ImageObject (closed SDK, not served): an image file with its format and size. */
package cn.jpush.im.android.api.content.subcontent;

public class ImageObject extends UploadObject {

    public String format;
    public Number width;
    public Number height;
}
