/*
 * Order answer whose data carries the outTradeNoAlipay and orderInfo strings inside the shared
 * envelope.
 */
package com.alredex.audioedittrack.data.network.model;

public class AliCreateOrderResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String outTradeNoAlipay;
        public String orderInfo;
    }
}
