// Stand-in for the ShareSDK WeChat utils' WXMediaMessage: the message WeChat hands to the app,
// carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /**
     * The content of a message, for example a WXAppExtendObject.
     */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
