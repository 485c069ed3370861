/*
 * Shows the app name and installed version on an about screen, with a close button, a contact line
 * and a privacy text. initPresenter looks up most of the views, initViews fills their text and
 * shows the contact line, and initData attaches the click listener, which finishes the activity
 * only for the close button.
 */
package com.alredex.audioedittrack.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.AppVersionUtils;
import app.util.LinkClickMovementMethod;

import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.R;

/**
 * 关于页面。
 *
 * <p>该页面展示应用名称与当前版本号。</p>
 */
public class AboutMixActivity extends BaseActivity implements View.OnClickListener {

    public TextView closeButton;
    public TextView appNameText;
    public TextView versionText;
    public TextView contactText;
    public TextView policyText;

    /**
     * 打开关于页面。
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutMixActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initPresenter() {
        closeButton = findViewById(R.id.tv_main_close);
        appNameText = findViewById(R.id.tv_title);
        versionText = findViewById(R.id.tv_version);
        policyText = findViewById(R.id.tv_privacy);
    }

    @Override
    public void initViews() {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(R.string.btn_finish);
        // tip_app_name is a format string that receives app_name; version_name likewise receives
        // the name from AppVersionUtils.
        appNameText.setText(String.format(getString(R.string.tip_app_name), getString(R.string.app_name)));
        String versionName = AppVersionUtils.getVersionName();
        versionText.setText(String.format(getString(R.string.version_name), versionName));

        // Looked up here rather than in initPresenter, and only made visible; no text is set on it
        // in code.
        contactText = findViewById(R.id.tv_contact);
        contactText.setVisibility(View.VISIBLE);
        policyText.setMovementMethod(LinkClickMovementMethod.getInstance());
    }

    @Override
    public void initData() {
        closeButton.setOnClickListener(this);
        // Taps on the privacy text reach onClick but fall through to default, so its links are
        // handled only by the movement method set in initViews.
        policyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_close:
                finish();
                break;
            default:
                break;
        }
    }
}
