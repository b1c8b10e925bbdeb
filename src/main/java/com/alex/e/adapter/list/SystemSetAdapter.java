/*
 * Adapter for a settings screen of SystemSet rows; each row's layoutType (0, 1 or 2) picks a
 * message row, a plain divider or a titled divider. Message rows vary again by type: a right-hand
 * message, an empty right area, or a switch. Switch changes go to the listener given through
 * setCheckedListener, with the switch tagged by its SystemSet so the listener can tell which row
 * changed.
 */
package com.alex.e.adapter.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.adapter.base.MultiItemTypeAdapter;
import com.alex.e.R;
import com.alex.e.bean.other.SystemSet;

public class SystemSetAdapter extends MultiItemTypeAdapter<SystemSet> {

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public SystemSetAdapter() {
        super(null);
        // Kept in the same order as the layoutType cases in bindItem: 0 message row, 1 divider, 2
        // divider with title.
        setLayoutRes(new int[]{
                R.layout.item_system_set_right_msg,
                R.layout.item_system_set_divider,
                R.layout.item_system_set_divider_title
        });
    }

    @Override
    protected int getLayoutType(SystemSet data) {
        return data.layoutType;
    }

    /**
     * The listener is attached only when a switch row binds, so rows bound before this call keep
     * the old listener until they are rebound.
     */
    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, SystemSet data) {
        switch (data.layoutType) {
            case 0: {
                bindMsgItem(holder, data);
                break;
            }
            case 1: {
                holder.setVisible(R.id.top, data.dividerTop)
                        .setVisible(R.id.main, data.dividerMain)
                        .setVisible(R.id.bottom, data.dividerBottom);
                break;
            }
            case 2: {
                bindDividerTitle(holder, data);
                break;
            }
        }
    }

    private void bindMsgItem(BaseViewHolder holder, SystemSet data) {
        holder.setText(R.id.title, data.leftTitle)
                .setVisible(R.id.bottomDivider, data.dividerBottom);
        // A hidden row is set to GONE but still holds its adapter position.
        holder.itemView.setVisibility(data.visibility ? View.VISIBLE : View.GONE);
        switch (data.type){
            case 0: {
                holder.setText(R.id.msg, data.rightMsg)
                        .setVisible(R.id.layoutMsg, true)
                        .setVisible(R.id.switchCompat, false)
                        .setVisible(R.id.iv_right, data.iv_right_visibility);
                // A size of zero or less leaves the text size untouched.
                if (data.rightMsgTextSize > 0) {
                    holder.setTextSize2(R.id.msg, (float) data.rightMsgTextSize);
                }
                // A color of 0 counts as unset and falls back to gray, so fully transparent (0)
                // cannot be chosen.
                if (data.rightMsgColor != 0) {
                    holder.setTextColor(R.id.msg, data.rightMsgColor);
                }else {
                    holder.setTextColor(R.id.msg, ContextCompat.getColor(mContext, R.color.text_gray_new_99));
                }
                break;
            }
                case 1: {
                    // Clears the message text but keeps the message area visible.
                    holder.setText(R.id.msg, (CharSequence) null)
                            .setVisible(R.id.layoutMsg, true)
                            .setVisible(R.id.switchCompat, false);
                    break;
                }
                case 2: {
                    holder.setVisible(R.id.layoutMsg, false)
                            .setVisible(R.id.switchCompat, true);
                    SwitchCompat sw = holder.getView(R.id.switchCompat);
                    // The listener is removed first, so that setting the stored state on a
                    // recycled switch does not report a change; it is attached again afterwards.
                    sw.setOnCheckedChangeListener(null);
                    sw.setChecked(data.switchChecked);
                    sw.setTag(data);
                    sw.setOnCheckedChangeListener(checkedListener);
                    break;
                }
            }
            bindHeaderListeners(holder, true);
        }

        private void bindDividerTitle(BaseViewHolder holder, SystemSet data){
            // The title text's visibility follows dividerMain, the same flag that controls the
            // center line in a plain divider.
            holder.setText(R.id.tv_content, data.leftTitle)
                    .setVisible(R.id.top, data.dividerTop)
                    .setVisible(R.id.tv_content, data.dividerMain)
                    .setVisible(R.id.bottom, data.dividerBottom);
        }
    }
