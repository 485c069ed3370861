package com.alredex.audioedittrack.wxapi;

/**
 * The screen WeChat Pay answers to. It only closes: the membership screen asks the server for
 * the payment's outcome when it comes back to the front (PayDialog.resumePayment).
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
