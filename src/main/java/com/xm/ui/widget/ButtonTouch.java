/*
 * Builds a tab-style button from an inflated layout holding an icon, a label and a red badge. The
 * image and text colour each switch between a normal (index 0) and a selected (index 1) value read
 * from XML attributes. The constructor only reads attributes, and onFinishInflate finds the child
 * views and applies them, so setValue must not run before inflation finishes. A touch listener on
 * the inner layout shows the selected look while pressed. On release it calls OnTabClickListener
 * with the position from setPosition, unless the gesture was a drag.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class ButtonTouch extends LinearLayout {
    private LinearLayout mLayout;
    private ImageView mImage = null;
    private TextView mText = null;
    private ImageView mRedTip = null;
    /**
     * Both two-element arrays are indexed by _btnValue, so it must be 0 or 1; any other value from
     * BtValue or setValue throws ArrayIndexOutOfBoundsException.
     */
    private int[] _imageID = new int[2];
    private int[] _textColor = new int[2];
    private int _btnValue = 0;

    private static final float TEXT_DEFAULT_SIZE = 12;

    private float _textSize;
    private String _text;

    private OnTabClickListener mOnTabClickListener;
    private boolean mIsIntercept;
    private int mMoveTimes, mPosition;

    private int maxLines;

    public ButtonTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bottom_touch_btn, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonTouch);
        _btnValue = typedArray.getInteger(R.styleable.ButtonTouch_BtValue, 0);
        _imageID[0] = typedArray.getResourceId(R.styleable.ButtonTouch_BtImageNormalBg, 0);
        _imageID[1] = typedArray.getResourceId(R.styleable.ButtonTouch_BtImageSelectedBg, 0);
        _textColor[0] = typedArray.getColor(R.styleable.ButtonTouch_BtTextNormalColor, 0);
        _textColor[1] = typedArray.getColor(R.styleable.ButtonTouch_BtTextSelectedColor, 0);
        // getDimension yields pixels, and the fallback is 12 converted by XUtils.sp2px, which is
        // why the size is later applied with COMPLEX_UNIT_PX.
        _textSize = typedArray.getDimension(R.styleable.ButtonTouch_BtTextSize, XUtils.sp2px(context, TEXT_DEFAULT_SIZE));
        _text = typedArray.getString(R.styleable.ButtonTouch_BtText);
        // With the Integer.MAX_VALUE default, the label has no line limit unless BtMaxLines is
        // set.
        maxLines = typedArray.getInt(R.styleable.ButtonTouch_BtMaxLines, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLayout = this.findViewById(R.id.ll_layout);
        mImage = this.findViewById(R.id.btn_iv);
        mText = this.findViewById(R.id.btn_tv);
        mRedTip = this.findViewById(R.id.red_tip);

        // Text, size, colour, line limit and end ellipsis are applied only when BtText was given;
        // otherwise the label keeps its layout values.
        if (_text != null) {
            mText.setText(_text);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
            mText.setTextColor(_textColor[_btnValue]);
            mText.setMaxLines(maxLines);
            mText.setEllipsize(TextUtils.TruncateAt.END);
        }
        mImage.setBackgroundResource(_imageID[_btnValue]);

        mLayout.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("event.getAction()--"+event.getAction());
                switch (event.getAction()) {
                    // This counts move events, not distance: the ninth move within one press marks
                    // the gesture as a drag, so the release will not count as a click.
                    case MotionEvent.ACTION_MOVE: {
                        mMoveTimes++;
                        if (mMoveTimes > 8) {
                            mIsIntercept = true;
                        }
                        break;

                    }
                    case MotionEvent.ACTION_DOWN: {
                        mIsIntercept = false;
                        mMoveTimes = 0;
                        mImage.setBackgroundResource(_imageID[1]);
                        mText.setTextColor(_textColor[1]);
                        break;
                    }
                    // Release always restores the index 0 look, even after setValue(1). The tab
                    // callback fires only when a listener is set and the press was not marked as a
                    // drag.
                    case MotionEvent.ACTION_UP: {
                        mImage.setBackgroundResource(_imageID[0]);
                        mText.setTextColor(_textColor[0]);
                        if (mOnTabClickListener != null && !mIsIntercept) {
                            mOnTabClickListener.onTabClick(v, mPosition);
                        }
                        break;

                    }
                    case MotionEvent.ACTION_CANCEL: {
                        mImage.setBackgroundResource(_imageID[0]);
                        mText.setTextColor(_textColor[0]);
                        break;
                    }
                    default:
                        break;
                }
                // Consuming every event keeps the move, up and cancel events of the gesture coming
                // to this listener after the down.
                return true;
            }
        });
    }

    public void setValue(int value) {
        _btnValue = value;
        mText.setTextColor(_textColor[_btnValue]);
        mImage.setBackgroundResource(_imageID[_btnValue]);
    }

    public int getValue() {
        return _btnValue;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }

    public void setShowRightTopRedTip(boolean isShow) {
        // findViewById returns null when the layout has no red_tip view, hence the check.
        if(mRedTip != null) {
            mRedTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnClick(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(View btn, int pos);
    }
}
