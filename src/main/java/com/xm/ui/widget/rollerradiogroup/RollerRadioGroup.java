/*
 * Shows a list of labels as a horizontal row of radio buttons and reports which position was
 * picked along with the previous one. setData rebuilds the buttons from the list, and the group
 * listens to its own check changes. onCheckedChanged turns the checked button into a child index
 * kept in mCheckedIndex, so a listener gets the new and old positions rather than view ids.
 */
package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of choices, one radio button for each label of its data.
 */
public class RollerRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private List<String> mData = new ArrayList<>();
    private OnRollerListener mOnRollerListener;
    /**
     * Index of the last checked button, -1 before the first pick; it is passed as the old index on
     * the next change.
     */
    private int mCheckedIndex = -1;

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(this);
    }

    public void setData(List<String> data) {
        clearCheck();
        removeAllViews();
        mData = data;
        for (String label : data) {
            RadioButton item = new RadioButton(getContext());
            item.setText(label);
            addView(item);
        }
    }

    public List<String> getData() {
        return mData;
    }

    public void setOnRollerListener(OnRollerListener listener) {
        mOnRollerListener = listener;
    }

    /**
     * Turns the checked button's id into its index in the data, the index the listener reports.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int oldIndex = mCheckedIndex;
        mCheckedIndex = indexOfChild(findViewById(checkedId));
        // When the check is cleared, as setData does first, no child matches and the index falls
        // to -1, which resets the state without notifying.
        if (mOnRollerListener != null && mCheckedIndex >= 0) {
            mOnRollerListener.onItemSelected(this, mCheckedIndex, oldIndex);
        }
    }

    public interface OnRollerListener {
        void onItemSelected(RollerRadioGroup view, int checkedId, int oldCheckedId);
    }
}
