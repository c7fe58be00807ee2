/*
 * Exercises the settings screen against a reset server with a signed-in account. It covers cache
 * size and clearing, the push switch through JPushInterface, the rows that start other screens,
 * logout, an update check that downloads an APK served from the store, and the web page each rule
 * row loads. Every started screen is read and consumed through the activity's shadow, so those
 * checks follow the order of the taps.
 */
package com.solroro.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.api.Api;
import com.solroro.base.Constants;
import com.solroro.server.FreightServer;
import com.solroro.ui.ActLogin;
import com.solroro.ui.ActRegister;
import com.solroro.ui.personal.setting.ActAdvice;
import com.solroro.ui.personal.setting.ActChuFa;
import com.solroro.ui.personal.setting.ActInvoice;
import com.solroro.ui.personal.setting.ActUpdatePwd;
import com.solroro.ui.personal.setting.ActUseTiaokuan;
import com.solroro.ui.personal.setting.ActUseZhinan;
import com.solroro.ui.personal.setting.DisclaimerRuleAct;
import com.solroro.ui.personal.setting.ServiceRuleAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static com.solroro.ui.personal.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P27 the settings menu, P28 the update check, P30 the rule pages, P33 logging out. */
@RunWith(RobolectricTestRunner.class)
public class ActSetTest {
    private FreightServer server;
    private Map<String, String> me;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        me = StandIn.account("13800000001", "2", "2");
        StandIn.signIn(me);
    }

    @Test
    public void menuClearsCacheMutesPushRatesOpensRowsAndLogsOut() throws Exception {
        // 2048 bytes in the cache directory show as "2.00KB", that is 2048 / 1024 to two decimals.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "map.tile").toPath(), new byte[2048]);
        ActSet set = Robolectric.buildActivity(ActSet.class).setup().get();
        assertEquals("2.00KB", text(set, R.id.rubbish));
        tap(set, R.id.ly_clear_cache);
        // Clearing is awaited, and afterwards the directory must be empty.
        StandIn.waitFor(() -> "0.00KB".equals(text(set, R.id.rubbish)));
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);

        tap(set, R.id.mag_check_box);
        assertTrue(JPushInterface.isPushStopped(set));
        // A second screen shows the stopped state as a checked box, so the setting outlives the
        // first screen.
        ActSet again = Robolectric.buildActivity(ActSet.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.mag_check_box)).isChecked());
        assertTrue(JPushInterface.isPushStopped(again));
        tap(again, R.id.mag_check_box);
        assertFalse(JPushInterface.isPushStopped(again));
        // push stopped elsewhere while the box shows it on: checking the box keeps it stopped
        JPushInterface.stopPush(again);
        tap(again, R.id.mag_check_box);
        assertTrue(JPushInterface.isPushStopped(again));
        // Unchecking the box restarts push.
        tap(again, R.id.mag_check_box);
        assertFalse(JPushInterface.isPushStopped(again));

        // Rating starts an ACTION_VIEW intent at the store page for the app's package.
        tap(set, R.id.ly_pingfen);
        Intent market = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.solroro", market.getAction() + " " + market.getData());
        // Each row id is paired with the screen it must start; both the advice and the suggestion
        // rows open ActAdvice.
        Object[][] rows = {{R.id.ly_update_pwd, ActUpdatePwd.class}, {R.id.ly_invoice, ActInvoice.class},
                {R.id.ly_ask_advice, ActAdvice.class}, {R.id.ly_suggest, ActAdvice.class}};
        for (Object[] row : rows) {
            tap(set, (Integer) row[0]);
            // Each check consumes the start it reads, so the next row's start is read fresh.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        }

        tap(set, R.id.btn_login_out);
        confirm();
        // Logout is awaited until ActLogin starts. After that, the local login flag must be
        // cleared and the server must hold no session.
        StandIn.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        assertEquals(ActLogin.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constants.hashLogin());
        assertTrue(server.store.sessions.isEmpty());

        // Signing in another account and rebuilding the screen hides the invoice row.
        StandIn.signIn(StandIn.account("13700000001", "3", "2"));
        ActSet driver = Robolectric.buildActivity(ActSet.class).setup().get();
        assertEquals(View.GONE, driver.findViewById(R.id.ly_invoice).getVisibility());
    }

    @Test
    public void updateCheckSaysCurrentOrDownloadsTheNewerOne() throws Exception {
        Map<String, String> current = server.store.add("versions", "versionId");
        // A version equal to the app's own code must produce the latest-version toast.
        current.put("versioncode", String.valueOf(Constants.AppInfo.getVsersionCode()));
        current.put("url", server.url() + "freight/app-1.apk");
        ActSet set = Robolectric.buildActivity(ActSet.class).setup().get();
        tap(set, R.id.ly_version_update);
        toast(set.getString(R.string.this_is_the_latest_version));

        byte[] apk = "new release".getBytes("UTF-8");
        // The newer APK is served from the store's objects with the package-archive type.
        server.store.objects.put("freight/app-2.apk", apk);
        server.store.objectTypes.put("freight/app-2.apk", "application/vnd.android.package-archive");
        Map<String, String> newer = server.store.add("versions", "versionId");
        // A code one above the app's makes the check offer an update, showing the row's content in
        // an alert titled find_new_update.
        newer.put("versioncode", String.valueOf(Constants.AppInfo.getVsersionCode() + 1));
        newer.put("url", server.url() + "freight/app-2.apk");
        newer.put("content", "修复了已知问题");
        tap(set, R.id.ly_version_update);
        alert("修复了已知问题");
        assertEquals(set.getString(R.string.find_new_update),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Confirming downloads the file, then starts an install intent typed as a package archive
        // whose file holds exactly the served bytes.
        confirm();
        StandIn.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Taps the view and checks that the page screen it opens loads the address. */
    private static void page(Activity from, int id, Class<? extends Activity> type, String url) {
        tap(from, id);
        // opened consumes the start, and the new screen's WebView must have loaded the given
        // address last.
        WebView web = (WebView) opened(from, type).findViewById(R.id.my_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rulePagesLoadTheirAddresses() throws Exception {
        ActSet set = Robolectric.buildActivity(ActSet.class).setup().get();
        page(set, R.id.ly_how_use, ActUseZhinan.class, Api.url_userGuide);
        page(set, R.id.ly_tiaokuan, ActUseTiaokuan.class, Api.url_userTerms);
        page(set, R.id.ly_shengming, DisclaimerRuleAct.class, Api.url_disclaimer);
        page(set, R.id.ly_chufa, ActChuFa.class, Api.URL_CHU_FA);
        // The withdrawal screen, built with an amount, links to the withdrawal terms.
        page(Robolectric.buildActivity(GetMoneyAct.class, GetMoneyAct.newIntent(set, "100.00")).setup().get(), R.id.tv_link,
                ActUseTiaokuan.class, Api.url_withdrawals);
        // The register screen is built only after Constants.logout, so it is opened signed out.
        Constants.logout();
        page(Robolectric.buildActivity(ActRegister.class).setup().get(), R.id.tv_service_rule, ServiceRuleAct.class,
                Api.url_serviceRule);
    }
}
