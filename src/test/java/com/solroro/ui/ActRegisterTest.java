/*
 * Walks registration from the login screen: a code is requested for a phone, the code the server
 * kept for that number is typed back, and two refusals are checked before the form is accepted.
 * Choosing item 1 in the identity dialog registers a shipper. This must open ActChangeType, create
 * a server user with usertype "2", and leave the session holding that user.
 */
package com.solroro.ui;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C5: register with a code as a shipper, then choose the identity type; differing passwords and unticked terms refused. */
@RunWith(RobolectricTestRunner.class)
public class ActRegisterTest {
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
    }

    /**
     * Sets an EditText found by id on the given screen; only used on ActRegister.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registerAsShipperLeadsToIdentityType() throws Exception {
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        // The register screen is built from the intent the login screen's link started, as on a
        // device.
        ActRegister reg = Robolectric.buildActivity(ActRegister.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(reg, R.id.reg_tv_phone, "13712345678");
        reg.findViewById(R.id.get_code).performClick();
        StandIn.waitFor(() -> "验证码已发送到您的手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The test reads the code the server stored under the phone number instead of receiving a
        // message, so it is only there after get_code has been answered.
        type(reg, R.id.reg_tv_code, server.store.codes.get("13712345678"));
        type(reg, R.id.reg_tv_password, "secret1");
        type(reg, R.id.reg_tv_pwd_again, "secret2");
        reg.findViewById(R.id.reg_btn_sure).performClick();
        // The password mismatch is checked on the device before any request, so the toast can be
        // asserted at once without waiting.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.reg_tv_pwd_again, "secret1");
        reg.findViewById(R.id.reg_btn_sure).performClick();
        // With matching passwords, the unticked terms box is the next refusal.
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.checkbox_rule).performClick();
        reg.findViewById(R.id.reg_btn_sure).performClick();
        // Only after the terms box is ticked does confirming show the identity dialog; item 1 is
        // the shipper choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);// 我是货主
        StandIn.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(ActChangeType.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The user is looked up in the server's users table by account, so this also checks that
        // exactly this phone was registered.
        Map<String, String> user = server.store.find("users", "account", "13712345678");
        assertEquals("2", user.get("usertype"));
        assertEquals(user.get("userid"), Constants.getUserInfo().getUserid());
        // The session keeps the chosen type in a temporary field as well as carrying the new user
        // id.
        assertEquals("2", Constants.getUserInfo().getmTmpUserType());
    }
}
