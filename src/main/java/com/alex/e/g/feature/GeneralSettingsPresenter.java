/*
 * Builds the rows of a general-settings screen and lets the user pick a font size. buildItems
 * reads the stored font size and three on/off states, two from PreferenceHelper and one from the
 * logged-in user's data, and turns them into one header and four rows. showFontSizeDialog writes
 * the chosen size back through PreferenceHelper.setTextSize and relabels the given view. It uses
 * the same 1–4 to 小/中/大/特大 mapping as applyFontSizeLabel, so the row label and the stored size
 * agree.
 */
package com.alex.e.g.feature;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.alex.e.bean.other.SystemSet;
import com.alex.e.bean.user.UserData;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.j.contract.LikeView;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class GeneralSettingsPresenter
        extends ContextPresenter<LikeView> {

    public GeneralSettingsPresenter(LikeView view) {
        super(view);
    }

    /**
     * The first argument goes to layoutType and the second to type; rows use layoutType 0 and
     * headers 1.
     */
    private SystemSet createItem(int type, int layout, String title) {
        SystemSet item = new SystemSet();
        item.layoutType = type;
        item.type = layout;
        item.leftTitle = title;
        return item;
    }

    /**
     * A stored size outside 1–4 leaves rightMsg unset, so the row shows no value.
     */
    private void applyFontSizeLabel(SystemSet item) {
        int size = PreferenceHelper.getTextSize(getContext());
        switch (size) {
            case 1:
                item.rightMsg = "小";
                break;
            case 2:
                item.rightMsg = "中";
                break;
            case 3:
                item.rightMsg = "大";
                break;
            case 4:
                item.rightMsg = "特大";
                break;
        }
    }

    /**
     * Index 0 is true only if user data exists and isShowDeviceModel equals 1. Indices 1 and 2
     * read preferences, and any other index returns false.
     */
    private boolean isSwitchOn(int type) {
        switch (type) {
            case 0:
                UserData userData = AppState.getUserData();
                return userData != null && userData.isShowDeviceModel == 1;
            case 1:
                return PreferenceHelper.isNetSet(getContext());
            case 2:
                return PreferenceHelper.isBlackBg(getContext());
        }
        return false;
    }

    private SystemSet createSectionHeader() {
        SystemSet header = createItem(1, 3, null);
        header.dividerMain = true;
        header.dividerBottom = false;
        return header;
    }

    @NonNull
    public List<SystemSet> buildItems(String[] names) {
        List<SystemSet> items = new ArrayList<>();
        items.add(createSectionHeader());

        SystemSet item = createItem(0, 0, names[0]);
        item.dividerBottom = true;
        applyFontSizeLabel(item);
        items.add(item);

        item = createItem(0, 2, names[1]);
        item.dividerBottom = true;
        item.switchChecked = isSwitchOn(0);
        items.add(item);

        item = createItem(0, 2, names[2]);
        item.dividerBottom = true;
        item.switchChecked = isSwitchOn(1);
        items.add(item);

        item = createItem(0, 2, names[3]);
        item.dividerBottom = false;
        item.switchChecked = isSwitchOn(2);
        items.add(item);

        return items;
    }

    public void showFontSizeDialog(final TextView tvSettingFontsize) {
        String[] items = new String[]{"小(14号)", "中(16号)", "大(18号)", "特大(20号)"};
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the 0-based position in the list, so tapping "大(18号)" (index 2) stores
                // size 3 and sets the label to "大". The array order must stay aligned with the 1–4
                // sizes.
                int style = which + 1;
                PreferenceHelper.setTextSize(getContext(), style);
                // The new size is saved even when no label view was passed.
                if (tvSettingFontsize != null) {
                    switch (style) {
                        case 1:
                            tvSettingFontsize.setText("小");
                            break;
                        case 2:
                            tvSettingFontsize.setText("中");
                            break;
                        case 3:
                            tvSettingFontsize.setText("大");
                            break;
                        case 4:
                            tvSettingFontsize.setText("特大");
                            break;
                    }
                }
            }
        };
        DialogUtils.showListDialog(getContext(), items, onClickListener);
    }

}
