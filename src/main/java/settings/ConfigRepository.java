package settings;

/**
 * The user's settings and account values, kept in SharedPreferences. Several callers name one
 * stored value in two ways; each such pair reads and writes the same key.
 */
public interface ConfigRepository {

    int getSavedCount();

    void setSavedCount(int count);

    int getSavedVersion();

    void setSavedVersion(int version);

    /** The encrypted login token; also set as the auth id and read as the user id. */
    String getToken();

    void setAuthId(String authId);

    String getUserId();

    String getUserName();

    void setUserName(String userName);

    String getDisplayName();

    void setPortraitUrl(String url);

    void setUserPortraitUrl(String url);

    String getPortraitUrl();

    long getServerTime();

    long getCachedServerTime();

    void setServerTime(long serverTime);

    String getMemberStartDate();

    String getVipStartTime();

    void setMemberStartDate(String date);

    void setMembershipStart(String date);

    String getMemberEndDate();

    String getMembershipEnd();

    String getVipEndTime();

    void setMemberEndDate(String date);

    void setMembershipEnd(String date);

    boolean isRecording();

    void setShowNotice(boolean show);

    boolean isShowEffectTip();

    void setShowEffectTip(boolean show);

    void setLatestFilePath(String path);

    int getUseTime();

    void setUseTime(int useTime);

    boolean isUseTimeUploaded();

    void setUseTimeUploaded(boolean uploaded);
}
