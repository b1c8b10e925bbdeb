/*
 * A dialog fragment laid out with a tag picker and cancel and send buttons. Its tag name,
 * description, type and position come from the arguments, which setupDialog copies into fields.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.view.TagPickerView;

public class WeiboTagChangeFragment extends BaseDialogFragment {

    @BindView(R.id.tp_tag)
    TagPickerView mTagPicker;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.send)
    TextView mSend;
    private String tagName;

    private String tagDesc;

    private int tagType;

    private int tagPosition;

    /**
     * The keys are name "0", desc "1", type "2" and position "3", and setupDialog reads the same
     * keys. Missing int keys read as 0.
     */
    public static WeiboTagChangeFragment newInstance(int tagType, int position, String name, String desc) {
        WeiboTagChangeFragment fragment = new WeiboTagChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", name);
        bundle.putInt("2", tagType);
        bundle.putInt("3", position);
        bundle.putString("1", desc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder dialog) {
        // Only copies the arguments into fields; the dialog builder is left unchanged.
        Bundle bundle = getArguments();
        tagName = bundle.getString("0");
        tagDesc = bundle.getString("1");
        tagType = bundle.getInt("2");
        tagPosition = bundle.getInt("3");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weibo_tag_change;
    }
}
