/*
 * Answer whose data carries a single useTime integer, read through getUseTime, inside the shared
 * envelope.
 */
package com.alredex.audioedittrack.data.network.model;

public class UseControlResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public int useTime;

        public int getUseTime() {
            return useTime;
        }
    }
}
