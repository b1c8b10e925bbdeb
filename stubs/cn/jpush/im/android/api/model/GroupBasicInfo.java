/* Stand-in for the JMessage IM SDK's GroupBasicInfo (closed SDK, not served): an entry of the public group list
 * (the stand-in IM has no groups; only the type is used). */
package cn.jpush.im.android.api.model;

public class GroupBasicInfo {
}
