/*
 * Runs a small app flow under Robolectric and reports results on standard output rather than
 * through assertions. An activity shows an InputDialog, the test acts as the user by filling its
 * field and pressing OK, and the listener prints whether AdvancedDebugCipher accepts the text. The
 * same activity's files directory then serves as the root for a UriUtils write and read round
 * trip. A final attempt to open a path that climbs out of that directory with ".." is expected to
 * fail with an IllegalArgumentException.
 */
package com.talmeto.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talmeto.debugconfig.utils.AdvancedDebugCipher;
import com.talmeto.debugconfig.utils.InputDialog;
import com.talmeto.debugconfig.utils.UriUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.Writer;

/** An app that asks for the authorization code, then writes and reads a file through UriUtils. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // setup() drives the activity through its lifecycle, so the dialog shown below has a live
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The app asks for the authorization code and checks what the user types in.
        new InputDialog(activity, new InputDialog.OnClickListener() {
            @Override
            public void onConfirmClick(String inputText) {
                // Only the boolean result is used; the typed text goes to checkPassword unchanged.
                boolean accepted = AdvancedDebugCipher.checkPassword(inputText);
                System.out.println("authorization code " + (accepted ? "accepted" : "refused"));
            }

            @Override
            public void onCancelClick() {
                System.out.println("authorization cancelled");
            }
        }).show();

        // The user's part: type the code given with -Dcode into the field and press OK.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Relies on the dialog's custom view being a LinearLayout whose first child is the
        // EditText; any other layout makes this cast throw ClassCastException.
        EditText field = (EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        // Without -Dcode the field gets an empty string, so the flow still runs and only the
        // printed verdict changes.
        field.setText(System.getProperty("code", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted to the main looper, so the listener has printed
        // before the file steps begin.
        shadowOf(Looper.getMainLooper()).idle();

        // The app keeps a line in its files directory, through UriUtils' checked streams.
        File file = UriUtils.newFile(activity.getFilesDir(), "example.txt");
        // Try-with-resources closes the writer before the reader opens, so the line is on disk
        // when it is read back.
        try (Writer writer = UriUtils.newFileWriter(file)) {
            writer.write("written through UriUtils\n");
        }
        try (BufferedReader reader = new BufferedReader(UriUtils.newFileReader(file))) {
            System.out.println("read back from " + file.getName() + ": " + reader.readLine());
        }
        try {
            // The ".." segment leaves the files directory, so the call throws before any stream is
            // opened and the catch prints the message.
            UriUtils.newFileInputStream(activity.getFilesDir() + "/../shared_prefs/settings.xml");
        } catch (IllegalArgumentException e) {
            System.out.println("refused: " + e.getMessage());
        }
    }
}
