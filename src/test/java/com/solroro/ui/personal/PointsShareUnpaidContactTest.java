/*
 * Checks four screens against rows added straight to the server's store for one signed-in account:
 * the points total and records, the share button, the accounts waiting for payment and the loading
 * contact picked from history. Lists are read row by row through texts. Taps that start another
 * screen are checked by the class and extras of the intent they start.
 */
package com.solroro.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.api.Api;
import com.solroro.server.FreightServer;
import com.solroro.ui.goodsowner.userinfo.HistoryPersonListAct;
import com.solroro.ui.goodsowner.userinfo.MyWalletAct;
import com.solroro.ui.goodsowner.userinfo.sendgoods.SettlementWaitPayAct;
import com.solroro.ui.personal.setting.ActScoreAndRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P20 points, P24 sharing the app, P25 unpaid orders, P26 the loading contact from history. */
@RunWith(RobolectricTestRunner.class)
public class PointsShareUnpaidContactTest {
    private FreightServer server;
    private String me;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        me = StandIn.account("13800000001", "2", "2").get("userid");
        StandIn.signIn(server.store.user(me));
    }

    /** The texts of row i of a list, joined by "|". */
    private static String texts(Activity a, int listId, int i, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // The first text is added with no separator and each later one after a "|".
            s.append(s.length() == 0 ? "" : "|").append(((TextView) row(a, listId, i).findViewById(id)).getText());
        }
        return s.toString();
    }

    /**
     * Adds one points record of the given type, amount and time for the signed-in user.
     */
    private void points(String type, String integral, String ts) {
        Map<String, String> r = server.store.add("integrals", "integral_id");
        r.put("userid", me);
        r.put("type", type);
        r.put("integral", integral);
        r.put("ts", ts);
    }

    @Test
    public void p20PointsTotalRecordsAndRule() throws Exception {
        // A type "1" record of 50 and a type "2" record of 20 give a total of 50 minus 20, shown
        // as 30. The later record is row 0.
        points("1", "50", "2030-01-02 08:00:00");
        points("2", "20", "2030-01-03 09:30:00");
        MyWalletAct wallet = Robolectric.buildActivity(MyWalletAct.class).setup().get();
        tap(wallet, R.id.ly_score);
        ActScore score = opened(wallet, ActScore.class);
        StandIn.waitFor(() -> rows(score, R.id.list_socre_details) == 2);
        assertEquals("30", text(score, R.id.tv_all_score));
        assertEquals("成功支出: +20", texts(score, R.id.list_socre_details, 0, R.id.tv_info));
        assertEquals("收入: +50", texts(score, R.id.list_socre_details, 1, R.id.tv_info));
        tap(score, R.id.btn_score_rule);
        WebView rule = (WebView) opened(score, ActScoreAndRule.class).findViewById(R.id.my_web);
        // The rule screen's web view loads the rule URL from Api.
        assertEquals(Api.URL_integration_rule, shadowOf(rule).getLastLoadedUrl());
    }

    @Test
    public void p24ShareHandsTheInvitationToTheChooser() throws Exception {
        ActTuijian share = Robolectric.buildActivity(ActTuijian.class).setup().get();
        // The link ends with the login phone as the invitation code.
        String link = server.url() + "share.html?invitationCode=13800000001";
        // The share text arrives with the screen's request; a tap before that shares nothing yet.
        StandIn.waitFor(() -> {
            // Tapping inside the wait retries until the chooser carries the text. String.valueOf
            // turns a missing text into "null", so endsWith just fails.
            tap(share, R.id.btn_share);
            Intent chooser = shadowOf(share).getNextStartedActivity();
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            return Intent.ACTION_CHOOSER.equals(chooser.getAction()) && String.valueOf(sent.getStringExtra(Intent.EXTRA_TEXT)).endsWith(link);
        });
    }

    /**
     * Adds an order account for the deliver. Its accountid copies the generated graborder_id, so
     * the two are equal.
     */
    private Map<String, String> account(String deliverId, String totalstatus, String payState, String payts) {
        Map<String, String> g = server.store.add("graborders", "graborder_id");
        g.put("deliverId", deliverId);
        g.put("accountid", g.get("graborder_id"));
        g.put("totalstatus", totalstatus);
        g.put("grabTons", "20");
        g.put("lastneedpayFee", "2400.00");
        g.put("payState", payState);
        g.put("payts", payts);
        return g;
    }

    @Test
    public void p25UnpaidAccountsListedWithTheirCountdown() throws Exception {
        Map<String, String> deliver = server.store.add("delivers", "deliverId");
        deliver.put("userid", me);
        String d = deliver.get("deliverId");
        Map<String, String> unpaid = account(d, "1", "0", "");
        // The account with totalstatus "1.1" is left out, so the list shows only the other two.
        account(d, "1.1", "0", "");
        // The payment is due 20 minutes and 30 seconds from now, 1,230,000 ms. The extra 30 s
        // keeps the countdown at 20 minutes while the test runs.
        String due = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 20 * 60000 + 30000));
        Map<String, String> confirmed = account(d, "1", "1", due);

        WaittingPayAct pay = Robolectric.buildActivity(WaittingPayAct.class).setup().get();
        StandIn.waitFor(() -> rows(pay, R.id.my_listview) == 2);
        int[] ids = {R.id.tv_pay_id, R.id.tv_trs_goodsid, R.id.tv_trs_num, R.id.tv_pay_money, R.id.tv_pay_state};
        assertEquals("支付单号 : " + confirmed.get("accountid") + "|货单号 : " + d + "|运输吨位 : 20吨|金额 : \u00A5 2400.00|剩余: 20分钟",
                texts(pay, R.id.my_listview, 0, ids));
        assertEquals("未支付", texts(pay, R.id.my_listview, 1, R.id.tv_pay_state));
        ListView list = (ListView) pay.findViewById(R.id.my_listview);
        // Position 1 plus the header count selects the unpaid account's row.
        list.performItemClick(row(pay, R.id.my_listview, 1), 1 + list.getHeaderViewsCount(), 0);
        Intent settle = shadowOf(pay).getNextStartedActivity();
        assertEquals(SettlementWaitPayAct.class.getName(), settle.getComponent().getClassName());
        // The settlement screen gets the deliver id as goodsId, the account id, payStatus 0 and
        // the isFlag extra.
        assertEquals(d + "|" + unpaid.get("accountid") + "|0|isFlag", settle.getStringExtra("goodsId") + "|"
                + settle.getStringExtra("accountId") + "|" + settle.getStringExtra("payStatus") + "|" + settle.getStringExtra("isFlag"));
    }

    @Test
    public void p26LoadingContactCheckedOrPickedFromHistory() throws Exception {
        Map<String, String> person = new LinkedHashMap<>();
        person.put("userid", me);
        person.put("name", "王装");
        person.put("mobile", "13900000002");
        // The history row is added to the table as a plain map, not through store.add.
        server.store.table("persons").add(person);
        ActZhuangGoodsInfo contact = Robolectric.buildActivity(ActZhuangGoodsInfo.class).setup().get();
        type(contact, R.id.et_name, "李装");
        // Seven digits are refused before anything is saved.
        type(contact, R.id.et_phone, "1390000");
        tap(contact, R.id.btn_save);
        toast("请填写正确的手机号");

        tap(contact, R.id.nv_right_tv);
        Intent[] started = new Intent[1];
        HistoryPersonListAct history = openedForResult(contact, HistoryPersonListAct.class, started);
        StandIn.waitFor(() -> rows(history, R.id.my_listview) == 1);
        ListView list = (ListView) history.findViewById(R.id.my_listview);
        list.performItemClick(row(history, R.id.my_listview, 0), list.getHeaderViewsCount(), 0);
        giveBack(contact, started[0], history);
        // Picking from history finishes the contact screen with the picked name and phone, not the
        // typed 李装.
        assertTrue(contact.isFinishing());
        Intent result = shadowOf(contact).getResultIntent();
        assertEquals("王装|13900000002", result.getStringExtra("name") + "|" + result.getStringExtra("phone"));
    }
}
