/*
 * Robolectric tests that drive the edit, password-error and alert dialogs through ExampleActivity.
 * They check the shown views, what each dialog reports as it closes, and the warning for input
 * over sixteen bytes. Each test builds a fresh activity, finds views in the newest dialog through
 * shown, and clicks through click, which idles the main looper so that work posted by the click
 * runs before the asserts.
 */
package com.xm.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.ui.example.ExampleActivity;
import com.xm.ui.widget.ButtonCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import demo.xm.com.libxmfunsdk.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private ExampleActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    /**
     * Looks up a view in the newest dialog Robolectric has seen and fails the test if that dialog
     * is not showing, so every lookup also asserts that the dialog is open.
     */
    private static View shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    private void click(int id) {
        shown(id).performClick();
        // Runs the main looper's queued tasks, so anything the click posted, such as the
        // dismissal's callbacks, has run before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editDialogTakesTextAndReportsOk() {
        EditDialog dlg = activity.showEditDialog("Device name");
        assertEquals("Device name", ((TextView) shown(R.id.txtDigTitle)).getText().toString());
        assertEquals("Device name", ((EditText) shown(R.id.editInputPass)).getHint().toString());
        dlg.setInputText("Door");
        click(R.id.btnDigOk);
        assertFalse(dlg.isShowing());
        assertEquals("ok Door", activity.lastResult);
    }

    @Test
    public void editDialogCancelReportsNotPositive() {
        activity.showEditDialog("Device name").setInputText("Door");
        click(R.id.btnDigCancel);
        assertEquals("cancel Door", activity.lastResult);
    }

    @Test
    public void editDialogIsOnePerActivity() {
        // getInstance is expected to hand back one dialog per activity: the same object again for
        // this activity and a different one for a second activity.
        EditDialog first = EditDialog.getInstance(activity);
        assertSame(first, EditDialog.getInstance(activity));
        ExampleActivity other = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertNotSame(first, EditDialog.getInstance(other));
    }

    @Test
    public void editDialogWarnsPastSixteenBytes() {
        EditDialog dlg = activity.showEditDialog("Password");
        EditText field = (EditText) shown(R.id.editInputPass);
        // Sixteen ASCII characters are 16 bytes, exactly the limit, so no error is expected.
        dlg.setInputText("1234567890123456");
        assertNull(field.getError());
        // Six Chinese characters take 18 bytes in UTF-8.
        dlg.setInputText("密码密码密码");
        assertEquals(activity.getString(R.string.PassWord_Too_Long_Prompt), field.getError().toString());
    }

    @Test
    public void passwordErrorDlgShowsDeviceAndReportsOk() {
        PasswordErrorDlg dlg = activity.showPasswordErrorDlg("dev-0001");
        assertEquals("dev-0001", ((TextView) shown(R.id.devId)).getText().toString());
        TextView tip = (TextView) shown(R.id.password_error_tip);
        assertEquals(activity.getString(R.string.password_error_tips), tip.getText().toString());
        // setTips replaces the default tip text in the same view.
        dlg.setTips("Locked for a minute");
        assertEquals("Locked for a minute", tip.getText().toString());
        dlg.setInputText("secret");
        click(R.id.btnDigOk);
        assertEquals("ok secret", activity.lastResult);
    }

    @Test
    public void passwordErrorDlgWarnsPastSixteenBytesAndCancels() {
        PasswordErrorDlg dlg = activity.showPasswordErrorDlg("dev-0001");
        // Seventeen ASCII characters are 17 bytes, one past the limit; cancelling still reports
        // the over-long text.
        dlg.setInputText("12345678901234567");
        assertEquals(activity.getString(R.string.PassWord_Too_Long_Prompt),
                ((EditText) shown(R.id.editInputPass)).getError().toString());
        click(R.id.btnDigCancel);
        assertEquals("cancel 12345678901234567", activity.lastResult);
    }

    @Test
    public void alertChecksNotAgainAndRunsPositive() {
        MyAlertDialog dlg = activity.showAlert("Delete the record?");
        assertEquals("Delete the record?", ((TextView) shown(R.id.tv_dialog_tip)).getText().toString());
        ButtonCheck notAgain = (ButtonCheck) shown(R.id.bc_notagain);
        assertEquals(View.VISIBLE, notAgain.getVisibility());
        assertEquals("Do not ask again", notAgain.getText().toString());
        assertFalse(dlg.isNotAgainChecked());
        // Clicking the check mark runs ButtonCheck.toggle, and the dialog then reports the flipped
        // state.
        click(R.id.bc_notagain);
        assertTrue(dlg.isNotAgainChecked());
        click(R.id.rl_dialog_positive);
        assertFalse(dlg.isShowing());
        // The positive action writes its text first, and the dismiss listener then appends ",
        // closed", which gives this combined string.
        assertEquals("delete, not again true, closed", activity.lastResult);
    }

    @Test
    public void alertShowsDividerOnlyWithBothButtons() {
        // The dialog is built directly rather than through showAlert, so no buttons or not-again
        // check are set and both start hidden.
        MyAlertDialog dlg = new MyAlertDialog(activity);
        dlg.setGravity(Gravity.RIGHT);
        dlg.setContentTextColor(Color.RED);
        dlg.show();
        TextView tip = (TextView) shown(R.id.tv_dialog_tip);
        assertEquals(Gravity.RIGHT, tip.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Color.RED, tip.getCurrentTextColor());
        assertEquals(View.GONE, shown(R.id.rl_dialog_positive).getVisibility());
        assertEquals(View.GONE, shown(R.id.bc_notagain).getVisibility());
        dlg.setPositiveButton("OK", null);
        assertEquals(View.VISIBLE, shown(R.id.rl_dialog_positive).getVisibility());
        // With only the positive button visible, the divider between the buttons stays hidden. It
        // appears once the negative button is set too, and it hides again when the positive one is
        // hidden.
        assertEquals(View.GONE, shown(R.id.v_dialog_divider).getVisibility());
        dlg.setNegativeButton("Cancel", null);
        assertEquals("Cancel", ((TextView) shown(R.id.tv_dialog_negative)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.v_dialog_divider).getVisibility());
        dlg.HidePositiveButton();
        assertEquals(View.GONE, shown(R.id.rl_dialog_positive).getVisibility());
        assertEquals(View.GONE, shown(R.id.v_dialog_divider).getVisibility());
    }

    @Test
    public void notAgainStaysWhenListenerRefuses() {
        activity.showAlert("Delete?");
        ButtonCheck check = (ButtonCheck) shown(R.id.bc_notagain);
        // A listener that returns false makes toggle skip the flip, so the click leaves the box
        // unchecked.
        check.setOnButtonClick((vb, bChecked) -> false);
        click(R.id.bc_notagain);
        assertFalse(check.IsChecked());
    }
}
