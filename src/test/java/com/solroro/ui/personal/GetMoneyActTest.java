/*
 * Drives the withdrawal screen from the wallet for a signed-in account with a 100.00 balance and
 * pay password 123456. One test types the card by hand and passes the amount and password checks
 * before 30.00 is withdrawn. The other picks a saved card from the card list and adds the code
 * sent to that card's phone. Balances are read back from the same account map the server updates.
 */
package com.solroro.ui.personal;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.goodsowner.userinfo.MyMoneyAct;
import com.solroro.server.FreightServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P16 (and P10's choosing): a withdrawal to a typed or a chosen card is applied for. */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyActTest {
    private FreightServer server;
    private Map<String, String> me;
    private GetMoneyAct screen;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        me = StandIn.account("13800000001", "1", "2");
        me.put("balance", "100.00");
        me.put("payPassword", "123456");
        StandIn.signIn(me);
        // The wallet shows the balance; its menu's 提现 opens the withdrawal with it.
        MyMoneyAct wallet = Robolectric.buildActivity(MyMoneyAct.class).setup().get();
        // The menu is used only once the wallet shows 100.00元, so the balance is loaded before the
        // withdrawal screen opens.
        StandIn.waitFor(() -> "100.00元".equals(((TextView) wallet.findViewById(R.id.tv_all_money)).getText().toString()));
        wallet.nvShowRightImage().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ly_add_goods).performClick();
        screen = opened(wallet, GetMoneyAct.class);
    }

    /**
     * Types the amount, taps withdraw, enters the pay password in the dialog that opens and
     * confirms it. The card fields must already be filled.
     */
    private void withdraw(String money, String payPassword) {
        type(screen, R.id.et_money, money);
        tap(screen, R.id.btn_get_money);
        typeInDialog(R.id.pay_pwd, payPassword);
        confirm();
    }

    @Test
    public void withdrawalToATypedCardIsApplied() throws Exception {
        type(screen, R.id.et_user_name, "张三");
        type(screen, R.id.et_bank_name, "中国银行杭州分行");
        type(screen, R.id.et_idcard_no, "33010619900101123X");
        type(screen, R.id.et_card_num, "6217000000000001");
        // 100.01 is one cent over the 100.00 balance, so the amount check fails first.
        type(screen, R.id.et_money, "100.01");
        tap(screen, R.id.btn_get_money);
        toast("提现金额不能大于账户余额");
        // A lone dot is not a number and is refused with its own message.
        type(screen, R.id.et_money, ".");
        tap(screen, R.id.btn_get_money);
        toast("请输入正确的提款金额");
        // 654321 is not the stored 123456, so the password is refused and nothing is taken, as the
        // later 70.00 shows.
        withdraw("30", "654321");
        toast("支付密码错误");
        withdraw("30", "123456");
        alert("提现已申请,已提交至银行处理");
        // 100.00 minus 30 leaves 70.00. The first balanceDetails row records the 30.00 and names
        // the card in its remark.
        assertEquals("70.00", me.get("balance"));
        Map<String, String> record = server.store.table("balanceDetails").get(0);
        assertEquals("30.00", record.get("fee"));
        assertTrue(record.get("remark").contains("6217000000000001"));
    }

    @Test
    public void withdrawalToAChosenCardNeedsTheCodeSentToItsPhone() throws Exception {
        // The saved card belongs to the signed-in user and has its own mobile, which is where the
        // code is sent.
        Map<String, String> card = server.store.add("bankcards", "cardId");
        card.put("userid", me.get("userid"));
        card.put("name", "张三");
        card.put("identity_num", "33010619900101123X");
        card.put("bankname", "中国银行杭州分行");
        card.put("cardnum", "6217000000000002");
        card.put("mobile", "13700000007");
        card.put("usertype", "1");
        tap(screen, R.id.nv_right_tv);
        Intent[] started = new Intent[1];
        ActCradList cards = openedForResult(screen, ActCradList.class, started);
        StandIn.waitFor(() -> rows(cards, R.id.card_list) == 1);
        ListView list = (ListView) cards.findViewById(R.id.card_list);
        list.performItemClick(row(cards, R.id.card_list, 0), list.getHeaderViewsCount(), 0);
        // Hands the list's result back to the withdrawal screen, which fills the card number from
        // the chosen row.
        giveBack(screen, started[0], cards);
        assertEquals("6217000000000002", text(screen, R.id.et_card_num));

        tap(screen, R.id.btnCode);
        toast("验证码已发送到您的手机,请注意查收");
        // The code is read under the card's mobile, not the login phone.
        type(screen, R.id.et_code, server.store.codes.get("13700000007"));
        withdraw("20", "123456");
        alert("提现已申请,已提交至银行处理");
        // 100.00 minus 20 leaves 80.00.
        assertEquals("80.00", me.get("balance"));
    }
}
