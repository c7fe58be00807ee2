/*
 * Runs the identity verification flow under Robolectric: choosing personal or enterprise on the
 * type screen, validating and submitting each form, and what the home screen does afterwards. Each
 * test resets the in-process server, makes an account and signs in. It then builds each next
 * activity by hand from the intent the previous screen started, because Robolectric only records
 * started intents. Checks read the account map, which the server updates on submit. Tests that
 * build MainActivity destroy it and cancel its requests at the end so late answers cannot reach
 * the next test.
 */
package com.solroro.ui.goodsowner.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;
import com.solroro.ui.ActChangeType;
import com.solroro.ui.MainActivity;
import com.solroro.ui.goodsowner.userinfo.sendgoods.WantSendGoodsAct;
import com.solroro.util.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C6/P18 choose the identity type, P17 submit the personal or the enterprise verification. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    /**
     * Fresh for each test from StandIn.reset(). Its store keeps uploaded files under their keys.
     */
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
    }

    /**
     * Sets the text directly, with no key events; this is enough because the forms read their
     * fields on submit.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the form the type screen leads to and returns it. */
    private static Intent choose(String flag, int typeId) {
        // Only the type screen is built here. The returned value is the intent it started, which
        // the caller builds into the form.
        ActChangeType change = Robolectric.buildActivity(ActChangeType.class,
                ActChangeType.newIntent(RuntimeEnvironment.getApplication(), flag)).setup().get();
        change.findViewById(typeId).performClick();
        assertTrue(change.isFinishing());
        return shadowOf(change).getNextStartedActivity();
    }

    @Test
    public void personalVerificationOpensShipping() throws Exception {
        Map<String, String> account = StandIn.account("13900000001", "2", "0");
        StandIn.signIn(account);
        // With the isFirst flag, the type screen starts only the form.
        Intent form = choose("isFirst", R.id.type_personal);
        assertEquals(AuthenticationGetiAct.class.getName(), form.getComponent().getClassName());

        AuthenticationGetiAct geti = Robolectric.buildActivity(AuthenticationGetiAct.class, form).setup().get();
        type(geti, R.id.et_name, "张三");
        // A 14-character number is turned down; the 18-character one below is accepted.
        type(geti, R.id.et_idcard, "11010119900101");
        geti.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        type(geti, R.id.et_idcard, "110101199001011234");
        geti.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after the server answers, so the wait must come before reading
        // the toast and the account.
        StandIn.waitFor(geti::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", account.get("name"));
        assertEquals("110101199001011234", account.get("identityNum"));
        assertEquals("1", account.get("identityType"));
        assertEquals("2", account.get("auditStatus"));

        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = shown.get();
        // Home refreshes the signed-in user's info in the background. Sending goods is tried only
        // once the cached audit status reads 2.
        StandIn.waitFor(() -> "2".equals(Constants.getUserInfo().getAuditStatus()));
        home.findViewById(R.id.btn_send_goods).performClick();
        assertEquals(WantSendGoodsAct.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Leave home; its refreshes still on the way are dropped, so none reaches a later test.
        shown.pause().stop().destroy();
        RequestManager.cancelAll(home);
    }

    @Test
    public void enterpriseVerificationUploadsTheLicence() throws Exception {
        Map<String, String> account = StandIn.account("13900000002", "1", "0");
        StandIn.signIn(account);
        // Right after registering: the home screen goes under the form.
        Application app = RuntimeEnvironment.getApplication();
        // An empty flag is the registering case. The enterprise tap then starts two activities,
        // the form first and home second, which are read from the application in that order.
        ActChangeType change = Robolectric.buildActivity(ActChangeType.class, ActChangeType.newIntent(app, "")).setup().get();
        change.findViewById(R.id.type_qiye).performClick();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthenticationQiyeAct.class.getName(), form.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AuthenticationQiyeAct qiye = Robolectric.buildActivity(AuthenticationQiyeAct.class, form).setup().get();
        type(qiye, R.id.et_company_name, "顺达物流有限公司");
        type(qiye, R.id.et_name, "李四");
        qiye.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        qiye.findViewById(R.id.img_biz_license).performClick();
        // Item 1 of the image dialog starts an ACTION_PICK. The test answers it with a real 4 × 4
        // PNG in the cache dir so the form has an image to decode and upload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(qiye).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(qiye.getCacheDir(), "licence.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(qiye).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload counts as done when the server holds exactly one object and the progress
        // dialog has closed.
        StandIn.waitFor(() -> server.store.objects.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());

        qiye.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(qiye::isFinishing);
        // bizLicense is the server url followed by the object key, so stripping the url leaves the
        // key the upload was saved under.
        assertTrue(server.store.objects.containsKey(account.get("bizLicense").substring(server.url().length())));
        assertEquals("顺达物流有限公司", account.get("companyName"));
        assertEquals("李四", account.get("name"));
        assertEquals("2", account.get("identityType"));
        assertEquals("2", account.get("auditStatus"));

        // Refused: home leads back to the form, which shows the saved licence and sends the enterprise type again.
        account.put("auditStatus", "3");
        StandIn.signIn(account);
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing first makes the next read return the activity started by the dialog, not
        // anything home started during setup.
        shadowOf(app).clearNextStartedActivities();
        shown.get().findViewById(R.id.btn_send_goods).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AuthenticationQiyeAct again = Robolectric.buildActivity(AuthenticationQiyeAct.class,
                shadowOf(shown.get()).getNextStartedActivity()).setup().get();
        ImageView licence = (ImageView) again.findViewById(R.id.img_biz_license);
        // The saved licence loads into the image asynchronously. A bitmap 4 pixels wide shows it
        // is the uploaded file.
        StandIn.waitFor(() -> licence.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) licence.getDrawable()).getBitmap().getWidth() == 4);
        again.findViewById(R.id.btn_submit).performClick();
        StandIn.waitFor(again::isFinishing);
        assertEquals("2", account.get("identityType"));
        shown.pause().stop().destroy();
        RequestManager.cancelAll(shown.get());
    }
}
