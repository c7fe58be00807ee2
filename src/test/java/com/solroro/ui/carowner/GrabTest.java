/*
 * Robolectric tests of grabbing goods as a car owner or driver: shipments, cars and grabs are
 * seeded with the Carrier helpers, then the hall, goods details, quote and rebid screens are
 * driven through taps and typing. Rows are read as "|"-joined text or as views, and the results
 * are checked on screen and in server.store. setUp makes an owner and one driver, li, for every
 * test; some tests sign in as li or another driver partway through and then back as the owner.
 */
package com.solroro.ui.carowner;

import android.app.AlertDialog;
import android.widget.ListView;

import com.solroro.R;
import com.solroro.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static com.solroro.ui.carowner.Carrier.*;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.giveBack;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tap;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.type;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.text;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.toast;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.row;
import static com.solroro.ui.goodsowner.userinfo.sendgoods.Shipper.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1-K4: a car owner (or driver) finds open goods, grabs them with cars and bids again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GrabTest {
    /**
     * Made fresh for each test; li drives the cars the tests add.
     */
    private Map<String, String> owner, li;

    @Before
    public void setUp() throws Exception {
        owner = owner();
        li = driver(owner, "李师傅", "13700000001");
    }

    @After
    public void tearDown() {
        leave();
    }

    @Test
    public void k1GrabHallListsOthersOpenGoods() throws Exception {
        // Of four shipments, the hall must list only two: one is given a past time and one belongs
        // to the signed-in owner.
        Map<String, String> steel = shipment("浙江杭州", "上海浦东", "钢材");
        shipment("北京朝阳", "天津滨海", "煤炭");
        shipment("江苏南京", "安徽合肥", "粮食").put("ts", "2020-01-01 00:00:00");
        shipment("江苏苏州", "上海浦东", "建材").put("userid", owner.get("userid"));
        WantQiangOrdersAct hall = open(WantQiangOrdersAct.class, WantQiangOrdersAct.newIntent(RuntimeEnvironment.getApplication()));
        ListView list = rows(hall, R.id.my_listview, 2);
        // The row string starts with route and remaining tonnage and ends with type, goods,
        // weight, delivery time and the remaining tons again.
        assertTrue(row(list, 0), row(list, 0).startsWith("北京朝阳|→|天津滨海|剩余"));
        assertTrue(row(list, 0).endsWith("|整车运输 : 货煤炭  30吨|发货时间: 2030年01月02日 8时|剩余30吨|"));
        // Filtering on the destination leaves only the steel shipment, since the owner's own
        // Shanghai shipment is never listed.
        type(hall, R.id.et_filter_end, "上海");
        tap(hall, R.id.btn_search);
        rows(hall, R.id.my_listview, 1);
        tapRow(list, 0);
        // Tapping the row passes the shipment's deliverId on as goodsId.
        assertEquals(steel.get("deliverId"), shadowOf(hall).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void k2OpenGoodsStartGrabUnlessExpired() throws Exception {
        Map<String, String> d = shipment("浙江杭州", "上海浦东", "钢材");
        GrabOrderDetailsAct details = open(GrabOrderDetailsAct.class, GrabOrderDetailsAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId")));
        StandIn.waitFor(() -> "钢材".equals(text(details, R.id.tv_goods_type)));
        assertEquals("浙江杭州1号", text(details, R.id.tv_start_address));
        assertEquals("120元/吨", text(details, R.id.tv_yunshu_price));
        tap(details, R.id.btn_grab);
        // Grabbing open goods opens the quote screen, titled as a new quote.
        MyGrabPriceAct quote = opened(details, MyGrabPriceAct.class);
        assertEquals("我的报价", text(quote, R.id.nv_tv_title));
        // Goods whose details carry no time left can be grabbed too.
        d.remove("ts");
        GrabOrderDetailsAct noTime = open(GrabOrderDetailsAct.class, GrabOrderDetailsAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId")));
        StandIn.waitFor(() -> "钢材".equals(text(noTime, R.id.tv_goods_type)));
        tap(noTime, R.id.btn_grab);
        opened(noTime, MyGrabPriceAct.class);

        // A driver whose owner is not verified is told so.
        Map<String, String> driver = driver(owner, "王师傅", "13700000002");
        // With this driver's audit status at "1", grabbing shows a dialog instead of opening the
        // quote screen.
        driver.put("auditStatus", "1");
        StandIn.signIn(driver);
        GrabOrderDetailsAct waiting = open(GrabOrderDetailsAct.class, GrabOrderDetailsAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId")));
        StandIn.waitFor(() -> "钢材".equals(text(waiting, R.id.tv_goods_type)));
        tap(waiting, R.id.btn_grab);
        assertEquals("车主尚未通过信息认证,请稍后", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A past time marks the goods expired, and the details then disable the grab button.
        d.put("ts", "2020-01-01 00:00:00");
        GrabOrderDetailsAct expired = open(GrabOrderDetailsAct.class, GrabOrderDetailsAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId")));
        StandIn.waitFor(() -> "钢材".equals(text(expired, R.id.tv_goods_type)));
        assertFalse(expired.findViewById(R.id.btn_grab).isEnabled());
    }

    @Test
    public void k3QuoteWithIdleVerifiedCars() throws Exception {
        Map<String, String> d = shipment("浙江杭州", "上海浦东", "钢材");
        car(owner, "浙A11111", "30", li);
        car(owner, "浙A22222", "25", li);
        // Two idle verified cars are listed; the third is unverified and the fourth is already in
        // another grab.
        car(owner, "浙A33333", "20", li).put("auditStatus", "1");
        grab(owner, shipment("北京朝阳", "天津滨海", "煤炭"), "100", car(owner, "浙A44444", "10", li).get("carId"));

        // The driver quotes with the cars it drives.
        StandIn.signIn(li);
        MyGrabPriceAct asDriver = open(MyGrabPriceAct.class, MyGrabPriceAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"), ""));
        // The driver also sees two cars, with 浙A22222 second, and gets no add-car button.
        assertTrue(row(rows(asDriver, R.id.driver_list, 2), 1).contains("浙A22222"));
        assertFalse(asDriver.findViewById(R.id.nv_right_tv).isShown());

        StandIn.signIn(owner);
        MyGrabPriceAct act = open(MyGrabPriceAct.class, MyGrabPriceAct.newIntent(RuntimeEnvironment.getApplication(), d.get("deliverId"), ""));
        ListView list = rows(act, R.id.driver_list, 2);
        tap(act, R.id.btn_submit);
        // Submitting with no car ticked is refused.
        toast("请选择指派车辆");
        child(list, 0).findViewById(R.id.ly_root).performClick();
        child(list, 1).findViewById(R.id.ly_root).performClick();
        // The ticked loads add up: 30 + 25 gives 55.0 tonnes.
        assertEquals("总计55.0吨", text(act, R.id.tv_all_cars));
        tap(act, R.id.btn_submit);
        toast("报价不能为空");
        type(act, R.id.et_update_price, "130");
        tap(act, R.id.btn_submit);
        // The progress dialog comes first; the answer's dialog follows it.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请耐心等待货主确认".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(act::isFinishing);
        Map<String, String> g = server.store.find("graborders", "deliverId", d.get("deliverId"));
        assertEquals("130", g.get("price"));
        // The stored grab keeps the price, the total tons as "55" and one order per ticked car.
        assertEquals("55", g.get("grabTons"));
        assertEquals(2, orders(g).size());
        tap(act, R.id.nv_right_tv);
        assertEquals(AddCarsAct.class.getName(), next(act));
    }

    @Test
    public void k4BidAgainWhileTheShipperConsiders() throws Exception {
        Map<String, String> g = grab(owner, shipment("浙江杭州", "上海浦东", "钢材"), "120", car(owner, "浙A11111", "30", li).get("carId"));
        CarGoodsDetailsAct details = open(CarGoodsDetailsAct.class, CarGoodsDetailsAct.newIntent(RuntimeEnvironment.getApplication(), g.get("graborder_id")));
        // A pending grab lets the owner bid again, showing the current price of 120 per tonne.
        StandIn.waitFor(() -> "重新出价".equals(text(details, R.id.tv_car_owner_price)));
        assertEquals("120元/吨", text(details, R.id.tv_change_price));
        tap(details, R.id.tv_car_owner_price);
        MyGrabPriceAct rebid = opened(details, MyGrabPriceAct.class);
        assertEquals("重新出价", text(rebid, R.id.nv_tv_title));
        // A rebid changes only the price, so the car list is hidden.
        assertFalse(rebid.findViewById(R.id.driver_list).isShown());
        tap(rebid, R.id.btn_submit);
        toast("请输入报价");
        type(rebid, R.id.et_update_price, "110");
        tap(rebid, R.id.btn_submit);
        StandIn.waitFor(rebid::isFinishing);
        toast("出价成功");
        // The rebid result is handed back to details, which then show the new price, and the
        // stored grab holds 110 too.
        giveBack(details, rebid);
        assertEquals("110元/吨", text(details, R.id.tv_change_price));
        assertEquals("110", g.get("price"));
    }
}
