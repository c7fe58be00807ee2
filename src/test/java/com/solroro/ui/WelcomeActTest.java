/*
 * Tests WelcomeAct's routing after its delay. With an emptied server and no stored login, the
 * first start goes to GuideAct. The guide's start button on the last page opens ActLogin. Later
 * starts skip the guide and go to ActLogin, and after a user is saved they go to MainActivity. The
 * three checks share stored state and must run in this order.
 */
package com.solroro.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.base.Constants;
import com.solroro.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C1: the start routes to the guide once, then to login or home by the stored login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Logging out clears any stored user, so the first start sees no login.
        Constants.logout();
    }

    /**
     * Builds a new WelcomeAct each time and idles three seconds so its delayed start runs, then
     * returns the class it started.
     */
    private String nextAfterWelcome() {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void guideOnFirstRunOnlyThenLoginOrHome() {
        assertEquals(GuideAct.class.getName(), nextAfterWelcome());

        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // The pager jumps straight to the last page with no animation, and idling lets that page
        // be laid out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        // Several pages may be children, so only a guide_start button that is visible counts, and
        // the loop stops at the first one.
        for (int i = 0; i < pager.getChildCount() && start == null; i++) {
            View button = pager.getChildAt(i).findViewById(R.id.guide_start);
            start = button != null && button.getVisibility() == View.VISIBLE ? button : null;
        }
        start.performClick();
        Intent login = shadowOf(guide).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), login.getComponent().getClassName());

        // The second start goes to login instead of the guide, so the guide is shown only once.
        assertEquals(ActLogin.class.getName(), nextAfterWelcome());

        UserInfo user = new UserInfo();
        user.setUserid("1001");
        user.setUsertype("2");
        // Saving a user with an id and usertype is enough for the welcome screen to route home.
        Constants.saveUserInfo(user);
        assertEquals(MainActivity.class.getName(), nextAfterWelcome());
    }
}
