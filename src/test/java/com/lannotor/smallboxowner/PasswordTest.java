/*
 * Exercises the change-password screen, which is reached from the login screen's forgot-password
 * link. changeScreen opens that screen and change fills in the name, old and new password, then
 * submits. One test changes the staff password, proves that only the new one logs in, and sets it
 * back; the other checks the messages for a wrong old password and an unknown name.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.follow;
import static com.lannotor.smallboxowner.Jobs.launch;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.type;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannotor.smallboxowner.ui.activity.MainActivity_Stuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private Activity changeScreen() throws Exception {
        Activity login = launch().get();
        click(login, R.id.textview_forgetpsw);
        // follow returns the activity the click opened, so callers get the change screen itself.
        return follow(login);
    }

    private void change(Activity screen, String name, String oldPassword, String newPassword) {
        type(screen, R.id.edittext_username_reset, name);
        type(screen, R.id.edittext_psw_old, oldPassword);
        type(screen, R.id.edittext_psw_new, newPassword);
        click(screen, R.id.button_resetpsw);
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        change(changeScreen(), "staff", "654321", "staff&2#");
        waitForToast("修改成功");
        try {
            assertTrue(logIn("staff", "staff&2#") instanceof MainActivity_Stuff);
            Activity login = launch().get();
            // The username field is left as the screen shows it, so this checks the old password
            // against the name filled in there.
            type(login, R.id.edittext_psw, "654321");
            click(login, R.id.button_login);
            waitForToast("密码验证失败");
        } finally {
            change(changeScreen(), "staff", "staff&2#", "654321");
            waitForToast("修改成功");
        }
    }

    @Test
    public void wrongOldPasswordAndUnknownNameShowTheirMessages() throws Exception {
        Activity screen = changeScreen();
        change(screen, "staff", "wrong", "x");
        waitForToast("原密码验证失败");
        // The same screen is reused; the old password here is the real one, so only the unknown
        // name can cause this message.
        change(screen, "nobody", "654321", "x");
        waitForToast("该用户不存在");
    }
}
