/*
 * Builds a composite avatar from an inflated layout: a background image, a circular head image
 * inset inside it, and a small corner tag. The constructor reads XML attributes for the images,
 * sizes, margins and visibility, and setup() applies them once. Afterwards, setHead() loads the
 * head picture, and the show and set methods change the parts at runtime.
 */
package com.evbetor.FlashPet.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evbetor.FlashPet.R;
import com.evbetor.FlashPet.app.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CombinationHead extends LinearLayout {
    private ImageView iv_bg, iv_tag;
    private CircleImageView iv_head;
    private RequestOptions options;
    private boolean isShowBg, isShowTag;
    private int headBgSrc, tagSrc, headBgWight, tagWight, tagMarginRight, tagMarginBottom;

    public CombinationHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinationHead(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // With a null root the layout's root attributes are dropped, and addView gives it default
        // LinearLayout wrap-content params.
        View view = LayoutInflater.from(context).inflate(R.layout.combination_head, null);
        addView(view);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
        iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
        // Attributes are read by raw index, so each index must match the position in the
        // CombinationHead styleable: 0 background, 1 inset, 2 and 3 visibility, 4 and 5 tag
        // margins, 6 tag image, 7 tag size.
        TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.CombinationHead, defStyle, 0);
        isShowBg = ta.getBoolean(2, false);
        isShowTag = ta.getBoolean(3, false);
        headBgSrc = ta.getResourceId(0, R.drawable.ic_mine_head);
        tagSrc = ta.getResourceId(6, R.drawable.ic_manager);
        headBgWight = ta.getDimensionPixelSize(1, 0);
        // These defaults are raw pixels, giving a 20 px tag and a 2 px bottom margin.
        tagWight = ta.getDimensionPixelSize(7, 20);
        tagMarginRight = ta.getDimensionPixelSize(5, 0);
        tagMarginBottom = ta.getDimensionPixelSize(4, 2);
        ta.recycle();
        options = new RequestOptions().placeholder(R.drawable.ic_mine_head).error(R.drawable.ic_mine_head).centerCrop();
        setup();
    }

    private void setup() {
        showBg(isShowBg);
        iv_bg.setBackgroundResource(headBgSrc);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insetting the head by headBgWight on every side leaves the background visible as a ring
        // of that thickness, e.g. 4 gives a 4 px ring.
        layoutParams.setMargins(headBgWight, headBgWight, headBgWight, headBgWight);
        iv_head.setLayoutParams(layoutParams);
        showTag(isShowTag);
        iv_tag.setBackgroundResource(tagSrc);
        // The cast requires iv_tag's parent in combination_head to be a RelativeLayout.
        layoutParams = (RelativeLayout.LayoutParams) iv_tag.getLayoutParams();
        layoutParams.setMargins(0, 0, tagMarginRight, tagMarginBottom);
        iv_tag.setLayoutParams(layoutParams);
        // This is the params object just set, and layout has not run yet, so changing width and
        // height in place takes effect without another setLayoutParams call.
        ViewGroup.LayoutParams tagLayoutParams = iv_tag.getLayoutParams();
        tagLayoutParams.width = tagWight;
        tagLayoutParams.height = tagWight;
    }

    public void setHead(String url) {
        // Glide uses the application context, so the load is not tied to an activity; a failed
        // load shows ic_mine_head.
        Glide.with(MyApplication.getContext()).load(url).apply(options).into(iv_head);
    }

    public void showBg(boolean is) {
        isShowBg = is;
        if (is) {
            iv_bg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space, so toggling the background does not resize the view.
            iv_bg.setVisibility(View.INVISIBLE);
        }
    }

    public ImageView getHeadView() {
        return iv_head;
    }

    public CombinationHead showTag(boolean is) {
        isShowTag = is;
        if (is) {
            iv_tag.setVisibility(View.VISIBLE);
        } else {
            iv_tag.setVisibility(View.INVISIBLE);
        }
        // Returns this so calls can be chained.
        return this;
    }

    public void setTagBg(int res) {
        // Changes only the image; tagSrc keeps the attribute value.
        iv_tag.setBackgroundResource(res);
    }
}
