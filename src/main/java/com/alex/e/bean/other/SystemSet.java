/*
 * Settings row model: type takes RIGHT_MSG, NO_MSG or SWITCH, and layoutType takes one of the
 * LAYOUT_ constants or LONG_FULL_DIVIDER.
 */
package com.alex.e.bean.other;

public class SystemSet {
    public static final int RIGHT_MSG = 0;
    public static final int NO_MSG = 1;
    public static final int SWITCH = 2;


    public int type;
    public String leftTitle;
    public String rightMsg;
    public int rightMsgColor;
    public int rightMsgTextSize;
    /**
     * Both visibility flags default to true, so a new row shows them unless they are cleared.
     */
    public boolean visibility = true;
    public boolean switchChecked;
    public boolean iv_right_visibility = true;

    public boolean dividerMain;
    public boolean dividerTop;
    public boolean dividerBottom;

    public int layoutType;
    public static final int LAYOUT_MSG = 0;
    public static final int LAYOUT_DIVIDER = 1;
    public static final int LAYOUT_DIVIDER_TITLE = 2;
    public static final int LONG_FULL_DIVIDER = 3;


}
