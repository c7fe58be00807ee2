/*
 * Tests MainActivity's home and drawer for different account states. The helper home edits the
 * shared account map, signs it in and builds a fresh MainActivity, after destroying any screen
 * still shown. One test toggles between the car owner and shipper roles and checks the main
 * button, its background and the drawer rows. Another runs a table of usertype, audit status and
 * identity type through the main button, checking the dialog message and the screen opened. The
 * last opens each drawer row in turn and checks its screen and that the drawer closes.
 */
package com.solroro.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.carowner.WantQiangOrdersAct;
import com.solroro.ui.goodsowner.userinfo.AuthenticationGetiAct;
import com.solroro.ui.goodsowner.userinfo.MyWalletAct;
import com.solroro.ui.goodsowner.userinfo.getgoods.GetGoodsOrderAct;
import com.solroro.ui.goodsowner.userinfo.sendgoods.SendGoodsOrderAct;
import com.solroro.ui.personal.ActSet;
import com.solroro.ui.personal.ActTuijian;
import com.solroro.ui.personal.MessageCenterAct;
import com.solroro.ui.personal.PersonalInfoAct;
import com.solroro.ui.personal.WaittingPayAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C9 switch role, C10 the main button by audit status, C11 the drawer rows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeTest {
    /**
     * The account the tests edit in place; each call to home signs in whatever it holds at that
     * moment.
     */
    private Map<String, String> account;
    /**
     * The controller of the home screen now shown, or null when none is, so leave knows what to
     * destroy.
     */
    private ActivityController<MainActivity> shown;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        account = StandIn.account("13900000003", "1", "2");
    }

    /** The home screen of the account as it now is on the stand-in, after leaving the one shown. */
    private MainActivity home(String usertype, String auditStatus) {
        // The previous screen is destroyed first, so only one MainActivity is alive and its late
        // refreshes cannot change the new one.
        leave();
        account.put("usertype", usertype);
        account.put("auditStatus", auditStatus);
        // Signing in after the edits puts the new usertype and audit status into the session the
        // new screen reads.
        StandIn.signIn(account);
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        return shown.get();
    }

    /** Leaves the home screen; its refreshes still on the way are dropped, so none reaches a later case. */
    @After
    public void leave() {
        // The null check lets leave run both from home and as the @After step, even when no screen
        // was built.
        if (shown != null) {
            shown.pause().stop().destroy();
            shown = null;
        }
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call returns the next screen
     * started, not the same one twice.
     */
    private static String next(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void switchRole() {
        // With home("1", "2"), the account opens in the car owner role.
        account.put("startsRank", "4.5");   // a half-star rank shows on the drawer's stars
        MainActivity home = home("1", "2");
        // A delta of 0.5 lets the bar round the rank to a half step.
        assertEquals(4.5f, ((RatingBar) home.findViewById(R.id.rate)).getRating(), 0.5f);
        Button main = (Button) home.findViewById(R.id.btn_send_goods);
        assertEquals("切换货主", text(home, R.id.tv_change));
        assertEquals("我要抢单", main.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.ly_wait_pay).getVisibility());

        // Each tap on tv_change flips the role on the same screen, and the second tap below must
        // restore the car owner texts and background.
        home.findViewById(R.id.tv_change).performClick();
        assertEquals("切换车主", text(home, R.id.tv_change));
        assertEquals("我要发货", main.getText().toString());
        assertEquals(R.mipmap.ic_home_send_goods, shadowOf(main.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_wait_pay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_get_goods).getVisibility());
        assertEquals("发货货单", text(home, R.id.tv_one));

        home.findViewById(R.id.tv_change).performClick();
        assertEquals("我要抢单", main.getText().toString());
        assertEquals(R.mipmap.ic_home_qiang_goods, shadowOf(main.getBackground()).getCreatedFromResId());
        assertEquals("我的货单", text(home, R.id.tv_one));
    }

    @Test
    public void mainButtonByAuditStatus() {
        // {usertype, auditStatus, identityType, dialog message or null, screen opened}
        Object[][] cases = {
                {"2", "0", "0", R.string.no_audit, ActChangeType.class},
                {"1", "1", "1", R.string.audit_in, null},
                {"2", "3", "1", R.string.audit_no_pass, AuthenticationGetiAct.class},
                {"1", "2", "1", null, WantQiangOrdersAct.class},
                {"3", "2", "1", null, WantQiangOrdersAct.class},
        };
        // A new home is built for every row, so a dialog or started intent from one row does not
        // reach the next; for the first row (usertype "2", status "0", identity "0") the no_audit
        // dialog's positive button must lead to ActChangeType.
        for (Object[] c : cases) {
            account.put("identityType", (String) c[2]);
            MainActivity home = home((String) c[0], (String) c[1]);
            home.findViewById(R.id.btn_send_goods).performClick();
            // Rows with a null message check no dialog; with usertype "1" and status "2" the tap
            // opens WantQiangOrdersAct directly.
            if (c[3] != null) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(home.getString((Integer) c[3]), shadowOf(dialog).getMessage().toString());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // The positive button may post the screen start, so the main looper is drained
                // before reading the started activity.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A null screen, as in the audit_in row, means the dialog is the only effect checked.
            if (c[4] != null) {
                assertEquals(((Class<?>) c[4]).getName(), next(home));
            }
        }
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity home = home("2", "2");
        View drawer = home.findViewById(R.id.personal);
        Object[][] rows = {
                {R.id.ly_user_info, PersonalInfoAct.class},
                {R.id.ly_send_goods, SendGoodsOrderAct.class},
                {R.id.ly_get_goods, GetGoodsOrderAct.class},
                {R.id.ly_my_wallet, MyWalletAct.class},
                {R.id.ly_messages, MessageCenterAct.class},
                {R.id.ly_tuijian, ActTuijian.class},
                {R.id.ly_wait_pay, WaittingPayAct.class},
                {R.id.ly_set, ActSet.class},
        };
        for (Object[] row : rows) {
            // Each row's tap closes the drawer, as the check below shows, so the loop reopens it
            // before every row.
            home.findViewById(R.id.image_slid).performClick();
            assertEquals(View.VISIBLE, drawer.getVisibility());
            drawer.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), next(home));
            assertEquals(View.GONE, drawer.getVisibility());
        }
    }
}
