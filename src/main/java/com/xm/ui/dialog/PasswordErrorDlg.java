/*
 * Shows a reused dialog that asks for a password again, with a device id label, a tips line and a
 * password field. getInstance returns the shared PasswordErrorDlg for a context and builds a new
 * one when the context differs; the public constructor can also make an unshared one. Button
 * handlers are expected to call dismiss(boolean), which stores the outcome that onDismiss then
 * hands to the registered OnDismissListener.
 */
package com.xm.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class PasswordErrorDlg implements DialogInterface.OnDismissListener {
	private static PasswordErrorDlg mInstance;
	private Dialog mDlg;
	private TextView mCancelButton;
	private TextView mConfirmButton;
	private EditText mPwdEdit;
	private TextView mDevId;
	private TextView mTips;
	private OnDismissListener mDismissLs;
	private boolean mIsPositive;

	public static PasswordErrorDlg getInstance(Context ctx) {
		// The dialog's context wraps the one passed to the constructor, so its base context
		// identifies the owner. A different ctx replaces the shared instance.
		if (null == mInstance || ((ContextWrapper) mInstance.mDlg.getContext()).getBaseContext() != ctx) {
			mInstance = new PasswordErrorDlg(ctx);
		}
		return mInstance;
	}

	public PasswordErrorDlg(Context context) {
		mDlg = new Dialog(context, R.style.custom_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_pass_err, null);
		mDlg.setContentView(view);
		mDlg.setCanceledOnTouchOutside(false);
		initView(view);

		Window win = mDlg.getWindow();
		WindowManager.LayoutParams p = win.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		p.width = (int) (dm.widthPixels * 0.8);
		win.setAttributes(p);
	}

	private void initView(View rootView) {
		mCancelButton = rootView.findViewById(R.id.btnDigCancel);
		mConfirmButton = rootView.findViewById(R.id.btnDigOk);
		mPwdEdit = rootView.findViewById(R.id.editInputPass);
		mDevId = rootView.findViewById(R.id.devId);
		mTips = rootView.findViewById(R.id.password_error_tip);
		// Default tips text; setTips replaces it.
		mTips.setText(R.string.password_error_tips);
		mPwdEdit.requestFocus();

		mPwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String psw = mPwdEdit.getText().toString();
				// Shows an error on the field once XUtils.strCountByByte exceeds 16, but still
				// accepts the text.
				if (XUtils.strCountByByte(psw) > 16) {
					mPwdEdit.setError(mDlg.getContext().getString(R.string.PassWord_Too_Long_Prompt));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public String getInputText() {
		return mPwdEdit.getText().toString();
	}

	public void setInputText(String text){
		mPwdEdit.setText(text);
	}

	public PasswordErrorDlg setCancelable(boolean flag) {
		mDlg.setCancelable(flag);
		return this;
	}

	public PasswordErrorDlg setPositiveButton(android.view.View.OnClickListener ls) {
		mConfirmButton.setOnClickListener(ls);
		return this;
	}

	public PasswordErrorDlg setNegativeButton(android.view.View.OnClickListener ls) {
		mCancelButton.setOnClickListener(ls);
		return this;
	}

	public PasswordErrorDlg setOnDismissListener(OnDismissListener l) {
		mDismissLs = l;
		// This object becomes the dialog's listener so the stored outcome can be added to the
		// callback.
		mDlg.setOnDismissListener(this);
		return this;
	}

	public void dismiss(boolean isPositive) {
		// Must be set before the dialog closes, since onDismiss reads it. Closing by other means
		// reports the last stored value, which is false at first.
		mIsPositive = isPositive;
		mDlg.dismiss();
	}

	public boolean isshowing() {
		return mDlg.isShowing();
	}

	public void show() {
		if (false == mDlg.isShowing())
			mDlg.show();
	}

	@Override
	public void onDismiss(DialogInterface dlg) {
		if (null != mDismissLs) {
			mDismissLs.onDismiss(dlg, mIsPositive);
		}
	}

	public void setDevId(String id) {
		mDevId.setText(id);
	}

	public void setTips(String tips) {
		mTips.setText(tips);
	}

	public void setButtonTextColor(int leftButtonColor, int rightButtonColor) {
		// Zero leaves a color as it is; left is the cancel button, right the confirm button.
		if (leftButtonColor != 0)
			mCancelButton.setTextColor(leftButtonColor);
		if (rightButtonColor != 0)
			mConfirmButton.setTextColor(rightButtonColor);
	}

	public void setContentTextColor(int contentTextColor) {
		// The content color applies to the tips line, not the password field.
		if (contentTextColor != 0)
			mTips.setTextColor(contentTextColor);
	}

	public interface OnSurePasswordListener {
		public void onPassword(String devPwd);
	}

	public interface OnDismissListener {
		public void onDismiss(DialogInterface dlg, boolean isPositive);
	}
}
