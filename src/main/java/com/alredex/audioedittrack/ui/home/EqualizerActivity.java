/*
 * Runs the equalizer screen: ten band sliders, a volume knob and a balance knob write their values
 * into AudioConfig, while a line chart mirrors the band gains. The source file is decoded on a
 * background thread and its waveform is drawn in a scrollable, zoomable view whose offset is eased
 * or flung frame by frame in refreshPlayback. Save, a preset pick or a short tap on the waveform
 * asks the presenter to process filePath into outputPath. onFileReady then plays that output, and
 * export returns a path to the caller through finishWithResult. initViews and initData use the
 * views that initPresenter looks up, so initPresenter has to run before them.
 */
package com.alredex.audioedittrack.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.widget.AnalogController;
import com.alredex.audioedittrack.ui.widget.PlayProgressView;
import com.alredex.audioedittrack.ui.widget.waveform.WaveformView;
import com.rangeseekbar.widget.RangeSeekBar;
import com.rangeseekbar.widget.VerticalRangeSeekBar;

import app.chart.LineDataSet;
import app.chart.axis.Axis;
import app.config.AudioConfig;
import app.config.StoragePaths;
import app.dialog3.PresetPickerDialog;
import listeners.SeekBarListener;
import audio.AudioPlayer;
import app.mvp.EqualizerMvpPresenter;
import app.mvp.EqualizerMvpView;
import soundfile.SoundFile2;
import app.util.TimeUtils;
import app.util.ClickGuard;
import app.util.DensityUtil;
import app.util.FileUtils;
import app.util.TimeFormatter;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

/**
 * 均衡器页面：调节十个频段的增益，显示音频波形，预览处理结果并导出。
 */
public class EqualizerActivity extends BaseActivity implements EqualizerMvpView, View.OnClickListener {
    /**
     * Null until getComponent().inject runs in initViews. It is attached there and detached first
     * thing in onDestroy.
     */
    @Inject
    public EqualizerMvpPresenter<EqualizerMvpView> presenter;

    public TextView titleView;
    public ImageButton backButton;
    public LineChartView chartView;
    public WaveformView waveformView;
    public PlayProgressView playProgressView;
    public TextView bandValueLabel0;
    public TextView bandNameLabel0;
    public VerticalRangeSeekBar bandSeekBar0;
    public TextView bandValueLabel1;
    public TextView bandNameLabel1;
    public VerticalRangeSeekBar bandSeekBar1;
    public TextView bandValueLabel2;
    public TextView bandNameLabel2;
    public VerticalRangeSeekBar bandSeekBar2;
    public TextView bandValueLabel3;
    public TextView bandNameLabel3;
    public VerticalRangeSeekBar bandSeekBar3;
    public TextView bandValueLabel4;
    public TextView bandNameLabel4;
    public VerticalRangeSeekBar bandSeekBar4;
    public TextView bandValueLabel5;
    public TextView bandNameLabel5;
    public VerticalRangeSeekBar bandSeekBar5;
    public TextView bandValueLabel6;
    public TextView bandNameLabel6;
    public VerticalRangeSeekBar bandSeekBar6;
    public TextView bandValueLabel7;
    public TextView bandNameLabel7;
    public VerticalRangeSeekBar bandSeekBar7;
    public TextView bandValueLabel8;
    public TextView bandNameLabel8;
    public VerticalRangeSeekBar bandSeekBar8;
    public TextView bandValueLabel9;
    public TextView bandNameLabel9;
    public VerticalRangeSeekBar bandSeekBar9;
    public AnalogController volumeController;
    public AnalogController balanceController;
    public Button presetButton;
    public Button saveButton;
    public Button exportButton;
    public HorizontalScrollView waveformScroll;

