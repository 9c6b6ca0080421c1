package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check mark with a text to its right. A click flips the checked state unless the listener
 * returns false.
 */
public class ButtonCheck extends CheckBox {
    private OnButtonClickListener mOnButtonClickListener;

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(String text) {
        setText(text);
    }

    public boolean IsChecked() {
        return isChecked();
    }

    public void setOnButtonClick(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    /**
     * Called by the click; the listener gets the state the click asks for.
     */
    @Override
    public void toggle() {
        if (mOnButtonClickListener == null || mOnButtonClickListener.onButtonClick(this, !isChecked())) {
            super.toggle();
        }
    }

    public interface OnButtonClickListener {
        boolean onButtonClick(ButtonCheck vb, boolean bChecked);
    }
}
