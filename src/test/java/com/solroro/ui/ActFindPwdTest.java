/*
 * Runs the forgot-password flow through real screens. ActLogin opens ActFindPwd, which gets a
 * code, refuses a mismatched repeat, resets the password and finishes. The still-open login screen
 * then logs in with the new password and starts MainActivity.
 */
package com.solroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4: a code sent to the phone sets a new login password; passwords that differ are refused. */
@RunWith(RobolectricTestRunner.class)
public class ActFindPwdTest {
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        // A car owner with audit status 2, whose password starts as secret1.
        StandIn.account("13912345678", "1", "2");
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        // Built from the intent ActLogin started, as the system would build it.
        ActFindPwd find = Robolectric.buildActivity(ActFindPwd.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(find, R.id.find_phone, "13912345678");
        find.findViewById(R.id.find_get_code).performClick();
        StandIn.waitFor(() -> "验证码已发送到您的手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server sent, read back from its store.
        type(find, R.id.find_code, server.store.codes.get("13912345678"));
        type(find, R.id.find_password, "newpass1");
        type(find, R.id.find_pwd_again, "newpass2");
        find.findViewById(R.id.find_btn_sure).performClick();
        // Asserted with no waiting, so this toast cannot come from a server answer.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(find, R.id.find_pwd_again, "newpass1");
        find.findViewById(R.id.find_btn_sure).performClick();
        StandIn.waitFor(find::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

        // ActLogin is still alive under ActFindPwd, so the same screen is used for the login.
        type(login, R.id.login_account, "13912345678");
        type(login, R.id.login_password, "newpass1");
        login.findViewById(R.id.login_btn).performClick();
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(Constants.hashLogin());
    }
}
