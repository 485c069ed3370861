package app.mvp;

import com.alredex.audioedittrack.data.network.model.AliCreateAuthResponse;

import mvp.MvpView;

public interface LoginView extends MvpView {

    /** The server's Alipay auth request, for the Alipay app to run. */
    void showAliAuth(AliCreateAuthResponse response);

    void onLoginSuccess();
}
