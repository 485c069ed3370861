/*
 * Runs a membership purchase through Alipay or WeChat from a bottom sheet. showPayDialog stores
 * the chosen membership and shows its price. A payment option click records payMethod and asks the
 * presenter for an order. For Alipay, onAliOrderCreated saves the trade number and runs PayTask on
 * a worker thread. The result goes to payHandler on the main thread, where a success status is
 * checked against the order before confirmAliPay. For WeChat, onWxOrderCreated saves the trade
 * number and sends a PayReq, and resumePayment later asks the presenter for that order's result.
 * dismiss detaches the presenter and drops the handler.
 */
package app.dialog4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.data.network.model.AliCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.MemResponse;
import com.alredex.audioedittrack.data.network.model.WxCreateOrderResponse;
import com.alredex.audioedittrack.utils.alipay.entity.AliPayResultResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import app.alipay.AliPayResult;
import app.base.BaseDialog;
import app.di.PresenterRegistry;
import app.mvp.MemberPresenterApi;
import app.mvp.MemberView;
import app.util.ClickGuard;
import app.util.DensityUtil;

public class PayDialog extends BaseDialog implements MemberView, View.OnClickListener {

    public MemberPresenterApi<MemberView> presenter;

    /**
     * Volatile, so writes are seen across threads. onAliOrderCreated sets the Alipay number, which
     * verifyAlipayResult compares. onWxOrderCreated sets the WeChat number, which resumePayment
     * uses.
     */
    public volatile String alipayTradeNo = "";
    public volatile String wxTradeNo = "";

    /**
     * Set by showPayDialog. The click handlers and result handling read it, so showPayDialog must
     * run before a payment option is clicked.
     */
    public MemResponse.DataBean.MembershipListBean selectedMembership;

    public TextView priceText;

    public RelativeLayout alipayOption;

    public RelativeLayout wxPayOption;

    public TextView closeButton;

    /**
     * 0 means no payment in progress, 1 means WeChat and 2 means Alipay, as set in onClick and
     * cleared by onLoginFailed.
     */
    public int payMethod = 0;

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map that payV2 returned in startAlipayPay.
                    AliPayResult alipayResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResult();

                    String resultStatus = alipayResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // A success status alone is not accepted: the result must also match the
                        // stored trade number and price.
                        boolean verifyResult = verifyAlipayResult(resultInfo);

