/*
 * Holds process-wide static state: screen size, the logged-in user, the cookie, delivery and car
 * data, plus the app version and channel. initValue loads all of it from the display and from
 * private files. Each save method writes its value to a file, as Gson JSON except for the cookie,
 * and then reloads the static field from that file. As a result the cached values follow the file
 * contents, not the argument that was passed in. logout blanks all four files and reloads them,
 * which sets the user, delivery and car info to null. Nested classes supply the file names, app
 * info and external directory paths.
 */
package com.solroro.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.solroro.R;
import com.solroro.model.CarInfo;
import com.solroro.model.DeliverInfo;
import com.solroro.model.UserInfo;
import com.solroro.ui.App;
import com.solroro.util.AppInfoUtil;
import com.solroro.util.FileUtil;
import com.solroro.util.LogUtil;
import com.solroro.util.ResponseUtil;

import java.io.File;

public class Constants {
    /**
     * Key passed to AppInfoUtil.getMetaDate to look up the channel stored in AppInfo's _platform.
     */
    private static final String APP_CHANNEL_KEY = "APP_CHANNEL";
    /**
     * Fallback sizes used by initScreenSize when the display reports zero for a dimension.
     */
    private static final int BASE_SCREEN_WIDTH = 480;
    private static final int BASE_SCREEN_HEIGHT = 800;

    /**
     * Parsed copy of the user_info file; it is null when the file is empty or when the check or
     * parsing throws. The delivery and car fields follow the same rule.
     */
    private static UserInfo sUserInfo;
    /**
     * Raw cookie text as read from its file; it is never parsed or checked.
     */
    private static String sCookieInfo;
    private static DeliverInfo sDeliverInfo;
    private static CarInfo sCarsInfo;

    public static int screenWidth;
    public static int screenHeight;
    public static final String VERSION = "1";
    /**
     * Default list page size; it is not final, so it can be changed at run time.
     */
    public static int LIST_SIZE=20;

    /**
     * Screen size comes from the passed context, while the file loaders read through
     * App.getAppContext; AppInfo is filled last.
     */
    public static void initValue(Context context) {
        initScreenSize(context);
        initUserInfo();
        initCookieInfo();
        initDeliverInfo();
        initCarsInfo();

        AppInfo.init(context);
    }


