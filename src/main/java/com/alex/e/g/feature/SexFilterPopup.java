/*
 * Shows a popup with three gender-filter choices and reports the choice to a TextMessageView as
 * text. The popup and its listener are built on the first showPopup and reused afterwards. Each
 * item view reports its ResBean's bgColor value to the listener when clicked. The listener maps
 * the R.id.id_sex_* ids to "", "男" or "女", passes that to callback.showText and dismisses the
 * popup.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.misc.ResBean;
import com.alex.e.j.contract.TextMessageView;
import com.alex.app.util.PopupHelper;
import com.alex.e.view.SquareImageView;

public class SexFilterPopup {

    /**
     * Null until the first showPopup; initPopup creates it once.
     */
    private PopupWindow popupWindow;

    /**
     * Assigned in initPopup after the item views exist. Click handlers read the field at click
     * time, and clicks can only happen once the popup is shown.
     */
    private OnSexSelectedListener listener;

    private TextMessageView callback;

    public SexFilterPopup(TextMessageView callback) {
        this.callback = callback;
    }

    /**
     * The item's bgColor value is used both as the view id and as the value passed to the
     * listener, so it must be one of the ids the listener switches on.
     */
    private View createItemView(LinearLayout parent, final ResBean item) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_sex_pop_menu, parent, false);
        SquareImageView menuItem = (SquareImageView) itemView.findViewById(R.id.imageView);
        TextView menuText = (TextView) itemView.findViewById(R.id.textView);

        menuItem.setImageResource(item.res);
        menuText.setText(item.name);
        itemView.setId(item.bgColor);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelected(item.bgColor);
            }
        });

        return itemView;
    }

    private void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initPopup(View parent, Context context) {
        View popChildView = LayoutInflater.from(context).inflate(R.layout.cardview_recyclerview, null);
        LinearLayout menuParent = (LinearLayout) popChildView.findViewById(R.id.linearLayout);

        // Items are added top to bottom in this order: any gender, male only, female only.
        View item = createItemView(menuParent, new ResBean("不限性别", R.drawable.ic_chat_sex_0, R.id.id_sex_0));
        menuParent.addView(item);
        item = createItemView(menuParent, new ResBean("只限男性", R.drawable.ic_chat_sex_1, R.id.id_sex_1));
        menuParent.addView(item);
        item = createItemView(menuParent, new ResBean("只限女性", R.drawable.ic_chat_sex_2, R.id.id_sex_2));
        menuParent.addView(item);

        popupWindow = PopupHelper.createPopupWindow(popChildView, PopupHelper.PopupPosition.TOP_RIGHT);

        listener = new OnSexSelectedListener() {
            @Override
            public void onSelected(int id) {
                // An id matching none of the three cases sends no text, but the popup is still
                // dismissed.
                switch (id) {
                    case R.id.id_sex_0:
                        callback.showText("");
                        break;
                    case R.id.id_sex_1:
                        callback.showText("男");
                        break;
                    case R.id.id_sex_2:
                        callback.showText("女");
                        break;
                }
                dismissPopup();
            }
        };
    }

    /**
     * Reuses the popup built on the first call; parent is also the anchor for showAtLocation.
     */
    public void showPopup(View parent) {
        if (popupWindow == null) {
            initPopup(parent, parent.getContext());
        }

        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    public interface OnSexSelectedListener {
        void onSelected(int id);
    }

}
