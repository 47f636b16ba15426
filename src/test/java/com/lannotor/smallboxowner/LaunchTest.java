/*
 * Resolves the manifest's launcher activity as a tap on the app icon would. It then starts that
 * activity and checks that it shows the login form. It checks the login button's label, the user
 * and password fields, the save-password switch and the forgot-password link.
 */
package com.lannotor.smallboxowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        // The package name is written out here, while Jobs.launch reads it from the application.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.lannotor.smallboxowner");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are checked.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        assertEquals("登录", ((TextView) activity.findViewById(R.id.button_login)).getText().toString());
        assertNotNull(activity.findViewById(R.id.edittext_username));
        assertNotNull(activity.findViewById(R.id.edittext_psw));
        assertNotNull(activity.findViewById(R.id.switchview_savepsw));
        assertEquals("忘记密码", ((TextView) activity.findViewById(R.id.textview_forgetpsw)).getText().toString());
    }
}