    /**
     * 初始化屏幕大小
     *
     * @param context
     */
    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Each dimension falls back on its own, so a width of 0 with a height of 1920 gives 480 by
        // 1920.
        if (screenWidth == 0) {
            screenWidth = BASE_SCREEN_WIDTH;
        }
        if (screenHeight == 0) {
            screenHeight = BASE_SCREEN_HEIGHT;
        }
    }

    /**
     * @param userInfo 保存用户的信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // A failed write is only logged; the reload below then restores whatever the file still
        // holds.
        try {
            FileUtil.writeFile(App.getAppContext(), FileName.USER_INFO, new Gson().toJson(userInfo));
        } catch (Exception e) {
            LogUtil.w(e);
        }

        initUserInfo();
    }

    /**
     * @param deliverInfo 保存收货地址信息
     */
    public static void saveDeliverInfo(DeliverInfo deliverInfo) {
        try {
            FileUtil.writeFile(App.getAppContext(), FileName.DELIVER_INFO, new Gson().toJson(deliverInfo));
        } catch (Exception e) {
            LogUtil.w(e);
        }

        initDeliverInfo();
    }

    /**
     * @param carsInfo 保存车辆信息
     */
    public static void saveCarsInfo(CarInfo carsInfo) {
        try {
            FileUtil.writeFile(App.getAppContext(), FileName.CARS_INFO, new Gson().toJson(carsInfo));
        } catch (Exception e) {
            LogUtil.w(e);
        }

        initCarsInfo();
    }

    /**
     * @param cookie 登陆时候的 cookie 信息
     */
    public static void saveCookie(String cookie) {
        try {
            FileUtil.writeFile(App.getAppContext(), FileName.COOKIE_INFO, cookie);
            // The field is set only if the write did not throw, and initCookieInfo then replaces
            // it with the file's content anyway.
            sCookieInfo = cookie;
        } catch (Exception e) {
            LogUtil.w(e);
        }
        initCookieInfo();
    }

    // 只针对存储的登陆信息
    public static void logout() {
        // These writes are not wrapped in try, so an exception from FileUtil reaches the caller
        // and the reloads below do not run.
        FileUtil.writeFile(App.getAppContext(), FileName.USER_INFO, "");
        FileUtil.writeFile(App.getAppContext(), FileName.COOKIE_INFO, "");
        FileUtil.writeFile(App.getAppContext(), FileName.DELIVER_INFO, "");
        FileUtil.writeFile(App.getAppContext(), FileName.CARS_INFO, "");
        initUserInfo();
        initCookieInfo();
        initDeliverInfo();
        initCarsInfo();
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }

    public static String getCookieInfo() {
        return sCookieInfo;
    }

    public static DeliverInfo getDeliverInfo() {
        return sDeliverInfo;
    }

    public static CarInfo getCarsInfo() {
        return sCarsInfo;
    }

    /**
     * Looks only at the cached user object, so it reflects the last load of user_info rather than
     * the file's current content.
     */
    public static boolean hashLogin() {
        return sUserInfo != null && !TextUtils.isEmpty("" + sUserInfo.getUserid());
    }

    public static void initUserInfo() {
        String userInfoStr = FileUtil.readFile(App.getAppContext(), FileName.USER_INFO);

        if (!TextUtils.isEmpty(userInfoStr)) {
            try {
                // Any exception from checkResponse or from Gson is logged and leaves sUserInfo
                // null, the same as an empty file.
                ResponseUtil.checkResponse(userInfoStr);
                sUserInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
            } catch (Exception e) {
                LogUtil.w(e);
                sUserInfo = null;
            }
        } else {
            sUserInfo = null;
        }
    }


    /**
     * Same load rule as initUserInfo, applied to the delivery-address file.
     */
    public static void initDeliverInfo() {
        String str = FileUtil.readFile(App.getAppContext(), FileName.DELIVER_INFO);

        if (!TextUtils.isEmpty(str)) {
            try {
                ResponseUtil.checkResponse(str);
                sDeliverInfo = new Gson().fromJson(str, DeliverInfo.class);
            } catch (Exception e) {
                LogUtil.w(e);
                sDeliverInfo = null;
            }
        } else {
            sDeliverInfo = null;
        }
    }


    /**
     * Same load rule as initUserInfo, applied to the car file.
     */
    public static void initCarsInfo() {
        String str = FileUtil.readFile(App.getAppContext(), FileName.CARS_INFO);

        if (!TextUtils.isEmpty(str)) {
            try {
                ResponseUtil.checkResponse(str);
                sCarsInfo = new Gson().fromJson(str, CarInfo.class);
            } catch (Exception e) {
                LogUtil.w(e);
                sCarsInfo = null;
            }
        } else {
            sCarsInfo = null;
        }
    }

    /**
     * Keeps the file text unchanged, with no check or parsing, so the cookie reads back exactly as
     * stored.
     */
    private static void initCookieInfo() {
        sCookieInfo = FileUtil.readFile(App.getAppContext(), FileName.COOKIE_INFO);
    }

    /**
     * Each folder is created in its own call with its own catch, so an exception for one folder
     * does not stop the others.
     */
    public static void makeDirectoriesIngoreMedia() {
        makeDirectoryIngoreMedia(Directorys.TEMP);
        makeDirectoryIngoreMedia(Directorys.LOG);
        makeDirectoryIngoreMedia(Directorys.DB);
    }

    public static void makeDirectoryIngoreMedia(String dirName) {
        try {
            File dir = new File(dirName);
            // mkdirs also creates any missing parent folders, such as ROOT, along the way.
            dir.mkdirs();
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * Names of the private files passed to FileUtil; logout blanks all four of them.
     */
    public class FileName {
        public static final String USER_INFO = "user_info";
        public static final String COOKIE_INFO = "cookie_info";
        public static final String DELIVER_INFO = "deliver_info";
        public static final String CARS_INFO = "cars_info";
    }

    /**
     * Filled by initValue; until then the getters return null or 0.
     */
    public static class AppInfo {
        private static String _versionName;
        private static long _vsersionCode;
        private static String _platform;


        public static String getVersionName() {
            return _versionName;
        }

        public static long getVsersionCode() {
            return _vsersionCode;
        }

        public static String getPlatform() {
            return _platform;
        }

        private static void init(Context context) {
            _versionName = AppInfoUtil.getVsersionName(context);
            _vsersionCode = AppInfoUtil.getVersionCode(context);

            // Only the channel lookup is guarded, so when it throws, _platform keeps its earlier
            // value while the version data set above is kept.
            try {
                _platform = AppInfoUtil.getMetaDate(context, APP_CHANNEL_KEY);
                LogUtil.d("app 渠道:", _platform);
            } catch (Exception e) {
                LogUtil.e("Manifeast文件获得应用渠道失败！！！ error:", e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * These paths are built when the class is first used, so App.getMyApp must already return the
     * app by then. ROOT ends with a separator, so the subfolder names append directly, giving for
     * example SDCARD/dirname/temp/.
     */
    public static class Directorys {
        public static String SDCARD = Environment.getExternalStorageDirectory().toString();
        public static final String ROOT = SDCARD + File.separator + App.getMyApp().getString(R.string.app_name_directory_name) + File.separator;

        public static final String TEMP = ROOT + "temp" + File.separator;
        public static final String DB = ROOT + "db" + File.separator;
        public static final String LOG = ROOT + "log" + File.separator;
    }
}
