// Stand-in for the ShareSDK WeChat utils' WXAppExtendObject: an app message whose custom
// information is a string.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
