/*
 * Shows an InputDialog on a Robolectric activity and checks how it is wired. The message must end
 * with the formatted request time, the dialog must not be cancelable, and its field must be a text
 * password input. Each button must report through the matching listener method. The show helper
 * records every callback in the events list, which each test compares afterwards.
 */
package com.talmeto.debugconfig.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    private AlertDialog show() {
        // setup drives the activity through create, start and resume so a dialog can be shown on
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new InputDialog(activity, new InputDialog.OnClickListener() {
            @Override
            public void onConfirmClick(String inputText) {
                events.add("confirm:" + inputText);
            }

            @Override
            public void onCancelClick() {
                events.add("cancel");
            }
        }).show();
        // The dialog is taken from Robolectric's record of the latest alert dialog, so this
        // depends on InputDialog showing an AlertDialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void okPassesTypedTextOn() throws Exception {
        // The lower bound is cut to whole seconds because the shown time has none; for example
        // 1234567 ms becomes 1234000, so a time shown in the same second still passes.
        long before = System.currentTimeMillis() / 1000 * 1000;
        AlertDialog dialog = show();
        String message = shadowOf(dialog).getMessage().toString();
        // The timestamp is whatever follows the fixed label text in the message.
        String time = message.substring(message.indexOf("申请时间为：") + "申请时间为：".length());
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        assertTrue(shown >= before && shown <= System.currentTimeMillis());
        assertFalse(shadowOf(dialog).isCancelable());

        // The edit field is expected as the first child of a LinearLayout set as the dialog's
        // view.
        EditText field = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
        field.setText("1a2b3c4d");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Button clicks reach the dialog's listener through the main looper, so it is idled before
        // the events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirm:1a2b3c4d"), events);
    }

    @Test
    public void cancelCallsOnCancelClick() {
        AlertDialog dialog = show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), events);
    }
}
