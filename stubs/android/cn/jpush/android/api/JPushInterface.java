// Stands in for JPush's JPushInterface (the JPush SDK is not on any registry): there is no push
// service here, so it pushes nothing; it keeps the device's alias and whether push is stopped, in memory.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class JPushInterface {

    private static String sAlias;
    private static boolean sStopped;

    /** Starts the push service; there is none here. As in JPush, only resumePush undoes stopPush. */
    public static void init(Context context) {
    }

    /** Session statistics of the push service; there is none here. */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /** Sets the alias; null or "" clears it. The callback is told success (0) and the alias. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = TextUtils.isEmpty(alias) ? null : alias;
        if (callback != null) {
            // The callback is answered at once here; JPush answers later, after its server
            // replies.
            callback.gotResult(0, alias, null);
        }
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }
}
