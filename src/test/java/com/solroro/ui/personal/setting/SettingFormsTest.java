/*
 * Drives the personal settings screens end to end under Robolectric against the FreightServer
 * returned by StandIn.reset. Each test signs an account in, opens a screen from that screen's
 * intent factory, types into its fields, taps submit and waits for the expected toast. It then
 * checks both the screen and the rows the server keeps in server.store. Screens and server share
 * the account maps, so a change made through a screen can be read straight off the map the test
 * holds.
 */
package com.solroro.ui.personal.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.server.FreightServer;
import com.solroro.ui.ActLogin;
import com.solroro.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P29 login password, P31 complaint and suggestion, P32 invoice application, P34/P35 ratings. */
@RunWith(RobolectricTestRunner.class)
public class SettingFormsTest {
    /**
     * Fresh for each test from StandIn.reset; its store is used both to seed rows a screen needs
     * and to read back what a screen saved.
     */
    private FreightServer server;
    private Map<String, String> me;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        // The account most tests sign in as; fields are put on this map before signIn and read
        // back after a submit, so the tests treat it as the server's own user record.
        me = StandIn.account("13800000001", "2", "2");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then waits until the latest toast matches instead of asserting at once. A toast with
     * the same text left from the previous step would satisfy the wait at once, so consecutive
     * submits in these tests expect different toasts.
     */
    private static void submit(Activity a, int id, String toast) throws Exception {
        a.findViewById(id).performClick();
        StandIn.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * requests are in place before the test types.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void p29PasswordChangedThenLogIn() throws Exception {
        StandIn.signIn(me);
        ActUpdatePwd pwd = open(ActUpdatePwd.class, ActUpdatePwd.newIntent(RuntimeEnvironment.getApplication()));
        // Wrong old password plus a repeat that differs: the mismatch toast shows the screen
        // checks the repeat before the server checks the old password.
        type(pwd, R.id.et_oldpwd, "wrong11");
        type(pwd, R.id.et_newpwd, "secret2");
        type(pwd, R.id.et_pwdagain, "secret3");
        submit(pwd, R.id.nv_right_tv, "新密码两次输入不一致");
        type(pwd, R.id.et_pwdagain, "secret2");
        submit(pwd, R.id.nv_right_tv, "原密码错误");
        // The tests expect every account from StandIn.account to start with secret1; the driver
        // account below is changed from it too.
        type(pwd, R.id.et_oldpwd, "secret1");
        submit(pwd, R.id.nv_right_tv, "密码修改成功");
        assertTrue(pwd.isFinishing());
        // Passes only because me is updated in place by the password change, not copied.
        assertEquals("secret2", me.get("password"));

        // A second account whose changed password is then proven by a real login.
        Map<String, String> driver = StandIn.account("13700000001", "3", "2");
        driver.put("driverId", driver.get("userid"));
        StandIn.signIn(driver);
        pwd = open(ActUpdatePwd.class, ActUpdatePwd.newIntent(RuntimeEnvironment.getApplication()));
        type(pwd, R.id.et_oldpwd, "secret1");
        type(pwd, R.id.et_newpwd, "driver2");
        type(pwd, R.id.et_pwdagain, "driver2");
        submit(pwd, R.id.nv_right_tv, "密码修改成功");
        // Success is seen as the login screen starting MainActivity.
        ActLogin login = open(ActLogin.class, ActLogin.newIntentCleanUp(pwd));
        type(login, R.id.login_account, "13700000001");
        type(login, R.id.login_password, "driver2");
        login.findViewById(R.id.login_btn).performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still finds it.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void p31ComplaintNeedsAWaybillSuggestionDoesNot() throws Exception {
        // Put on the account before signIn so the complaint screen can show it as the hotline.
        me.put("complaint_mobile", "400-820-5566");
        StandIn.signIn(me);
        String order = server.store.add("orders", "orderId").get("orderId");
        ActAdvice complaint = open(ActAdvice.class, ActAdvice.newIntent(RuntimeEnvironment.getApplication(), "1"));
        // Form type "1" is the complaint; its title and hotline line are checked in one assertion.
        assertEquals("投诉|投诉电话:400-820-5566", text(complaint, R.id.nv_tv_title) + "|" + text(complaint, R.id.kh_phone));
        // Checks run in this order: empty content, empty waybill, a waybill the store lacks (999),
        // and only then an order added to the store is accepted.
        submit(complaint, R.id.nv_right_tv, "内容不能为空");
        type(complaint, R.id.et_content, "司机迟到两小时");
        submit(complaint, R.id.nv_right_tv, "运单号不能为空");
        type(complaint, R.id.et_order_id, "999");
        submit(complaint, R.id.nv_right_tv, "运单号不存在");
        type(complaint, R.id.et_order_id, order);
        submit(complaint, R.id.nv_right_tv, "投诉已提交");
        assertTrue(complaint.isFinishing());

        // Form type "2" is the suggestion: ly_top is hidden and content alone is enough to submit.
        ActAdvice suggestion = open(ActAdvice.class, ActAdvice.newIntent(RuntimeEnvironment.getApplication(), "2"));
        assertEquals(View.GONE, suggestion.findViewById(R.id.ly_top).getVisibility());
        type(suggestion, R.id.et_content, "希望增加夜间配送");
        submit(suggestion, R.id.nv_right_tv, "感谢您的建议");
        // Both forms land in the same suggestions table in submit order: row 0 is the complaint
        // with type 1, its order and content; row 1 is the suggestion with type 2.
        Map<String, String> first = server.store.table("suggestions").get(0);
        assertEquals("1|" + order + "|司机迟到两小时|2", first.get("type") + "|" + first.get("order_id") + "|"
                + first.get("content") + "|" + server.store.table("suggestions").get(1).get("type"));
    }

    @Test
    public void p32InvoiceNotAboveTheHighest() throws Exception {
        me.put("invoiceTitle", "杭州货运有限公司");
        me.put("receiverName", "王会计");
        me.put("receiverMobile", "13900000005");
        StandIn.signIn(me);
        // Seeds the chain the invoice ceiling is read from: a deliver owned by the user and a
        // graborder for that deliver carrying trans_fee 3600.00.
        Map<String, String> deliver = server.store.add("delivers", "deliverId");
        deliver.put("userid", me.get("userid"));
        Map<String, String> account = server.store.add("graborders", "graborder_id");
        account.put("deliverId", deliver.get("deliverId"));
        account.put("accountid", account.get("graborder_id"));
        account.put("trans_fee", "3600.00");

        ActInvoice invoice = open(ActInvoice.class, ActInvoice.newIntent(RuntimeEnvironment.getApplication()));
        // The ceiling appears only after the screen's request returns, hence the wait; title and
        // receiver come from fields put on me before signIn.
        StandIn.waitFor(() -> "3600.00元".equals(text(invoice, R.id.tv_max_fee)));
        assertEquals("杭州货运有限公司|王会计", text(invoice, R.id.et_title) + "|" + text(invoice, R.id.et_receiver));
        type(invoice, R.id.et_fee, "4000");
        type(invoice, R.id.et_location, "浙江杭州");
        type(invoice, R.id.et_address, "文三路1号");
        // 4000 exceeds the 3600.00 ceiling and is refused; the first saved invoice row is the
        // later 800 one.
        submit(invoice, R.id.btn_submit, "开票金额不能超过可开票金额");
        type(invoice, R.id.et_fee, "800");
        invoice.findViewById(R.id.rb_special).performClick();
        submit(invoice, R.id.btn_submit, "发票申请已提交");
        assertTrue(invoice.isFinishing());
        Map<String, String> saved = server.store.table("invoices").get(0);
        // The fee is stored with two decimals, type 2 follows the special-invoice button, and
        // mailAddress is location and address joined with no separator.
        assertEquals("800.00|2|浙江杭州文三路1号", saved.get("fee") + "|" + saved.get("type") + "|" + saved.get("mailAddress"));
        // The accepted application also leaves two messages tied to the new invoiceId.
        assertEquals(2, server.store.count("messages", "bizId", saved.get("invoiceId")));
        ActInvoice again = open(ActInvoice.class, ActInvoice.newIntent(RuntimeEnvironment.getApplication()));
        // A new screen shows the ceiling reduced by the applied amount: 3600.00 - 800 = 2800.00.
        StandIn.waitFor(() -> "2800.00元".equals(text(again, R.id.tv_max_fee)));
    }

    /**
     * Sets the bars in the order time, service, loss, quality; passing fewer than four values
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void rate(Activity a, float... stars) {
        int[] bars = {R.id.star_time, R.id.star_service, R.id.star_loss, R.id.star_quality};
        for (int i = 0; i < bars.length; i++) {
            ((RatingBar) a.findViewById(bars[i])).setRating(stars[i]);
        }
    }

    /**
     * Reads back only the first and last bar plus the comment; getRating is a float, so rating
     * 5,4,4,3 shows as "5.0|3.0|...".
     */
    private static String shown(Activity a) {
        return ((RatingBar) a.findViewById(R.id.star_time)).getRating() + "|" + ((RatingBar) a.findViewById(R.id.star_quality)).getRating()
                + "|" + text(a, R.id.et_comment);
    }

    @Test
    public void p34ShipperRatesATransportThenViewsIt() throws Exception {
        StandIn.signIn(me);
        Map<String, String> order = server.store.add("orders", "orderId");
        // The order starts at status 6; a successful rating moves it to 7, as asserted below.
        order.put("status", "6");
        // Kept so the same rating-mode intent can open a second screen, whose submit is refused
        // once the order has a rating.
        Intent fresh = ActPingfen.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId"), "3001", false);
        ActPingfen rating = open(ActPingfen.class, fresh);
        rate(rating, 5, 4, 4, 3);
        type(rating, R.id.et_comment, "准时送达");
        submit(rating, R.id.nv_right_tv, "评价成功");
        assertTrue(rating.isFinishing());
        assertEquals("7", order.get("status"));
        submit(open(ActPingfen.class, fresh), R.id.nv_right_tv, "该订单已评价");

        // The final true opens the screen for viewing: it loads the saved rating, hides submit and
        // disables the comment field.
        ActPingfen view = open(ActPingfen.class, ActPingfen.newIntent(RuntimeEnvironment.getApplication(), order.get("orderId"), "3001", true));
        StandIn.waitFor(() -> "准时送达".equals(text(view, R.id.et_comment)));
        assertEquals("5.0|3.0|准时送达", shown(view));
        assertEquals(View.GONE, view.findViewById(R.id.nv_right_tv).getVisibility());
        assertFalse(view.findViewById(R.id.et_comment).isEnabled());
    }

    @Test
    public void p35CarrierRatesAGrabThenViewsIt() throws Exception {
        Map<String, String> owner = StandIn.account("13600000001", "1", "2");
        StandIn.signIn(owner);
        Map<String, String> grab = server.store.add("graborders", "graborder_id");
        // Same flow as p34 on the carrier side: totalstatus goes from 6 to 7, and the second id is
        // passed empty.
        grab.put("totalstatus", "6");
        ActCarOwnerPingfen rating = open(ActCarOwnerPingfen.class,
                ActCarOwnerPingfen.newIntent(RuntimeEnvironment.getApplication(), grab.get("graborder_id"), "", false));
        rate(rating, 4, 4, 5, 2);
        type(rating, R.id.et_comment, "货主付款及时");
        submit(rating, R.id.nv_right_tv, "评价成功");
        assertEquals("7", grab.get("totalstatus"));

        ActCarOwnerPingfen view = open(ActCarOwnerPingfen.class,
                ActCarOwnerPingfen.newIntent(RuntimeEnvironment.getApplication(), grab.get("graborder_id"), "", true));
        StandIn.waitFor(() -> "货主付款及时".equals(text(view, R.id.et_comment)));
        // Rating 4,4,5,2 reads back as 4.0|2.0 because only the time and quality bars are shown.
        assertEquals("4.0|2.0|货主付款及时", shown(view));
    }
}
