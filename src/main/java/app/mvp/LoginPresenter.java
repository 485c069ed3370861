package app.mvp;

import mvp.MvpPresenter;

/**
 * The login sheet's presenter: WeChat's code leads through token and user info to the server's
 * registration; Alipay's auth request comes from the server, and its auth code registers.
 */
public interface LoginPresenter<V extends LoginView> extends MvpPresenter<V> {

    void loginWithWxCode(String code);

    void startAliLogin();

    void login(String authId, int loginType, String uName, String uPortraitUrl);
}
