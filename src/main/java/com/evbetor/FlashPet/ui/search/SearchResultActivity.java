/*
 * Results screen for one keyword, shown as three pager tabs backed by SearchResultFragment
 * instances created with types 0, 1 and 2. The keyword and starting tab come from the intent
 * extras "keyword" and "position" that SearchActivity.search writes. Child fragments read the
 * keyword from the public key field. A new query submitted here does not rebuild the tabs: it
 * records history and posts a DynamicSearchEvent on the default EventBus for subscribers to rerun
 * their search.
 */
package com.evbetor.FlashPet.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseActivity;
import com.evbetor.FlashPet.event.DynamicSearchEvent;
import com.evbetor.FlashPet.sql.UserDb;
import com.evbetor.FlashPet.view.ViewPageAdapter;

import org.greenrobot.eventbus.EventBus;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tl_course)
    XTabLayout tabLayout;
    @BindView(R.id.vp_course)
    ViewPager viewPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_loading)
    TextView tvLoading;

    /**
     * Read by child fragments (SearchActivityFragment copies it in initData); updated on each
     * submit and set to "" by the clear icon.
     */
    public String key;
    /**
     * Starting tab, 0 when the intent has no "position" extra.
     */
    private int position;

    private Fragment[] fragments;
    private SearchResultFragment videoFragment;
    private SearchResultFragment articleFragment;
    private SearchResultFragment partyFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initData() {
        key = getIntent().getStringExtra("keyword");
        position = getIntent().getIntExtra("position", 0);
        videoFragment = SearchResultFragment.newInstance(0);
        articleFragment = SearchResultFragment.newInstance(1);
        partyFragment = SearchResultFragment.newInstance(2);
        // The array order fixes the tab order and must match titles in initView, so an intent
        // position of 2 selects the third fragment and the third title.
        fragments = new Fragment[]{videoFragment, articleFragment, partyFragment};
    }

    @Override
    protected void initView() {
        // setText runs before the TextWatcher is added, so the initial keyword does not pass
        // through afterTextChanged and ivClear keeps its layout visibility.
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
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager manager = ((InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE));
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // key is overwritten before the empty check, so an empty submit leaves key as ""
                // without posting an event.
                key = etSearch.getText().toString();
                if (key.length() == 0) {
                    return false;
                }
                search(key);
            }

            return false;
        });

        String[] titles = new String[]{"课程", "文章", "活动"};
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Passing false jumps straight to the starting tab without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @OnClick({R.id.iv_clear, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                etSearch.setText("");
                // key is emptied too, so anything that reads it before the next submit gets "".
                key = "";
                break;
        }
    }

    protected void search(String key) {
        // History is written on this screen as well, which is why SearchActivity shows the key
        // after returning.
        UserDb.getInstance().addHistory(key);
        EventBus.getDefault().post(new DynamicSearchEvent(key, false));
    }

    /**
     * Lets code outside the pager switch the visible tab; it uses the one-argument setCurrentItem,
     * unlike the unanimated initial jump.
     */
    public void toCurrentIndex(int position){
        viewPager.setCurrentItem(position);
    }

}
