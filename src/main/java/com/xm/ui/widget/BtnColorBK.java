/*
 * Paints a Button's background with one of three rounded solid-colour GradientDrawables: index 0
 * is normal, 1 is pressed and 2 is disabled. All three share one corner radius, and the colours
 * and radius come from XML attributes. The attribute constructor builds the drawables and picks
 * the first background from the enabled state. A touch listener then swaps between pressed and
 * normal, while setEnabled and setChecked switch drawables when called.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import demo.xm.com.libxmfunsdk.R;

public class BtnColorBK extends Button {

    /**
     * Shared by the touch listener, setEnabled and setChecked; only the attribute constructor
     * fills its elements.
     */
    GradientDrawable[] _gd = new GradientDrawable[3];

    private int _btnValue = 0;

    public BtnColorBK(Context context) {
        super(context, null);
    }

    @SuppressWarnings("InlinedApi")
    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.BtnColorBK);
        int[] colors = new int[3];
        // getDimension returns pixels and passes the fallback through unconverted, so the default
        // radius is 5 px, not 5 dp.
        float corners = array.getDimension(R.styleable.BtnColorBK_corners, 5);
        int no_press_solid = array.getInteger(R.styleable.BtnColorBK_no_press_solid,
                context.getResources().getColor(R.color.c_btn_color_bk_no_press_solid));
        int pressed_solid = array.getInteger(R.styleable.BtnColorBK_pressed_solid,
                context.getResources().getColor(R.color.c_btn_color_bk_pressed_solid));
        int disable_solid= array.getInteger(R.styleable.BtnColorBK_disable_solid,
                context.getResources().getColor(R.color.c_btn_color_bk_disable_solid));

        colors[0] = no_press_solid;
        colors[1] = pressed_solid;
        colors[2] = disable_solid;

        for (int i = 0; i < colors.length; i++) {
            _gd[i] = new GradientDrawable();
            _gd[i].setColor(colors[i]);
            _gd[i].setCornerRadius(corners);
        }

        // isEnabled() already reflects android:enabled from the XML, so a button declared disabled
        // starts on the disabled drawable.
        setBackgroundDrawable(_gd[isEnabled() ? 0 : 2]);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        setBackgroundDrawable(_gd[1]);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        setBackgroundDrawable(_gd[0]);
                        break;
                    }
                    default:
                        break;
                }

                // Returning false leaves the event to Button's own handling, so clicks still fire;
                // the listener only swaps the background.
                return false;
            }
        });

        array.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // TextView's constructor applies android:enabled before _gd is assigned; the constructor
        // then picks the background itself.
        if (_gd != null) {
            if (enabled) {
                setBackgroundDrawable(_gd[0]);
            } else {
                setBackgroundDrawable(_gd[2]);
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * The checked look reuses the pressed drawable; the enabled state is neither consulted nor
     * changed.
     */
    public void setChecked(boolean isChecked){
        if(isChecked == true){
            setBackgroundDrawable(_gd[1]);
        }else{
            setBackgroundDrawable(_gd[0]);
        }
    }
}
