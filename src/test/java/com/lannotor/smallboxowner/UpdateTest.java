/*
 * Checks the update flow under Robolectric. Logging in from the launcher must bring up a dialog
 * with a download button, whose current version, new version and release notes are compared with
 * expected text. Tapping download must lead to an install intent for an Android package, and to a
 * file under external storage whose whole content is the new version string.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void newerVersionIsOfferedAndDownloadedToTheGivenName() throws Exception {
        // External storage is marked mounted before login because the downloaded file is read back
        // from the external storage directory below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn("owner", "123456");
        // The wait needs the download button as well as a dialog, so that a different dialog shown
        // first does not end it.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_downloadapp) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.00.0001.180112", ((TextView) dialog.findViewById(R.id.textview_selfversion)).getText().toString());
        assertEquals("1.00.0002.190101", ((TextView) dialog.findViewById(R.id.textview_version)).getText().toString());
        assertEquals("修复已知问题,优化上架速度", ((TextView) dialog.findViewById(R.id.textview_detail)).getText().toString());

        dialog.findViewById(R.id.button_downloadapp).performClick();
        final File apk = new File(Environment.getExternalStorageDirectory(), "small_project/small_a.apk");
        // The wait only peeks at the application's shadow, and the next line consumes the intent,
        // so the installer must be the next activity started there.
        waitFor("the installer", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This MIME type marks the intent as a request to install an Android package.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is read only after the installer intent appears, so that wait also covers the
        // download. Its bytes, decoded as UTF-8, must equal the version string exactly.
        assertEquals("1.00.0002.190101", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
