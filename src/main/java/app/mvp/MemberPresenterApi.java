package app.mvp;

import mvp.MvpPresenter;

/**
 * The pay sheet's presenter: creates an order for a plan and asks the server to confirm the
 * payment, which opens the membership.
 */
public interface MemberPresenterApi<V extends MemberView> extends MvpPresenter<V> {

    void confirmAliPay(String aliPayResultInfo, String memType, String memTimeValue);

    void queryWxPayResult(String memType, String memTimeValue, String outTradeNo);

    void createWxOrder(String memPrice, String memType, String memTimeValue);

    void createAliOrder(String memPrice, String memType, String memTimeValue);
}
