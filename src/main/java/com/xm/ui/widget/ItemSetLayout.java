/*
 * Builds a settings row that inflates layout_item_set into itself: a left image, a left title and
 * a main_layout container. The constructor only reads the styled attributes into fields.
 * onFinishInflate looks up the inflated children, applies those fields, and can inflate a
 * caller-chosen layout into the container. The fields must therefore be set before onFinishInflate
 * runs. For XML use the framework provides this order, and the single-argument constructor calls
 * onFinishInflate itself.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class ItemSetLayout extends RelativeLayout {

    private RelativeLayout mainLayout;
    private ImageView leftTitleIv;
    private int leftTitleSrcId;
    private TextView leftTitleTv;
    private int mainLayoutId;
    private int leftTitleColor;
    private int leftTitleSize;
    private String leftTitleText;

    public ItemSetLayout(Context context) {
        this(context, null);
        // A view built in code is never inflated, so it finishes its setup here.
        onFinishInflate();
    }

    public ItemSetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot true makes the inflated views children of this layout. That is why
        // findViewById can find them in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.layout_item_set, this, true);
        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.ItemSetLayout);
        // With no left_src attribute the left image shows R.drawable.line.
        leftTitleSrcId = params.getResourceId(R.styleable.ItemSetLayout_left_src,R.drawable.line);
        mainLayoutId = params.getResourceId(R.styleable.ItemSetLayout_main_layout,0);
        // 0 means no size was given, and onFinishInflate then keeps the size defined in
        // layout_item_set.
        leftTitleSize = params.getDimensionPixelSize(R.styleable.ItemSetLayout_android_textSize,0);
        // Opaque black is the default. A color of exactly 0 (transparent) is skipped later, so the
        // layout's color stays.
        leftTitleColor = params.getColor(R.styleable.ItemSetLayout_android_textColor,0xff000000);
        leftTitleText = params.getString(R.styleable.ItemSetLayout_left_title_text);
        params.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftTitleIv = findViewById(R.id.ver_line);
        leftTitleTv = findViewById(R.id.left_title_tv);
        leftTitleIv.setImageResource(leftTitleSrcId);
        mainLayout = findViewById(R.id.main_layout);
        // The main_layout attribute names a layout that is inflated into the main_layout
        // container. This is the row's custom right-hand content.
        if (mainLayoutId != 0){
            LayoutInflater.from(getContext()).inflate(mainLayoutId, mainLayout, true);
        }
        if (leftTitleColor != 0) {
            leftTitleTv.setTextColor(leftTitleColor);
        }
        if (leftTitleSize != 0 ) {
            leftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleSize);
        }
        if (leftTitleText != null) {
            leftTitleTv.setText(leftTitleText);
        }
    }
}
