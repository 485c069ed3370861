/*
 * Drives the login, payment, membership-screen and splash membership-check presenters against an
 * ApiServer that listens on the port of the api_base_url resource, and records every callback in a
 * proxy view. Each test attaches a proxy view and triggers one presenter action. It then polls
 * with await, which sleeps and drains the main looper until the expected call or state appears.
 * Membership dates are stored as values produced by MultiTrackTest.sign, which also installs the
 * tests' public key in AudioMixJni. stopServer clears that key again after each test.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.text.TextUtils;

import app.config.StoragePaths;
import app.di.ActivityModule;
import app.di.AppComponent;
import app.di.LoginPresenterFactory;
import app.di.MemberPresenterFactory;
import app.di.MembershipCheckPresenterFactory;
import app.mvp.LoginView;
import app.mvp.MemberPresenterApi;
import app.mvp.MemberView;
import app.mvp.MembershipMvpPresenter;
import app.mvp.MembershipMvpView;
import app.presenter.LoginPresenter;
import app.presenter.MemberPresenter;
import app.presenter.MembershipScreenPresenter;
import app.util.TimeUtils;
import app.view.MembershipCheckPresenterApi;

import com.mediajni.AudioMixJni;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mvp.MvpView;
import server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login, payment and membership presenters against the server stand-in, on the port
 * of the app's api_base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLogicTest {
    /**
     * Milliseconds in a day, 86,400,000. The long literal keeps products such as 200 * DAY
     * (17,280,000,000) from overflowing int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    AudioApplication application = (AudioApplication) RuntimeEnvironment.getApplication();
    AppComponent dataManager = application.getAppComponent().getDataManager();
    /**
     * This module only feeds the factory provide methods below, which return the presenter they
     * are given.
     */
    ActivityModule module = new ActivityModule(null);
    ApiServer server;
    /** What the presenter told its view: "name" or "name:argument"; arguments by name. */
    List<String> calls = new ArrayList<>();
    /**
     * Keeps only the first argument of the latest call of each method name, so a repeated call
     * overwrites the earlier one.
     */
    Map<String, Object> args = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // The server listens on the port of the configured base URL, so the presenters' requests
        // use that port without other setup.
        server = ApiServer.start(Uri.parse(application.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        // sign installs a public key in AudioMixJni for the membership tests; resetting it keeps
        // that key from reaching the next test.
        AudioMixJni.setKeyForTest(null);
    }

    @SuppressWarnings("unchecked")
    <V> V view(Class<V> type) {
        // Every interface method records itself and returns null, so this works only for views
        // whose methods return void or an object, not a primitive.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            Object arg = a == null ? null : a[0];
            // A String or Number first argument is joined to the name, so showMessage("sign-in is
            // not available") becomes "showMessage:sign-in is not available". Any other argument
            // leaves the bare name.
            calls.add(arg instanceof String || arg instanceof Number ? method.getName() + ":" + arg : method.getName());
            args.put(method.getName(), arg);
            return null;
        });
    }

    /** Answers reach the view through the main looper once the io thread has them. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. Each round runs what the io thread has posted to
        // the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    void awaitCall(String call) throws InterruptedException {
        await(() -> calls.contains(call));
    }

    @Test
    public void registrationThroughLoginIsRefusedAndTheViewIsTold() throws Exception {
        app.mvp.LoginPresenter<LoginView> presenter =
                LoginPresenterFactory.proxyProvideLoginPresenter(module, new LoginPresenter<>(dataManager));
        presenter.attachView(view(LoginView.class));

        // The server refuses sign-in, so the view gets this message instead of onLoginSuccess.
        presenter.login("alipay-auth-code", 2, "", "");
        awaitCall("showMessage:sign-in is not available");
        // Loading is hidden on a refusal too, and no token is stored.
        assertTrue(calls.contains("hideLoading"));
        assertFalse(calls.contains("onLoginSuccess"));
        assertTrue(TextUtils.isEmpty(dataManager.getToken()));
    }

    @Test
    public void expiryTextIsTheEndDateOrPermanentBeyondAHundredDays() throws Exception {
        MembershipMvpPresenter<MembershipMvpView> presenter = new MembershipScreenPresenter<>(dataManager);
        presenter.attachView(view(MembershipMvpView.class));
        // No await: loadMemberInfo sets the text at once from the stored end date, so calls holds
        // exactly the two texts in order.
        long end = System.currentTimeMillis() + 10 * DAY;
        dataManager.setMemberEndDate(MultiTrackTest.sign(end));
        presenter.loadMemberInfo();
        // At 200 days the test expects the fixed text below instead of a date; at 10 days it
        // expects the formatted end date.
        dataManager.setMemberEndDate(MultiTrackTest.sign(System.currentTimeMillis() + 200 * DAY));
        presenter.loadMemberInfo();
        assertEquals(List.of("setExpiryText:" + TimeUtils.formatDate(end), "setExpiryText:永久"), calls);
    }

    @Test
    public void aPaymentIsNotConfirmed() throws Exception {
        MemberPresenterApi<MemberView> presenter =
                MemberPresenterFactory.proxyProvideMemberPresenter(module, new MemberPresenter<>(dataManager));
        presenter.attachView(view(MemberView.class));
        // Turned on first, so the final assertion shows that the refused confirmation left hints
        // on.
        StoragePaths.setShowHints(true);

        // The server answers unpaid, and the view hears onLoginFailed without onSuccess.
        presenter.confirmAliPay("{}", "month", "1");
        awaitCall("onLoginFailed");
        assertFalse(calls.contains("onSuccess"));
        assertTrue(StoragePaths.showHints);
    }

    @Test
    public void splashCheckLiftsFreeLimitsOnlyBetweenSignedDatesAndClearsPastOnes() throws Exception {
        MembershipCheckPresenterApi<MvpView> presenter = MembershipCheckPresenterFactory.proxyProvideMembershipCheckPresenter(
                module, app.presenter.MembershipCheckPresenterFactory.createPresenter(dataManager));
        long now = System.currentTimeMillis();

        // With no signed dates stored, start turns hints on.
        StoragePaths.setShowHints(false);
        presenter.start();
        await(() -> StoragePaths.showHints);

        // A window from a day ago to a day ahead lifts the free limits: hints off and autoSave
        // off.
        dataManager.setMemberStartDate(MultiTrackTest.sign(now - DAY));
        dataManager.setMemberEndDate(MultiTrackTest.sign(now + DAY));
        presenter.start();
        await(() -> !StoragePaths.showHints);
        assertFalse(StoragePaths.autoSave);

        // A window that ended a day ago puts the hints back and clears both stored dates to empty
        // strings.
        dataManager.setMemberStartDate(MultiTrackTest.sign(now - 3 * DAY));
        dataManager.setMemberEndDate(MultiTrackTest.sign(now - DAY));
        presenter.start();
        await(() -> StoragePaths.showHints);
        assertEquals("", dataManager.getMemberStartDate());
        assertEquals("", dataManager.getMemberEndDate());
    }
}
