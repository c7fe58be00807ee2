/*
 * Robolectric tests that drive the car owner's car and driver screens with clicks, typed text and
 * faked activity results, then check views, toasts, started intents and the records in
 * server.store. setUp resets the server, creates an owner account, signs it in and makes two
 * driver accounts tied to it, so that car() can put both drivers' userids into each car it adds.
 * The helpers build on one another: loaded lets a list settle to a given row count, row and
 * rowName index past its header views, and answer, chooseDriver and pickPhoto feed a result back
 * to the activity that asked for it. logIn runs the real login screen so the driver tests can end
 * by signing in as the account they created or changed.
 */
package com.solroro.ui.carowner;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;
import com.solroro.ui.ActLogin;
import com.solroro.ui.MainActivity;
import com.solroro.ui.PicShowActivity;
import com.solroro.ui.personal.UpdateEmergencyPerson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static com.solroro.ui.carowner.Carrier.back;
import static com.solroro.ui.carowner.Carrier.leave;
import static com.solroro.ui.carowner.Carrier.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K12-K18, K22: the car owner's cars and drivers, as the owner (and then the driver) uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FleetTest {
    /**
     * Set for each test from StandIn.reset; tests read its store for records and uploaded objects,
     * and its url() prefix for picture addresses.
     */
    private FreightServer server;
    /**
     * Account maps; li and wang go into every car made by car(), and the management lists show li
     * at row 0 and wang at row 1.
     */
    private Map<String, String> owner, li, wang;

    @Before
    public void setUp() throws Exception {
        // Reset comes before any account is made, so each test starts from the store this call
        // returns.
        server = StandIn.reset();
        owner = StandIn.account("13800000001", "1", "2");
        StandIn.signIn(owner);
        // li is made before wang, which gives the row order that k12, k15 and k16 rely on.
        li = driver("李师傅", "13900000001");
        wang = driver("王师傅", "13900000002");
    }

    @After
    public void tearDown() {
        leave();
    }

    private Map<String, String> driver(String name, String phone) {
        // The account is the owner's account, a dash and the phone, e.g.
        // "13800000001-13900000001". k18 expects exactly this as the driver's shown phone, and k17
        // expects the add form to show the owner part with the dash.
        Map<String, String> d = StandIn.account(owner.get("account") + "-" + phone, "3", "2");
        // driverId mirrors userid, so lookups by either key reach the same record; k16 and k18
        // pass driverId to the screens.
        d.put("driverId", d.get("userid"));
        d.put("owner", owner.get("userid"));
        d.put("name", name);
        // mobile takes the combined account, not the bare phone, which is why the details screen
        // shows the owner prefix.
        d.put("mobile", d.get("account"));
        d.put("driveLicenseNum", "D" + phone);
        // For 13900000002 this gives lic13900000002.jpg, the address k22 expects under freight/.
        d.put("driveLicenseUrl", "lic" + phone + ".jpg");
        return d;
    }

    /**
     * Adds a car row straight to the store's cars table. Both drivers are assigned to it, and its
     * audit status is taken as given.
     */
    private Map<String, String> car(String plate, String audit) {
        Map<String, String> c = server.store.add("cars", "carId");
        c.put("userid", owner.get("userid"));
        c.put("licenseNum", plate);
        c.put("actualLoad", "30");
        // substring(1) drops the plate's first character, so "京B22222" gives pB22222.jpg, the
        // picture k12 expects; the plate must not be empty.
        c.put("driveLicenseUrl", "p" + plate.substring(1) + ".jpg");
        c.put("chemicalTransUrl", "chem.jpg");
        c.put("driverid_first", li.get("userid"));
        c.put("driverid_second", wang.get("userid"));
        c.put("auditStatus", audit);
        return c;
    }

    private static String text(Activity a, int id) {
        // EditText extends TextView, so this reads typed inputs as well as labels.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the add-driver form for 赵师傅 with the password driver1, confirmed as given. */
    private static void driverForm(Activity a, String confirm) {
        type(a, R.id.et_name, "赵师傅");
        type(a, R.id.et_phone, "13900000003");
        type(a, R.id.et_idcard, "110101199001011234");
        type(a, R.id.et_drive_no, "D123");
        type(a, R.id.et_password, "driver1");
        type(a, R.id.et_sure_pwd, confirm);
    }

    private static ListView loaded(Activity a, int rows) throws Exception {
        // Returns the list so callers can read rows from the same view after the wait.
        final ListView list = (ListView) a.findViewById(R.id.my_listview);
        // These screens fetch twice as they open (initView and onResume): the later answer replaces
        // the rows, so let it land before a row is used.
        for (long settle = System.currentTimeMillis() + 300; System.currentTimeMillis() < settle; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Counts data rows only, adapter total minus headers and footers. It waits until that
        // count is exactly rows, so the later fetch's answer has replaced the earlier one.
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        list.requestLayout();
        // A forced layout creates the child views, which row() then reads with getChildAt; before
        // layout the list may have no children.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list;
    }

    private static View row(ListView list, int i) {
        // Children are indexed from the top of the laid-out list, so data row i sits after the
        // header views. This holds while the list starts at its first item and every row fits on
        // the 1000dp-high screen set in @Config.
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    private static String rowName(ListView list, int i) {
        // Driver rows use the same tv_carnum view, so k16 reads driver names through this too.
        return ((TextView) row(list, i).findViewById(R.id.tv_carnum)).getText().toString();
    }

    /** Hands the result the callee finished with back to the caller that started it. */
    private static void answer(Activity caller, Activity callee) {
        // getNext removes the caller's pending started-for-result intent, so each answer pairs
        // with one start; the callee's own code and intent are passed on unchanged.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** In the driver chooser the caller opened: ticks one row, 完成. */
    private static void chooseDriver(Activity caller, int row) throws Exception {
        // peek leaves the intent queued, so answer can still take it off the queue after the
        // chooser finishes.
        AssignedDriverAct choose = open(AssignedDriverAct.class, shadowOf(caller).peekNextStartedActivityForResult().intent);
        // The chooser must show exactly li and wang; row 0 ticks li and row 1 ticks wang.
        row(loaded(choose, 2), row).findViewById(R.id.ly_left).performClick();
        choose.findViewById(R.id.btn_finish).performClick();
        answer(caller, choose);
    }

    /** Picks the photo for the slot from the gallery. */
    private static void pickPhoto(Activity a, int slot) throws Exception {
        // Writes a real 8x8 PNG into the cache directory, replacing the previous one, so the
        // screen has a readable file to load and upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        a.findViewById(slot).performClick();
        // Dialog item 1 is the gallery choice here; k17's second case uses item 0 together with
        // the camera permission.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    /** Logs in on the login screen; the user type it then keeps, or the toast when it fails. */
    private static String logIn(String account, String password) throws Exception {
        // Clears the session and earlier toasts, so neither a stale login nor an old toast can
        // satisfy the wait below.
        Constants.logout();
        ShadowToast.reset();
        final ActLogin login = open(ActLogin.class, null);
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the screen and a failed one shows a toast; the wait ends on
        // whichever comes first.
        StandIn.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!login.isFinishing()) {
            return ShadowToast.getTextOfLatestToast();
        }
        // On success the screen must have started MainActivity before finishing. The user type is
        // then read from the stored user info: driver accounts made with "3" return "3".
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        return Constants.getUserInfo().getmTmpUserType();
    }

    @Test
    public void k12ManageCars() throws Exception {
        // Cars appear in insertion order, and the second one carries audit status "1", which its
        // row shows as pending.
        car("京A11111", "2");
        Map<String, String> second = car("京B22222", "1");
        CarsManageAct act = open(CarsManageAct.class, null);
        ListView list = loaded(act, 2);
        assertEquals("京B22222", rowName(list, 1));
        assertEquals("审核中", ((TextView) row(list, 1).findViewById(R.id.tv_state)).getText().toString());
        row(list, 1).findViewById(R.id.img_carurl).performClick();
        Intent pic = shadowOf(act).getNextStartedActivity();
        // Tapping a row's picture opens the viewer with the car's address built from server.url(),
        // "freight/" and the file name car() chose.
        assertEquals(server.url() + "freight/pB22222.jpg", pic.getStringArrayListExtra("urls").get(0));
        assertEquals(0, pic.getIntExtra("index", -1));
        // Clicking the second row passes that car's id on to the details screen it starts.
        list.performItemClick(row(list, 1), 2, 0);
        assertEquals(second.get("carId"), shadowOf(act).getNextStartedActivity().getStringExtra("carId"));
        act.findViewById(R.id.nv_right_tv).performClick();
        assertEquals(AddCarsAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // A long press asks for confirmation, and the positive button deletes the car. The list
        // then reloads to one row and the store's table shrinks to match.
        row(list, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(act, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("京B22222", rowName(list, 0));
        assertEquals(1, server.store.table("cars").size());
    }

    @Test
    public void k13AddAndResubmitCar() throws Exception {
        AddCarsAct act = open(AddCarsAct.class, AddCarsAct.newIntent(RuntimeEnvironment.getApplication(), null));
        // Submitting the empty form stops at the first check, for the plate, type, body and load
        // fields.
        act.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写车牌号、车辆类型、车厢情况和核载吨位", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_license_num, "京C33333");
        type(act, R.id.et_actual_load, "25");
        act.findViewById(R.id.tv_car_type).performClick();
        // The type choices appear in a dialog only after a wait, so the test polls for it before
        // choosing item 1.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        act.findViewById(R.id.tv_car_body).performClick();
        // The type dialog is still the latest one but no longer showing, so this waits for the
        // body dialog to appear before picking its item 0.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // One upload per slot, five in all; each pick waits until the store holds n objects, so
        // uploads are counted in order.
        int[] slots = {R.id.img_drive_license, R.id.img_regist_certificate, R.id.img_insurance, R.id.img_cargo_insurance, R.id.img_chemical_trans};
        for (int i = 0; i < slots.length; i++) {
            pickPhoto(act, slots[i]);
            final int n = i + 1;
            StandIn.waitFor(() -> server.store.objects.size() == n);
        }
        // The screen learns of the last upload a moment after the store has it.
        StandIn.waitFor(() -> {
            // Each attempt shows a toast. The loop stops once the toast asks for a driver, which
            // means the photo checks have passed.
            act.findViewById(R.id.btn_submit).performClick();
            return "请指派司机".equals(ShadowToast.getTextOfLatestToast());
        });
        act.findViewById(R.id.tv_drivers).performClick();
        // Row 1 is wang, so the form's driver field then shows 王师傅.
        chooseDriver(act, 1);
        assertEquals("王师傅", text(act, R.id.tv_drivers));
        act.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(act::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> car = server.store.find("cars", "licenseNum", "京C33333");
        // A newly added car is stored with audit status "2", its first driver and type as chosen,
        // and its chemical-transport picture uploaded under freight/.
        assertEquals("2", car.get("auditStatus"));
        assertEquals(wang.get("userid"), car.get("driverid_first"));
        assertEquals(text(act, R.id.tv_car_type), car.get("carType"));
        assertTrue(server.store.objects.containsKey("freight/" + car.get("chemicalTransUrl")));

        // A rejected car: its details offer 重新提交, which opens this form with its values.
        car.put("auditStatus", "3");
        CarDetailsAct details = open(CarDetailsAct.class, CarDetailsAct.newInent(RuntimeEnvironment.getApplication(), car.get("carId")));
        StandIn.waitFor(() -> "审核未通过".equals(text(details, R.id.tv_state)));
        details.findViewById(R.id.nv_right_tv).performClick();
        // The details screen's started intent carries the car, so the form opens already filled
        // with its plate.
        AddCarsAct again = open(AddCarsAct.class, shadowOf(details).getNextStartedActivity());
        assertEquals("京C33333", text(again, R.id.et_license_num));
        type(again, R.id.et_actual_load, "28");
        again.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(again::isFinishing);
        // Resubmitting updates the same record in place, with the new load and audit status "2"
        // again.
        assertEquals("28", car.get("actualLoad"));
        assertEquals("2", car.get("auditStatus"));
    }

    @Test
    public void k14CarDetailsEditContactAndDrivers() throws Exception {
        Map<String, String> car = car("京D44444", "2");
        CarDetailsAct act = open(CarDetailsAct.class, CarDetailsAct.newInent(RuntimeEnvironment.getApplication(), car.get("carId")));
        StandIn.waitFor(() -> "已认证".equals(text(act, R.id.tv_state)));
        assertEquals("京D44444", text(act, R.id.tv_carnum));
        // The load "30" is shown with a tonne suffix as 30吨.
        assertEquals("30吨", text(act, R.id.tv_actualLoad));
        assertEquals("王师傅", text(act, R.id.tv_driver_two));
        act.findViewById(R.id.image_five).performClick();
        // image_five is the chemical-transport picture, chem.jpg from car().
        assertEquals(server.url() + "freight/chem.jpg", shadowOf(act).getNextStartedActivity().getStringArrayListExtra("urls").get(0));
        act.findViewById(R.id.nv_right_tv).performClick();
        // Saving without an emergency contact is refused with a toast.
        assertEquals("信息不能为空", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.ly_emery_name).performClick();
        // peek keeps the started intent queued so answer below can consume it.
        Activity contact = open(UpdateEmergencyPerson.class, shadowOf(act).peekNextStartedActivityForResult().intent);
        type(contact, R.id.et_username, "张三");
        type(contact, R.id.et_user_phone, "13700000000");
        contact.findViewById(R.id.btn_submit).performClick();
        answer(act, contact);
        act.findViewById(R.id.ly_assign_driver).performClick();
        // Choosing only row 0 assigns li alone.
        chooseDriver(act, 0);
        // a second choice given up puts the loaded two drivers back
        act.findViewById(R.id.ly_assign_driver).performClick();
        // A cancelled choice with no intent must leave the screen's drivers alone; the check below
        // shows two drivers are shown again.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(act.findViewById(R.id.tv_driver_two).isShown());
        act.findViewById(R.id.ly_assign_driver).performClick();
        // Choosing li alone once more, so saving sends just one driver.
        chooseDriver(act, 0);
        assertEquals("张三", text(act, R.id.tv_emeryName));
        assertEquals("李师傅", text(act, R.id.tv_driver_one));
        assertFalse(act.findViewById(R.id.tv_driver_two).isShown());
        act.findViewById(R.id.nv_right_tv).performClick();
        StandIn.waitFor(act::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000000", car.get("emergencyMobile"));
        assertEquals(li.get("userid"), car.get("driverid_first"));
        // The second driver slot is cleared in the store, not left at wang.
        assertNull(car.get("driverid_second"));
    }

    @Test
    public void k15ChooseUpToTwoDrivers() throws Exception {
        Map<String, String> zhao = driver("赵师傅", "13900000003");
        // Three drivers now exist, so the chooser must load three rows with zhao last.
        AssignedDriverAct act = open(AssignedDriverAct.class, AssignedDriverAct.newIntent(RuntimeEnvironment.getApplication(), "1"));
        ListView list = loaded(act, 3);
        assertEquals("赵师傅", rowName(list, 2));
        // Finishing with nothing ticked is refused.
        act.findViewById(R.id.btn_finish).performClick();
        assertEquals("请选择司机", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.ly_left).performClick();
        }
        act.findViewById(R.id.btn_finish).performClick();
        // Three ticks are over the limit of two, and the screen stays open.
        assertEquals("最多只能指派两名司机", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // Unticking li would leave two, but the reload below clears every tick anyway.
        row(list, 0).findViewById(R.id.ly_left).performClick();
        act.findViewById(R.id.nv_right_tv).performClick();
        assertEquals(AddDriverAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Back from adding a driver the list reloads with no ticks: the drivers ticked then are returned.
        driver("钱师傅", "13900000004");
        back(act);
        // The list now has four drivers, qian included, and no ticks.
        loaded(act, 4);
        row(list, 1).findViewById(R.id.ly_left).performClick();
        row(list, 2).findViewById(R.id.ly_left).performClick();
        act.findViewById(R.id.btn_finish).performClick();
        assertTrue(act.isFinishing());
        Intent result = shadowOf(act).getResultIntent();
        // Ticking rows 1 and 2 returns size "2" with wang as the first driver and zhao as the
        // second, in list order.
        assertEquals("2", result.getStringExtra("size"));
        assertEquals(wang.get("userid"), result.getStringExtra("driverIdOne"));
        assertEquals(zhao.get("userid"), result.getStringExtra("driverIdTwo"));
    }

    @Test
    public void k16ManageDrivers() throws Exception {
        DriverManageAct act = open(DriverManageAct.class, null);
        // Drivers are listed in creation order, li first.
        ListView list = loaded(act, 2);
        assertEquals("王师傅", rowName(list, 1));
        // A row click passes that driver's driverId on to the screen it starts.
        list.performItemClick(row(list, 1), 2, 0);
        assertEquals(wang.get("driverId"), shadowOf(act).getNextStartedActivity().getStringExtra("driverId"));
        act.findViewById(R.id.nv_right_tv).performClick();
        assertEquals(AddDriverAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // Deleting row 0 removes li's user record itself, as the null lookup below shows.
        row(list, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(act, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王师傅", rowName(list, 0));
        assertNull(server.store.find("users", "name", "李师傅"));
    }

    @Test
    public void k17AddDriverWhoThenLogsIn() throws Exception {
        // With these statics cleared, the first photo upload has to wait for them to be loaded
        // again.
        MainActivity.uploadFilePath = null; // keys not loaded yet: the first photo waits for them
        MainActivity.bucket = null;
        MainActivity.accessKeyId = null;
        AddDriverAct act = open(AddDriverAct.class, AddDriverAct.newIntent(RuntimeEnvironment.getApplication()));
        // The account field starts with the owner's account and a dash, the same form driver()
        // builds.
        assertEquals("13800000001-", text(act, R.id.tv_car_account));
        driverForm(act, "driver2");
        act.findViewById(R.id.btn_submit).performClick();
        // A confirm password that does not match blocks submission with a toast.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_sure_pwd, "driver1");
        pickPhoto(act, R.id.ly_drive_img);
        // Each photo's preview becomes visible once its pick is handled, and the test waits for it
        // before going on.
        StandIn.waitFor(() -> act.findViewById(R.id.image_drive).isShown());
        pickPhoto(act, R.id.ly_driver_allow);
        StandIn.waitFor(() -> act.findViewById(R.id.driver_allow_img).isShown());
        act.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(act::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The new driver's account is the owner prefix plus the typed phone, and its owner field
        // is the owner's userid.
        Map<String, String> d = server.store.find("users", "account", "13800000001-13900000003");
        assertEquals(owner.get("userid"), d.get("owner"));
        assertTrue(server.store.objects.containsKey("freight/" + d.get("qualificationCertificate")));

        // The new driver logs in with the password set in the form and gets user type "3".
        assertEquals("3", logIn("13800000001-13900000003", "driver1"));
        Activity home = open(MainActivity.class, null);
        // The driver's home screen shows the grab-order button and hides the wallet entry.
        assertEquals("我要抢单", text(home, R.id.btn_send_goods));
        assertEquals(View.GONE, home.findViewById(R.id.ly_my_wallet).getVisibility());
    }

    @Test
    public void k17PhotoNotReadOrNotStoredGivesNoKey() throws Exception {
        AddDriverAct act = open(AddDriverAct.class, AddDriverAct.newIntent(RuntimeEnvironment.getApplication()));
        driverForm(act, "driver1");
        // The album answers with an address that names no file.
        act.findViewById(R.id.ly_drive_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // An http address is not a readable file, so the pick fails with the read-failure toast.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("http://127.0.0.1/photo.png")));
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        // The camera answers without its picture.
        ShadowToast.reset();
        // With storage mounted and the camera permitted, item 0 reaches a started camera activity
        // for its result.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        act.findViewById(R.id.ly_driver_allow).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // An empty intent carries no picture, so reading fails the same way.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
        // The object store cannot be reached.
        String endpoint = MainActivity.endpoint;
        MainActivity.endpoint = "http://127.0.0.1:1";
        try {
            pickPhoto(act, R.id.ly_drive_img);
            // The photo is read, but its upload to the unreachable address gives the
            // upload-failure toast.
            StandIn.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            MainActivity.endpoint = endpoint;
        }
        // The form still submits after all three failures.
        act.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(act::isFinishing);
        Map<String, String> d = server.store.find("users", "account", "13800000001-13900000003");
        // No picture key is stored for either photo.
        assertNull(d.get("driveLicenseUrl"));
        assertNull(d.get("qualificationCertificate"));
    }

    @Test
    public void k18DriverDetailsAndPasswordReset() throws Exception {
        // Opened with li's driverId, the screen loads li's record; the wait ends when the name
        // appears.
        DriverDetailsAct act = open(DriverDetailsAct.class, DriverDetailsAct.newIntent(RuntimeEnvironment.getApplication(), li.get("driverId")));
        StandIn.waitFor(() -> "李师傅".equals(text(act, R.id.tv_driver_name)));
        // The shown phone is the combined account, and the license number is "D" plus the phone.
        assertEquals("13800000001-13900000001", text(act, R.id.tv_driver_phone));
        assertEquals("D13900000001", text(act, R.id.tv_xingshi_no));
        act.findViewById(R.id.nv_right_tv).performClick();
        UpdateDriverPwdAct reset = open(UpdateDriverPwdAct.class, shadowOf(act).getNextStartedActivity());
        type(reset, R.id.new_pwd, "newpw1");
        type(reset, R.id.et_two_pwd, "newpw2");
        reset.findViewById(R.id.nv_right_tv).performClick();
        // Different new passwords are refused with a toast.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_two_pwd, "newpw1");
        reset.findViewById(R.id.nv_right_tv).performClick();
        StandIn.waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // The reset is checked by logging in with the new password.
        assertEquals("3", logIn(li.get("account"), "newpw1"));
    }

    @Test
    public void k22PhotoFullScreenAtTheOneTapped() throws Exception {
        DriverManageAct act = open(DriverManageAct.class, null);
        // Row 1 is wang, so his license picture is the one tapped.
        row(loaded(act, 2), 1).findViewById(R.id.img_carurl).performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(server.url() + "freight/lic13900000002.jpg", intent.getStringArrayListExtra("urls").get(0));
        // A single picture opens at index 0.
        assertEquals(0, intent.getIntExtra("index", -1));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Both maps are written inside one lock on the store, so anything else that locks it sees
        // the bytes and their type together.
        synchronized (server.store) {
            // Real PNG bytes under the requested key let the viewer decode an image.
            server.store.objects.put("freight/lic13900000002.jpg", png.toByteArray());
            server.store.objectTypes.put("freight/lic13900000002.jpg", "image/png");
        }
        PicShowActivity pics = open(PicShowActivity.class, intent);
        final ViewPager pager = (ViewPager) pics.findViewById(R.id.pic_pager);
        // One address gives one page, shown first.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The test passes once the page's image view has a drawable, that is, once the image has
        // been fetched and decoded.
        StandIn.waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_img)).getDrawable() != null);
    }
}
