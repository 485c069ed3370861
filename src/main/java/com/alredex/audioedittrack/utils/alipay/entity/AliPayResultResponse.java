package com.alredex.audioedittrack.utils.alipay.entity;

/**
 * The result JSON of an Alipay app payment, as far as the pay sheet checks it.
 */
public class AliPayResultResponse {

    public TradeResponse alipay_trade_app_pay_response;

    public static class TradeResponse {
        public String out_trade_no;
        public String total_amount;
    }
}
