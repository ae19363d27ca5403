package com.evbetor.FlashPet.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates getPageLayoutID() and binds the views, then runs initData() and
 * initView() on it, once per fragment. A FragmentPagerAdapter that rebuilds the view of a page it
 * comes back to gets that same view again, as it was left.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    private View view;
    private boolean ready;

    protected abstract int getPageLayoutID();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getPageLayoutID(), container, false);
            ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ready) return;
        ready = true;
        initData(savedInstanceState);
        initView(view, savedInstanceState);
    }
}
