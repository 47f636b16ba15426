/*
 * Drives the login screen under Robolectric through the shared Jobs helpers. Each test launches
 * the login activity and reads or fills its fields by view id. The tests check which screen each
 * account lands on, which toast answers bad input, what the remember-password switch leaves filled
 * on the next launch, and how the eye icon changes the password field's input type. The expected
 * results depend on the accounts owner/123456 and staff/654321 being accepted.
 */
package com.lannotor.smallboxowner;

import static com.lannotor.smallboxowner.Jobs.click;
import static com.lannotor.smallboxowner.Jobs.launch;
import static com.lannotor.smallboxowner.Jobs.logIn;
import static com.lannotor.smallboxowner.Jobs.text;
import static com.lannotor.smallboxowner.Jobs.type;
import static com.lannotor.smallboxowner.Jobs.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity_Stuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void ownerReachesMainActivityAndStaffMainActivityStuff() throws Exception {
        // logIn returns the activity reached after signing in, so the two accounts are told apart
        // only by the class of that screen.
        assertTrue(logIn("owner", "123456") instanceof MainActivity);
        assertTrue(logIn("staff", "654321") instanceof MainActivity_Stuff);
    }

    @Test
    public void wrongPasswordUnknownNameAndEmptyFieldShowTheirMessages() throws Exception {
        // The three failures reuse one screen, so each later case keeps what was typed before it:
        // the unknown name is tried with "nope" still in the password field, and the empty case
        // clears only the password.
        Activity login = launch().get();
        type(login, R.id.edittext_username, "owner");
        type(login, R.id.edittext_psw, "nope");
        click(login, R.id.button_login);
        waitForToast("密码验证失败");
        type(login, R.id.edittext_username, "nobody");
        click(login, R.id.button_login);
        waitForToast("用户名验证失败");
        type(login, R.id.edittext_psw, "");
        click(login, R.id.button_login);
        waitForToast("参数不能为空");
    }

    @Test
    public void rememberedPasswordFillsTheFormOnTheNextStartOnlyWhenSwitchedOn() throws Exception {
        // The first login is made without touching the switch, and the next launch must show both
        // fields already filled.
        logIn("owner", "123456");
        Activity next = launch().get();
        assertEquals("owner", text(next, R.id.edittext_username));
        assertEquals("123456", text(next, R.id.edittext_psw));

        type(next, R.id.edittext_psw, "123456");
        // Toggling the switch before this login is what must leave the password field empty on the
        // third launch.
        click(next, R.id.switchview_savepsw);
        click(next, R.id.button_login);
        // follow moves on to the screen this login opens, so the third launch comes after that
        // login has finished.
        Jobs.follow(next);
        Activity third = launch().get();
        assertEquals("", text(third, R.id.edittext_psw));
    }

    @Test
    public void eyeShowsAndHidesThePassword() throws Exception {
        Activity login = launch().get();
        EditText psw = login.findViewById(R.id.edittext_psw);
        click(login, R.id.imageview_eye);
        // Each tap flips the field between the visible and masked password variations; both
        // expected values include TYPE_CLASS_TEXT, so a change to the class bits also fails.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, psw.getInputType());
        click(login, R.id.imageview_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.getInputType());
    }
}
