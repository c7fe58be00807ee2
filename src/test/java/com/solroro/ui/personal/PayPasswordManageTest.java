/*
 * Takes one account through setting, changing and resetting its pay password from the profile's
 * pay-password menu. Each step gets a code sent to the login phone and checks the password saved
 * on the account map. It also checks that the local user info holds SetPayPwdAct.PAY_PASSWORD_SET
 * rather than the password itself. The set screen is opened for a result, and that result must be
 * handed back to the menu before the menu's rows are checked.
 */
package com.solroro.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P12-P15: the pay password is set, changed and reset, each with a code sent to the login phone. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordManageTest {
    private FreightServer server;
    private Map<String, String> me;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        me = StandIn.account("13800000001", "2", "2");
        StandIn.signIn(me);
    }

    /** Asks for a code on the screen and types it in. */
    private void typeCode(Activity a) throws Exception {
        // The code is looked up in the store under the login phone, since each of these screens
        // sends it there.
        tap(a, R.id.btn_get_code);
        toast("验证码已发送到您的手机,请注意查收");
        type(a, R.id.et_code, server.store.codes.get("13800000001"));
    }

    @Test
    public void payPasswordIsSetChangedAndReset() throws Exception {
        PersonalInfoAct profile = Robolectric.buildActivity(PersonalInfoAct.class).setup().get();
        tap(profile, R.id.ly_pay_pwd);
        PayPasswordManage menu = opened(profile, PayPasswordManage.class);
        // With no pay password yet, only the set row is shown.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ly_set_pay_pwd).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ly_update_pay_pwd).getVisibility());

        tap(menu, R.id.ly_set_pay_pwd);
        Intent[] started = new Intent[1];
        SetPayPwdAct set = openedForResult(menu, SetPayPwdAct.class, started);
        typeCode(set);
        type(set, R.id.et_one_pwd, "123456");
        // The second entry differs in its last two digits, so submit is refused.
        type(set, R.id.et_two_pwd, "123465");
        tap(set, R.id.btn_submit);
        toast("两次密码不一致");
        type(set, R.id.et_two_pwd, "123456");
        tap(set, R.id.btn_submit);
        toast("设置成功");
        // The menu swaps to the change row only after the result is handed back.
        giveBack(menu, started[0], set);
        assertEquals(View.GONE, menu.findViewById(R.id.ly_set_pay_pwd).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ly_update_pay_pwd).getVisibility());
        assertEquals("123456", me.get("payPassword"));
        assertEquals(SetPayPwdAct.PAY_PASSWORD_SET, Constants.getUserInfo().getPayPassword());

        tap(menu, R.id.ly_update_pay_pwd);
        SetPayPwdAct change = opened(menu, SetPayPwdAct.class);
        // The change screen shows the old-password field and needs the current 123456 in it.
        assertEquals(View.VISIBLE, change.findViewById(R.id.ly_old_pwd).getVisibility());
        typeCode(change);
        type(change, R.id.et_old_pwd, "123456");
        type(change, R.id.et_one_pwd, "654321");
        type(change, R.id.et_two_pwd, "654321");
        tap(change, R.id.btn_submit);
        toast("支付密码已保存");
        assertTrue(change.isFinishing());
        assertEquals("654321", me.get("payPassword"));
        assertEquals(SetPayPwdAct.PAY_PASSWORD_SET, Constants.getUserInfo().getPayPassword());

        // Resetting asks for no old password, only the code.
        tap(menu, R.id.ly_find_pay_pwd);
        FindPayPwdAct find = opened(menu, FindPayPwdAct.class);
        typeCode(find);
        type(find, R.id.et_one_pwd, "111111");
        type(find, R.id.et_two_pwd, "111111");
        tap(find, R.id.btn_submit);
        toast("成功");
        assertTrue(find.isFinishing());
        assertEquals("111111", me.get("payPassword"));
        assertEquals(SetPayPwdAct.PAY_PASSWORD_SET, Constants.getUserInfo().getPayPassword());
    }
}
