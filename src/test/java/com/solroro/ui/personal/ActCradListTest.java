/*
 * Walks a card bind from the profile screen through the card list to the bind form. There, a wrong
 * id number and a short phone are each refused with a toast before a valid code is requested and
 * entered. The list then shows the card after its screen is paused and resumed, and unbinding the
 * card empties both the list and the server's bankcards table.
 */
package com.solroro.ui.personal;

import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.server.FreightServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P10-P11: a bank card is bound with a code sent to its phone, listed and unbound. */
@RunWith(RobolectricTestRunner.class)
public class ActCradListTest {
    /**
     * Kept to read the code the server issued and the stored cards.
     */
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        StandIn.signIn(StandIn.account("13800000001", "1", "2"));
    }

    @Test
    public void cardIsBoundListedAndUnbound() throws Exception {
        PersonalInfoAct profile = Robolectric.buildActivity(PersonalInfoAct.class).setup().get();
        tap(profile, R.id.ly_money_card);
        // The controller is kept so the list can be paused and resumed after binding.
        ActivityController<ActCradList> list = start(profile, ActCradList.class);
        ActCradList cards = list.get();
        tap(cards, R.id.nv_right_tv);
        choose(0);
        ActBinDingCard bind = opened(cards, ActBinDingCard.class);
        assertEquals("户主姓名", text(bind, R.id.tv_type_name));
        type(bind, R.id.et_owmers_name, "张三");
        type(bind, R.id.et_bank_name, "中国银行杭州分行");
        // This ten-digit id number is rejected at bind time, before the phone or code are looked
        // at.
        type(bind, R.id.et_idcard, "3301061990");
        type(bind, R.id.et_card_num, "6217000000000001");
        type(bind, R.id.et_phone, "13700000007");
        type(bind, R.id.et_code, "1");
        tap(bind, R.id.btn_binding);
        toast("请输入正确的身份证号");
        type(bind, R.id.et_idcard, "33010619900101123X");
        // A seven-digit phone is refused when a code is requested. The wait that follows lets the
        // code button become enabled again before the next request.
        type(bind, R.id.et_phone, "1370000");
        tap(bind, R.id.btn_get_code);
        toast("请输入正确的手机号");
        StandIn.waitFor(bind.findViewById(R.id.btn_get_code)::isEnabled);
        type(bind, R.id.et_phone, "13700000007");
        tap(bind, R.id.btn_get_code);
        toast("验证码已发送到您的手机,请注意查收");
        // The code is read from what the server recorded for that phone.
        type(bind, R.id.et_code, server.store.codes.get("13700000007"));
        tap(bind, R.id.btn_binding);
        toast("绑定成功");
        assertTrue(bind.isFinishing());

        // Pausing and resuming makes the list reload, after which the bound card appears.
        list.pause().resume();
        StandIn.waitFor(() -> rows(cards, R.id.card_list) == 1);
        assertEquals("卡号: 6217000000000001",
                ((TextView) row(cards, R.id.card_list, 0).findViewById(R.id.tv_card_num)).getText().toString());
        row(cards, R.id.card_list, 0).findViewById(R.id.tv_cancle_bangding).performClick();
        confirm();
        toast("解除绑定成功");
        // The list is empty right after the unbind toast, with no further wait.
        assertEquals(0, rows(cards, R.id.card_list));
        assertTrue(server.store.table("bankcards").isEmpty());
    }
}
