package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.launch;
import static com.lannotor.smallboxowner.Jobs.type;
import static com.lannotor.smallboxowner.Jobs.waitFor;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity_Stuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Intent logIn(String name, String password) throws Exception {
        final Activity login = launch().get();
        type(login, R.id.edittext_username, name);
        type(login, R.id.edittext_psw, password);
        click(login, R.id.button_login);
        waitFor("next screen", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        return Shadows.shadowOf(login).peekNextStartedActivity();
    }

    @Test
    public void ownerReachesMainActivity() throws Exception {
        assertEquals(MainActivity.class.getName(), logIn("owner", "123456").getComponent().getClassName());
    }

    @Test
    public void staffReachesMainActivityStuff() throws Exception {
        assertEquals(MainActivity_Stuff.class.getName(), logIn("staff", "654321").getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndUnknownNameShowTheirMessages() throws Exception {
        logIn("owner", "nope");
        waitForToast("密码验证失败");
        logIn("nobody", "123456");
        waitForToast("用户名验证失败");
    }
}
