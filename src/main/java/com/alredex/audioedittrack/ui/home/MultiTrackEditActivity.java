/*
 * Hosts a multi-track audio editor: a MultiTrackView shows the tracks, and every button routes
 * through one click handler. Some actions, such as editing, equalizing, noise reduction, effects,
 * recording and drafts, open other screens for a result, and onActivityResult dispatches on the
 * request code. The injected MixPresenter loads files, mixes and saves drafts, and answers through
 * the MixView callbacks. The views looked up in initPresenter are used by initViews and initData,
 * so it has to run first. The waveData field holds the most recently decoded SoundFile2 and is
 * read by later UI-thread steps, while currentTrackId records which track an editor was opened
 * for.
 */
package com.alredex.audioedittrack.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.music.MusicListActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEditActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEffectActivity;
import com.alredex.audioedittrack.ui.web.CommonWebActivity;
import com.alredex.audioedittrack.ui.widget.multiwaveform.MultiTrackView;

import app.dialog.TitleDialog;

import app.dialog3.ValueSeekDialog;

import app.dialog4.WxLoginDialog;

import app.task.AsyncTaskFactory;
import app.task.AudioTaskBody;
import app.task.TaskBody;

import app.task.ResultCallback;

import app.scheduler.IoScheduler;

import app.util.TimeUtils;

import app.media.record.AudioRecord;

import app.media.model.AudioFile;

import soundfile.SoundFile2;

import app.player.AudioPlayer;
import app.player.AudioSettings;

import app.util.ClickGuard;
import app.util.DensityUtil;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.LocaleHelper;
import app.util.TimeFormatter;

import contract.MixPresenter;
import contract.MixView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Implements MixView so the presenter can push decoded tracks, restored drafts, errors and the
 * final mix path back into this screen.
 */
public class MultiTrackEditActivity extends BaseActivity implements MixView {
    
    // 视图组件
    public MultiTrackView trackView;
    public ImageButton backButton;
    public ImageButton helpButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView confirmButton;
    public ImageView playButton;
    public TextView addMusicButton;
    public TextView recordButton;
    public TextView timeText;
    public Button editButton;
    public Button deleteButton;
    public Button duplicateButton;
    public Button equalizerButton;
    public Button noiseRedButton;
    public Button effectButton;
    public Button recordPlayButton;
    public Button volumeButton;
    public Button splitButton;
    public View overlayView;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;
    public TextView saveButton;
    public TextView draftsButton;
    public Animation panelAnimation;
    /**
     * Set by getComponent().inject in initViews, attached right after, and detached in onDestroy.
     */
    public MixPresenter<MixView> presenter;
    /**
     * An empty value means this session has no draft yet, and the save button then assigns a
     * random UUID. Loading a draft through request 600 replaces it with that draft's id, so later
     * saves reuse the same id.
     */
    public String draftId = "";
    
    /**
     * Passes the AudioFile under the key that initViews reads back. The caller's fragment receives
     * the result for requestCode, and onMixFinished sends the mixed file's path under
     * "result_multi_track_out_path".
     */
    public static void launch(Fragment fragment, AudioFile file, int requestCode) {
        Context context = fragment.getContext();
        Intent intent = new Intent(context, MultiTrackEditActivity.class);
        intent.putExtra("file_audio_model_key", file);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_multi_track_edit;
    }

    

