/*
 * Launch screen that closes at once unless it is the task root, starts the injected splash task,
 * then checks storage access. With access it runs a three-second countdown on the skip button that
 * opens the music list; without it a non-cancelable dialog requests access, and the result
 * callback matching the request code starts the countdown. Tapping the skip button or the logo
 * also opens the music list, and onDestroy detaches the presenter and cancels the timer.
 */
package com.alredex.audioedittrack.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.dialog.MessageDialog;

import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.music.MusicListActivity;

import app.view.MembershipCheckPresenterApi;

import mvp.MvpView;

import app.util.ActivityUtils;
import app.util.AppVersionUtils;
import app.util.HistoryFileUtils;

/**
 * 启动页面
 * 需要读写存储权限
 */
public class SplashActivity extends BaseActivity implements OnClickListener {

    /**
     * Filled by getComponent().inject in initViews; attachView must run before start, and
     * onDestroy detaches it.
     */
    public MembershipCheckPresenterApi<MvpView> taskHolder;//闪屏任务接口
    public FrameLayout splashContainer;
    public Button skipButton;
    public CountDownTimer countDownTimer;
    public ImageView logoImage;//app logo图标

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        //如果不是任务的根节点，那么直接finish掉
        if (!isTaskRoot()) {
            // A second launch into an existing task closes here, before injection, so taskHolder
            // stays null, which onDestroy checks for.
            finish();
            return;
        }
        //参数注入
        getComponent().inject(this);
        //绑定View层接口
        taskHolder.attachView(this);
        //开始闪屏任务作业
        taskHolder.start();
        //判断是否具有读写权限
        if (hasStoragePermission()) {
            initSplashCountdown();
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void initData() {
        skipButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        skipButton = findViewById(R.id.splash_holder);
        splashContainer = findViewById(R.id.splash_container);
        logoImage = findViewById(R.id.app_logo_image_view);
    }

    public final boolean hasStoragePermission() {
        boolean hasPermission = false;
        //Android 11+需要MANAGE_EXTERNAL_STORAGE权限才能访问所有文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 是否是Android 11+（R）
            hasPermission = Environment.isExternalStorageManager();
        } else {
            //Android 11以下版本需要WRITE_EXTERNAL_STORAGE/READ_EXTERNAL_STORAGE权限
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    /**
     * 初始化倒计时
     */
    public final void initSplashCountdown() {
        AudioApplication.instance.releaseResources();
        ActivityUtils.init(this);
        String skipTime = getResources().getString(R.string.skip_splash_button);
        // The label is set before the timer exists, so the button reads 3 from the start.
        skipButton.setText(String.format(skipTime, "3"));
        // Three seconds, ticking each second, so the button counts 3, 2, 1 before onFinish.
        long countdownMs = 3000;
        // 版本升级后重置记录
        if (AppVersionUtils.getVersionCode() > HistoryFileUtils.readSavedIndex()) {
            HistoryFileUtils.resetRecordsAsync();
            taskHolder.handleVersionUpgrade();
        }
        countDownTimer = new CountDownTimer(countdownMs, 1000) {
            @Override
            public void onFinish() {
                // Navigation is skipped if the activity is already closing, for example after a
                // tap on skip.
                if (isFinishing()) return;
                navigateToMusicList();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String skipTime = getResources().getString(R.string.skip_splash_button);
                // The cast binds to millisUntilFinished before the division, and the +1 rounds up:
                // 2980 ms left shows 3, 1990 shows 2, 990 shows 1.
                skipButton.setText(String.format(skipTime, ((int) millisUntilFinished / 1000 + 1) + ""));
            }
        };
        startCountdownTimer();
    }

    /**
     * 进入主播放列表界面
     */
    public final void navigateToMusicList(){
        startActivity(new Intent(this, MusicListActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * 展示权限申请弹窗
     */
    public final void showPermissionDialog() {
        MessageDialog messageDialog = MessageDialog.newInstance();
        messageDialog.setTitleTextRes(R.string.permission_settings);
        messageDialog.setMessageTextRes(R.string.permission_request_desc);
        messageDialog.setNegativeTextRes(R.string.cancel_button);
        messageDialog.setPositiveTextRes(R.string.certainly_button);
        // The dialog cannot be dismissed. Confirm asks for access (the all-files settings page from
        // Android 11, the runtime request before), and the countdown starts once that answers.
        // Cancel closes the splash.
        messageDialog.setCancelable(false);
        messageDialog.setActionListener(new MessageDialog.MessageActionListener() {
            @Override
            public void onPositiveClick() {
                // The request codes route the answer: 9998 comes back through onActivityResult,
                // 9999 through onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + getPackageName())), 9998);
                } else {
                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 9999);
                }
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        messageDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 开始计时
     */
    public final void startCountdownTimer() {
        // The timer is null when initSplashCountdown has not run or after onDestroy, and a call
        // then does nothing.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The skip button and the logo share one path; the isFinishing check stops a second
            // tap or the timer's finish from starting the list again.
            case R.id.splash_holder:
            case R.id.app_logo_image_view:
                if (isFinishing()) return;
                navigateToMusicList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (taskHolder != null) {
            taskHolder.detachView();
        }
        if (countDownTimer != null) {
            // Cancelling stops a pending onFinish from starting the music list after this activity
            // is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9998) {
            // resultCode is not read, so the countdown starts whether or not access was granted in
            // settings.
            initSplashCountdown();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9999) {
            // grantResults is not checked; a denied request still leads to the countdown and the
            // music list.
            initSplashCountdown();
        }
    }

}
