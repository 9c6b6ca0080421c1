/*
 * Builds a square of content that centers a TextView on top of an ImageView inside a
 * RelativeLayout. Every constructor runs the same three steps in the same order. initAttributes
 * reads the styled attributes into fields. initView creates the two children, sizing the image
 * from those fields. initData then pushes the text, color, size and image into the children. The
 * public setters change the child views afterwards, and most of them also update the matching
 * field.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class ImageTextView extends RelativeLayout {

    /**
     * Accepted values for the it_text_direction attribute and setTextDirection. DIRECTION_CENTER
     * is the value stored when the attribute is absent.
     */
    public static final int DIRECTION_LEFT_UP = 1;
    public static final int DIRECTION_RIGHT_UP = 2;
    public static final int DIRECTION_LEFT_DOWN = 3;
    public static final int DIRECTION_RIGHT_DOWN = 4;
    public static final int DIRECTION_CENTER = 0;

    private TextView mTextView;
    private ImageView mImageView;
    private String mText;
    private int mTextSize;
    private int mTextColor;
    private int mImageSrcId;
    /**
     * Image size in pixels. 0 in either field makes initView fall back to WRAP_CONTENT for both
     * dimensions.
     */
    private int mImgWidth;
    private int mImgHeight;
    private int mTextDirection;

    public ImageTextView(Context context) {
        super(context);

        // initAttributes must come first, because initView reads the image size and initData reads
        // the text fields it fills in.
        initAttributes(null, 0);
        initView();
        initData();
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
        initView();
        initData();
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);

        initView();
        initData();
    }
    private void initView(){
        final Context context = this.getContext();
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        LayoutParams imageViewLP;
        // Both dimensions must be nonzero for a fixed size. For example, width 96 and height 0
        // still gives WRAP_CONTENT for both.
        if(mImgWidth!=0 && mImgHeight!=0){
           imageViewLP = new LayoutParams(mImgWidth,mImgHeight);
        }
        else{
           imageViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        }

        imageViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mImageView,imageViewLP);
        LayoutParams textViewLP = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        textViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The text view is added after the image view. Later children draw above earlier ones, so
        // the text sits over the image.
        addView(mTextView,textViewLP);

    }
    /**
     * Defaults: no size gives 0, which means wrap; no src falls back to
     * R.color.thumbnail_bg_color; the text color is opaque white; the text size is 20 sp.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // The code-only constructor passes null attrs, so every read below returns its default.
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageTextView, defStyle,0);
        // getDimension already converts dp or sp to pixels, and the cast truncates. For example,
        // 48dp at density 1.5 is 72.0, stored as 72.
        mImgWidth = (int)typedArray.getDimension(R.styleable.ImageTextView_it_img_width,0);
        mImgHeight = (int)typedArray.getDimension(R.styleable.ImageTextView_it_img_height,0);
        mImageSrcId = typedArray.getResourceId(R.styleable.ImageTextView_it_src, R.color.thumbnail_bg_color);
        mText = typedArray.getString(R.styleable.ImageTextView_it_text);
        mTextColor = typedArray.getColor(R.styleable.ImageTextView_it_text_color, 0xffffffff);
        mTextSize = typedArray.getDimensionPixelSize(R.styleable.ImageTextView_it_text_size, XUtils.sp2px(getContext(), 20));
        mTextDirection = typedArray.getInteger(R.styleable.ImageTextView_it_text_direction, DIRECTION_CENTER);
        typedArray.recycle();
    }

    private void initData(){
        if(null != mText) {
            mTextView.setText(mText);
        }
        mTextView.setTextColor(mTextColor);
        // mTextSize is already in pixels from getDimensionPixelSize or sp2px, so it is applied
        // with COMPLEX_UNIT_PX to avoid scaling it a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        if (mImageSrcId!=0) {
            mImageView.setImageResource(mImageSrcId);
        }
    }

    public void setText(CharSequence text) {
        // text must not be null, because toString is called on it before the view is updated.
        this.mText = text.toString();
        mTextView.setText(text);
    }

    public void setTextSize(int size) {
        this.mTextSize = size;
        mTextView.setTextSize(size);
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
        mTextView.setTextColor(color);
    }

    public void setImageResource(int imageId) {
        mImageView.setImageResource(imageId);
    }

    public void setTextDirection(int direction) {
        this.mTextDirection = direction;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, and the previous image stays on screen.
        if(bitmap != null && !bitmap.isRecycled()) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
