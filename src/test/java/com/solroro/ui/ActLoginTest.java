/*
 * Drives login end to end under Robolectric against the FreightServer that StandIn.reset returns.
 * An account is given a stored head image, which typing the account loads into the ImageLoader
 * cache. A wrong password is refused with a toast and starts no screen; the right one starts
 * MainActivity with push resumed and an alias built from the user id. A fresh WelcomeAct then goes
 * straight home, which shows the session was kept. Logging out from ActSet returns to ActLogin
 * with push stopped. Each step relies on the session state the previous one left, so the order
 * matters.
 */
package com.solroro.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;
import com.solroro.ui.personal.ActSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3 log in (wrong password refused, head image, home, session kept) and C14 push follows the login. */
@RunWith(RobolectricTestRunner.class)
public class ActLoginTest {
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        // Resetting before each test empties accounts, stored objects and sessions, so nothing
        // from an earlier test changes what this login sees.
        server = StandIn.reset();
    }

    @Test
    public void logInShowsHomeKeepsSessionAndPushFollows() throws Exception {
        Map<String, String> user = StandIn.account("13812345678", "2", "2");
        final String photo = server.url() + "freight/head.png";
        // The bytes are the app's own logo, so the loader gets a real PNG to decode; the path is
        // relative, so the test must run from the module directory.
        server.store.objects.put("freight/head.png", Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/ic_logo.png")));
        server.store.objectTypes.put("freight/head.png", "image/png");
        // The photo URL is put on the account map after it is created; the test relies on the
        // server reading this map when the login screen asks for it.
        user.put("photoUrl", photo);

        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Before anyone logs in, push is expected to be stopped on the login screen.
        assertTrue(JPushInterface.isPushStopped(login));
        // Typing the account fetches its head image for the login screen (kept in the loader's cache).
        ((EditText) login.findViewById(R.id.login_account)).setText("13812345678");
        // No button is pressed here; setting the account text alone must start the fetch, and the
        // wait ends once the memory cache holds any key for that URI.
        StandIn.waitFor(() -> !MemoryCacheUtils.findCacheKeysForImageUri(photo,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());

        ((EditText) login.findViewById(R.id.login_password)).setText("wrong11");
        login.findViewById(R.id.login_btn).performClick();
        // The refusal arrives asynchronously as a toast, so the test waits for the text before
        // checking that no screen was started.
        StandIn.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is built from the very intent login started, so its extras arrive, and the
        // controller is kept so the screen can be destroyed at the end.
        ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity main = shown.get();
        assertFalse(JPushInterface.isPushStopped(main));
        // The alias has no public getter, so the test reads JPushInterface's static sAlias field
        // by reflection and expects "user_" followed by the user id.
        Field alias = JPushInterface.class.getDeclaredField("sAlias");
        alias.setAccessible(true);
        assertEquals("user_" + user.get("userid"), alias.get(null));
        assertEquals("13812345678", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("我要发货", ((Button) main.findViewById(R.id.btn_send_goods)).getText().toString());

        // The app started again goes straight home.
        App.getPreferenceManager().setGuideFirstIn(true);
        // The guide flag was set to true first so the welcome screen skips the guide, and idling
        // the looper for three seconds lets its delayed routing run.
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ly_set).performClick();
        ActSet set = Robolectric.buildActivity(ActSet.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(JPushInterface.isPushStopped(set));
        set.findViewById(R.id.btn_login_out).performClick();
        // Logging out asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        ActLogin out = Robolectric.buildActivity(ActLogin.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertTrue(JPushInterface.isPushStopped(out));
        // Destroying the home screen keeps its late work from reaching a later test.
        shown.pause().stop().destroy();
    }
}
