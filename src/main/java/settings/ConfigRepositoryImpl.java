/*
 * Stores each setting under its own key in one private SharedPreferences file whose name the
 * caller gives. Every setter saves with apply(), so a later read sees the new value at once while
 * the disk write happens in the background. A key that was never written falls back to a fixed
 * default: 0 for counts and times, an empty string for text, and false for flags, except the
 * effect tip, which starts true. Alias methods call the primary accessor instead of touching
 * prefs, so changing a primary accessor's key or default changes both names.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigRepositoryImpl implements ConfigRepository {
    /**
     * Stored key names; renaming one leaves values already saved under the old name unread.
     */
    public static final String KEY_SAVED_COUNT = "saved_count";
    public static final String KEY_SAVED_VERSION = "saved_version";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_PORTRAIT_URL = "portrait_url";
    public static final String KEY_SERVER_TIME = "server_time";
    public static final String KEY_MEMBER_START = "member_start_date";
    public static final String KEY_MEMBER_END = "member_end_date";
    public static final String KEY_RECORDING = "recording";
    public static final String KEY_SHOW_NOTICE = "show_notice";
    public static final String KEY_SHOW_EFFECT_TIP = "show_effect_tip";
    public static final String KEY_LATEST_FILE = "latest_file_path";
    public static final String KEY_USE_TIME = "use_time";
    public static final String KEY_USE_TIME_UPLOADED = "use_time_uploaded";

    /**
     * Public, so other code can read the same file; every accessor here goes through it, directly
     * or by delegating.
     */
    public final SharedPreferences prefs;

    /**
     * prefsName picks the file, and instances opened with the same name see the same values.
     */
    public ConfigRepositoryImpl(Context context, String prefsName) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public int getSavedCount() {
        // Reads 0 until a count has been saved, so a fresh install starts at count 0 and version
        // 0.
        return prefs.getInt(KEY_SAVED_COUNT, 0);
    }

    @Override
    public void setSavedCount(int count) {
        prefs.edit().putInt(KEY_SAVED_COUNT, count).apply();
    }

    @Override
    public int getSavedVersion() {
        return prefs.getInt(KEY_SAVED_VERSION, 0);
    }

    @Override
    public void setSavedVersion(int version) {
        prefs.edit().putInt(KEY_SAVED_VERSION, version).apply();
    }

    @Override
    public String getToken() {
        // Empty string rather than null when nothing is stored, so callers test for emptiness.
        return prefs.getString(KEY_TOKEN, "");
    }

    @Override
    public void setAuthId(String authId) {
        // Writes the token key itself, so getToken and getUserId return this value; putString with
        // null removes the key, and reads then give "" again.
        prefs.edit().putString(KEY_TOKEN, authId).apply();
    }

    @Override
    public String getUserId() {
        // There is no separate user-id key; this returns exactly the stored token.
        return getToken();
    }

    @Override
    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    @Override
    public void setUserName(String userName) {
        prefs.edit().putString(KEY_USER_NAME, userName).apply();
    }

    @Override
    public String getDisplayName() {
        return getUserName();
    }

    @Override
    public void setPortraitUrl(String url) {
        prefs.edit().putString(KEY_PORTRAIT_URL, url).apply();
    }

    @Override
    public void setUserPortraitUrl(String url) {
        // Delegating keeps both setter names on the one portrait key.
        setPortraitUrl(url);
    }

    @Override
    public String getPortraitUrl() {
        return prefs.getString(KEY_PORTRAIT_URL, "");
    }

    @Override
    public long getServerTime() {
        // 0 until setServerTime has been called once.
        return prefs.getLong(KEY_SERVER_TIME, 0L);
    }

    @Override
    public long getCachedServerTime() {
        // Not a separate cache: it reads the same stored server time.
        return getServerTime();
    }

    @Override
    public void setServerTime(long serverTime) {
        prefs.edit().putLong(KEY_SERVER_TIME, serverTime).apply();
    }

    @Override
    public String getMemberStartDate() {
        return prefs.getString(KEY_MEMBER_START, "");
    }

    @Override
    public String getVipStartTime() {
        // Same stored value as getMemberStartDate, "" when unset.
        return getMemberStartDate();
    }

    @Override
    public void setMemberStartDate(String date) {
        prefs.edit().putString(KEY_MEMBER_START, date).apply();
    }

    @Override
    public void setMembershipStart(String date) {
        setMemberStartDate(date);
    }

    @Override
    public String getMemberEndDate() {
        return prefs.getString(KEY_MEMBER_END, "");
    }

    @Override
    public String getMembershipEnd() {
        return getMemberEndDate();
    }

    @Override
    public String getVipEndTime() {
        // getMemberEndDate, getMembershipEnd and this getter all read the one end-date key.
        return getMemberEndDate();
    }

    @Override
    public void setMemberEndDate(String date) {
        prefs.edit().putString(KEY_MEMBER_END, date).apply();
    }

    @Override
    public void setMembershipEnd(String date) {
        setMemberEndDate(date);
    }

    @Override
    public boolean isRecording() {
        // false when nothing is stored under the recording key.
        return prefs.getBoolean(KEY_RECORDING, false);
    }

    @Override
    public void setShowNotice(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_NOTICE, show).apply();
    }

    @Override
    public boolean isShowEffectTip() {
        // Defaults to true, so the tip counts as shown until false has been saved.
        return prefs.getBoolean(KEY_SHOW_EFFECT_TIP, true);
    }

    @Override
    public void setShowEffectTip(boolean show) {
        prefs.edit().putBoolean(KEY_SHOW_EFFECT_TIP, show).apply();
    }

    @Override
    public void setLatestFilePath(String path) {
        prefs.edit().putString(KEY_LATEST_FILE, path).apply();
    }

    @Override
    public int getUseTime() {
        // 0 until a use time has been saved.
        return prefs.getInt(KEY_USE_TIME, 0);
    }

    @Override
    public void setUseTime(int useTime) {
        prefs.edit().putInt(KEY_USE_TIME, useTime).apply();
    }

    @Override
    public boolean isUseTimeUploaded() {
        // Defaults to false and has its own key, so setUseTime does not reset it.
        return prefs.getBoolean(KEY_USE_TIME_UPLOADED, false);
    }

    @Override
    public void setUseTimeUploaded(boolean uploaded) {
        prefs.edit().putBoolean(KEY_USE_TIME_UPLOADED, uploaded).apply();
    }
}
