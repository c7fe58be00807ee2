/*
 * Tests PicShowActivity with two PNGs of different shapes written to the cache, opened at index 1.
 * The pager must start on the second page. The helper shownPhoto finds the page now on screen and
 * waits for its PhotoView to hold a picture. Its height of 40 shows the 20x40 photo is the one
 * displayed. A down and up event at the same point form a tap, which must finish the activity.
 */
package com.solroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.solroro.R;
import com.solroro.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C12: photos full screen open at the one tapped, and a tap closes them. */
@RunWith(RobolectricTestRunner.class)
public class PicShowActivityTest {

    /** A PNG of the given size in the app's cache, as a file URL. */
    private static String photo(String name, int w, int h) throws Exception {
        // Each photo is a blank bitmap of the given size, compressed to PNG at full quality in the
        // cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return "file://" + file.getAbsolutePath();
    }

    /** The photo view of the page the pager shows, once its picture has loaded. */
    private static PhotoView shownPhoto(Activity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pic_pager);
        View page = null;
        // The pager keeps neighbouring pages as children too; the page on screen is the one whose
        // left edge equals the pager's scroll, and the last match found wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
        }
        final PhotoView photo = (PhotoView) page.findViewById(R.id.iv_img);
        // Pictures load asynchronously, so the view counts only once it is visible and has a
        // drawable.
        StandIn.waitFor(() -> photo.getVisibility() == View.VISIBLE && photo.getDrawable() != null);
        return photo;
    }

    @Test
    public void opensAtTappedPhotoAndClosesOnTap() throws Exception {
        Intent intent = PicShowActivity.newIntent(RuntimeEnvironment.getApplication(),
                Arrays.asList(photo("a.png", 40, 20), photo("b.png", 20, 40)), 1, false);
        PicShowActivity activity = Robolectric.buildActivity(PicShowActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pic_pager)).getCurrentItem());
        PhotoView photo = shownPhoto(activity);
        // A height of 40 can only come from b, since a is 20 high, so the right page loaded.
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());

        long now = SystemClock.uptimeMillis();
        // The down and up events share a point and are 50 ms apart, so they read as a tap, not a
        // drag.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // One second of idling lets any delayed tap handling run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
