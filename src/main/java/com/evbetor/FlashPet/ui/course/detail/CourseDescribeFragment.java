/*
 * Shows a course description page in a web view that is built in code and added to the layout's
 * scroll view. The URL from the arguments loads in initView, setDesc loads a new URL into the same
 * view, and onDestroy removes the view's children and destroys it.
 */
package com.evbetor.FlashPet.ui.course.detail;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.BaseFragment;
import com.evbetor.FlashPet.view.MyWebView;

/**
 * @describe 产品详情-课程描述
 */

public class CourseDescribeFragment extends BaseFragment {
    private androidx.fragment.app.FragmentActivity mActivity;
    private MyWebView webView;
    /**
     * Initial URL, read from the arguments in initData and loaded in initView.
     */
    private String url;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    public static CourseDescribeFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CourseDescribeFragment fragment = new CourseDescribeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_course_describe;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getArguments().getString("url");
        mActivity = getActivity();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // webView exists only once initView has run, so calling setDesc or onDestroy before that
        // would hit a null field.
        webView = new MyWebView(mActivity);
        scrollView.addView(webView);
        webView.loadUrl(url);

        //取消长按可选择
        webView.setOnLongClickListener(v -> true);
    }

    //设置课程描述
    public void setDesc(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the child views before destroy releases the web view.
        webView.removeAllViews();
        webView.destroy();
    }
}
