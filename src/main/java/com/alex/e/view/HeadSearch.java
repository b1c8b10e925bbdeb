/*
 * Search header built from item_search_head. It links an edit text to a hint overlay, a left
 * search icon and a clear icon. Every text change stores the text in keyword and toggles the clear
 * icon. Emptying the text fires onSearch with "", while the search IME action or Enter fires
 * onSearch with keyword and hides the keyboard. While the field has focus the hint is hidden;
 * without focus the hint shows only when the text is empty. focusAndReset and resetSearch drop
 * focus and apply the same visibility rules again.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.util.KeyboardUtil;

public class HeadSearch extends FrameLayout {

    ImageView searchIcon;
    EditText searchEdit;
    LinearLayout hintLayout;
    ImageView clearIcon;
    private String keyword;
    SearchListener callback;

    public HeadSearch(@NonNull Context context) {
        super(context);
        initView();
    }

    public HeadSearch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.item_search_head, this);
        searchIcon = (ImageView) view.findViewById(R.id.iv_left_search);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        hintLayout = (LinearLayout) view.findViewById(R.id.ll_hint);
        clearIcon = (ImageView) view.findViewById(R.id.iv_clear);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // keyword is null until the first text change, so a search action before any
                // typing passes null to onSearch.
                keyword = String.valueOf(charSequence);
                clearIcon.setVisibility(TextUtils.isEmpty(charSequence) ? INVISIBLE : VISIBLE);

                // Fires whenever the text becomes empty, including through the clear icon, which
                // sets the text to "".
                if (TextUtils.isEmpty(charSequence)) {
                    if (callback != null) {
                        callback.onSearch("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hintLayout.setVisibility(GONE);
                    searchIcon.setVisibility(VISIBLE);
                } else {
                    // Without focus, empty text shows the hint and hides the left icon, while
                    // existing text hides the hint and keeps the icon visible.
                    hintLayout.setVisibility(searchEdit.length() == 0 ? VISIBLE : GONE);
                    searchIcon.setVisibility(searchEdit.length() == 0 ? INVISIBLE : VISIBLE);
                }

                // The clear icon depends only on whether there is text, in both focus states.
                clearIcon.setVisibility(searchEdit.length() == 0 ? INVISIBLE : VISIBLE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 修改回车键功能
                if (i == EditorInfo.IME_ACTION_SEARCH || keyEvent != null &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // With a key event, only ACTION_DOWN searches, so a single Enter press does
                    // not fire twice. The IME search action can arrive with a null event and then
                    // searches directly.
                    if (callback != null && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                        callback.onSearch(keyword);
                        KeyboardUtil.hideSoftInput(getContext(), searchEdit);
                    }
                    // Both the down and up events are consumed, so the edit text never handles
                    // Enter itself.
                    return true;
                }
                return false;
            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text goes through onTextChanged, which hides this icon and calls
                // onSearch("").
                searchEdit.setText("");
            }
        });

    }

    /**
     * Requests focus and then clears it at once, so the field ends up unfocused. The visibility
     * lines that follow fix the final state whatever the focus listener did along the way.
     */
    public void focusAndReset() {
        searchEdit.requestFocus();
        searchEdit.clearFocus();
        KeyboardUtil.hideSoftInput(getContext(), searchEdit);
        hintLayout.setVisibility(searchEdit.length() == 0 ? VISIBLE : GONE);
        searchIcon.setVisibility(searchEdit.length() == 0 ? INVISIBLE : VISIBLE);
        clearIcon.setVisibility(searchEdit.length() == 0 ? INVISIBLE : VISIBLE);
    }

    /**
     * Does the same as focusAndReset but without requesting focus first.
     */
    public void resetSearch() {
        searchEdit.clearFocus();
        KeyboardUtil.hideSoftInput(getContext(), searchEdit);
        hintLayout.setVisibility(searchEdit.length() == 0 ? VISIBLE : GONE);
        searchIcon.setVisibility(searchEdit.length() == 0 ? INVISIBLE : VISIBLE);
        clearIcon.setVisibility(searchEdit.length() == 0 ? INVISIBLE : VISIBLE);
    }

    public EditText getEtSearch() {
        return searchEdit;
    }

    public void setCallBack(SearchListener callBack) {
        this.callback = callBack;
    }

    public interface SearchListener {
        void onSearch(String keyword);
    }
}
