/* Stand-in for ShareSDK's WXMediaMessage (closed SDK, not served): a message from WeChat with its media object. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
