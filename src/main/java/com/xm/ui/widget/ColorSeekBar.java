/*
 * Turns a seek bar position into a colour by sampling a gradient image: progress runs from 0 to
 * 400 and maps to a column of the decoded bitmap at its vertical middle. The bar is its own change
 * listener. When an OnColorSeekBarChangeListener is set, each progress change decodes the image,
 * reads one pixel and reports it. Calling setOnSeekBarChangeListener from outside would replace
 * this listener and stop those callbacks.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import demo.xm.com.libxmfunsdk.R;

public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener{
    private static final int COLORNUM = 400;

    private int mSeekBarBgResId;
    private OnColorSeekBarChangeListener mOnColorSeekBarChangeLs;

    public ColorSeekBar(Context context) {
        super(context);
        init(null, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        initAttributes(attrs, defStyle);

        setOnSeekBarChangeListener(this);

        setMax(COLORNUM);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.ColorSeekBar,
                defStyle,
                0
        );

        // Falls back to the built-in colour line when color_sb_bg is not set.
        mSeekBarBgResId = typedArray.getResourceId(R.styleable.ColorSeekBar_color_sb_bg, R.drawable.icon_color_line);

        typedArray.recycle();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(null != mOnColorSeekBarChangeLs) {
            int color = getColorVal(progress);
            mOnColorSeekBarChangeLs.onColorChanged(seekBar, color, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setOnColorSeekBarChangeListener(OnColorSeekBarChangeListener ls) {
        mOnColorSeekBarChangeLs = ls;
    }

    private int getColorVal(int progress) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mSeekBarBgResId, options);
        // -1 is the int form of opaque white, and it is what callers receive when the image cannot
        // be decoded.
        if(null == bitmap) {
            return -1;
        }

        // For example, an 800 px wide bitmap at progress 200 gives x = 800 * 200 / 400 = 400; at
        // progress 400 it gives x = 800.
        int color = getColorVal(bitmap, bitmap.getWidth() * progress / COLORNUM, bitmap.getHeight() / 2);

        bitmap.recycle();
        bitmap = null;

        return color;
    }

    private int getColorVal(@NonNull Bitmap bitmap, int x, int y) {
        // Only progress 400 makes x equal the width; stepping back one column keeps getPixel
        // inside the bitmap.
        if(x >= bitmap.getWidth()) {
            x--;
        }

        return bitmap.getPixel(x, y);
    }

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
    }

}
