/*
 * Tests CropAvatarActivity with a 300x200 PNG written to the app cache. Confirming must finish
 * with RESULT_OK and a "path" extra whose image is a 160x160 square. Cancelling must finish at
 * once with RESULT_CANCELED and no result intent.
 */
package com.solroro.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solroro.R;
import com.solroro.StandIn;
import com.solroro.util.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C13: a picked photo is cropped to a square file; cancelling returns nothing. */
@RunWith(RobolectricTestRunner.class)
public class CropAvatarActivityTest {
    private String src;

    @Before
    public void setUp() throws Exception {
        // The source photo is written fresh before each test into the application's cache
        // directory, so the activity reads a real file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The absolute path, not a URI, is what getIntent is given.
        src = file.getAbsolutePath();
    }

    /**
     * Each call builds a new activity for the same source, so the confirm and cancel cases do not
     * share state.
     */
    private CropAvatarActivity open() {
        return Robolectric.buildActivity(CropAvatarActivity.class,
                CropAvatarActivity.getIntent(RuntimeEnvironment.getApplication(), src, "avatar", 1, 1)).setup().get();
    }

    @Test
    public void sureReturnsSquareFileCancelReturnsNothing() throws Exception {
        final CropAvatarActivity activity = open();
        activity.findViewById(R.id.crop_sure).performClick();
        // Confirming finishes the activity only after the crop has been written, so the test waits
        // for finishing instead of asserting right away.
        StandIn.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cropped file's location comes back as the "path" string extra of the result intent.
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        Bitmap crop = ImageUtil.decode(path, ImageUtil.MAX_SIDE);
        assertEquals(160, crop.getWidth());   // the frame starts at four fifths of the 300x200 photo's short side
        assertEquals(160, crop.getHeight());

        CropAvatarActivity cancelled = open();
        cancelled.findViewById(R.id.crop_cancel).performClick();
        // Cancelling finishes synchronously, with no wait, and sets no result data.
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }
}
