/*
 * Builds a message dialog with optional positive and negative buttons and a "not again" check box.
 * Both buttons and the divider between them start hidden. setPositiveButton and setNegativeButton
 * each reveal their button, set its label and click listener, and show the divider once both are
 * visible. Setters return this so calls can be chained before show, which opens the dialog only if
 * it is not already showing. The window width is fixed at construction to 80% of the screen.
 */
package com.xm.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.MsgContent;
import com.utils.ViewUtils;
import com.xm.ui.widget.ButtonCheck;

import demo.xm.com.libxmfunsdk.R;

public class MyAlertDialog extends BaseDlg implements ButtonCheck.OnButtonClickListener {

    /**
     * Kept to convert dp padding values in setNotAgainVisibility.
     */
    private Context context;
    private Dialog alertDialog;
    private TextView tvDialogTip;
    private RelativeLayout rlDialogPositive;
    private RelativeLayout rlDialogNegative;
    private TextView tvDialogPositive;
    private TextView tvDialogNegative;
    private View vDialogDivider;
    private ButtonCheck cbNotAgain;
    /**
     * Applied to the message text in initView and updated by setGravity; centered by default.
     */
    private int gravity = Gravity.CENTER;

    public MyAlertDialog(Context context) {
        this.context = context;
        alertDialog = new Dialog(context, R.style.custom_dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_alert, null);
        initView(view);

        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        p.width = (int) (dm.widthPixels * 0.8);
        win.setAttributes(p);
    }

    private void initView(View rootView){
        tvDialogTip = rootView.findViewById(R.id.tv_dialog_tip);
        rlDialogPositive = rootView.findViewById(R.id.rl_dialog_positive);
        rlDialogNegative = rootView.findViewById(R.id.rl_dialog_negative);
        tvDialogPositive = rootView.findViewById(R.id.tv_dialog_positive);
        tvDialogNegative = rootView.findViewById(R.id.tv_dialog_negative);
        vDialogDivider = rootView.findViewById(R.id.v_dialog_divider);
        cbNotAgain = rootView.findViewById(R.id.bc_notagain);
        // The button views start hidden, so a dialog with no buttons set shows only the message.
        vDialogDivider.setVisibility(View.GONE);
        rlDialogPositive.setVisibility(View.GONE);
        rlDialogNegative.setVisibility(View.GONE);
        
        cbNotAgain.setOnButtonClick(this);

        tvDialogTip.setGravity(gravity);
        // The content view is set only after the views are looked up and configured.
        alertDialog.setContentView(rootView);
    }

    public MyAlertDialog setTitle(String tip){
        tvDialogTip.setText(tip);
        return this;
    }

    public MyAlertDialog setTitle(CharSequence tip){
        tvDialogTip.setText(tip);
        return this;
    }
    
    public String getTitle(){
        return tvDialogTip.getText().toString();
    }

    public MyAlertDialog setCancelable(boolean flag){
        alertDialog.setCancelable(flag);
        return this;
    }

    public MyAlertDialog setPositiveButton(String tip, final View.OnClickListener positiveListener){
        rlDialogPositive.setVisibility(View.VISIBLE);
        // The divider shows only when both buttons are visible. For example, after
        // setNegativeButton then setPositiveButton, the second call turns it on.
        if(rlDialogNegative.getVisibility() == View.VISIBLE
                && rlDialogPositive.getVisibility() == View.VISIBLE){
            vDialogDivider.setVisibility(View.VISIBLE);
        }
        tvDialogPositive.setText(tip);
        rlDialogPositive.setOnClickListener(positiveListener);
        return this;
    }
    
    public MyAlertDialog setOnDismissListener(DialogInterface.OnDismissListener l)
    {
        alertDialog.setOnDismissListener(l);
        return this;
    }

    public void HidePositiveButton(){
        rlDialogPositive.setVisibility(View.GONE);
        // Hides the divider too, since it only separates the two buttons.
        vDialogDivider.setVisibility(View.GONE);
    }

    public MyAlertDialog setNegativeButton(String tip, final View.OnClickListener negativeListener){
        rlDialogNegative.setVisibility(View.VISIBLE);
        if(rlDialogNegative.getVisibility() == View.VISIBLE
                && rlDialogPositive.getVisibility() == View.VISIBLE){
            vDialogDivider.setVisibility(View.VISIBLE);
        }
        tvDialogNegative.setText(tip);
        rlDialogNegative.setOnClickListener(negativeListener);
        return this;
    }

    public void dismiss(){
        alertDialog.dismiss();
    }

    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    public void show(){
        if(false == alertDialog.isShowing())
            alertDialog.show();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }
    
	public void setButtonTextColor(int leftButtonColor, int rightButtonColor) {
		// Zero keeps the current color; left is the negative button, right the positive.
		if (leftButtonColor != 0)
			tvDialogNegative.setTextColor(leftButtonColor);
		if (rightButtonColor != 0)
			tvDialogPositive.setTextColor(rightButtonColor);
	}

	public void setContentTextColor(int contentTextColor) {
		if (contentTextColor != 0)
			tvDialogTip.setTextColor(contentTextColor);
	}

	public boolean isNotAgainChecked()
	{
		return cbNotAgain.IsChecked();
	}
	
	public void setNotAgainVisibility(int v, String txt)
	{
		// The padding below is applied whatever visibility v is given: 20 dp on the left, top and
		// right, and 10 dp at the bottom.
		cbNotAgain.setVisibility(v);
		cbNotAgain.setRightText(txt);
		
		// 调整Content文本的位置
		tvDialogTip.setPadding(ViewUtils.dp2px(context, 20), ViewUtils.dp2px(context, 20), ViewUtils.dp2px(context, 20), ViewUtils.dp2px(context, 10));
	}

	@Override
	public boolean onButtonClick(ButtonCheck vb, boolean bChecked) {
		// Returns true only for clicks from the view with id bc_notagain; any other button gets
		// false.
		if ( vb.getId() == R.id.bc_notagain )
		{
			return true;
		}
		
		return false;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		// The value is stored even when the text view is null, and applied to it otherwise.
		if (tvDialogTip != null) {
			tvDialogTip.setGravity(gravity);
		}
	}
}