    /**
     * Filled in initPresenter from the ten named band fields, so loops can address band i by
     * index. initBandViews reads bandGains[i] for each of these ten slots.
     */
    public VerticalRangeSeekBar[] bandSeekBars = new VerticalRangeSeekBar[10];
    public TextView[] bandValueLabels = new TextView[10];
    public LineDataSet equalizerCurve = new LineDataSet();
    /**
     * This holds the same array object as AudioConfig.bandGains, not a copy, so writing
     * bandGains[i] also changes the shared config until bandGains is pointed at another array.
     */
    public float[] bandGains = AudioConfig.bandGains;
    public String filePath = "";
    public AudioPlayer player;
    /**
     * Playback position in milliseconds. A tap sets it, the player's progress callback updates it,
     * and completion resets it to 0; onStart seeks the next preview to it.
     */
    public int seekPosition = 0;
    public boolean playing = false;
    public PresetPickerDialog presetDialog;
    /**
     * One random file name per screen instance. Every preview and the export write to this same
     * path.
     */
    public String outputPath = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");
    public SoundFile2 soundFile;
    /**
     * Set true when the waveform listener is installed and cleared in onDestroy. The decoding
     * progress callback returns it, and the loader posts its result only while it is still true.
     */
    public boolean active;
    /**
     * Current horizontal scroll of the waveform in pixels; targetOffset is the value
     * refreshPlayback eases offset toward when no fling is running.
     */
    public int offset;
    public int targetOffset;
    public int maxOffset;
    public int viewWidth;
    /**
     * Pixels per refresh times 30, as refreshPlayback divides it. It shrinks by 80 on each refresh
     * and is zeroed at either scroll edge.
     */
    public int flingVelocity;
    public int selectionStart;
    public int selectionEnd;
    public boolean dragging;
    /**
     * Finger x, scroll offset and clock time captured at drag start. onScroll and the tap test in
     * onDragEnd are measured against them.
     */
    public float touchStartX;
    public int touchStartOffset;
    public long touchStartTime;
    public int playStartOffset;
    public int playEndMs;
    public float density;
    public Handler uiHandler;

