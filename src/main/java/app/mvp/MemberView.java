package app.mvp;

import com.alredex.audioedittrack.data.network.model.AliCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.WxCreateOrderResponse;

import mvp.MvpView;

public interface MemberView extends MvpView {

    /** The payment was not confirmed. */
    void onLoginFailed();

    /** The payment was confirmed; the sheet closes. */
    void onSuccess();

    void onWxOrderCreated(WxCreateOrderResponse response);

    void onAliOrderCreated(AliCreateOrderResponse response);
}
