/*
 * Update answer whose data carries an info text, an updateUrl and an integer updateVersion, inside
 * the shared envelope.
 */
package com.alredex.audioedittrack.data.network.model;

public class AppUpdateResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String info;
        public String updateUrl;
        public int updateVersion;
    }
}
