/*
 * Hosts the music picker screen: a two-tab pager with a local music list and a folder view, a side
 * drawer with account, cache, help and membership entries, and a mini player bar. Views are bound
 * in initPresenter, then initViews wires the search box, drawer and tabs, and initData attaches
 * the click, page-change and seek listeners. The injected presenter loads user, music, banner and
 * update data and calls back through the HomeView methods. Storage access is checked two ways:
 * all-files access on Android 11 and later, runtime storage permissions below that, with request
 * codes 9998 and 9999 tying the requests to their result callbacks.
 */
package com.alredex.audioedittrack.ui.music;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.data.network.model.AppUpdateResponse;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.mine.membership.MembershipActivity;
import com.alredex.audioedittrack.ui.mine.setting.AboutMixActivity;
import com.alredex.audioedittrack.ui.web.CommonWebActivity;
import com.alredex.audioedittrack.ui.widget.PlayProgressView;
import com.alredex.audioedittrack.R;

import java.util.ArrayList;

import adapter.MusicPagerAdapter;
import app.config.StoragePaths;
import app.dialog.MessageDialog;
import app.dialog.TitleDialog;
import app.music.ui.MusicFolderFragment;
import app.music.ui.MusicListFragment;
import app.contract.HomeContract;
import app.contract.HomeView;
import importer.ImportDialog;
import listeners.SeekBarListener;
import audio.AudioPlayer;
import app.dialog4.CancelableInputDialog;
import app.dialog4.WxLoginDialog;
import app.util.AppVersionUtils;
import app.util.ClickGuard;
import app.util.DialogUtils;
import app.util.LocaleHelper;
import app.util.MediaPermissionHelper;
import app.util.TimeFormatter;

