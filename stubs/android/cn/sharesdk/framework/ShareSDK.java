// Stands in for ShareSDK's ShareSDK (not on any registry): sharing goes through Android's own share
// chooser (see OnekeyShare), which needs no set-up or tear-down.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
