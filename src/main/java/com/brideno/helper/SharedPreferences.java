/*
 * Reads and writes one private preferences file named after the package, opening it through get
 * for each call. Writes use apply(), so the value is in memory at once and written to disk in the
 * background with no result. String getters default to "", the three background and Wi-Fi settings
 * default to false, and auto-play defaults to true. The token and video id writers use
 * LVATabUtilities.context, so it must be set before they run. clearSession removes only the login
 * keys in one edit and leaves the settings.
 */
package com.brideno.helper;

import android.content.Context;

import com.brideno.core.LVATabUtilities;

/**
 * The app's stored settings and session, in the app's preferences file.
 */
public class SharedPreferences {

    /**
     * These strings are the names stored on disk; renaming one makes values saved under the old
     * name unreadable.
     */
    private static final String KEY_USER_NAME = "UserName";
    private static final String KEY_AVATAR = "UserAvatar";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_ACCESS_TOKEN = "AccessToken";
    private static final String KEY_ID_VIDEO = "IdVideo";
    private static final String KEY_DOWNLOAD_VIA_WIFI = "DownloadViaWifi";
    private static final String KEY_CONTINUE_VIDEO_IN_BACKGROUND = "ContinueVideoInBackground";
    private static final String KEY_ALLOW_BACKGROUND_AUDIO = "AllowBackgroundAudio";
    private static final String KEY_AUTO_PLAY = "AutoPlay";

    /**
     * The fully qualified type is needed because this class's own name hides
     * android.content.SharedPreferences; Android returns the same instance for the same name
     * within a process.
     */
    private static android.content.SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getUserName(Context context) {
        return get(context).getString(KEY_USER_NAME, "");
    }

    public static void saveUserName(Context context, String name) {
        get(context).edit().putString(KEY_USER_NAME, name).apply();
    }

    public static String getAvatar(Context context) {
        return get(context).getString(KEY_AVATAR, "");
    }

    public static void saveUserAvatar(Context context, String avatar) {
        get(context).edit().putString(KEY_AVATAR, avatar).apply();
    }

    public static String getPassword(Context context) {
        return get(context).getString(KEY_PASSWORD, "");
    }

    public static void storePassword(Context context, String password) {
        get(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    /**
     * Uses the app-wide context instead of a parameter, unlike the getters.
     */
    public static void saveAccessToken(String token) {
        get(LVATabUtilities.context).edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public static void storeIdVideo(String idVideo) {
        get(LVATabUtilities.context).edit().putString(KEY_ID_VIDEO, idVideo).apply();
    }

    /**
     * false until the user saves the setting.
     */
    public static boolean getDownloadViaWifiSetting(Context context) {
        return get(context).getBoolean(KEY_DOWNLOAD_VIA_WIFI, false);
    }

    public static void saveDownloadViaWifiSetting(Context context, boolean value) {
        get(context).edit().putBoolean(KEY_DOWNLOAD_VIA_WIFI, value).apply();
    }

    public static boolean getContinueVideoInBackgroundSetting(Context context) {
        return get(context).getBoolean(KEY_CONTINUE_VIDEO_IN_BACKGROUND, false);
    }

    public static void saveContinueVideoInBackgroundSetting(Context context, boolean value) {
        get(context).edit().putBoolean(KEY_CONTINUE_VIDEO_IN_BACKGROUND, value).apply();
    }

    public static boolean getAllowBackgroundAudioSetting(Context context) {
        return get(context).getBoolean(KEY_ALLOW_BACKGROUND_AUDIO, false);
    }

    public static void saveAllowBackgroundAudioSetting(Context context, boolean value) {
        get(context).edit().putBoolean(KEY_ALLOW_BACKGROUND_AUDIO, value).apply();
    }

    /**
     * Auto-play is the one setting that is on by default.
     */
    public static boolean getAutoPlayValue(Context context) {
        return get(context).getBoolean(KEY_AUTO_PLAY, true);
    }

    public static void setAutoPlay(Context context, boolean value) {
        get(context).edit().putBoolean(KEY_AUTO_PLAY, value).apply();
    }

    /**
     * Removes what a login saved here (Utilities keeps the customer id and email).
     */
    static void clearSession(Context context) {
        get(context).edit()
                .remove(KEY_PASSWORD)
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_USER_NAME)
                .remove(KEY_AVATAR)
                .apply();
    }
}
