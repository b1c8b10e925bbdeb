/*
 * Runs a thread search screen. onCreate loads up to six cached keywords and shows a history
 * fragment. A keyword from the keyboard, the search button or the history goes through search. The
 * first search hides the history fragment and adds a result fragment on the back stack, and later
 * searches only change that fragment's keyword. New keywords go to the front of the shared
 * searchHistory list, which the history fragment redraws through refreshHistory, and onDestroy
 * writes the list back under the same cache key.
 */
package com.alex.e.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.fragment.bbs.PreThreadSearchFragment;
import com.alex.e.fragment.home.HomeRightSearchFragment;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.app.util.KeyboardUtil;
import com.flyco.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ThreadSearchActivity extends BaseActivity {

    @BindView(R.id.iv_clean_edit)
    ImageView ivCleanEdit;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.layoutId)
    RoundLinearLayout layoutId;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * The key is stored under the "0" extra, and onCreate reads it into the keyword field, which
     * becomes the second argument of every result fragment.
     */
    public static Intent newIntent(Context context, String key) {
        Intent intent = new Intent(context, ThreadSearchActivity.class);
        intent.putExtra("0", key);
        return intent;
    }

    /**
     * Called from afterTextChanged, so the clear button shows whenever the cleaned keyword is
     * non-empty; text made only of spaces counts as empty.
     */
    private void updateClearButton() {
        String mobile = getKeyword();
        boolean empty = TextUtils.isEmpty(mobile);
        ivCleanEdit.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private String keyword;
    /**
     * 0 before the history fragment is shown and 1 after it; search resets it to 0.
     */
    private int state = 0;

    /**
     * Runs only while state is 0. A missing cache gives an empty list, and a longer cached list
     * keeps only its first six entries, so ten stored keywords shrink to six before onDestroy
     * saves the list again.
     */
    private void showPreFragment() {
        if (state != 0) return;
        searchHistory = CacheStore.parseArray("CACHE", String.class);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        } else {
            searchHistory = searchHistory.size() > 6 ? searchHistory.subList(0, 6) : searchHistory;
        }
        preFragment = PreThreadSearchFragment.newInstance();
        replaceFragment(preFragment);
        state = 1;
    }

    /**
     * Trims the text, then removes every inner space, so " a b " becomes "ab"; empty or all-space
     * input returns an empty string.
     */
    protected String getKeyword() {
        String mobile = etPhone.getText().toString().trim();
        return !TextUtils.isEmpty(mobile) ? mobile.replace(" ", "") : mobile;
    }

    public List<String> searchHistory;
    private PreThreadSearchFragment preFragment;
    private HomeRightSearchFragment resultFragment;

    /**
     * Inserting at index 0 lists the newest keyword first; preFragment is set by showPreFragment
     * during onCreate, so this must not run before that.
     */
    public void addHistory(String keyword) {
        searchHistory.add(0, keyword);
        preFragment.refreshHistory();
    }

    /**
     * Clearing focus before requesting it makes the input take focus again even if it already held
     * it; the null check covers calls before views are bound.
     */
    public void focusSearchInput() {
        if (etPhone != null) {
            etPhone.clearFocus();
            etPhone.requestFocus();
        }
    }

    public void search(String keyword) {
        KeyboardUtil.hideKeyboard(this);
        etPhone.setText(keyword);
        etPhone.setSelection(etPhone.getText().length());
        etPhone.clearFocus();

        // The scan covers the whole list with an exact, case-sensitive match, so "Java" and "java"
        // become two entries, while a repeated keyword is neither duplicated nor moved.
        boolean contains = false;
        for (String item : searchHistory) {
            contains = TextUtils.equals(item, keyword) || contains;
        }


        // An empty back stack means no result fragment is showing (none yet, or back was pressed),
        // so a new one is added and the history is hidden; otherwise the existing result fragment
        // just gets the new keyword.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            resultFragment = HomeRightSearchFragment.newInstance(keyword, this.keyword);
            getSupportFragmentManager().beginTransaction()
                    .hide(preFragment)
                    .addToBackStack(null)
                    .add(R.id.frameLayout, resultFragment)
                    .commit();
        } else if (resultFragment != null) {
            resultFragment.setKeyword(keyword);
        }
        state = 0;

        if (!contains) {
            addHistory(keyword);
        }
    }

    public void clearHistory() {
        searchHistory.clear();
        preFragment.refreshHistory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_search);
        ButterKnife.bind(this);
        showPreFragment();

        keyword = getIntent().getStringExtra("0");

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done or an Enter key-down submits a non-empty field; returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                        && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    if (etPhone.getText().length() > 0) {
                        KeyboardUtil.hideKeyboard(ThreadSearchActivity.this, etPhone);
                        search(etPhone.getText().toString());
                        etPhone.setSelection(etPhone.getText().length());
                        etPhone.clearFocus();
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Saves the possibly truncated and extended list under the same "CACHE" key that
        // showPreFragment reads.
        CacheStore.put("CACHE", searchHistory);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        focusSearchInput();
    }

    @OnClick({R.id.iv_clean_edit, R.id.cancel, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Emptying the text fires afterTextChanged, which hides this clear button again.
            case R.id.iv_clean_edit:
                etPhone.setText("");
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_search:
                if (etPhone.getText().length() > 0) {
                    KeyboardUtil.hideKeyboard(this, etPhone);
                    search(etPhone.getText().toString());
                    etPhone.clearFocus();
                }
                break;
        }
    }
}
