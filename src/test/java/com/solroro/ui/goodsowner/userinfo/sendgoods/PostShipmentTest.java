/*
 * Robolectric tests of the shipper's posting flow. WantSendGoodsAct collects the send time and
 * route, SendGoodsInfoAct the goods, contacts, price and settlement, and a post lands as the last
 * delivers record. Pickers that return a result are answered through the activity shadows:
 * pickSaved answers the saved-address picker, and giveBack hands a finished picker's result to its
 * caller. A form left without posting is kept as a draft that a later WantSendGoodsAct and form
 * restore; s4 checks this, while s3 checks that a draft on another route does not end up in the
 * post.
 */
package com.solroro.ui.goodsowner.userinfo.sendgoods;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.ui.ActGetGoodsPersonInfo;
import com.solroro.ui.MainActivity;
import com.solroro.ui.goodsowner.userinfo.HistoryPersonListAct;
import com.solroro.ui.personal.ActZhuangGoodsInfo;
import com.solroro.widget.MyTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1–S5: the route, a detailed address, the goods form and its post, the draft, the consignee. */
@RunWith(RobolectricTestRunner.class)
public class PostShipmentTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /**
     * Every form test starts from the same send time and route, with the last argument null.
     */
    private static ActivityController<SendGoodsInfoAct> opening() {
        return Robolectric.buildActivity(SendGoodsInfoAct.class, SendGoodsInfoAct.newIntent(RuntimeEnvironment.getApplication(),
                "2030年01月02日 8时", "浙江杭州", "文三路1号", "上海浦东", "张江路2号", null)).setup();
    }

    private static SendGoodsInfoAct form() {
        return opening().get();
    }

    /** Answers a saved-address picker as MyAddressManageAct does. */
    private static void pickSaved(Activity want, String mode, String region, String address) {
        Intent pick = shadowOf(want).getNextStartedActivityForResult().intent;
        assertEquals(mode, pick.getStringExtra("start_end"));
        String end = "1".equals(mode) ? "start" : "end";
        shadowOf(want).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(end + "_loc", region).putExtra(end + "_address", address));
    }

    /** Picks entry i of the list popup the tap opens. */
    private static void pickFrom(Activity a, int row, int i) throws Exception {
        tap(a, row);
        // The popup fills ly_add_layout only after it shows, so both conditions are waited on
        // before picking entry i.
        StandIn.waitFor(() -> popupShown() && popup(R.id.ly_add_layout) != null);
        ((MyTextView) ((ViewGroup) popup(R.id.ly_add_layout)).getChildAt(i)).tvOnClick().performClick();
    }

    @Test
    public void s1RouteFromHomeWithSendTimeAndSavedAddresses() throws Exception {
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = shown.get();
        tap(home, R.id.btn_send_goods);
        WantSendGoodsAct want = opened(home, WantSendGoodsAct.class);
        // Next with no send time is refused first.
        tap(want, R.id.btn_next);
        toast("请填写发货时间");

        tap(want, R.id.tv_send_time);
        popup(R.id.tv_finish).performClick();
        // Accepting the time picker's default gives today's date at 0 时.
        String time = new SimpleDateFormat("yyyy年MM月dd日").format(new Date()) + " 0时";
        assertEquals(time, text(want, R.id.tv_send_time));
        tap(want, R.id.tv_start_common);
        pickSaved(want, "1", "浙江杭州", "文三路1号");
        // With only the start chosen, next asks for the end.
        tap(want, R.id.btn_next);
        toast("请填写终点");
        tap(want, R.id.tv_end_common);
        pickSaved(want, "2", "上海浦东", "张江路2号");
        assertEquals("张江路2号", text(want, R.id.tv_end_details));

        tap(want, R.id.btn_next);
        Intent next = shadowOf(want).getNextStartedActivity();
        assertEquals(SendGoodsInfoAct.class.getName(), next.getComponent().getClassName());
        assertEquals(time + "|浙江杭州|文三路1号|上海浦东|张江路2号", next.getStringExtra("send_time") + "|"
                + next.getStringExtra("start_address") + "|" + next.getStringExtra("start_details_address") + "|"
                + next.getStringExtra("end_address") + "|" + next.getStringExtra("end_details_address"));
        // Takes the home screen through its full teardown.
        shown.pause().stop().destroy();
    }

    @Test
    public void s2LookUpDetailedAddress() throws Exception {
        // Two addresses are the shipper's and one belongs to user 9. Typing 文三 matches only 文三路1号,
        // because 文一路88号 lacks the text and 文三路9号 is someone else's.
        for (String[] a : new String[][] {{me.get("userid"), "文三路1号"}, {me.get("userid"), "文一路88号"}, {"9", "文三路9号"}}) {
            Map<String, String> r = server.store.add("addresses", "addressId");
            r.put("userid", a[0]);
            r.put("location", "浙江杭州");
            r.put("address", a[1]);
        }
        WantSendGoodsAct want = Robolectric.buildActivity(WantSendGoodsAct.class,
                WantSendGoodsAct.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        tap(want, R.id.tv_end_details);
        ChooseDetailsAddressAct choose = openedForResult(want, ChooseDetailsAddressAct.class);
        tap(choose, R.id.btn_sure);
        // Confirming with no address chosen keeps the picker open.
        assertFalse(choose.isFinishing());

        type(choose, R.id.et_address_info, "文三");
        ListView list = list(choose, R.id.listview_address);
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals("文三路1号|浙江杭州|", row(list, 0));
        tapRow(list, 0);
        tap(choose, R.id.btn_sure);
        giveBack(want, choose);
        assertEquals("文三路1号", text(want, R.id.tv_end_details));
    }

    @Test
    public void s3EnterGoodsAndPost() throws Exception {
        // the draft of an earlier shipment on another route
        Robolectric.buildActivity(SendGoodsInfoAct.class, SendGoodsInfoAct.newIntent(RuntimeEnvironment.getApplication(),
                "2029年12月01日 9时", "江苏南京", "中山路3号", "江苏苏州", "人民路4号", null)).setup().pause().stop().destroy();
        SendGoodsInfoAct form = form();
        // An empty form is refused first on the transport product.
        tap(form, R.id.btnfinish);
        toast("请输入或选择运输产品");

        // Entry 0 is 整车运输 and entry 1 of the type list is 钢材, as the stored record below shows.
        pickFrom(form, R.id.ly_choose_trs_product, 0);
        type(form, R.id.et_product_name, "螺纹钢");
        pickFrom(form, R.id.ly_choose_pro_type, 1);
        type(form, R.id.et_widget, "30");
        tap(form, R.id.ly_zhuang_name);
        ActZhuangGoodsInfo loading = openedForResult(form, ActZhuangGoodsInfo.class);
        type(loading, R.id.et_name, "王装");
        type(loading, R.id.et_phone, "13900000002");
        tap(loading, R.id.btn_save);
        // The result is taken only once the loading-contact screen has finished.
        StandIn.waitFor(loading::isFinishing);
        giveBack(form, loading);
        tap(form, R.id.ly_xie_info);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "李收").putExtra("phone", "13900000003"));
        type(form, R.id.et_trs_price, "120");
        type(form, R.id.et_goods_price, "3000");
        tap(form, R.id.ly_choose_method);
        // Choosing 期结 makes the number of days required, as the next refusal shows; the picker's
        // default is 7天.
        popup(R.id.tv_method_two).performClick();
        tap(form, R.id.btnfinish);
        toast("请选择期结天数");
        tap(form, R.id.ly_pay_date);
        popup(R.id.tv_finish).performClick();
        assertEquals("7天", text(form, R.id.et_pay_day));

        tap(form, R.id.btnfinish);
        toast("发货成功");
        assertEquals(SendGoodsOrderAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        Map<String, String> d = last("delivers");
        // A new shipment has status 1, all 30 t remaining, and 否 for an invoice, since the box was
        // never ticked.
        assertEquals(me.get("userid") + "|1|整车运输|螺纹钢|钢材|30|王装|李收|13900000003|期结|7天|否", d.get("userid") + "|"
                + d.get("status") + "|" + d.get("transportProduct") + "|" + d.get("productName") + "|" + d.get("productType") + "|"
                + d.get("remainWeight") + "|" + d.get("loadContactName") + "|" + d.get("dischargeContactName") + "|"
                + d.get("dischargeContactMobile") + "|" + d.get("settleWay") + "|" + d.get("periodDaysName") + "|" + d.get("issueInvoice"));
        assertEquals("2030年01月02日 8时|浙江杭州|文三路1号|上海浦东|张江路2号", d.get("deliver_time") + "|" + d.get("startLocation")
                + "|" + d.get("startAddress") + "|" + d.get("endLocation") + "|" + d.get("endAddress"));
    }

    @Test
    public void s4ResumeTheDraft() throws Exception {
        me.put("invoiceTitle", "杭州某某贸易有限公司");
        StandIn.signIn(me);
        ActivityController<SendGoodsInfoAct> first = opening();
        type(first.get(), R.id.et_product_name, "螺纹钢");
        tap(first.get(), R.id.check_box);
        // Destroying the form without posting leaves the typed product and the ticked invoice box
        // as a draft.
        first.pause().stop().destroy();

        WantSendGoodsAct want = Robolectric.buildActivity(WantSendGoodsAct.class,
                WantSendGoodsAct.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The next WantSendGoodsAct opens on the draft's route.
        assertEquals("上海浦东", text(want, R.id.et_end_loc));
        tap(want, R.id.btn_next);
        SendGoodsInfoAct again = opened(want, SendGoodsInfoAct.class);
        assertEquals("螺纹钢", text(again, R.id.et_product_name));
        ImageView invoice = (ImageView) again.findViewById(R.id.check_box);
        assertEquals(R.mipmap.ic_check_check, shadowOf(invoice.getDrawable()).getCreatedFromResId());
        tap(again, R.id.check_box);
        assertEquals(R.mipmap.ic_check_normal, shadowOf(invoice.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void s5PickConsigneeTypedOrFromHistory() throws Exception {
        call("usualperson/save.do", "userid", me.get("userid"), "name", "张三", "mobile", "13900000009");
        SendGoodsInfoAct form = form();
        tap(form, R.id.ly_xie_info);
        ActGetGoodsPersonInfo person = openedForResult(form, ActGetGoodsPersonInfo.class);
        type(person, R.id.et_name, "李收");
        // A 7-digit mobile is refused; the 11-digit one below is accepted.
        type(person, R.id.et_phone, "1390000");
        tap(person, R.id.btn_save);
        toast("请填写正确的手机号");
        type(person, R.id.et_phone, "13900000003");
        tap(person, R.id.btn_save);
        StandIn.waitFor(person::isFinishing);
        giveBack(form, person);
        assertEquals("李收", text(form, R.id.tv_name_two));

        tap(form, R.id.ly_xie_info);
        person = openedForResult(form, ActGetGoodsPersonInfo.class);
        // nv_right_tv opens the saved consignees.
        tap(person, R.id.nv_right_tv);
        HistoryPersonListAct history = openedForResult(person, HistoryPersonListAct.class);
        ListView list = list(history, R.id.my_listview);
        StandIn.waitFor(() -> rows(list) == 2);
        // Row 1 is the consignee saved through usualperson/save.do, as the name checked below
        // shows. Its result goes back through the person screen to the form, in that order.
        tapRow(list, 1);
        giveBack(person, history);
        giveBack(form, person);
        assertEquals("张三", text(form, R.id.tv_name_two));
    }
}
