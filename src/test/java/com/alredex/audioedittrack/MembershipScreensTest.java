/*
 * Taps the membership screen and its dialogs in Robolectric, with an ApiServer started on the
 * api_base_url port before each test and stopped after it. The server leaves orders unpaid,
 * refuses sign-in and does not redeem coupons, so the tests check the toasts those answers
 * produce. Network answers are awaited by polling the main looper, and each tap first resets
 * ClickGuard so repeated taps are not dropped. The last test sends a WeChat auth response through
 * the SDK's message channel to WXEntryActivity and checks that its code reaches the login sheet's
 * presenter.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.dialog4.CancelableInputDialog;
import app.dialog4.PayDialog;
import app.dialog4.WxLoginDialog;
import app.dialog4.WxLoginDialogBinder;
import app.mvp.LoginPresenter;
import app.mvp.LoginView;
import app.util.ClickGuard;

import com.alredex.audioedittrack.ui.mine.membership.MembershipActivity;
import com.alredex.audioedittrack.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The membership screen, its pay sheet, the login sheet, the coupon dialog and WeChat's answer,
 * as a user taps them, against the server stand-in (which answers unpaid and refuses sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipScreensTest {

    AudioApplication application = (AudioApplication) RuntimeEnvironment.getApplication();
    ApiServer server;
    MembershipActivity screen;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(Uri.parse(application.getString(R.string.api_base_url)).getPort());
        // setup() runs create, start and resume, so the screen has already asked for its plans
        // when a test begins.
        screen = Robolectric.buildActivity(MembershipActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Answers reach the screens through the main looper once the io thread has them. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void awaitToast(String text) throws InterruptedException {
        // Only the latest toast counts: a matching toast followed by another one does not satisfy
        // the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user's tap, slower than ClickGuard's double-tap window. */
    static void tap(android.view.View view) {
        // Zero puts the previous tap far in the past. Without this, the second of two quick taps,
        // such as the two login-button taps below, would be ignored.
        ClickGuard.lastCallTime = 0;
        view.performClick();
        // Runs what the click posted before the test looks at the result.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void plansListWithDefaultSelectedAndThePaySheetEndsUnpaid() throws Exception {
        // Three plans arrive from the server. Both the screen and the adapter preselect memId 2,
        // and its price text follows.
        await(() -> screen.adapter.getItemCount() == 3);
        assertEquals(2, screen.selectedMembership.memId);
        assertEquals(2, screen.adapter.selectedMemId);
        await(() -> "Price: 48.00".equals(screen.priceText.getText().toString()));

        // Confirm opens the pay sheet with the same price, shown with the yuan sign.
        tap(screen.confirmButton);
        PayDialog pay = screen.payDialog;
        assertTrue(pay.isShowing());
        assertEquals("¥ 48.00", pay.priceText.getText().toString());

        // The Alipay order is refused as unpaid, so no trade number is kept.
        tap(pay.alipayOption);
        awaitToast("payment is not available: not paid");
        assertEquals(0, pay.alipayTradeNo.length());

        // No await: the WeChat-installed check fails at once on the Robolectric device, before any
        // request.
        tap(pay.wxPayOption);
        assertEquals(application.getString(R.string.failure_wx_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSheetWantsTheAgreementThenFindsNoWeChatAndAlipayIsRefused() throws Exception {
        WxLoginDialog login = new WxLoginDialog(screen);
        login.showDialog();
        shadowOf(getMainLooper()).idle();

        // With the agreement unchecked, the WeChat button only shows the agree hint.
        tap(login.wxLoginButton);
        assertEquals(application.getString(R.string.agree_hint), ShadowToast.getTextOfLatestToast());

        login.agreeCheckBox.setChecked(true);
        tap(login.wxLoginButton);
        assertEquals(application.getString(R.string.failure_wx_not_installed), ShadowToast.getTextOfLatestToast());

        // After the refusal the sheet stays open.
        tap(login.aliAuthButton);
        awaitToast("sign-in is not available");
        assertTrue(login.isShowing());

        // Shown again, the sheet still hears Alipay's answer, as the auth worker sends it.
        login.dismiss();
        login.showDialog();
        // Posts message 2 with a result map straight to the handler, as the auth worker would. The
        // sheet answers with the login_ali_result toast.
        login.authHandler.sendMessage(login.authHandler.obtainMessage(2, Map.of("resultStatus", "6001")));
        shadowOf(getMainLooper()).idle();
        assertEquals(application.getString(R.string.login_ali_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponDialogRejectsEmptyInputAndShowsTheRefusal() throws Exception {
        CancelableInputDialog coupon = new CancelableInputDialog(screen);
        coupon.show();
        shadowOf(getMainLooper()).idle();

        tap(coupon.confirmButton);
        // Empty input is rejected on the device with error_password_empty, before any request.
        assertEquals(application.getString(R.string.error_password_empty), ShadowToast.getTextOfLatestToast());

        coupon.inputEdit.setText("GIFT-CODE");
        tap(coupon.confirmButton);
        awaitToast("coupons are not redeemed");
        // The dialog stays open after the server refuses the code.
        assertTrue(coupon.isShowing());
    }

    @Test
    public void weChatsAnswerCarriesTheCodeToTheWaitingLoginSheet() throws Exception {
        WxLoginDialog login = new WxLoginDialog(screen);
        login.showDialog();
        shadowOf(getMainLooper()).idle();
        // Closed and opened again, it still listens for WeChat's answer.
        login.dismiss();
        login.showDialog();
        shadowOf(getMainLooper()).idle();
        // The next step asks WeChat's own servers for a token: record the code instead.
        List<String> codes = new ArrayList<>();
        // The binder swaps in a proxy presenter that records only loginWithWxCode's first
        // argument; every method returns null.
        WxLoginDialogBinder.setPresenter(login, (LoginPresenter<LoginView>) Proxy.newProxyInstance(
                LoginPresenter.class.getClassLoader(), new Class<?>[]{LoginPresenter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginWithWxCode")) {
                        codes.add((String) args[0]);
                    }
                    return null;
                }));

        // WeChat answers the sign-in request through the SDK's own channel.
        SendAuth.Resp resp = new SendAuth.Resp();
        // The response is written into a Bundle the way the SDK carries it. The extra token key
        // lets the SDK channel accept the message.
        resp.code = "wx-auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an Intent aimed at this package; the test reads that Intent back from the
        // shadow application.
        assertTrue(MMessageActV2.send(application, args));
        Intent answer = shadowOf(application).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        // create is enough: the entry activity reads the response in onCreate, passes the code on
        // and finishes itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("wx-auth-code"), codes);
        assertTrue(entry.isFinishing());
    }
}
