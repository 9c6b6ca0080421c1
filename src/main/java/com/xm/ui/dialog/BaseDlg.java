package com.xm.ui.dialog;

import android.os.Message;
import android.view.View;

import com.lib.MsgContent;

/**
 * Base of the dialogs that receive the device SDK's results and their own views' clicks.
 */
public abstract class BaseDlg implements View.OnClickListener {

    public abstract int OnFunSDKResult(Message msg, MsgContent ex);
}
