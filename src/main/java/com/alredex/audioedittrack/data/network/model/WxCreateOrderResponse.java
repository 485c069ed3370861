/*
 * Order answer whose data carries outTradeNoWx and the appid, partnerid, prepayid, package,
 * noncestr, timestamp and sign strings.
 */
package com.alredex.audioedittrack.data.network.model;

import com.google.gson.annotations.SerializedName;

public class WxCreateOrderResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String outTradeNoWx;
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so Gson maps the JSON key package onto wxpackage.
         */
        @SerializedName("package")
        public String wxpackage;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
