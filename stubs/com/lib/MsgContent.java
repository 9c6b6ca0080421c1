// Stand-in for the message content type of the device SDK, which is not served. Only its name is
// used here: MyAlertDialog.OnFunSDKResult receives it and calls none of its members.
package com.lib;

public class MsgContent {
}
