/*
 * Pet-info form page with an avatar and two text fields bound from fragment_info1. It has no data
 * or view logic of its own.
 */
package com.evbetor.FlashPet.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.view.image.CircleImageView;

public class Info1Fragment extends BaseFragment {

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_sort)
    EditText etSort;
    /**
     * Attaches an empty argument bundle, so arguments are never null for this fragment.
     */
    public static Info1Fragment newInstance() {
        Bundle bundle = new Bundle();
        Info1Fragment fragment = new Info1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_info1;
    }



    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

}
