/*
 * Puts a search box above a two-tab pager whose fragments are built once from the opening keyword.
 * Later searches reach the tabs only through EventBus; the pager is not rebuilt. The clear icon
 * follows the box's text, and the keyboard action decides when a new search is posted.
 */
package com.evbetor.FlashPet.ui.community;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.event.DynamicSearchEvent;
import com.evbetor.FlashPet.view.ViewPageAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Community search results for one keyword (extra "key"): tab 动态 (posts) and tab 用户 (people).
 * Searching again here posts a DynamicSearchEvent that both tabs reload on.
 */
public class DynamicSearchResultActivity extends BaseActivity {
    private EditText etSearch;
    private ImageView ivClear;
    private String key;
    private Fragment[] fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_search_result;
    }

    @Override
    protected void initData() {
        key = getIntent().getStringExtra("key");
        // Both fragments start with the keyword the screen opened with; their order must match the
        // tab titles passed to ViewPageAdapter below.
        fragments = new Fragment[]{TipDynamicSearchFragment.newInstance(key), PersonSearchFragment.newInstance(key)};
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Clearing the text fires afterTextChanged, which hides this icon.
        ivClear.setOnClickListener(v -> etSearch.setText(""));
        // Set before the watcher is added, so the clear icon keeps the layout's own visibility for
        // the opening text.
        etSearch.setText(key);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Soft keyboards send an action id and a hardware Enter sends a key event. Only
            // Enter's key-down counts, so one press posts once.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                // key is overwritten even when the box is empty, but an empty keyword posts
                // nothing, so the tabs keep their last results.
                key = etSearch.getText().toString();
                if (key.length() > 0) {
                    // Typed text is a plain keyword, not a topic; the posts tab records it in the history.
                    EventBus.getDefault().post(new DynamicSearchEvent(key, false));
                }
            }
            // Returning false lets the action's default handling run as well.
            return false;
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments, new String[]{"动态", "用户"}));
        ((XTabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
