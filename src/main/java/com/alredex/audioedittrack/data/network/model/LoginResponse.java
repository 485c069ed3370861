/*
 * Login answer whose data carries authIdSc, uName, uPortraitUrl, the memStartDateStr and
 * memEndDateStr strings, and curServerTime as a long.
 */
package com.alredex.audioedittrack.data.network.model;

public class LoginResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String authIdSc;
        public String uName;
        public String uPortraitUrl;
        public String memStartDateStr;
        public String memEndDateStr;
        public long curServerTime;
    }
}
