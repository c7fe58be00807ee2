/*
 * Follows one address from the profile screen through adding, editing and deleting, checking the
 * list screen and the addresses table after each step.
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

/** P7-P9: saved addresses are listed, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyAddressManageActTest {
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        StandIn.signIn(StandIn.account("13800000001", "2", "2"));
    }

    /**
     * Reads a text from the first list row, the only one the test ever has.
     */
    private static String rowText(MyAddressManageAct m, int id) {
        return ((TextView) row(m, R.id.my_address_listview, 0).findViewById(id)).getText().toString();
    }

    @Test
    public void addressIsAddedEditedAndDeleted() throws Exception {
        PersonalInfoAct profile = Robolectric.buildActivity(PersonalInfoAct.class).setup().get();
        tap(profile, R.id.ly_address);
        ActivityController<MyAddressManageAct> list = start(profile, MyAddressManageAct.class);
        MyAddressManageAct m = list.get();

        tap(m, R.id.nv_right_tv);
        AddMyAddressAct add = opened(m, AddMyAddressAct.class);
        // Saving with both fields empty is refused before anything is stored.
        tap(add, R.id.btn_save);
        toast("请填写所在地区和详细地址");
        type(add, R.id.et_location, "浙江省杭州市西湖区");
        type(add, R.id.et_address, "文三路1号");
        tap(add, R.id.btn_save);
        toast("保存成功");
        assertTrue(add.isFinishing());
        // Pausing and resuming the list screen makes it load again, so the row saved by the
        // finished screen appears.
        list.pause().resume();
        StandIn.waitFor(() -> rows(m, R.id.my_address_listview) == 1);
        assertEquals("浙江省杭州市西湖区", rowText(m, R.id.tv_address));

        // Edit and delete are views inside the row and are clicked directly, not through the list.
        row(m, R.id.my_address_listview, 0).findViewById(R.id.tv_edit).performClick();
        EditMyAddressAct edit = opened(m, EditMyAddressAct.class);
        assertEquals("文三路1号", text(edit, R.id.et_address));
        type(edit, R.id.et_address, "文三路2号");
        tap(edit, R.id.btn_save);
        toast("修改成功");
        assertTrue(edit.isFinishing());
        list.pause().resume();
        // The edited detail line shows in tv_details_address, while tv_address holds the region.
        StandIn.waitFor(() -> "文三路2号".equals(rowText(m, R.id.tv_details_address)));

        row(m, R.id.my_address_listview, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        toast("删除成功");
        // Deleting removes the row without a reload and empties the table.
        assertEquals(0, rows(m, R.id.my_address_listview));
        assertTrue(server.store.table("addresses").isEmpty());
    }
}
