/*
 * Exercises the wallet screens against the in-process server through the Shipper helpers: balance
 * and records, withdrawing before verification, the top-up web page, current and expired coupons
 * with their uses, paging after a server error, and clearing the contact history. setUp signs in
 * and gives me a 50.00 balance. add writes further rows for me straight into the server's tables,
 * so each screen shows exactly the rows its test added. Screens are reached either by building
 * them directly or through fromWallet, which taps a wallet entry and returns the activity that tap
 * opened.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.api.Api;
import com.solroro.base.Constants;
import com.solroro.ui.ActChangeType;
import com.solroro.ui.personal.setting.CouponsUseRuleAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G12–G19 the wallet: balance and records, withdrawing unverified, top-up page, coupons; G21 clearing contacts. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        // money() waits for this balance as the sign that the money screen has loaded.
        me.put("balance", "50.00");
    }

    /**
     * Creates a row in table with a new id under idKey, sets its owner to me, then copies kv as
     * key, value pairs. kv must have an even length, or kv[i + 1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> add(String table, String idKey, String... kv) {
        Map<String, String> r = server.store.add(table, idKey);
        r.put("userid", me.get("userid"));
        for (int i = 0; i < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1]);
        }
        return r;
    }

    /**
     * row is the view id of the wallet entry to tap. The result is the activity of class type
     * started by that tap.
     */
    private static <T extends android.app.Activity> T fromWallet(int row, Class<T> type) {
        MyWalletAct wallet = Robolectric.buildActivity(MyWalletAct.class).setup().get();
        tap(wallet, row);
        return opened(wallet, type);
    }

    private static MyMoneyAct money() throws Exception {
        // Only returned once the total reads the 50.00 from setUp, so callers see loaded data.
        MyMoneyAct money = fromWallet(R.id.ly_money, MyMoneyAct.class);
        StandIn.waitFor(() -> "50.00元".equals(text(money, R.id.tv_all_money)));
        return money;
    }

    /** Taps an option of the title's menu. */
    private static void menu(MyMoneyAct money, int option) {
        // The option exists only after the title's right image opens the popup, so the two clicks
        // must come in this order.
        money.nvShowRightImage().performClick();
        popup(option).performClick();
    }

    @Test
    public void g12g13BalanceAndRecords() throws Exception {
        add("balanceDetails", "id", "type", "运费收入", "inoutcolor", "1", "fee", "50.00", "ts", "2030-01-02 08:00:00", "balance", "50.00",
                "remark", "订单1001运费");
        MyMoneyAct money = money();
        ListView list = list(money, R.id.money_details_list);
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals("运费收入|+50.00|2030-01-02 08:00:00|余额50.00|", row(list, 0));
        list.performItemClick(null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tapRow(list, 0);
        assertEquals("订单1001运费", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void g14WithdrawingNeedsAVerifiedAccount() throws Exception {
        // auditStatus 0 shows the not-verified message, and its positive button leads to the type
        // screen. auditStatus 1 shows the under-review message and starts nothing. Signing in
        // again with the changed map is what lets the screen see each new status.
        me.put("auditStatus", "0");
        StandIn.signIn(me);
        MyMoneyAct money = money();
        menu(money, R.id.ly_add_goods);
        assertEquals(money.getString(R.string.no_audit_can_not_get_money),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the button's posted work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActChangeType.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
        me.put("auditStatus", "1");
        StandIn.signIn(me);
        menu(money, R.id.ly_add_goods);
        assertEquals(money.getString(R.string.audit_in), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(money).getNextStartedActivity());
    }

    @Test
    public void g15TopUpPage() throws Exception {
        MyMoneyAct money = money();
        menu(money, R.id.ly_sales);
        SaveMoneyAct page = opened(money, SaveMoneyAct.class);
        assertEquals(Api.URL_YU_CUN, shadowOf((WebView) page.findViewById(R.id.my_web)).getLastLoadedUrl());
    }

    @Test
    public void g16g17g19CouponsTheirUseAndRules() throws Exception {
        // One of the two coupons has an end date already past. The current list shows only the
        // other one, and c's id ties the single use record to it.
        Map<String, String> c = add("coupons", "couponsId", "price", "50", "endDate", "2099-12-31", "totalTons", "100", "usedTons", "20", "remainTons", "80");
        add("coupons", "couponsId", "price", "30", "endDate", "2020-01-01", "totalTons", "50", "usedTons", "0", "remainTons", "50");
        add("couponuse", "id", "couponsId", c.get("couponsId"), "orderid", "1001", "reductFee", "40", "usedTons", "20", "ts", "2030-01-02 08:00:00");
        CouponsAct coupons = fromWallet(R.id.ly_youhuiquan, CouponsAct.class);
        ListView list = list(coupons, R.id.coupons_list);
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals("¥|50|100吨|已用20吨,剩余80吨|有效期至: 2099-12-31|", row(list, 0));
        tapRow(list, 0);
        CouponsDetailsAct details = opened(coupons, CouponsDetailsAct.class);
        ListView uses = list(details, R.id.my_listview);
        StandIn.waitFor(() -> rows(uses) == 1);
        // The details header and the use row are compared as one string; the row's trailing | is
        // cut so the two join cleanly.
        assertEquals("有效期至2099-12-31|订单号 : 1001|减免40元 (20吨)|2030-01-02 08:00:00", text(details, R.id.tv_time) + "|"
                + row(uses, 0).replaceAll("\\|$", ""));
        tap(coupons, R.id.btn_use_rule);
        CouponsUseRuleAct rules = opened(coupons, CouponsUseRuleAct.class);
        assertEquals(Api.url_couponUserRule, shadowOf((WebView) rules.findViewById(R.id.my_web)).getLastLoadedUrl());
    }

    @Test
    public void g18ExpiredCoupons() throws Exception {
        add("coupons", "couponsId", "price", "30", "endDate", "2020-01-01", "totalTons", "50", "usedTons", "0", "remainTons", "50");
        CouponsAct coupons = Robolectric.buildActivity(CouponsAct.class).setup().get();
        tap(coupons, R.id.nv_right_tv);
        // The expired-coupons action finishes the coupon list as it opens the old list.
        assertTrue(coupons.isFinishing());
        OldCouponsAct old = opened(coupons, OldCouponsAct.class);
        ListView list = list(old, R.id.old_coupons);
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals("¥|30|50吨|有效期至: 2020-01-01|已过期|", row(list, 0));
    }

    /** The text row of the list's pull header (first = true) or load-more footer, both wrapped in a box. */
    private static TextView edge(ListView list, boolean first) {
        // With LIST_SIZE coupon rows loaded between header and footer, count − 1 is LIST_SIZE + 1,
        // the footer.
        int p = first ? 0 : list.getAdapter().getCount() - 1;
        return (TextView) ((ViewGroup) list.getAdapter().getView(p, null, list)).getChildAt(0);
    }

    @Test
    public void couponListsAfterAServerError() throws Exception {
        // Using <= adds LIST_SIZE + 1 coupons, one more than a page, so the last one needs a
        // load-more.
        for (int i = 0; i <= Constants.LIST_SIZE; i++) {
            add("coupons", "couponsId", "price", "50", "endDate", "2099-12-31", "totalTons", "100", "usedTons", "0", "remainTons", "100");
        }
        CouponsAct coupons = Robolectric.buildActivity(CouponsAct.class).setup().get();
        ListView list = list(coupons, R.id.coupons_list);
        StandIn.waitFor(() -> rows(list) == Constants.LIST_SIZE);
        // While down is set the server fails requests. The footer must return to its load-more
        // text after the error so it can be tapped again.
        server.down = true;
        edge(list, false).performClick();
        toast(coupons.getString(R.string.load_service_error));
        server.down = false;
        assertEquals("加载更多", edge(list, false).getText().toString());
        edge(list, false).performClick();
        StandIn.waitFor(() -> rows(list) == Constants.LIST_SIZE + 1);

        ShadowToast.reset();
        server.down = true;
        // With the server still down, the expired list fails its first load and must leave the
        // pull header hidden.
        OldCouponsAct old = Robolectric.buildActivity(OldCouponsAct.class).setup().get();
        toast(old.getString(R.string.load_service_error));
        assertEquals(View.GONE, edge(list(old, R.id.old_coupons), true).getVisibility());
    }

    @Test
    public void g21ClearContactHistory() throws Exception {
        // Two contacts saved through the API, so the history list starts with 2 rows.
        call("usualperson/save.do", "name", "张三", "mobile", "13900000009");
        call("usualperson/save.do", "name", "李四", "mobile", "13900000008");
        HistoryPersonListAct history = Robolectric.buildActivity(HistoryPersonListAct.class,
                HistoryPersonListAct.newIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        ListView list = list(history, R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 2);
        tap(history, R.id.nv_right_tv);
        // Declining keeps both stored persons.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.store.table("persons").size());
        tap(history, R.id.nv_right_tv);
        // Confirming empties both the server table and the list.
        confirmDialog();
        toast("清空成功");
        assertEquals(0, rows(list));
        assertEquals(0, server.store.table("persons").size());
    }
}
