/*
 * Shows one reused text-input dialog per context. getInstance builds or returns a shared
 * EditDialog, and callers set its title, text and button listeners before calling show. Button
 * handlers are expected to call dismiss(boolean), which stores the outcome before closing;
 * onDismiss then passes that flag to the registered OnDismissListener. While the user types, the
 * field shows an error once the text grows too long.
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

public class EditDialog implements DialogInterface.OnDismissListener {
	/**
	 * Shared instance, replaced whenever getInstance is called with a different context.
	 */
	private static EditDialog mInstance;
	private Dialog mDlg;
	private TextView mCancelButton;
	private TextView mConfirmButton;
	private EditText mContentEdit;
	private TextView mTitle;
	private OnDismissListener mDismissLs;
	private boolean mIsPositive;

	public static EditDialog getInstance(Context ctx) {
		// Dialog wraps the given context in a themed wrapper, so its base context is the one
		// passed at construction. Comparing that with ctx rebuilds the dialog when the caller
		// switches context.
		if (null == mInstance || ((ContextWrapper) mInstance.mDlg.getContext()).getBaseContext() != ctx) {
			mInstance = new EditDialog(ctx);
		}
		return mInstance;
	}

	private EditDialog(Context context) {
		mDlg = new Dialog(context, R.style.custom_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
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
		mTitle = rootView.findViewById(R.id.txtDigTitle);
		mCancelButton = rootView.findViewById(R.id.btnDigCancel);
		mConfirmButton = rootView.findViewById(R.id.btnDigOk);
		mContentEdit = rootView.findViewById(R.id.editInputPass);
		mContentEdit.requestFocus();

		mContentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String psw = mContentEdit.getText().toString();
				// Only marks the field with an error message once XUtils.strCountByByte returns
				// more than 16; the text is neither cut nor blocked.
				if (XUtils.strCountByByte(psw) > 16) {
					mContentEdit.setError(mDlg.getContext().getString(R.string.PassWord_Too_Long_Prompt));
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

	public void setTitle(String title) {
		mTitle.setText(title);
		// The title doubles as the hint shown while the field is empty.
		mContentEdit.setHint(title);
	}

	public String getInputText() {
		return mContentEdit.getText().toString();
	}

	public void setInputText(String text) {
		mContentEdit.setText(text);
	}

	public EditDialog setCancelable(boolean flag) {
		mDlg.setCancelable(flag);
		return this;
	}

	public EditDialog setPositiveButton(android.view.View.OnClickListener ls) {
		mConfirmButton.setOnClickListener(ls);
		return this;
	}

	public EditDialog setNegativeButton(android.view.View.OnClickListener ls) {
		mCancelButton.setOnClickListener(ls);
		return this;
	}

	public EditDialog setOnDismissListener(OnDismissListener l) {
		mDismissLs = l;
		// Registers this object as the dialog's listener so onDismiss can add the stored outcome
		// flag.
		mDlg.setOnDismissListener(this);
		return this;
	}

	public void dismiss(boolean isPositive) {
		// Stored before dismissing because onDismiss reads it. Closing by other means, such as the
		// back key when cancelable, reports the last stored value, which is false at first.
		mIsPositive = isPositive;
		mDlg.dismiss();
	}

	public boolean isShowing() {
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

	public void setButtonTextColor(int leftButtonColor, int rightButtonColor) {
		// Zero leaves a color unchanged; left is the cancel button, right the confirm button.
		if (leftButtonColor != 0)
			mCancelButton.setTextColor(leftButtonColor);
		if (rightButtonColor != 0)
			mConfirmButton.setTextColor(rightButtonColor);
	}

	public void setContentTextColor(int contentTextColor) {
		if (contentTextColor != 0)
			mTitle.setTextColor(contentTextColor);
	}

	public interface OnEditContentListener {
		public void onResult(String result);
	}

	public interface OnDismissListener {
		public void onDismiss(DialogInterface dlg, boolean isPositive);
	}

}
