/*
 * Sets up process-wide state when the app starts. onCreate publishes this instance through static
 * fields, builds the dependency-injection component from an AppModule bound to this instance,
 * initializes utilities and installs a global RxJava error handler. The WeChat API handle is
 * created lazily on the first getWxApi call and uses appContext, so that call only works after
 * onCreate has run.
 */
package com.alredex.audioedittrack;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.component.AppComponent;
import app.component.DaggerAppComponent;

import app.di.AppModule;

import app.util.AppLogger;
import app.util.AppUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class AudioApplication extends Application {

    public static Context appContext;

    public static AudioApplication instance;

    public AppComponent appComponent;

    public IWXAPI wxApi;

    /**
     * 提供依赖注入组件
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            // registerWxApi swallows any exception, so if creation fails wxApi stays null, this
            // call returns null and the next call tries again.
            registerWxApi();
        }
        return wxApi;
    }

    public final void registerWxApi() {
        try {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true);
            // 将应用的appId注册到微信
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全局异常处理回调，打印异常信息
     */
    public final void initErrorHandler() {
        // Errors that RxJava cannot deliver, such as those raised after a subscription was
        // disposed, go to this handler; here they are printed instead of crashing the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because later steps, including lazy WeChat registration, read the static
        // context.
        appContext = this;
        instance = this;

        AppLogger.setEnabled(false);
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();

        //工具类初始化注册
        AppUtils.init(this);

        //初始化错误集中处理程序
        initErrorHandler();
    }

    public void releaseResources() {

    }
}
