package com.evbetor.FlashPet.view;

import android.os.Bundle;
import android.view.View;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.utils.NetworkUtils;
import com.evbetor.FlashPet.utils.ToastUtils;

/**
 * "No network" page placed over the content. 重试 removes it once a connection is back, otherwise
 * says the network is still down.
 */
public class NoNetWorkFragment extends BaseFragment {

    public static NoNetWorkFragment newInstance() {
        return new NoNetWorkFragment();
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_no_network;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            if (NetworkUtils.isNetworkConnected(requireContext())) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                ToastUtils.toastShortCenter(getContext(), "网络不可用，请检查网络设置");
            }
        });
    }
}