    @Override
    public void onMixFinished(String outputPath) {
        Intent data = new Intent();
        data.putExtra("result_multi_track_out_path", outputPath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void initViews() {
        // Keeps the display awake while the editor is open, so playback and long edits are not cut
        // off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Injection has to come first, because presenter is null until inject fills it and the
        // next line calls attachView on it.
        getComponent().inject(this);
        presenter.attachView(this);
        // The same Animation instance is restarted by setPanelVisible each time the track count
        // drops back to zero.
        panelAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.slide_up);
        overlayView.startAnimation(panelAnimation);

        // With no tracks loaded, finish and save start disabled, and onTrackCountChanged
        // re-enables them once a track arrives.
        updateConfirmButtonState(0);
        updateSaveButtonState(0);

        // 获取音频文件模型
        if (getIntent() != null) {
            // Reads the file passed by launch. The presenter decodes it and reports back through
            // onTrackDecoded, which adds it as the first track.
            AudioFile audioFile = (AudioFile) getIntent().getExtras().getSerializable("file_audio_model_key");
            presenter.loadFile(audioFile);
        }
    }

    @Override
    public void initData() {
        // 绑定所有按钮点击事件
        backButton.setOnClickListener(clickListener);
        // Every view shares clickListener, a field initialised at construction that forwards to
        // handleClick, where the view id selects the action.
        confirmButton.setOnClickListener(clickListener);
        helpButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        addMusicButton.setOnClickListener(clickListener);
        overlayView.setOnClickListener(clickListener);
        recordButton.setOnClickListener(clickListener);
        
        // 编辑按钮组
        undoButton.setOnClickListener(clickListener);
        redoButton.setOnClickListener(clickListener);
        
        editButton.setOnClickListener(clickListener);
        splitButton.setOnClickListener(clickListener);
        volumeButton.setOnClickListener(clickListener);
        equalizerButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        duplicateButton.setOnClickListener(clickListener);
        zoomInButton.setOnClickListener(clickListener);
        zoomOutButton.setOnClickListener(clickListener);
        noiseRedButton.setOnClickListener(clickListener);
        effectButton.setOnClickListener(clickListener);
        recordPlayButton.setOnClickListener(clickListener);

        // 草稿相关按钮
        saveButton.setOnClickListener(clickListener);
        draftsButton.setOnClickListener(clickListener);

        // 核心属性变化监听器
        trackView.setTrackStatusListener(new MultiTrackView.TrackStatusListener() {

            @Override
            public void onTimeRangeChanged(long currentTime, long totalTime) {
                // Both positions go through the same formatter and are joined as "current/total"
                // in one label.
                String currentTimeStr = TimeFormatter.format(currentTime);
                String totalTimeStr = TimeFormatter.format(totalTime);
                timeText.setText(currentTimeStr + "/" + totalTimeStr);
            }

            @Override
            public void onScrollStateChanged(boolean isScrolling) {
                // The view's scrolling flag doubles as the playing state, so a scrolling view
                // shows the pause icon and a stopped one shows play.
                if (isScrolling) {
                    playButton.setImageResource(R.mipmap.pause_btn_icon);
                } else {
                    playButton.setImageResource(R.mipmap.play_btn_icon);
                }
            }

            @Override
            public void onSelectionChanged(boolean hasSelection) {
                // The nine per-track edit buttons follow whether any track is focused.
                setEditButtonsEnabled(hasSelection);
            }

            // 轨道位置集合变化（更新添加音乐、录音按钮状态）
            @Override
            public void onLevelsAtPlayheadChanged(Set<Integer> levelsAtPlayhead) {
                // Once the playhead crosses as many occupied levels as the view has, adding music
                // or recording is disabled, because there is no free level for a new track.
                updateSelectionButtons(levelsAtPlayhead);
            }

            @Override
            public void onZoomStateChanged(boolean canZoomIn, boolean canZoomOut) {
                // Both zoom icons are first reset to their enabled images, and then each side that
                // can't zoom further is overridden with its disabled image.
                zoomInButton.setImageResource(R.mipmap.zoom_out_icon);
                zoomOutButton.setImageResource(R.mipmap.zoom_in_icon);
                if (!canZoomIn) {
                    zoomInButton.setImageResource(R.mipmap.zoom_out_icon_d_icon);
                }
                if (!canZoomOut) {
                    zoomOutButton.setImageResource(R.mipmap.zoom_in_icon_d_icon);
                }
            }

            @Override
            public void onPlayheadOverlapChanged(boolean hasOverlapTrack) {
                // Splitting needs a track under the playhead. setEditButtonsEnabled also sets this
                // button, so the state comes from whichever of the two callbacks fired last.
                if (hasOverlapTrack) {
                    DensityUtil.setBackgroundRes(MultiTrackEditActivity.this, splitButton, R.mipmap.btn_track_normal_bg);
                    splitButton.setEnabled(true);
                    splitButton.setTextColor(getResources().getColor(R.color.btn_normal));
                } else {
                    DensityUtil.setBackgroundRes(MultiTrackEditActivity.this, splitButton, R.mipmap.btn_track_d_bg);
                    splitButton.setEnabled(false);
                    splitButton.setTextColor(getResources().getColor(R.color.color_font_b_c));
                }
            }

            @Override
            public void onHistoryStateChanged(boolean canUndo, boolean canRedo) {
                // Both history icons start as disabled images and are switched to the active image
                // only for the direction that is available.
                undoButton.setImageResource(R.mipmap.track_d_undo_icon);
                redoButton.setImageResource(R.mipmap.track_d_redo_icon);
                
                if (canUndo) {
                    undoButton.setImageResource(R.mipmap.track_undo_icon);
                }
                if (canRedo) {
                    redoButton.setImageResource(R.mipmap.track_redo_icon);
                }
            }

            @Override
            public void onTrackCountChanged(int trackCount) {
                // The track count drives three things: the empty-state overlay, the finish button
                // and the save button. A count of 0 hides or disables them together.
                setPanelVisible(trackCount);
                updateConfirmButtonState(trackCount);
                updateSaveButtonState(trackCount);
            }
        });
    }

    @Override
    public void initPresenter() {
        // Looks up every view and sets up the shared title bar. initViews and initData dereference
        // these fields, so this has to run before both.
        backButton = findViewById(R.id.back_btn_view);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.black_back_btn_icon);
        
        titleView = findViewById(R.id.title_text_view);
        titleView.setText(R.string.multi_tracks);
        
        confirmButton = findViewById(R.id.operate_btn_view);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.finish);
        
        helpButton = findViewById(R.id.help_btn_image);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setImageResource(R.mipmap.white_help_icon);
        
        // Pads the confirm text 13 dp left and right, converted to pixels for the current screen
        // density.
        int padding = DensityUtil.dpToPx(13.0F);
        confirmButton.setPadding(padding, 0, padding, 0);
        
        subtitleView = findViewById(R.id.tracks_count_view);
        // The track-count subtitle is hidden on this screen.
        subtitleView.setVisibility(View.GONE);

