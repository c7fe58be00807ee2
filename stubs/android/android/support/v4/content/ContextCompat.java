// Stands in for the support library's ContextCompat (support-v4 r7 has none): only the permission
// check the app calls, answered by the Context itself.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // This needs API 23 here; the support library works on every level.
        return context.checkSelfPermission(permission);
    }
}
