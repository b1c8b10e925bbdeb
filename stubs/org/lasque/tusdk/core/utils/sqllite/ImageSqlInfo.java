/* Stand-in for TuSDK's ImageSqlInfo (closed SDK, not served): one picked image, by its path. */
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;
}
