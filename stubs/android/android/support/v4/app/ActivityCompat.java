// Stands in for the support library's ActivityCompat, taking the place of support-v4 r7's own (which
// predates runtime permissions): only the permission calls the app makes, handed to the Activity itself.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This needs API 23 here; the support library also serves older levels.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