                        if (verifyResult) {
                            presenter.confirmAliPay(resultInfo, selectedMembership.getMemTypeSc(), selectedMembership.getMemTimeValueSc());
                        } else {
                            showMessage(R.string.pay_alipay_result);

                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status 6001 shows a cancellation text instead of the failure message.
                        showText("支付取消");

                    } else {
                        showMessage(R.string.pay_alipay_result);
                    }
                    break;
            }
        }

    };

    public PayDialog(Context context) {
        // The dialog sits at the bottom of the screen, full width and 350 dp tall.
        super(context, R.style.CustomDialog);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FloatWindowAnim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(350.0F));
    }

    @Override
    public void onAttach() {
        super.onAttach();

        PresenterRegistry registry = getPresenterRegistry();
        if (registry != null) {
            registry.injectPayDialog(this);
            presenter.attachView(this);
        }
    }

    public void resumePayment() {
        // Queries only when WeChat was chosen and its order exists. Alipay results come through
        // payHandler instead.
        if (payMethod == 1 && !TextUtils.isEmpty(wxTradeNo)) {
            presenter.queryWxPayResult(selectedMembership.getMemTypeSc(), selectedMembership.getMemTimeValueSc(), wxTradeNo);
        }
    }

    public void showPayDialog(MemResponse.DataBean.MembershipListBean membershipListBean) {
        if (membershipListBean == null) {
            return;
        }

        selectedMembership = membershipListBean;

        // The price is shown as sent by the server, after a yuan sign.
        priceText.setText("¥ " + membershipListBean.getMemPriceScDec());

        show();
    }

    public void startAlipayPay(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result goes
        // back to the handler as message 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getHostActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // dismiss sets payHandler to null, so a result that arrives after the dialog
                // closes is not sent.
                if (payHandler != null) {
                    payHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // Checks the returned trade number and amount against the current order
    public boolean verifyAlipayResult(String resultInfo) {
        Gson gson = new Gson();
        // resultInfo is parsed as JSON, and its nested app-pay response holds the trade number and
        // total amount.
        AliPayResultResponse aliPayResultResponse = gson.fromJson(resultInfo, AliPayResultResponse.class);

        boolean verifyResult = false;

        // A missing nested response, a null membership or a number that does not parse throws, and
        // the catch turns that into a failed check. Prices are compared as floats: "30.00" and
        // "30.0" both parse to 30.0 and match, while "30" and "29.99" do not.
        try {
            if (alipayTradeNo.equals(aliPayResultResponse.alipay_trade_app_pay_response.out_trade_no)) {
                if (Float.parseFloat(selectedMembership.getMemPriceScDec()) == Float.parseFloat(aliPayResultResponse.alipay_trade_app_pay_response.total_amount)) {
                    verifyResult = true;
                }
            }
        } catch (Exception e) {
            verifyResult = false;
        }

        return verifyResult;
    }

    @Override
    public void onAliOrderCreated(AliCreateOrderResponse aliCreateOrderResponse) {
        // The trade number is stored before the payment starts, so verifyAlipayResult has it when
        // the result arrives.
        alipayTradeNo = aliCreateOrderResponse.data.outTradeNoAlipay;
        startAlipayPay(aliCreateOrderResponse.data.orderInfo);
    }

    @Override
    public void onSuccess() {
        dismiss();
    }

    @Override
    public void dismiss() {
        presenter.detachView();
        if (payHandler != null) {
            // Removes queued results before the handler is set to null, so none runs against a
            // dismissed dialog.
            payHandler.removeCallbacksAndMessages(null);
        }
        payHandler = null;
        super.dismiss();
    }

    @Override
    public void onLoginFailed() {
        // With payMethod back at 0, resumePayment no longer queries.
        payMethod = 0;
    }

    @Override
    public void onWxOrderCreated(WxCreateOrderResponse wxResponse) {
        // Saved for resumePayment. The PayReq fields below are copied from the server response
        // without change.
        wxTradeNo = wxResponse.data.outTradeNoWx;
        PayReq request = new PayReq();
        request.appId = wxResponse.data.appid;

        request.partnerId = wxResponse.data.partnerid;
        request.prepayId = wxResponse.data.prepayid;
        request.packageValue = wxResponse.data.wxpackage;
        request.nonceStr = wxResponse.data.noncestr;
        request.timeStamp = wxResponse.data.timestamp;
        request.sign = wxResponse.data.sign;
        AudioApplication.instance.getWxApi().sendReq(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipayOptionLayout: {
                // The click guard applies only to Alipay. Rapid repeat taps are ignored, so only
                // one order is created.
                if (ClickGuard.isRapidCall()) {
                    return;
                }

                payMethod = 2;
                presenter.createAliOrder(selectedMembership.getMemPriceSc(), selectedMembership.getMemTypeSc(), selectedMembership.getMemTimeValueSc());
                break;
            }

            case R.id.wxPayOptionLayout: {

                // WeChat payment needs the app, so no order is created when it is missing.
                if (!AudioApplication.instance.getWxApi().isWXAppInstalled()) {
                    showMessage(R.string.failure_wx_not_installed);
                    return;
                }

                payMethod = 1;
                presenter.createWxOrder(selectedMembership.getMemPriceSc(), selectedMembership.getMemTypeSc(), selectedMembership.getMemTimeValueSc());
                break;
            }

            case R.id.dialogCancel: {
                dismiss();
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void findViews() {
        super.findViews();

        priceText = rootView.findViewById(R.id.memberPrice);
        alipayOption = rootView.findViewById(R.id.alipayOptionLayout);
        wxPayOption = rootView.findViewById(R.id.wxPayOptionLayout);

        closeButton = rootView.findViewById(R.id.dialogCancel);

        // The click listeners are set here as soon as the views are found.
        alipayOption.setOnClickListener(this);
        wxPayOption.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay;
    }
}