public class MusicListActivity extends BaseActivity
        implements HomeView, View.OnClickListener {

    /**
     * Expected to be filled by getComponent().inject in initViews, since attachView is called on
     * it immediately afterwards; every presenter call depends on that ordering.
     */
    public HomeContract<HomeView> presenter;

    public TextView titleView;
    public TextView userNameText;
    public SearchView searchView;
    public ActionBarDrawerToggle drawerToggle;
    public ImageButton backButton, addButton;
    public DrawerLayout drawerLayout;
    public ImageView avatarView;
    public TextView infoText, couponText, statusText, helpText, membershipText;
    public LinearLayoutManager layoutManager;

    public TextView clearButton;
    public TextView removeButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Index 0 is the local list and index 1 the folder view; the page-change switch in initData
     * relies on this order.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public PlayProgressView playProgressView;
    public MusicListFragment localMusicFragment;
    public MusicFolderFragment folderMusicFragment;

    /**
     * Tracks whether the search box is expanded, so that showNormalMode keeps the title hidden
     * when returning to tab 0 with a search still open.
     */
    public boolean searchOpened = false;
    public TextView aboutText;
    /**
     * When true, back and the top-left button finish the screen instead of opening the drawer or
     * moving the task to the background.
     */
    public boolean isFromTrack = false;
    public AudioPlayer playerController;
    /**
     * Static, so the double-press window persists across instances of this activity within the
     * same process.
     */
    public static long lastBackPressTime = 0;

    /**
     * Starts the screen for a result and slides it in from the right; the is_from_track flag
     * written here is read back in initViews to choose back-arrow or menu behaviour.
     */
    public static void launch(Activity activity, int requestCode, int audioType, boolean isFromTrack) {
        Intent intent = new Intent(activity, MusicListActivity.class);
        intent.putExtra("choose_audio_type_key", audioType);
        intent.putExtra("is_from_track_key", isFromTrack);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_push_in, R.anim.left_push_out);
    }

    @Override
    public void hideActionButtons() {
        clearButton.setVisibility(View.GONE);
        removeButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Depends on the view fields assigned in initPresenter, so it must run after that method. The
     * query listeners are registered before localMusicFragment is created further down, which
     * works because they only fire on later user input.
     */
    @Override
    public void initViews() {
        getComponent().inject(this);
        presenter.attachView(this);

        // A missing extra defaults to false, which gives the menu icon and the drawer and exit
        // behaviour.
        isFromTrack = getIntent().getBooleanExtra("is_from_track_key", false);
        if (isFromTrack) {
            backButton.setImageResource(R.drawable.ic_back);
        } else {
            backButton.setImageResource(R.drawable.ic_menu);
        }


        presenter.loadUserInfo();
        titleView.setText(R.string.music_list);
        // Music loads only if access is already granted; otherwise loading waits for a permission
        // result callback or for the settings screen to return.
        loadLocalMusicIfPermitted();
        playerController = AudioPlayer.getInstance();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Both listeners forward to the local list fragment only, so the folder tab
                // ignores search text.
                localMusicFragment.onSearchTextChanged(searchView.getQuery().toString());
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                localMusicFragment.onSearchSubmitted(searchView.getQuery().toString());
                return true;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setVisibility(View.GONE);
                searchOpened = true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                titleView.setVisibility(View.VISIBLE);
                searchOpened = false;
                // Returning false lets SearchView apply its default collapse behaviour after the
                // title is restored.
                return false;
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.sidebar_users, R.string.sidebar_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Opening the drawer triggers refreshData, so the account and banner state shown
                // in it is reloaded each time it opens.
                refreshData();
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The sidebar caption is a format string whose placeholder receives the app version name.
        infoText.setText(String.format(getString(R.string.sidebar_text), AppVersionUtils.getVersionName()));

        localMusicFragment = MusicListFragment.newInstance();
        folderMusicFragment = MusicFolderFragment.newInstance();
        fragments.add(localMusicFragment);
        fragments.add(folderMusicFragment);

        viewPager.setAdapter(new MusicPagerAdapter(this, getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        loadConfigFlag();
        presenter.checkForUpdate();

    }

    @Override
    public void initData() {
        clearButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        couponText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        membershipText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userNameText.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any tab change pauses playback first. Tab 0 restores the search box and import
                // button. Tab 1 hides them, and opens the explanatory permission dialog if storage
                // access is missing.
                playerController.pause();
                switch (position) {
                    case 0:
                        showNormalMode();
                        break;
                    case 1:
                        if (!hasStoragePermission()) {
                            showPermissionDialog(true);
                        }
                        showSearchMode();
                }
            }
        });
        playProgressView.setAudioPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.pause();
                setPlayVisibility(View.GONE);
            }
        });
        playProgressView.setSeekBarProgressListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress updates, such as those from updatePlayProgress, report
                // fromUser as false, so only a drag by the user seeks the player.
                if (fromUser) {
                    playerController.seekTo(progress);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        titleView = findViewById(R.id.title_text);
        searchView = findViewById(R.id.search_view);
        backButton = findViewById(R.id.back_button);
        addButton = findViewById(R.id.add_file_button);
        drawerLayout = findViewById(R.id.drawer_layout);
        infoText = findViewById(R.id.info_text);
        couponText = findViewById(R.id.member_text);

        backButton.setImageResource(R.drawable.ic_menu);
        backButton.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        searchView.setSubmitButtonEnabled(false);
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageResource(R.drawable.ic_import_local);
        userNameText = findViewById(R.id.nick_name_text);
        statusText = findViewById(R.id.user_status_text);
        helpText = findViewById(R.id.help_text);
        avatarView = findViewById(R.id.avatar__view);
        membershipText = findViewById(R.id.membership_text);
        clearButton = findViewById(R.id.button_clear_cache);
        removeButton = findViewById(R.id.button_remove_cache);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.vp_main);
        playProgressView = findViewById(R.id.play_progress_view);
        aboutText = findViewById(R.id.about_text);
        playProgressView.setPaddingBottom(10);

    }

    @Override
    public void showActionButtons() {
        clearButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearStatus() {
        statusText.setText("");
    }

    @Override
    public void showLoadingStatus() {
        statusText.setText(R.string.text_loading);
    }

    public boolean hasStoragePermission() {
        // On Android 11 (R) and later only all-files access counts. Below that, both the write and
        // read permissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    /**
     * 打开 Android 11+ 的所有文件访问权限设置页
     */
    public final void openAllFilesAccessSettings() {
        // The first intent targets this app's own all-files toggle by package URI. If starting it
        // throws, the generic all-files settings list is opened instead. Both use request code
        // 9998, so onActivityResult handles either path.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", AudioApplication.appContext.getPackageName())));
            startActivityForResult(intent, 9998);
        } catch (Exception ex) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 9998);
        }
    }

    public final void requestStoragePermission() {
        // Code 9999 routes the outcome to onRequestPermissionsResult.
        requestPermission(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 9999);
    }


    @Override
    public void loadAvatar(String avatar) {
        // The same user icon is used while loading, on load failure, and when the avatar model is
        // null; every successful image is cropped to a circle.
        Glide.with(this)
                .load(avatar)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .fallback(R.drawable.ic_user)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarView);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void setUserName(String userName) {
        userNameText.setText(userName);
    }

    public final void loadLocalMusicIfPermitted() {
        // Below Android 11 this checks only the write permission, unlike hasStoragePermission,
        // which requires both write and read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                presenter.loadLocalMusic();
            }
        } else {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                presenter.loadLocalMusic();
            }
        }
    }

    @Override
    public void showLoginHint() {
        statusText.setText(R.string.text_to_be_log_in);
    }

    /**
     * With true, the user first sees an explanation: confirming runs checkStoragePermission and
     * cancelling shows the denial message. With false, the system request or settings page opens
     * directly, and only when access is actually missing.
     */
    public void showPermissionDialog(boolean isShowMessage) {
        if (isShowMessage) {
            MessageDialog dialog = MessageDialog.newInstance();
            dialog.setTitleText(getString(R.string.storage_permission_request));
            dialog.setMessageText(String.format(getString(R.string.storage_permission_explanation), getString(R.string.app_name)));
            dialog.setPositiveTextRes(R.string.ok);
            dialog.setNegativeTextRes(R.string.text_cancel);
            // The dialog cannot be cancelled, so the user has to pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setNegativeCallback(() -> showPermissionDeniedMessage());

            dialog.setPositiveCallback(() -> checkStoragePermission());
            dialog.showDialog(getSupportFragmentManager());

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    openAllFilesAccessSettings();
                }
            } else {
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestStoragePermission();
                }
            }
        }
    }

    public void setPlayVisibility(int visibility) {
        // Null-checked so that player callbacks arriving before initPresenter binds the view are
        // ignored.
        if (playProgressView == null) return;
        playProgressView.setAudioPlayVisible(visibility);
    }

    /**
     * The same value drives both the seek bar position and the formatted time label. The seek bar
     * scale must therefore use the unit that TimeFormatter.format expects, and seekTo must
     * accept it as well.
     */
    public void updatePlayProgress(int progressValue) {
        if (playProgressView != null) {
            playProgressView.setSeekBarProgress(progressValue);
            playProgressView.setPlayDuration(TimeFormatter.format(progressValue));
        }
    }

    public final void loadConfigFlag() {
        boolean autoSaveFlag = StoragePaths.autoSave;
    }

    /**
     * Despite the name, this hides the search box and import button and shows the title; it is
     * used for the folder tab.
     */
    public void showSearchMode() {
        searchView.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    public void showNormalMode() {
        searchView.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        // The title stays hidden when the search box was left expanded, matching the state set by
        // the search click listener.
        if (searchOpened) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showStatus(String status) {
        // The text_online resource is a format string that receives the status text from the
        // presenter.
        statusText.setText(String.format(getString(R.string.text_online), status));
    }

    @Override
    public void showLoggedOut() {
        userNameText.setText(R.string.text_anonymous);
        avatarView.setImageResource(R.drawable.ic_user);
    }

    /**
     * Method-reference target for the login dialog's dismiss listener; it reloads data so a login
     * made in the dialog shows up.
     */
    private void onMenuDismissed(DialogInterface dialogInterface) {
        refreshData();
    }

    private void refreshLocalList() {
        // Storage access can be granted before the tabs exist.
        if (localMusicFragment != null) {
            localMusicFragment.refreshFilter();
        }
    }

    /**
     * Performs the same checks as the false branch of showPermissionDialog and is used as the
     * positive action of the explanatory dialog.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                openAllFilesAccessSettings();
            }
        } else {
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            }
        }
    }

    /**
     * Shown after a refusal. Confirming retries through showPermissionDialog(false) without the
     * explanation step, and cancelling shows the denial text.
     */
    public void showRationaleDialog() {
        MessageDialog messageDialog = MessageDialog.newInstance();
        messageDialog.setTitleTextRes(R.string.storage_permission_denied);
        messageDialog.setMessageTextRes(R.string.storage_permission_rationale_message);
        messageDialog.setPositiveTextRes(R.string.confirm_button_text);
        messageDialog.setNegativeTextRes(R.string.cancel);
        messageDialog.setCancelable(false);
        messageDialog.setActionListener(new MessageDialog.MessageActionListener() {
            @Override
            public void onPositiveClick() {
                showPermissionDialog(false);
            }

            @Override
            public void onNegativeClick() {
                showPermissionDeniedMessage();
            }
        });
        messageDialog.showDialog(getSupportFragmentManager());
    }

    private void showPermissionDeniedMessage() {
        showInfoRes(R.string.storage_permission_rationale_message);
    }


    @Override
    public void showUpdateDialog(AppUpdateResponse.DataBean data, boolean isForceUpdate) {
        // The numeric update version is converted to a string for DialogUtils; isForceUpdate is
        // passed through unchanged.
        DialogUtils.showUpdateDialog(this, isForceUpdate, data.info, data.updateUrl, String.valueOf(data.updateVersion));
    }

    /**
     * Runs on resume, when the drawer opens, after the cache is cleared, and when the login
     * dialogs are dismissed. It asks the presenter to log out and then to load the banner, in that
     * order.
     */
    public void refreshData() {
        presenter.logout();
        presenter.loadBanner();
    }

    @Override
    public void onPause() {
        // Pauses the shared player before the superclass call, so audio stops whenever this screen
        // leaves the foreground.
        AudioPlayer.getInstance().pause();
        super.onPause();
    }

    /**
     * Posts to the UI thread so the import-finished callback can come from any thread and still
     * touch the fragment.
     */
    public void refreshLocalListAsync() {
        runOnUiThread(this::refreshLocalList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 9998 from the settings page is handled here, and only on Android 11 or later,
        // where isExternalStorageManager exists. If access is still missing afterwards, the
        // rationale dialog offers another attempt.
        if (requestCode == 9998 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                presenter.loadLocalMusic();
            } else {
                showRationaleDialog();
            }
        }
    }


    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFromTrack) {
            super.onBackPressed();
        } else {
            // 2 秒内再次按返回键时移到后台
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showErrorRes(R.string.back_again_to_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
                overridePendingTransition(0, R.anim.right_push_out);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each entry is handled separately. Every granted entry calls loadLocalMusic, so two
        // granted storage permissions trigger two loads. When MediaPermissionHelper selects media
        // permissions, only a refused media permission shows the rationale, at most once per
        // result. Otherwise only a refused write permission shows it.
        if (requestCode == 9999) {
            boolean permissionDialogShown = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    if (MediaPermissionHelper.usesMediaPermissions()) {
                        boolean isMediaPermission = permissions[i].equals(Manifest.permission.READ_MEDIA_AUDIO)
                                || permissions[i].equals(Manifest.permission.READ_MEDIA_VIDEO)
                                || permissions[i].equals(Manifest.permission.READ_MEDIA_IMAGES);
                        if (isMediaPermission && !permissionDialogShown) {
                            showRationaleDialog();
                            permissionDialogShown = true;
                        }
                    } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showRationaleDialog();
                    }

                } else {
                    presenter.loadLocalMusic();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();

        if (drawerLayout != null) {
            // Unlocks the drawer on every resume, undoing any lock mode that was set while the
            // screen was away.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_remove_cache:
                // The cancel label sits on the positive button and the confirm label on the
                // negative one, so the negative callback is the path that clears the cache.
                TitleDialog titleDialog = TitleDialog.newInstance();
                titleDialog.setPositiveTextRes(R.string.cancel_button_text);
                titleDialog.setNegativeTextRes(R.string.confirm_button_text);
                titleDialog.setMessageTextRes(R.string.text_clear_cache);
                titleDialog.setNegativeCallback(new TitleDialog.TitleNegativeCallback() {
                    @Override
                    public void onNegativeClick() {
                        presenter.clearCache();
                        refreshData();
                    }
                });
                titleDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.button_clear_cache:
                // Same layout as the previous case: confirm is the negative button and triggers
                // presenter.clearCache followed by refreshData; only the message text differs.
                TitleDialog clearCacheDialog = TitleDialog.newInstance();
                clearCacheDialog.setPositiveText(getString(R.string.cancel_button_text));
                clearCacheDialog.setNegativeText(getString(R.string.confirm_button_text));
                clearCacheDialog.setMessageTextRes(R.string.text_remove_card);
                clearCacheDialog.setNegativeCallback(new TitleDialog.TitleNegativeCallback() {
                    @Override
                    public void onNegativeClick() {
                        presenter.clearCache();
                        refreshData();
                    }
                });
                clearCacheDialog.showDialog(getSupportFragmentManager());
                break;

            case R.id.add_file_button:
                // Drops taps that ClickGuard reports as rapid repeats, so quick double taps do not
                // open the import dialog twice.
                if (ClickGuard.isRapidCall()) return;

                ImportDialog dialog = ImportDialog.newInstance(this);
                // Playback in the local list stops when an import starts, and the list is
                // refreshed on the UI thread once the import finishes.
                dialog.setImportListener(new ImportDialog.ImportDialogListener() {
                    @Override
                    public void onImportStarted() {
                        localMusicFragment.stopPlayback();
                    }

                    @Override
                    public void onImportFinished() {
                        refreshLocalListAsync();
                    }
                });
                dialog.setGravity(Gravity.NO_GRAVITY);
                dialog.show();
                break;
            case R.id.back_button:
                // Mirrors the icon chosen in initViews: from the track screen it closes; otherwise
                // the drawer opens only after storage access has been granted.
                if (isFromTrack) {
                    finish();
                } else {
                    if (!hasStoragePermission()) {
                        showPermissionDialog(true);
                        return;
                    }
                    openDrawer();
                }

                break;
            case R.id.help_text:
                String lang = LocaleHelper.getLanguage();
                String helpUrl;
                // Any language code starting with zh, compared case-insensitively, gets the
                // Chinese help page; every other language gets the English one.
                if (lang.toLowerCase().startsWith("zh")) {
                    helpUrl = "https://help.example/track/helpcenter.html";
                } else {
                    helpUrl = "https://help.example/track/helpcenter_en.html";
                }
                CommonWebActivity.start(this, helpUrl);
                break;
            case R.id.nick_name_text:
            // Both the name and the avatar open the login dialog; dismissing it calls
            // onMenuDismissed, which reloads the account data.
            case R.id.avatar__view:
                WxLoginDialog wxLoginDialog = new WxLoginDialog(this);
                wxLoginDialog.setOnDismissListener(this::onMenuDismissed);
                wxLoginDialog.showDialog();
                break;
            case R.id.about_text:
                AboutMixActivity.start(this);
                break;
            case R.id.member_text:
                // The input dialog opens only for a logged-in user; its dismiss listener does
                // nothing.
                if (presenter.isLoggedIn()) {
                    Dialog codeDialog = new CancelableInputDialog(this);
                    codeDialog.show();
                    codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                } else {
                    showErrorRes(R.string.not_logged_in);
                }
                break;
            case R.id.membership_text:
                // A logged-out user sees the not-logged-in message and then the login dialog, and
                // refreshData runs when that dialog is dismissed.
                if (presenter.isLoggedIn()) {
                    MembershipActivity.start(this);
                } else {
                    showErrorRes(R.string.not_logged_in);

                    WxLoginDialog loginDialog = new WxLoginDialog(this);
                    loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            refreshData();
                        }
                    });
                    loginDialog.showDialog();
                }
                break;
        }
    }
}
