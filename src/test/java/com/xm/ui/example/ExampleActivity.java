/*
 * Test activity that hosts the widgets in its layout and opens the edit, password-error and alert
 * dialogs, wiring each dialog's buttons so the tests can read the outcome from lastResult. The
 * edit and password dialogs close with a positive or negative flag, which their dismiss listener
 * turns into "ok " or "cancel " plus the typed text. The alert's positive action writes its own
 * text, and the dismiss listener then adds "closed".
 */
package com.xm.ui.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xm.ui.dialog.EditDialog;
import com.xm.ui.dialog.MyAlertDialog;
import com.xm.ui.dialog.PasswordErrorDlg;
import com.xm.ui.widget.ListSelectItem;

import java.util.Arrays;

import demo.xm.com.libxmfunsdk.R;

/**
 * The caller's side: its layout holds each widget, and it opens each of the three dialogs.
 */
public class ExampleActivity extends Activity {
    /** What the last dialog reported as it closed. */
    public String lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);
        ListSelectItem<View> quality = findViewById(R.id.lsi_roller);
        // Fills the roller of the lsi_roller item with three labels, which the tests pick by index
        // 0 to 2.
        quality.getExtraRoller().setData(Arrays.asList("Low", "Middle", "High"));
    }

    public EditDialog showEditDialog(String title) {
        // getInstance gives one dialog per activity, so each call sets the title, buttons and
        // listener again on the same object.
        final EditDialog dlg = EditDialog.getInstance(this);
        dlg.setTitle(title);
        dlg.setPositiveButton(v -> dlg.dismiss(true));
        dlg.setNegativeButton(v -> dlg.dismiss(false));
        dlg.setOnDismissListener((d, isPositive) -> lastResult = (isPositive ? "ok " : "cancel ") + dlg.getInputText());
        dlg.show();
        return dlg;
    }

    public PasswordErrorDlg showPasswordErrorDlg(String devId) {
        final PasswordErrorDlg dlg = PasswordErrorDlg.getInstance(this);
        dlg.setDevId(devId);
        dlg.setPositiveButton(v -> dlg.dismiss(true));
        dlg.setNegativeButton(v -> dlg.dismiss(false));
        dlg.setOnDismissListener((d, isPositive) -> lastResult = (isPositive ? "ok " : "cancel ") + dlg.getInputText());
        dlg.show();
        return dlg;
    }

    public MyAlertDialog showAlert(String message) {
        final MyAlertDialog dlg = new MyAlertDialog(this);
        dlg.setTitle(message);
        dlg.setNegativeButton("Cancel", v -> dlg.dismiss());
        dlg.setPositiveButton("Delete", v -> {
            lastResult = "delete, not again " + dlg.isNotAgainChecked();
            dlg.dismiss();
        });
        dlg.setNotAgainVisibility(View.VISIBLE, "Do not ask again");
        // If nothing has written lastResult yet, as after Cancel, it becomes "closed"; otherwise
        // ", closed" is appended.
        dlg.setOnDismissListener(d -> lastResult = lastResult == null ? "closed" : lastResult + ", closed");
        dlg.show();
        return dlg;
    }
}
