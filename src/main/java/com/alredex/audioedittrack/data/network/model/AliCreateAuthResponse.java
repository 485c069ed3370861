/*
 * Holds one authInfo string inside the shared code and msg envelope.
 */
package com.alredex.audioedittrack.data.network.model;

public class AliCreateAuthResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String authInfo;
    }
}
