/*
 * Covers the profile screen and the screens it opens for one signed-in account whose name, email
 * and emergency contact are set in setUp. Each test changes something through a screen and reads
 * any code, sent to the new phone or email, from the store. It then checks both the stored user
 * and Constants.getUserInfo(). The head image test writes a real PNG and passes it through the
 * gallery pick and crop screens. The last test signs in a second account for the basic profile
 * screen.
 */
package com.solroro.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;
import com.solroro.ui.ActChangeType;
import com.solroro.ui.CropAvatarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P6, P19: the profile screens and what they change. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActTest {
    private FreightServer server;
    private Map<String, String> me;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        me = StandIn.account("13800000001", "1", "2");
        me.put("name", "张三");
        me.put("email", "old@mail.cn");
        me.put("emergencyName", "李四");
        me.put("emergencyPhone", "13800000009");
        StandIn.signIn(me);
    }

    /**
     * Waits until the car count reads with its 辆 suffix, so each test starts from a loaded
     * profile.
     */
    private PersonalInfoAct profile() throws Exception {
        PersonalInfoAct a = Robolectric.buildActivity(PersonalInfoAct.class).setup().get();
        StandIn.waitFor(() -> text(a, R.id.car_num).endsWith("辆"));
        return a;
    }

    @Test
    public void profileShowsTheAccountAndAnOwnersCarsAndDrivers() throws Exception {
        // Two cars and one user whose owner is this account give the counts 2辆 and 1人.
        server.store.add("cars", "carId").put("userid", me.get("userid"));
        server.store.add("cars", "carId").put("userid", me.get("userid"));
        server.store.add("users", "userid").put("owner", me.get("userid"));
        PersonalInfoAct a = profile();
        assertEquals("2辆", text(a, R.id.car_num));
        assertEquals("1人", text(a, R.id.driver_num));
        assertEquals("13800000001", text(a, R.id.tv_phone));
        assertEquals("张三", text(a, R.id.tv_company_name));
        assertEquals("old@mail.cn", text(a, R.id.tv_email));
        assertEquals("李四", text(a, R.id.tv_lianxiren_name));
        // A user whose account type is not chosen yet is asked for it, and nothing else opens.
        me.put("identityType", "0");
        StandIn.signIn(me);
        tap(a, R.id.ly_company_name);
        assertEquals(ActChangeType.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void headImageFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // An 80 by 60 PNG is written to the cache so the crop screen has a real image to read.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PersonalInfoAct a = profile();
        tap(a, R.id.img_head);
        // Option 1 of the dialog starts a gallery pick.
        choose(1);
        Intent[] pick = new Intent[1];
        assertEquals(Intent.ACTION_PICK, (pick[0] = shadowOf(a).getNextStartedActivityForResult().intent).getAction());
        // The pick returns the file's Uri, and the profile then opens the crop screen for a
        // result.
        shadowOf(a).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent[] started = new Intent[1];
        CropAvatarActivity crop = openedForResult(a, CropAvatarActivity.class, started);
        tap(crop, R.id.crop_sure);
        // The crop result is taken only once the crop screen is finishing.
        StandIn.waitFor(crop::isFinishing);
        giveBack(a, started[0], crop);
        toast("保存成功");
        String url = server.store.user(me.get("userid")).get("photoUrl");
        // photoUrl is the server URL plus freight/, the user id and an underscore. The stored
        // object's key is that URL without the server prefix.
        assertTrue(url.startsWith(server.url() + "freight/" + me.get("userid") + "_"));
        assertTrue(server.store.objects.containsKey(url.substring(server.url().length())));
        assertEquals(url, Constants.getUserInfo().getPhotoUrl());
    }

    @Test
    public void loginPhoneChangesWithACodeSentToTheNewPhone() throws Exception {
        PersonalInfoAct a = profile();
        tap(a, R.id.tv_phone);
        UpdatePhoneNumAct p = opened(a, UpdatePhoneNumAct.class);
        // An empty number is refused first, then the seven-digit 1390000.
        tap(p, R.id.update_btn_get_code);
        toast("新手机号不能为空");
        type(p, R.id.update_et_phone_num, "1390000");
        tap(p, R.id.update_btn_get_code);
        toast("请输入正确的手机号");
        // The code button is tapped again only once it is enabled after the refused try.
        StandIn.waitFor(p.findViewById(R.id.update_btn_get_code)::isEnabled);
        type(p, R.id.update_et_phone_num, "13900000002");
        tap(p, R.id.update_btn_get_code);
        toast("验证码已发送到您的手机,请注意查收");
        type(p, R.id.update_et_code, server.store.codes.get("13900000002"));
        tap(p, R.id.btn_update_finish);
        toast("手机号修改成功");
        assertTrue(p.isFinishing());
        // The same user map is now found by the new account.
        assertEquals(me, server.store.find("users", "account", "13900000002"));
        assertEquals("13900000002", Constants.getUserInfo().getAccount());
    }

    @Test
    public void emailChangesWithACodeSentToTheNewEmail() throws Exception {
        PersonalInfoAct a = profile();
        tap(a, R.id.ly_email);
        UpdateEmailAct e = opened(a, UpdateEmailAct.class);
        type(e, R.id.update_et_phone_num, "new@mail");
        tap(e, R.id.update_btn_get_code);
        toast("请输入正确的邮箱格式");
        StandIn.waitFor(e.findViewById(R.id.update_btn_get_code)::isEnabled);
        type(e, R.id.update_et_phone_num, "new@mail.cn");
        tap(e, R.id.update_btn_get_code);
        toast("验证码已发送到邮箱,请注意查收");
        // The code is read under the new email address.
        type(e, R.id.update_et_code, server.store.codes.get("new@mail.cn"));
        tap(e, R.id.btn_update_finish);
        toast("邮箱修改成功");
        assertTrue(e.isFinishing());
        assertEquals("new@mail.cn", server.store.user(me.get("userid")).get("email"));
        assertEquals("new@mail.cn", Constants.getUserInfo().getEmail());
    }

    @Test
    public void emergencyContactIsShownAndChangedOrHandedToACar() throws Exception {
        PersonalInfoAct a = profile();
        tap(a, R.id.ly_lianxiren);
        ActEmergencyPerson view = opened(a, ActEmergencyPerson.class);
        // initView and onResume each load the profile: wait for both loading dialogs to close.
        StandIn.waitFor(() -> "李四".equals(text(view, R.id.tv_name))
                && shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertEquals("13800000009", text(view, R.id.tv_phone));
        tap(view, R.id.nv_right_tv);
        UpdateEmergencyPerson edit = opened(view, UpdateEmergencyPerson.class);
        type(edit, R.id.et_username, "王五");
        // Five digits are refused as a phone number.
        type(edit, R.id.et_user_phone, "12345");
        tap(edit, R.id.btn_submit);
        toast("请输入正确的手机号");
        type(edit, R.id.et_user_phone, "13700000007");
        tap(edit, R.id.btn_submit);
        toast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("王五", server.store.user(me.get("userid")).get("emergencyName"));

        // When built with a car id, the screen returns the contact in its result intent and does
        // not save it to the user, whose emergency name stays 王五.
        UpdateEmergencyPerson forCar = Robolectric.buildActivity(UpdateEmergencyPerson.class,
                UpdateEmergencyPerson.newIntent(a, "2001")).setup().get();
        type(forCar, R.id.et_username, "赵六");
        type(forCar, R.id.et_user_phone, "13600000006");
        tap(forCar, R.id.btn_submit);
        assertEquals("赵六", shadowOf(forCar).getResultIntent().getStringExtra("username"));
        assertEquals("13600000006", shadowOf(forCar).getResultIntent().getStringExtra("phone"));
        assertEquals("王五", server.store.user(me.get("userid")).get("emergencyName"));
    }

    @Test
    public void basicProfileOfAnUnverifiedUserSavesTheContact() throws Exception {
        // A second account is signed in in place of the first and is shown on
        // PersonalInfoNormalAct.
        Map<String, String> user = StandIn.account("13500000005", "2", "0");
        StandIn.signIn(user);
        PersonalInfoNormalAct a = Robolectric.buildActivity(PersonalInfoNormalAct.class).setup().get();
        assertEquals("13500000005", text(a, R.id.tv_phone));
        type(a, R.id.et_emergency_name, "孙七");
        // Seven digits are refused as the contact phone.
        type(a, R.id.et_emergency_phone, "1350000");
        tap(a, R.id.btn_save);
        toast("请输入正确的联系人电话");
        type(a, R.id.et_emergency_phone, "13500000008");
        tap(a, R.id.btn_save);
        toast("保存成功");
        assertEquals("孙七", server.store.user(user.get("userid")).get("emergencyName"));
        // Saving updates both the stored user and the local user info.
        assertEquals("13500000008", Constants.getUserInfo().getEmergencyPhone());
    }
}