        trackView = findViewById(R.id.multi_track_list_view);
        addMusicButton = findViewById(R.id.add_music_btn_view);
        recordButton = findViewById(R.id.record_audio_btn_view);
        playButton = findViewById(R.id.play_btn_view);
        timeText = findViewById(R.id.time_text_view);
        editButton = findViewById(R.id.edit_cut_view);
        splitButton = findViewById(R.id.split_btn_view);
        volumeButton = findViewById(R.id.volume_btn_view);
        equalizerButton = findViewById(R.id.equalizer_btn_view);
        deleteButton = findViewById(R.id.delete_btn_view);
        duplicateButton = findViewById(R.id.duplicate_btn_view);
        noiseRedButton = findViewById(R.id.noise_red_btn_view);
        effectButton = findViewById(R.id.effect_btn_view);
        recordPlayButton = findViewById(R.id.record_play_btn_view);
        overlayView = findViewById(R.id.transparent_view);
        undoButton = findViewById(R.id.undo_btn_view);
        redoButton = findViewById(R.id.redo_btn_view);
        zoomInButton = findViewById(R.id.zoom_in_btn_view);
        zoomOutButton = findViewById(R.id.zoom_out_btn_view);
        saveButton = findViewById(R.id.save_music_btn_view);
        draftsButton = findViewById(R.id.drafts_btn_view);
    }

    @Override
    public void onTrackDecoded(String title, String path) {
        loadTrack(title,path);
    }

    @Override
    public void onUseAllowed() {
        // Nothing is mixed once the free uses are spent; the presenter then shows the limit dialog.
        if (presenter.checkQuota()) {
            return;
        }

        // Scrolling is stopped before the mix takes the current total time and track list.
        trackView.stopScroll();

        // msPerPixel uses integer division. For example, 50 pixels per second gives 1000 / 50 = 20
        // ms per pixel, and 300 gives 3 because the fraction is dropped.
        long totalDuration = trackView.getTotalTime();
        int msPerPixel = 1000 / trackView.pixelsPerSecond;
        presenter.mixTracks(totalDuration, msPerPixel, trackView.getMultiTrackInfos());
    }

    /**
     * Shared decode result. Each load overwrites it, and the UI-thread steps that follow
     * (addEditedTrack, the replace callback and the split callback) read whatever it holds when
     * they run.
     */
    public SoundFile2 waveData;

    /**
     * Decodes the file on the calling thread and then posts addEditedTrack to the UI thread. The
     * progress dialog is hidden in the finally block on both success and failure.
     */
    public final void loadTrack(String title, String path) {
        // Uses the same level limit as the add and record buttons, so a track arriving after the
        // playhead's levels filled up is dropped.
        if (trackView.countLevelsAtPlayhead() >= trackView.trackLevelCount) {
            return;
        }
        try {
            waveData = SoundFile2.load(path, new SoundFile2.ProgressListener());
            // The posted action reads the waveData field when it runs, not when it is posted.
            runOnUiThread(() -> {
                addEditedTrack(title, path);
            });
        } catch (IOException e) {
            showErrorRes(R.string.loading_audio_error);
            e.printStackTrace();
        }  finally {
            hideProgressDialog();
        }
    }
    
    /**
     * 添加编辑后的音频轨道
     *
     * @param title 音频标题
     * @param path  音频路径
     */
    private void addEditedTrack(String title, String path) {
        // If nothing was decoded, the user gets the load error and no track is added.
        if (waveData == null) {
            showErrorRes(R.string.loading_audio_error);
            return;
        }
        // Builds a fresh player for the new track. A null title becomes an empty tag so later code
        // that prefixes or displays the tag has a string to work with.
        AudioPlayer track = new AudioPlayer();
        track.tag = title == null ? "" : title;
        track.setFilePath(path);
        // The waveform frame count and gains, the duration and the elapsed value are all taken
        // from the file just decoded into waveData.
        track.setSamples(waveData.getNumFrames(), waveData.getFrameGains());
        track.durationMs = waveData.getDurationMs();
        track.elapsedMs = waveData.getElapsedMs();
        trackView.addTrack(track);
    }
    
    /**
     * 复制当前选中的轨道
     */
    public final void duplicateTrack() {
        // 获取当前选中的轨道
        AudioPlayer selectedTrack = trackView.getCurFocusTrack();
        // Does nothing when no track is focused.
        if (selectedTrack == null) {
            return;
        }
        // 停止播放
        trackView.stopScroll();
        // The duplicate gets its own copy of the audio under a new unique .wav name. Editing or
        // replacing one track's file then leaves the other track's file untouched.
        String targetPath = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");
        FileUtils.copyFile(selectedTrack.getFilePath(),targetPath);

        AudioPlayer track = new AudioPlayer();
        // The copy's tag is the copy-prefix string followed by the original tag.
        track.tag = getString(R.string.copy_audio_tag_head) + selectedTrack.tag;
        track.rate = selectedTrack.rate;
        track.setFilePath(targetPath);
        // The waveform data and timing are carried over from the selected track instead of
        // decoding the new file again.
        track.setSamples(selectedTrack.sampleCount, selectedTrack.samples);
        track.durationMs = selectedTrack.durationMs;
        track.elapsedMs = selectedTrack.elapsedMs;
        // Looping is cleared on the original before the copy is inserted at the original's rate.
        selectedTrack.looping = false;
        trackView.insertTrack(track, selectedTrack.rate, true);

    }
    
    /**
     * 应用草稿
     * @param tracks 多轨道信息列表
     * @param trackViewInfo 轨道视图信息
     */
    @Override
    public void showTracks(ArrayList<AudioPlayer> tracks, AudioSettings trackViewInfo) {
        // Restores the view fields from the draft settings, using the same field pairing the save
        // button uses in the other direction. These fields are set before setTracks hands over the
        // track list.
        trackView.scrollIntervalMs = trackViewInfo.scaleY;
        trackView.scrollOffset = trackViewInfo.scaleX;
        trackView.dragStartOffset = trackViewInfo.maxVolume;
        trackView.hasSelectedTrack = trackViewInfo.enabled;
        trackView.zoomIndex = trackViewInfo.minSpeed;
        trackView.pixelsPerSecond = trackViewInfo.maxSpeed;
        trackView.sampleStep = trackViewInfo.stepSize;
        trackView.setTracks(tracks);
    }
    
    /**
     * 确认退出
     */
    public final void confirmExit() {
        // Leaving with tracks on screen asks first. Finishing is wired to the dialog's negative
        // callback, and with no tracks the screen closes at once.
        if (trackView.getMultiTrackInfos().size() > 0) {
            // 显示退出确认对话框
            TitleDialog titleDialog = TitleDialog.newInstance();
            titleDialog.setMessageTextRes(R.string.back_confirm_title);
            titleDialog.setNegativeCallback(new TitleDialog.TitleNegativeCallback() {
                @Override
                public void onNegativeClick() {
                    finish();  // 确认后退出
                }
            });
            titleDialog.showDialog(getSupportFragmentManager());
            return;
        }
        finish();  // 无轨道直接退出
    }
    
    /**
     * 打开草稿箱
     */
    public final void openDrafts() {
        // Opening drafts would replace the current tracks, so with tracks present it asks first.
        // Either path starts the drafts screen with request 600, which onActivityResult handles.
        if (trackView.getMultiTrackInfos().size() > 0) {// 当前有轨道
            // 显示确认打开草稿箱的对话框
            TitleDialog titleDialog = TitleDialog.newInstance();
            titleDialog.setMessageTextRes(R.string.open_draft_title);
            titleDialog.setNegativeCallback(new TitleDialog.TitleNegativeCallback() {
                @Override
                public void onNegativeClick() {
                    MultiTrackDraftsActivity.start(MultiTrackEditActivity.this, 600);
                }
            });
            titleDialog.showDialog(getSupportFragmentManager());
        } else {
            MultiTrackDraftsActivity.start(MultiTrackEditActivity.this, 600);
        }
    }

    @Override
    public void showLoadError() {
        // Shown when the presenter reports that an audio file could not be loaded.
        showErrorRes(R.string.load_audio_error);
    }

    /** The free-use limit is reached: the same dialog as the main screen's. */
    @Override
    public void showSaveLimitDialog() {
        DialogUtils.showDownloadDialog(this, null);
    }

    /** Finishing needs a login: says so and opens the login sheet, as the main screen does. */
    @Override
    public void showLoginRequired() {
        showErrorRes(R.string.not_logged_in);
        new WxLoginDialog(this).showDialog();
    }
    
    /**
     * 替换指定轨道的音频文件（用于音频编辑、降噪等操作后更新轨道）
     *
     * @param outputPath 编辑后生成的音频文件路径
     */
    public void replaceTrackAudio(String outputPath) {
        // Looks for the track whose uuid matches currentTrackId on the IO scheduler and decodes
        // outputPath into waveData. The track is emitted to the main thread, where its fields are
        // updated.
        AsyncTaskFactory.create(new TaskBody<AudioPlayer>() {
            @Override
            public void run(AudioTaskBody<AudioPlayer> audioTaskBody) throws Exception {
                for (AudioPlayer trackInfo : trackView.getMultiTrackInfos()) {
                    // If no track matches, for example because it was deleted while the editor was
                    // open, or because currentTrackId is null, nothing is emitted and the view is
                    // unchanged.
                    if (!trackInfo.uuid.equals(currentTrackId)) {
                        continue;
                    }
                    File file = new File(outputPath);
                    // 加载新音频文件
                    try {
                        waveData = SoundFile2.load(file.getAbsolutePath(), new SoundFile2.ProgressListener());
                        audioTaskBody.emit(trackInfo);
                    } catch (IOException e) {
                        // After the error message the exception is rethrown, so no track is
                        // emitted.
                        showErrorRes(R.string.loading_audio_error);
                        throw new RuntimeException(e);
                    }
                    break;
                }
            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .subscribe(new ResultCallback<AudioPlayer>() {
                    @Override
                    public void onResult(AudioPlayer track) {
                        // The emitted object is the same player held by the view, so it is changed
                        // in place between beginUpdate and endUpdate, and then replaceTrack
                        // refreshes it.
                        trackView.beginUpdate();
                        track.setFilePath(outputPath);
                        track.setSamples(waveData.getNumFrames(), waveData.getFrameGains());
                        track.durationMs = waveData.getDurationMs();
                        track.elapsedMs = waveData.getElapsedMs();
                        // 刷新轨道视图显示
                        trackView.replaceTrack(track);
                        trackView.endUpdate();

                    }
                });
    }

    /**
     * 设置覆盖视图的显示状态
     *
     * @param trackCount 轨道数量（0表示无轨道，>0表示有轨道）
     */
    public final void setPanelVisible(int trackCount) {
        // The overlay doubles as the empty-state tap target: handleClick treats a tap on it the
        // same as the add-music button.
        if (trackCount == 0) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.startAnimation(panelAnimation);
        } else {
            overlayView.clearAnimation();
            overlayView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored. resultCode is not checked, so any result that
        // carries data is processed.
        if (data == null) {
            return;
        }
        // Code 500 comes from the music list. The chosen file goes to the presenter, which decodes
        // it and calls onTrackDecoded to add it as a new track.
        if (requestCode == 500) {// 添加音乐文件
            AudioFile file = (AudioFile) data.getSerializableExtra("music_selected_model");
            presenter.loadFile(file);
        } else if (requestCode == 1000) {// 音乐剪辑返回
            // Code 1000 comes from the editor opened for the focused track. The edited file
            // replaces the audio of the track recorded in currentTrackId.
            String outputPath = data.getStringExtra("result_edit_outpath");
            replaceTrackAudio(outputPath);
        } else if (requestCode == 501) {// 音乐剪辑录音后返回
            String outputPath = data.getStringExtra("result_edit_outpath");
            // A recording is added as a new track titled with the begin-recording string, and
            // loadTrack decodes it here on the UI thread.
            loadTrack(getString(R.string.begin_recording), outputPath);
        } else if (requestCode == 1002) {// 音频均衡器
            // Code 1002 comes from the equalizer and replaces the focused track's audio with the
            // equalized file.
            String outputPath = data.getStringExtra("result_equalizer_outpath");
            replaceTrackAudio(outputPath);
        } else if (requestCode == 1004) {
            String outputPath = data.getStringExtra("result_noisered_audio_outpath");
            replaceTrackAudio(outputPath);
        } else if (requestCode == 1005) {
            String outputPath = data.getStringExtra("result_effect_adjust_outpath");
            replaceTrackAudio(outputPath);
        } else if (requestCode == 1006) {
            String outputPath = data.getStringExtra("result_edit_outpath");
            replaceTrackAudio(outputPath);
        } else if (requestCode == 600) {
            AudioRecord draftInfo = (AudioRecord) data.getSerializableExtra("result_track_draft_info");
            draftId = draftInfo.trackDraftId;
            presenter.loadTracks(draftInfo);
        }
    }

    /**
     * The system back key shares the exit confirmation with the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        // 系统返回键：与confirmExit()逻辑一致
        confirmExit();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity is torn down, so it stops calling back
        // into this screen.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // 暂停时停止轨道滚动
        trackView.stopScroll();
        super.onPause();
    }

    
    /**
     * Compares the number of occupied levels at the playhead with the view's level count. For
     * example, with trackLevelCount 4, three levels give enabled buttons and four give disabled
     * ones.
     */
    public final void updateSelectionButtons(Set<Integer> levelsAtPlayhead) {

        if (levelsAtPlayhead.size() >= trackView.trackLevelCount) {
            DensityUtil.setBackgroundRes(this, addMusicButton, R.mipmap.btn_d_record_white_bg);
            DensityUtil.setBackgroundRes(this, recordButton, R.mipmap.btn_d_record_bg);
            addMusicButton.setEnabled(false);
            recordButton.setEnabled(false);
            int textColor = getResources().getColor(R.color.white_c);
            addMusicButton.setTextColor(textColor);
            recordButton.setTextColor(textColor);
        } else {
            DensityUtil.setBackgroundRes(this, addMusicButton, R.mipmap.btn_record_white_bg);
            DensityUtil.setBackgroundRes(this, recordButton, R.mipmap.btn_record_bg);
            addMusicButton.setEnabled(true);
            recordButton.setEnabled(true);
            int textColor = getResources().getColor(R.color.text_main_color);
            addMusicButton.setTextColor(textColor);
            recordButton.setTextColor(textColor);
        }

    }

    
    /**
     * Switches all nine per-track buttons together. Each button has its own pair of enabled and
     * disabled backgrounds, and all of them share one text colour per state.
     */
    public final void setEditButtonsEnabled(boolean enabled) {
        if (enabled) {
            DensityUtil.setBackgroundRes(this, editButton, R.mipmap.btn_normal_record_white_bg);
            DensityUtil.setBackgroundRes(this, deleteButton, R.mipmap.btn_drawleft_normal_bg);
            DensityUtil.setBackgroundRes(this, duplicateButton, R.mipmap.btn_normal_record_bg);
            DensityUtil.setBackgroundRes(this, equalizerButton, R.mipmap.btn_record_red_bg);
            DensityUtil.setBackgroundRes(this, splitButton, R.mipmap.btn_track_normal_bg);
            DensityUtil.setBackgroundRes(this, volumeButton, R.mipmap.btn_normal_white_bg);
            DensityUtil.setBackgroundRes(this, noiseRedButton, R.mipmap.btn_upload_bg);
            DensityUtil.setBackgroundRes(this, effectButton, R.mipmap.btn_record_bottom_bg);
            DensityUtil.setBackgroundRes(this, recordPlayButton, R.mipmap.btn_play_record_red_bg);

            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
            duplicateButton.setEnabled(true);
            equalizerButton.setEnabled(true);
            splitButton.setEnabled(true);
            volumeButton.setEnabled(true);
            noiseRedButton.setEnabled(true);
            effectButton.setEnabled(true);
            recordPlayButton.setEnabled(true);

            int textColor = getResources().getColor(R.color.btn_normal);
            editButton.setTextColor(textColor);
            deleteButton.setTextColor(textColor);
            duplicateButton.setTextColor(textColor);
            equalizerButton.setTextColor(textColor);
            splitButton.setTextColor(textColor);
            volumeButton.setTextColor(textColor);
            noiseRedButton.setTextColor(textColor);
            effectButton.setTextColor(textColor);
            recordPlayButton.setTextColor(textColor);
        } else {
            DensityUtil.setBackgroundRes(this, editButton, R.mipmap.btn_normal_d_icon);
            DensityUtil.setBackgroundRes(this, deleteButton, R.mipmap.btn_drawleft_normal_d_bg);
            DensityUtil.setBackgroundRes(this, duplicateButton, R.mipmap.btn_copy_d_bg);
            DensityUtil.setBackgroundRes(this, equalizerButton, R.mipmap.btn_red_d_bg);
            DensityUtil.setBackgroundRes(this, splitButton, R.mipmap.btn_track_d_bg);
            DensityUtil.setBackgroundRes(this, volumeButton, R.mipmap.btn_d_white_bg);
            DensityUtil.setBackgroundRes(this, noiseRedButton, R.mipmap.btn_upload_d_bg);
            DensityUtil.setBackgroundRes(this, effectButton, R.mipmap.btn_dialog_report_bottom_d_bg);
            DensityUtil.setBackgroundRes(this, recordPlayButton, R.mipmap.btn_play_record_d_bg);

            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
            duplicateButton.setEnabled(false);
            equalizerButton.setEnabled(false);
            splitButton.setEnabled(false);
            volumeButton.setEnabled(false);
            noiseRedButton.setEnabled(false);
            effectButton.setEnabled(false);
            recordPlayButton.setEnabled(false);

            int textColor = getResources().getColor(R.color.color_font_b_c);
            editButton.setTextColor(textColor);
            deleteButton.setTextColor(textColor);
            duplicateButton.setTextColor(textColor);
            equalizerButton.setTextColor(textColor);
            splitButton.setTextColor(textColor);
            volumeButton.setTextColor(textColor);
            noiseRedButton.setTextColor(textColor);
            effectButton.setTextColor(textColor);
            recordPlayButton.setTextColor(textColor);
        }
    }

    
    /**
     * Saving a draft is disabled when there is no track to save.
     */
    public final void updateSaveButtonState(int trackCount) {
        if (trackCount == 0) {
            DensityUtil.setBackgroundRes(this, saveButton, R.mipmap.blue_d_circle_bg);
            saveButton.setEnabled(false);
            int textColor = getResources().getColor(R.color.white_c);
            saveButton.setTextColor(textColor);
        } else {
            DensityUtil.setBackgroundRes(this, saveButton, R.mipmap.blue_circle_bg);
            saveButton.setEnabled(true);
            int textColor = getResources().getColor(R.color.text_main_color);
            saveButton.setTextColor(textColor);
        }
    }

    
    /**
     * Finishing, which mixes, is disabled while there are no tracks.
     */
    public final void updateConfirmButtonState(int trackCount) {
        if (trackCount == 0) {
            confirmButton.setTextColor(getResources().getColor(R.color.gray_c2));
            confirmButton.setBackgroundResource(R.drawable.btn_cecede_bg);
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setTextColor(getResources().getColor(R.color.text_main_color));
            confirmButton.setBackgroundResource(R.drawable.btn_green_bg);
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Opens the slider at the focused track's current volume. Each change is applied right away to
     * the track that was focused when the dialog opened, even if the focus moves later.
     */
    public final void openVolumeDialog() {

        AudioPlayer curFocusTrack = trackView.getCurFocusTrack();
        if (curFocusTrack != null) {
            ValueSeekDialog valueSeekDialog = new ValueSeekDialog(this);
            valueSeekDialog.showWithValue(curFocusTrack.volume, new ValueSeekDialog.SeekValueChangeListener() {
                @Override
                public void onValueChange(int value) {
                    setTrackVolume(curFocusTrack, value);
                }
            });
        }
    }

    /**
     * uuid of the track last sent to an editing screen. replaceTrackAudio uses it to find which
     * track receives the returned file.
     */
    public String currentTrackId;

    /**
     * Dispatches on the view id. ClickGuard.isRapidCall drops repeated taps on the actions that
     * start screens or file work.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn_view:
                confirmExit();
                break;
            case R.id.operate_btn_view:
                // The tap is debounced so the finish flow does not start twice. Mixing itself
                // begins in onUseAllowed, a MixView callback.
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                presenter.checkTrial();
                break;
            case R.id.help_btn_image:
                // The help page language follows LocaleHelper.isChinese.
                String url = LocaleHelper.isChinese() ?
                        "https://help.example/track/helpfunction/help_multi_track_video.html" :
                        "https://help.example/track/helpfunction/help_multi_track_video_en.html";
                CommonWebActivity.start(MultiTrackEditActivity.this, url);
                break;
            case R.id.play_btn_view:
                // Play is ignored with no tracks. Otherwise the tap toggles the view's scrolling,
                // which is its playback.
                if (trackView.getMultiTrackInfos().size() == 0) {
                    return;
                }
                if (trackView.scrolling) {
                    trackView.stopScroll();
                } else {
                    trackView.startScroll();
                }
                break;

            case R.id.add_music_btn_view:
            case R.id.transparent_view:
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                // Same level limit as updateSelectionButtons, checked again so a tap cannot add a
                // track when no level is free.
                if (trackView.countLevelsAtPlayhead() >= trackView.trackLevelCount) {
                    return;
                }
                MusicListActivity.launch(MultiTrackEditActivity.this, 500, 0, true);
                break;

            case R.id.record_audio_btn_view:
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                if (trackView.countLevelsAtPlayhead() >= trackView.trackLevelCount) {
                    return;
                }
                // Opens the editor in recording mode. The recording comes back as request 501 and
                // is added as a new track.
                AudioEditActivity.openEditor(MultiTrackEditActivity.this, "record", 501);
                break;

            case R.id.undo_btn_view:

                trackView.undo();
                break;

            case R.id.redo_btn_view:

                trackView.redo();
                break;

            case R.id.edit_cut_view: {
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                AudioPlayer trackInfo = trackView.getCurFocusTrack();
                if (trackInfo != null) {
                    // currentTrackId is recorded before the editor opens, so the returned file can
                    // be matched to this track in onActivityResult.
                    currentTrackId = trackInfo.uuid;
                    AudioEditActivity.openEditor(MultiTrackEditActivity.this, trackInfo.getFilePath(), 1000);
                }
            }
            break;

            case R.id.split_btn_view: {// 拆分音乐按钮
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                splitTrack();
            }
            break;

            case R.id.volume_btn_view:
                // Adjusts the focused track's volume in place; no other screen is involved.
                openVolumeDialog();
                break;

            
            case R.id.equalizer_btn_view: {
                AudioPlayer trackInfo = trackView.getCurFocusTrack();
                if (trackInfo != null) {
                    // Unlike the other editors, the equalizer opens without the rapid-tap check.
                    currentTrackId = trackInfo.uuid;
                    EqualizerActivity.start(MultiTrackEditActivity.this, trackInfo.getFilePath(), 1002);
                }
            }
            break;

            
            case R.id.delete_btn_view: {
                AudioPlayer trackInfo = trackView.getCurFocusTrack();
                if (trackInfo != null) {
                    // Playback stops before the track is removed from the view.
                    trackView.stopScroll();
                    trackView.removeTrack(trackInfo);
                }
            }
            break;

            case R.id.duplicate_btn_view: {
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                duplicateTrack();
            }
            break;

            case R.id.zoom_in_btn_view: {
                trackView.zoomIn();
            }
            break;

            case R.id.zoom_out_btn_view: {
                trackView.zoomOut();
            }
            break;
            case R.id.noise_red_btn_view: {// 音频降噪
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                AudioPlayer trackInfo = trackView.getCurFocusTrack();
                if (trackInfo != null) {
                    // The track's tag goes to the noise-reduction screen along with its file path.
                    currentTrackId = trackInfo.uuid;
                    // 打开降噪页面
                    NoiseRedActivity.start(MultiTrackEditActivity.this, trackInfo.getFilePath(), trackInfo.tag, 1004);
                }
            }
            break;
            case R.id.effect_btn_view: {// 音效调节
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                AudioPlayer trackInfo = trackView.getCurFocusTrack();
                if (trackInfo != null) {
                    currentTrackId = trackInfo.uuid;
                    // 音效调节
                    AudioEffectActivity.launch(MultiTrackEditActivity.this, trackInfo.getFilePath(), trackInfo.tag, 1005);
                }
            }
            break;
            case R.id.record_play_btn_view: {
                if (ClickGuard.isRapidCall()) {
                    return;
                }
                AudioPlayer trackInfo = trackView.getCurFocusTrack();
                if (trackInfo != null) {
                    currentTrackId = trackInfo.uuid;
                    PlayRecordActivity.start(MultiTrackEditActivity.this, trackInfo.getFilePath(), trackInfo.tag, 1006);
                }
            }
            break;
            case R.id.save_music_btn_view: {
                // The first save in a session creates the draft id. Later saves, and saves after
                // loading a draft, reuse it.
                if (TextUtils.isEmpty(draftId)) {
                    draftId = UUID.randomUUID().toString();
                }
                ArrayList<AudioPlayer> trackInfos = new ArrayList<>();
                for (AudioPlayer shownTrack : trackView.getMultiTrackInfos()) {
                    // Each shown track is copied through copyTrack, and release is called on the
                    // copy, not on the track the view is still using.
                    AudioPlayer trackInfo = MultiTrackView.copyTrack(shownTrack);
                    trackInfo.release();
                    trackInfos.add(trackInfo);
                }
                // The field pairing here must mirror showTracks exactly. For example,
                // scrollIntervalMs goes into scaleY and pixelsPerSecond into maxSpeed. Changing
                // one side without the other would restore values into the wrong view fields.
                AudioSettings trackViewInfo = new AudioSettings();
                trackViewInfo.scaleY = trackView.scrollIntervalMs;
                trackViewInfo.scaleX = trackView.scrollOffset;
                trackViewInfo.maxVolume = trackView.dragStartOffset;
                trackViewInfo.enabled = trackView.hasSelectedTrack;
                trackViewInfo.minSpeed = trackView.zoomIndex;
                trackViewInfo.maxSpeed = trackView.pixelsPerSecond;
                trackViewInfo.stepSize = trackView.sampleStep;
                // The presenter stores the draft under draftId with the view settings and the
                // copied tracks.
                presenter.saveMix(draftId, trackViewInfo, trackInfos);
            }
            break;
            case R.id.drafts_btn_view: {// 草稿箱
                openDrafts();
            }
            break;
        }
    }

    /**
     * Initialised at construction, so it already exists when initData assigns it to the buttons.
     */
    public View.OnClickListener clickListener = (view)->{ handleClick(view); };
    
    /**
     * Splits the focused track at the playhead into a left and a right piece on the IO scheduler.
     * The right piece becomes a new track, and the original player object is reused for the left
     * piece.
     */
    public final void splitTrack() {
        // 获取当前选中的轨道
        AudioPlayer curFocusTrack = trackView.getCurFocusTrack();
        if (curFocusTrack == null) {
            return;
        }
        trackView.stopScroll();
        showProgressDialog(R.string.multi_track_edit_processing);
        // Both output paths are created before the task starts, so the catch block can delete them
        // if the split fails.
        final String leftPath = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");
        final String rightPath = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");
        AsyncTaskFactory.create(new TaskBody<ArrayList<AudioPlayer>>() {
            @Override
            public void run(AudioTaskBody<ArrayList<AudioPlayer>> audioTaskBody) throws Exception {
                try {
                    // 计算分割点
                    double splitPositionSec = (double) curFocusTrack.offsetY / trackView.pixelsPerSecond;

                    // The split time is offsetY divided by pixelsPerSecond in floating point. For
                    // example, offsetY 125 at 50 pixels per second gives 2.5 s, which TimeUtils
                    // converts to a frame index using this file's duration and elapsed values.
                    waveData = SoundFile2.load(curFocusTrack.getFilePath(), new SoundFile2.ProgressListener());

                    // 将分割点时间转换为音频帧索引
                    int splitFrameIndex = TimeUtils.secondsToFrames(
                            splitPositionSec,
                            waveData.getDurationMs(),
                            waveData.getElapsedMs()
                    );

                    // 声明左右分割后的文件（左：从开头到分割点；右：从分割点到结尾）
                    final File leftAudioFile = new File(leftPath);  // 左轨道（开头→分割点）
                    // The left file gets frames 0 up to the split index, and the right file gets
                    // the rest. For example, with 1000 frames split at 400, the left piece has 400
                    // frames and the right has 600.
                    final File rightAudioFile = new File(rightPath); // 右轨道（分割点→结尾）

                    // 写出左片段（0→splitFrameIndex）
                        waveData.writeFrames(
                                leftAudioFile,
                                0,
                                splitFrameIndex
                        );

                    // 写出右片段（splitFrameIndex→文件总帧数）
                        waveData.writeFrames(
                                rightAudioFile,
                                splitFrameIndex,
                                waveData.getNumFrames() - splitFrameIndex
                        );

                    // The list order is fixed: index 0 is the new right track and index 1 is the
                    // original player reused as the left piece, and onResult reads it in that
                    // order.
                    ArrayList<AudioPlayer> trackInfos = new ArrayList<>(2);

                    // The right file is decoded first so its waveform can fill the new player
                    // here.
                    waveData = SoundFile2.load(rightPath, new SoundFile2.ProgressListener());
                    final AudioPlayer rightTrack = new AudioPlayer();
                    rightTrack.tag = curFocusTrack.tag;
                    rightTrack.rate = curFocusTrack.rate;
                    rightTrack.setFilePath(rightPath);
                    rightTrack.setSamples(waveData.getNumFrames(), waveData.getFrameGains());
                    rightTrack.durationMs = waveData.getDurationMs();
                    rightTrack.elapsedMs = waveData.getElapsedMs();
                    trackInfos.add(rightTrack);

                    // The left file is decoded last on purpose, so waveData holds the left piece
                    // when onResult reads it.
                    waveData = SoundFile2.load(leftPath, new SoundFile2.ProgressListener());
                    // The original player is passed along unchanged here; its file and waveform
                    // are switched to the left piece on the main thread.
                    trackInfos.add(curFocusTrack);

                    // Emitting hands both pieces to the main thread, where they are added and
                    // replaced in the view.
                    audioTaskBody.emit(trackInfos);

                } catch (Exception e) {
                    // On failure nothing is emitted, so onResult does not run. The progress dialog
                    // is dismissed here instead, the user is told, the two new files are deleted,
                    // and the track view is left unchanged.
                    dismissLoading();
                    runOnUiThread(() -> showErrorRes(R.string.loading_audio_error));
                    new File(leftPath).delete();
                    new File(rightPath).delete();
                    e.printStackTrace();
                }

            }
        }).subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .subscribe(new ResultCallback<ArrayList<AudioPlayer>>() {
                    @Override
                    public void onResult(ArrayList<AudioPlayer> pieces) {
                        // Reads the pieces in the order the task added them.
                        AudioPlayer rightTrack = pieces.get(0);
                        AudioPlayer leftTrack = pieces.get(1);
                        // The new right track is added at the left track's rate.
                        trackView.addTrackAt(rightTrack, leftTrack.rate);
                        // At this point waveData holds leftPath, the last file loaded in the
                        // task, so these values describe the left piece.
                        leftTrack.setSamples(waveData.getNumFrames(), waveData.getFrameGains());
                        leftTrack.durationMs = waveData.getDurationMs();
                        leftTrack.elapsedMs = waveData.getElapsedMs();
                        // The original player now points to the left file, and replaceTrack
                        // refreshes the view.
                        leftTrack.setFilePath(leftPath);
                        trackView.replaceTrack(leftTrack);
                        
                        // The loading dialog shown at the start of the split is dismissed here on
                        // success; the catch block dismisses it on failure.
                        dismissLoading();
                    }
                });
    }

    /**
     * Static helper used by the volume dialog; it passes the slider value straight to the player.
     */
    public static void setTrackVolume(AudioPlayer trackInfo, int volume) {
        trackInfo.setVolume(volume);
    }
}