    /**
     * The chosen file travels under "file_path_key". When the result comes back, its output path
     * is under "result_equalizer_outpath", set in finishWithResult.
     */
    public static void start(Activity activity, String filePath, int requestCode) {
        Intent intent = new Intent(activity, EqualizerActivity.class);
        intent.putExtra("file_path_key", filePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_equalizer;
    }

    @Override
    public void initViews() {
        // Injection must come before attachView, because presenter is null until then.
        getComponent().inject(this);
        presenter.attachView(this);
        // Every parameter listener below calls stop on this shared player, so a preview made with
        // older settings does not keep playing.
        player = AudioPlayer.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            // Callers must supply the path under "file_path_key", as start does; loadWaveform
            // builds a File from it.
            filePath = intent.getStringExtra("file_path_key");
        }
        volumeController.setLabel(getString(R.string.label_volume));
        balanceController.setLabel(getString(R.string.label_balance));
        // Gains map onto knob steps through dbToProgress; for example, a volume of 2.0 gives
        // (int)(4.75 × 2.0) = 9.
        volumeController.setProgress(dbToProgress(AudioConfig.eqVolume));
        balanceController.setProgress(balanceToProgress(AudioConfig.eqBalance));
        volumeController.invalidate();
        balanceController.invalidate();
        titleView.setText(R.string.edit_equalizer);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.chahao);
        // Adds the ten curve entries before the data set is given to the chart, so the first show
        // already draws every band.
        initBandViews();
        equalizerCurve.setLineColor(Color.parseColor("#01d8fe"));
        equalizerCurve.setFilled(true);
        equalizerCurve.setThickness(DensityUtil.dpToPx(2.0f));
        chartView.setXAxis(false);
        chartView.setYAxis(false);
        chartView.setYLabels(Axis.LabelPosition.NONE);
        chartView.setXLabels(Axis.LabelPosition.NONE);
        // Fixes the y range at -12..12, so the curve keeps one scale however the gains change.
        chartView.setAxisBorderValues(-12.0f, 12.0f);
        chartView.addData(equalizerCurve);
        chartView.show();
        // Installs the touch listener and starts decoding filePath; it needs waveformView, which
        // initPresenter bound.
        setupWaveformListener();
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);

        volumeController.setOnProgressChangedListener(new AnalogController.ProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Only the setting changes here; nothing is reprocessed until the next save,
                // preset or tap.
                AudioConfig.eqVolume = progressToDb(progress);
                player.stop();
            }
        });
        balanceController.setOnProgressChangedListener(new AnalogController.ProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                AudioConfig.eqBalance = progressToBalance(progress);
                player.stop();
            }
        });

        playProgressView.setSeekBarProgressListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. updatePlayProgress sets this bar's progress from the
                // player, and seeking on those updates would feed the player its own position
                // back.
                if (fromUser) {
                    player.seekTo(progress);
                }
            }
        });
        // The play control acts only as a stop. It stays hidden until a preview's onStart shows
        // it.
        playProgressView.setAudioPlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                playing = false;
            }
        });
        playProgressView.setAudioPlayVisible(View.GONE);
    }

    /**
     * Looks up every view and fills both band arrays, in the index order the loops rely on.
     */
    @Override
    public void initPresenter() {
        titleView = findViewById(R.id.titleView);
        backButton = findViewById(R.id.backButton);
        chartView = findViewById(R.id.chartView);
        waveformView = findViewById(R.id.waveformView);
        playProgressView = findViewById(R.id.playProgressView);
        bandValueLabel0 = findViewById(R.id.bandValueLabel0);
        bandNameLabel0 = findViewById(R.id.bandNameLabel0);
        bandSeekBar0 = findViewById(R.id.bandSeekBar0);
        bandSeekBars[0] = bandSeekBar0;
        bandValueLabels[0] = bandValueLabel0;
        bandValueLabel1 = findViewById(R.id.bandValueLabel1);
        bandNameLabel1 = findViewById(R.id.bandNameLabel1);
        bandSeekBar1 = findViewById(R.id.bandSeekBar1);
        bandSeekBars[1] = bandSeekBar1;
        bandValueLabels[1] = bandValueLabel1;
        bandValueLabel2 = findViewById(R.id.bandValueLabel2);
        bandNameLabel2 = findViewById(R.id.bandNameLabel2);
        bandSeekBar2 = findViewById(R.id.bandSeekBar2);
        bandSeekBars[2] = bandSeekBar2;
        bandValueLabels[2] = bandValueLabel2;
        bandValueLabel3 = findViewById(R.id.bandValueLabel3);
        bandNameLabel3 = findViewById(R.id.bandNameLabel3);
        bandSeekBar3 = findViewById(R.id.bandSeekBar3);
        bandSeekBars[3] = bandSeekBar3;
        bandValueLabels[3] = bandValueLabel3;
        bandValueLabel4 = findViewById(R.id.bandValueLabel4);
        bandNameLabel4 = findViewById(R.id.bandNameLabel4);
        bandSeekBar4 = findViewById(R.id.bandSeekBar4);
        bandSeekBars[4] = bandSeekBar4;
        bandValueLabels[4] = bandValueLabel4;
        bandValueLabel5 = findViewById(R.id.bandValueLabel5);
        bandNameLabel5 = findViewById(R.id.bandNameLabel5);
        bandSeekBar5 = findViewById(R.id.bandSeekBar5);
        bandSeekBars[5] = bandSeekBar5;
        bandValueLabels[5] = bandValueLabel5;
        bandValueLabel6 = findViewById(R.id.bandValueLabel6);
        bandNameLabel6 = findViewById(R.id.bandNameLabel6);
        bandSeekBar6 = findViewById(R.id.bandSeekBar6);
        bandSeekBars[6] = bandSeekBar6;
        bandValueLabels[6] = bandValueLabel6;
        bandValueLabel7 = findViewById(R.id.bandValueLabel7);
        bandNameLabel7 = findViewById(R.id.bandNameLabel7);
        bandSeekBar7 = findViewById(R.id.bandSeekBar7);
        bandSeekBars[7] = bandSeekBar7;
        bandValueLabels[7] = bandValueLabel7;
        bandValueLabel8 = findViewById(R.id.bandValueLabel8);
        bandNameLabel8 = findViewById(R.id.bandNameLabel8);
        bandSeekBar8 = findViewById(R.id.bandSeekBar8);
        bandSeekBars[8] = bandSeekBar8;
        bandValueLabels[8] = bandValueLabel8;
        bandValueLabel9 = findViewById(R.id.bandValueLabel9);
        bandNameLabel9 = findViewById(R.id.bandNameLabel9);
        bandSeekBar9 = findViewById(R.id.bandSeekBar9);
        bandSeekBars[9] = bandSeekBar9;
        bandValueLabels[9] = bandValueLabel9;
        volumeController = findViewById(R.id.volumeController);
        balanceController = findViewById(R.id.balanceController);
        presetButton = findViewById(R.id.presetButton);
        saveButton = findViewById(R.id.saveButton);
        exportButton = findViewById(R.id.exportButton);
        waveformScroll = findViewById(R.id.waveformScroll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exportButton:
                // Repeated taps within ClickGuard's window are dropped, so one export is not
                // started twice.
                if (ClickGuard.isRapidCall()) {
                    break;
                }
                presenter.exportAudio(filePath, outputPath);
                break;
            case R.id.saveButton:
                // When showHints is set, save only shows a message and no processing takes place.
                if (StoragePaths.showHints) {
                    showInfoRes(R.string.function_first_development);
                } else {
                    presenter.applyEffect(filePath, outputPath);
                }
                break;
            case R.id.presetButton:
                // The dialog and its listener are built once on first use and reused on later
                // taps.
                if (presetDialog == null) {
                    presetDialog = new PresetPickerDialog(this);
                    presetDialog.setListener(new PresetPickerDialog.PresetListener() {
                        @Override
                        public void onPresetSelected(float[] gains) {
                            // bandGains takes a copy, so moving a slider leaves the preset as
                            // built; AudioConfig.bandGains is reassigned from it when a band
                            // slider's listener runs (setProgress fires it).
                            bandGains = gains.clone();
                            // Sets each slider and its label from the preset; the gains are
                            // truncated to whole dB for both.
                            updateBandGains(gains);
                            if (!StoragePaths.showHints) {
                                presenter.applyEffect(filePath, outputPath);
                            }
                        }
                    });
                }
                presetDialog.show();
                break;
            case R.id.backButton:
                // Leaves without calling setResult, so the caller receives no output path from
                // this exit.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** The presenter reports from its IO thread; the result is set on the UI thread. */
    @Override
    public void finishWithResult(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the caller the processed file path under the key that start's callers
                // read.
                Intent intent = new Intent();
                intent.putExtra("result_equalizer_outpath", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first so that late results do not reach this closing screen.
        // active is cleared so the decoding stops, and the handler so its post is skipped.
        presenter.detachView();
        active = false;
        playing = false;
        player.stop();
        // A null token removes every pending callback and message, including an applyWaveform post
        // that has not yet run.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        super.onDestroy();
    }

    /**
     * Runs on the UI thread through uiHandler. maxOffset is read only after the sound file and
     * zoom are set, because it depends on both.
     */
    public void refreshWaveform() {
        if (waveformView == null) {
            return;
        }
        waveformView.setSoundFile(soundFile);
        waveformView.setZoomLevel(2);
        waveformView.setDensity(density);
        maxOffset = waveformView.getMaxOffset();
        refreshPlayback();
        // Does nothing while soundFile is null.
        updateTotalDuration();
    }

    /**
     * For each band, the label and slider truncate the gain; 3.7 shows "3dB" and sets progress 3.
     * The listener captures the index through the final copy band.
     */
    public void initBandViews() {
        for (int i = 0; i < bandSeekBars.length; i++) {
            equalizerCurve.addEntry("Hz" + i, bandGains[i]);
            bandValueLabels[i].setText((int) bandGains[i] + "dB");
            bandSeekBars[i].setProgress((int) bandGains[i]);
            final int band = i;
            bandSeekBars[i].setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar bar, float min, float max, boolean isFromUser) {
                    super.onRangeChanged(bar, min, max, isFromUser);
                    // Only the lower thumb value is read, and the cast truncates toward zero: -2.6
                    // becomes -2.
                    int value = (int) min;
                    bandValueLabels[band].setText(value + "dB");
                    // Because bandGains may share its array with AudioConfig.bandGains, this write
                    // can already change the global gains before the explicit reassignment below.
                    bandGains[band] = value;
                    // Replaces all curve values from the array, so the chart always matches the
                    // ten gains.
                    equalizerCurve.setValues(bandGains);
                    chartView.notifyDataUpdate();
                    AudioConfig.bandGains = bandGains;
                    player.stop();
                }
            });
        }
    }

    public final void setupWaveformListener() {
        active = true;
        density = DensityUtil.getDensity(this);
        uiHandler = new Handler();
        waveformView.setListener(new WaveformView.WaveformListener() {
            @Override
            public void onScroll(float positionX) {
                // Moving the finger left raises the offset. For example, a start offset of 100
                // with touchStartX 300 and a current x of 250 gives 150, then clampOffset limits
                // it to 0..maxOffset.
                int value = (int) (touchStartOffset + (touchStartX - positionX));
                offset = clampOffset(value);
                refreshPlayback();
            }

            @Override
            public void onScaleStart() {
                // Zooming changes the pixels-per-time scale, so selection, maxOffset and offset
                // are all re-read from the view, and the target is snapped to the new offset.
                waveformView.zoomIn();
                selectionStart = waveformView.getStart();
                selectionEnd = waveformView.getEnd();
                maxOffset = waveformView.getMaxOffset();
                offset = waveformView.getOffset();
                targetOffset = offset;
                refreshPlayback();
            }

            @Override
            public void onDragStart(float positionX) {
                dragging = true;
                touchStartX = positionX;
                touchStartOffset = offset;
                flingVelocity = 0;
                touchStartTime = System.currentTimeMillis();
            }

            @Override
            public void onDragEnd() {
                dragging = false;
                targetOffset = offset;
                // A drag shorter than 300 ms counts as a tap. While playing, it seeks to the
                // tapped time or stops if that time lies outside the waveform. Otherwise it
                // records the position and builds a new preview.
                if (System.currentTimeMillis() - touchStartTime < 300L) {
                    if (playing) {
                        // Adding the scroll offset to the view-relative x turns the tap into a
                        // position on the whole waveform.
                        int tapMs = waveformView.pixelsToMillisecs((int) (touchStartX + offset));
                        if (tapMs >= 0 && tapMs < playEndMs) {
                            player.seekTo(tapMs - playStartOffset);
                        } else {
                            player.stop();
                        }
                    } else {
                        // Stores where the next preview should begin; onStart seeks there once
                        // playback starts.
                        seekPosition = waveformView.pixelsToMillisecs((int) (touchStartX + offset));
                        if (StoragePaths.showHints) {
                            showInfoRes(R.string.function_first_development);
                        } else {
                            presenter.applyEffect(filePath, outputPath);
                        }
                    }
                }
            }

            @Override
            public void onFling(float velocityX) {
                dragging = false;
                targetOffset = offset;
                // The sign is flipped: a rightward fling with positive velocity lowers the offset,
                // scrolling back toward the start.
                flingVelocity = (int) -velocityX;
                refreshPlayback();
            }

            @Override
            public void onSettle() {
                // Re-measured on each settle because the clamps subtract half this width.
                viewWidth = waveformView.getMeasuredWidth();
                // Refreshes only while the view is easing, playing or flinging, so an idle
                // waveform is not redrawn on every settle.
                if (targetOffset != offset) {
                    refreshPlayback();
                } else if (playing) {
                    refreshPlayback();
                } else if (flingVelocity != 0) {
                    refreshPlayback();
                }
            }

            @Override
            public void onScaleEnd() {
                waveformView.zoomOut();
                selectionStart = waveformView.getStart();
                selectionEnd = waveformView.getEnd();
                maxOffset = waveformView.getMaxOffset();
                offset = waveformView.getOffset();
                targetOffset = offset;
                refreshPlayback();
            }
        });

        // Reuses an already decoded file if the view has not been given one; the fresh load below
        // still runs.
        if (soundFile != null && !waveformView.isLoaded()) {
            waveformView.setSoundFile(soundFile);
            waveformView.setDensity(density);
            maxOffset = waveformView.getMaxOffset();
        }
        loadWaveform(filePath);
    }

    public final void loadWaveform(String path) {
        // Decoding runs off the UI thread. Only the post through uiHandler touches the views.
        final File file = new File(path);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    soundFile = SoundFile2.load(file.getAbsolutePath(), new SoundFile2.SoundFileProgressListener() {
                        @Override
                        public boolean onProgress(double progress) {
                            return active;
                        }

                        @Override
                        public boolean onBuffer(byte[] buffer) {
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // On any failure a toast is shown, and soundFile keeps whatever it held
                    // before.
                    showToastOnUiThread(R.string.editor_read_error);
                    return;
                }
                if (active) {
                    // 页面销毁后 uiHandler 会被置空
                    Handler handler = uiHandler;
                    // The handler is read once into a local, so a null set by onDestroy between
                    // the check and the post cannot be dereferenced.
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                applyWaveform();
                            }
                        });
                    }
                }
            }

            private void applyWaveform() {
                refreshWaveform();
            }
        };
        thread.start();
    }

    // 旋钮刻度 (0..19) 换算为 0..4 的增益，保留一位小数
    public final float progressToDb(int progress) {
        // For example, step 10 gives 10/19 × 40 = 21.05, which rounds to 21 and becomes 2.1; step
        // 19 gives 4.0.
        return Math.round(progress / 19.0f * 4.0f * 10.0f) / 10.0f;
    }

    public final int dbToProgress(float value) {
        // Truncates after scaling by 19/4 and clamps to 1..19. 2.1 gives 9.975, so 9, and 0 gives
        // 0, clamped up to 1.
        int progress = (int) ((19.0f / 4.0f) * value);
        if (progress < 1) {
            progress = 1;
        }
        return progress > 19 ? 19 : progress;
    }

    /**
     * Undoes balanceToProgress: steps 1..19 map onto 0..80, truncated. For example, 10 gives 40
     * and 19 gives 80.
     */
    public final int progressToBalance(int progress) {
        return (int) ((progress - 1) / 18.0f * 80.0f);
    }

    public final int balanceToProgress(int balance) {
        // For example, 40 gives (int)(0.5 × 18) + 1 = 10, 80 gives 19, and any negative result is
        // clamped to 1.
        int progress = (int) (balance / 80.0f * 18.0f) + 1;
        if (progress < 1) {
            progress = 1;
        }
        return progress > 19 ? 19 : progress;
    }

    /**
     * Each setProgress call fires that band's range listener, which writes the value into
     * bandGains, updates the chart and stops the player.
     */
    public void updateBandGains(float[] gains) {
        for (int i = 0; i < gains.length; i++) {
            bandValueLabels[i].setText((int) gains[i] + "dB");
            bandSeekBars[i].setProgress((int) gains[i]);
        }
    }

    /**
     * Keeps a scroll value within 0..maxOffset, inclusive at both ends.
     */
    public int clampOffset(int value) {
        if (value < 0) {
            return 0;
        }
        return value > maxOffset ? maxOffset : value;
    }

    /**
     * Ignored during a drag, so the finger keeps control. Otherwise the target stays half a view
     * width short of maxOffset; for example, maxOffset 1000, viewWidth 400 and value 900 give 800.
     */
    public void clampScrollTarget(int value) {
        if (dragging) {
            return;
        }
        if (value + viewWidth / 2 > maxOffset) {
            value = maxOffset - viewWidth / 2;
        }
        if (value < 0) {
            value = 0;
        }
        targetOffset = value;
    }

    /**
     * Locks on the activity, so offset, targetOffset and flingVelocity are updated as one step.
     */
    public void refreshPlayback() {
        synchronized (this) {
            if (playing) {
                // While playing, the cursor is drawn at seekPosition, and the scroll target is set
                // to center it in the view.
                int pixels = waveformView.millisecsToPixels(seekPosition);
                waveformView.setPlayback(pixels);
                clampScrollTarget(pixels - viewWidth / 2);
            }

            if (!dragging) {
                if (flingVelocity != 0) {
                    // A velocity of 3000 moves 100 pixels this refresh and leaves 2920. Any
                    // velocity within ±80 drops to 0 after this step.
                    int step = flingVelocity / 30;
                    flingVelocity = flingVelocity > 80 ? flingVelocity - 80
                            : flingVelocity < -80 ? flingVelocity + 80 : 0;
                    offset += step;
                    // Hitting either edge stops the fling immediately instead of letting it
                    // bounce.
                    if (offset + viewWidth / 2 > maxOffset) {
                        offset = maxOffset - viewWidth / 2;
                        flingVelocity = 0;
                    }
                    if (offset < 0) {
                        offset = 0;
                        flingVelocity = 0;
                    }
                    targetOffset = offset;
                } else {
                    // Moves a tenth of the remaining distance, with at least one pixel per
                    // refresh. A delta of 250 moves 25, a delta of 5 moves 1, and a delta of -30
                    // moves -3.
                    int delta = targetOffset - offset;
                    offset += delta > 10 ? delta / 10 : (delta > 0 ? 1 : (delta < -10 ? delta / 10 : (delta < 0 ? -1 : 0)));
                }
            }

            // This is the waveform's end converted to milliseconds; taps at or past it stop
            // playback instead of seeking.
            playEndMs = waveformView.pixelsToMillisecs(maxOffset);
            // Pushes the full scroll range and the current offset to the view before redrawing.
            waveformView.updateRange(0, maxOffset, offset);
            waveformView.invalidate();
        }
    }

    @Override
    public void onFileReady(final String outputFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The old preview is stopped, and the waveform is reloaded from the processed file
                // so the view shows what is about to play.
                player.stop();
                loadWaveform(outputFile);
                player.play(outputFile, new AudioPlayer.AudioPlayerListener() {
                    @Override
                    public void onStart() {
                        if (!isFinishing()) {
                            playing = !playing;
                            // Starts the new preview at the position the user last tapped, or at 0
                            // after a completed play.
                            player.seekTo(seekPosition);
                            // The bar's maximum is the player duration, in the same units as the
                            // progress values passed to updatePlayProgress.
                            playProgressView.setSeekBarProgressMax(player.getDuration());
                            playProgressView.setTotalDuration(TimeFormatter.format(player.getDuration()));
                            playProgressView.setAudioPlayVisible(View.VISIBLE);
                            refreshPlayback();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isFinishing()) {
                            playing = false;
                            seekPosition = 0;
                            playProgressView.setSeekBarProgress(0);
                            player.stop();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Stored so refreshPlayback can place the cursor and keep it centered
                        // while playing.
                        seekPosition = progress;
                        updatePlayProgress(progress);
                    }

                    @Override
                    public void onStop() {
                        if (!isFinishing()) {
                            playing = false;
                            if (playProgressView != null) {
                                playProgressView.setAudioPlayVisible(View.GONE);
                            }
                            if (waveformView != null) {
                                waveformView.setPlayback(-1);
                            }
                        }
                    }
                });
            }
        });
    }

    public final void updatePlayProgress(int progress) {
        // Skips updates once the screen is finishing, since the player may still report progress.
        if (!isFinishing() && playProgressView != null) {
            playProgressView.setSeekBarProgress(progress);
            playProgressView.setPlayDuration(TimeFormatter.format(progress));
        }
    }

    public final void updateTotalDuration() {
        SoundFile2 sound = soundFile;
        if (sound == null) {
            return;
        }
        // The int seconds value times 1000L gives milliseconds, so the total duration is shown in
        // whole seconds.
        int seconds = TimeUtils.durationSeconds(sound.getNumSamples(), sound.getSampleRate(), sound.getChannels());
        playProgressView.setTotalDuration(TimeFormatter.format(seconds * 1000L));
    }
}
