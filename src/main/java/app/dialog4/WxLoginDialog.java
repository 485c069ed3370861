/*
 * Handles sign-in through Alipay authorization or WeChat from a bottom sheet. Both sign-in buttons
 * do nothing until the agreement checkbox is checked. For Alipay, the presenter's startAliLogin
 * leads to showAliAuth. That starts AuthTask on a worker thread, whose result goes to authHandler,
 * and a successful result is sent to presenter.login. For WeChat, a SendAuth request is sent. The
 * returned code comes back as a local broadcast, which wxReceiver takes while the dialog is
 * started and passes to presenter.loginWithWxCode. onLoginSuccess closes the dialog.
 */
package app.dialog4;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.AuthTask;
import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.data.network.model.AliCreateAuthResponse;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

import app.alipay.AliAuthResult;
import app.base.BaseDialog;
import app.di.PresenterRegistry;
import app.mvp.LoginPresenter;
import app.mvp.LoginView;
import app.util.LinkClickMovementMethod;

public class WxLoginDialog extends BaseDialog implements LoginView, View.OnClickListener {

    public LoginPresenter<LoginView> presenter;

    public TextView aliAuthButton;
    public TextView wxLoginButton;
    public TextView aliLoginButton;

    public CheckBox agreeCheckBox;

    public LocalBroadcastManager broadcastManager;

    @SuppressLint("HandlerLeak")
    public Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the dialog was dismissed is dropped.
            if (!isShowing()) {
                return;
            }
            switch (msg.what) {
                case 2: {
                    // msg.obj is the map returned by authV2 in startAliAuth.
                    AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 账户登录
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 账户登录成功
                        presenter.login(authResult.getAuthCode(), 2, "", "");
                    } else {
                        // 账户登录失败
                        showMessage(R.string.login_ali_result);
                    }
                    break;
                }
            }
        }

    };

    public WxLoginDialog(Context context) {
        super(context, R.style.CustomDialog);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FloatWindowAnim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 200));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel for positive values: 200 dp at density 2.75 gives 550.5,
        // which becomes 550, and 3 dp at density 1.5 gives 5.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        PresenterRegistry registry = getPresenterRegistry();
        if (registry != null) {
            registry.injectLoginDialog(this);
            presenter.attachView(this);
        }
    }

    public void startAliAuth(String authInfo) {
        // Empty or null auth info returns before any thread starts, so no result message follows.
        if (TextUtils.isEmpty(authInfo)) {
            return;
        }

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(getHostActivity());
                // authV2 blocks until the Alipay flow ends, which is why it runs on its own
                // thread.
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                // Dismissing drops queued results, and the handler drops late ones.
                Handler handler = authHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onLoginSuccess() {
        // Closes only while the host activity exists and is not destroyed. Otherwise the dialog is
        // left as it is.
        if (getHostActivity() != null && !getHostActivity().isDestroyed()) {
            dismiss();
        }

    }

    /**
     * Uses broadcastManager, which is set in fillContent, so fillContent must run before this.
     */
    public final void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wx_get_token");
        broadcastManager.registerReceiver(wxReceiver, filter);
    }

    public BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("action_wx_get_token".equals(action)) {
                // The code extra is passed to the presenter unchanged, even when it is null.
                String code = intent.getStringExtra("code");
                presenter.loginWithWxCode(code);
            }
        }
    };

    @Override
    public void dismiss() {
        // Detaches the presenter and drops any queued auth message. The handler stays for the
        // next show and discards a late worker result while the dialog is not showing.
        presenter.detachView();
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
        }
        super.dismiss();
    }

    @Override
    public void showAliAuth(AliCreateAuthResponse response) {
        startAliAuth(response.data.authInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aliAuthBtn: {
                // Without agreement, a hint is shown and no login starts.
                if (!agreeCheckBox.isChecked()) {
                    showMessage(R.string.agree_hint);
                    return;
                }

                presenter.startAliLogin();

                break;
            }
            case R.id.aliLoginBtn: {
                getHostActivity();
                throw null;
            }
            case R.id.wxLoginBtn: {
                if (!agreeCheckBox.isChecked()) {
                    showMessage(R.string.agree_hint);
                    return;
                }

                if (!AudioApplication.instance.getWxApi().isWXAppInstalled()) {
                    showMessage(R.string.failure_wx_not_installed);
                    return;
                }

                SendAuth.Req req = new SendAuth.Req();
                // The scope, state and transaction are fixed strings sent with every WeChat login
                // request.
                req.scope = "snsapi_userinfo";
                req.state = "example_track_login";
                req.transaction = "example_track_wx_login";
                AudioApplication.instance.getWxApi().sendReq(req);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }


    @Override
    public void onStop() {
        // The null check covers a stop that comes before fillContent has set the manager.
        if (broadcastManager != null) {
            // The receiver is unregistered when the dialog stops; onStart registers it again.
            broadcastManager.unregisterReceiver(wxReceiver);
        }
        super.onStop();
    }

    @Override
    public void fillContent() {
        super.fillContent();
        // LocalBroadcastManager.getInstance returns one manager per application, so the broadcasts
        // arrive through it.
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void findViews() {
        super.findViews();

        aliAuthButton = rootView.findViewById(R.id.aliAuthBtn);
        wxLoginButton = rootView.findViewById(R.id.wxLoginBtn);
        aliLoginButton = rootView.findViewById(R.id.aliLoginBtn);
        agreeCheckBox = rootView.findViewById(R.id.agreeCheckbox);
        aliAuthButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        aliLoginButton.setOnClickListener(this);

        MovementMethod movementMethod = LinkClickMovementMethod.getInstance();
        agreeCheckBox.setMovementMethod(movementMethod);

        // The Alipay login button is hidden, so only the authorization and WeChat buttons can be
        // used.
        aliAuthButton.setVisibility(View.VISIBLE);
        wxLoginButton.setVisibility(View.VISIBLE);
        aliLoginButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wxlogin;
    }
}
