/*
 * Decodes a backing track, lets the user choose where a voice take starts and how loud the track
 * plays, records the take over it, hands the track and take to presenter.saveAudio, and then shows
 * the resulting recordName file as a waveform with start and end markers for trimming and export.
 * Decoding, player setup, recording, PCM draining, mixing and export each run on their own thread
 * and return results through handler posts or runOnUiThread. The selection lives in pixel fields
 * (startPos, endPos, offset, targetPos, maxPos) that the marker and waveform callbacks change and
 * that updateDisplay turns into scroll easing, fling decay, playhead tracking and marker layout.
 * The flow runs loadFromFile, showRecordTip, beginRecording with recorder.startRecord,
 * launchEncodeThread, loadRecordedFile and setupWaveform, and onDestroy clears the run flags and
 * joins each worker thread field.
 */
package com.alredex.audioedittrack.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.AudioPlayer;
import audio.PcmEncoder;
import audio.SongInfo;
import app.config.StoragePaths;
import app.dialog.MessageDialog;
import app.dialog.TitleDialog;
import app.view.DownloadPresenterApi;
import app.view.DownloadView;
import app.dialog3.LoadingDialog;
import app.dialog3.NameInputDialog;
import app.dialog3.PlaybackTipFragment;
import app.dialog3.ThreeValueDialog;
import com.alredex.audioedittrack.R;
import soundfile.SoundFile2;
import app.util.AppLogger;
import app.util.ClickGuard;
import app.util.DecimalDigitsFilter;
import app.util.FileUtils;

import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.widget.waveform.MarkerView;
import com.alredex.audioedittrack.ui.widget.waveform.WaveformView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.UUID;

public class PlayRecordActivity extends BaseActivity implements MarkerView.Listener, WaveformView.Listener, DownloadView {
    /**
     * Mix offset from the settings dialog, scaled by 100 into milliseconds in launchEncodeThread.
     * A negative value trims the front of the take and any other value delays it, so the default
     * -3 trims 300 ms when the take starts at 0.
     */
    public float voiceOffset = -3.0F;
    /**
     * Voice and track gains passed to presenter.saveAudio. trackVolume is also shown in the record
     * dialogs, which cap it at 1 before showing it.
     */
    public float voiceVolume = 1.0F;
    public float trackVolume = 1.0F;

    // Loaded data
    //文件路径
    public String filePath;
    /**
     * Unique .wav path for the raw take. The record thread writes it through SoundFile2.record,
     * the mix reads it, and the export button exports it.
     */
    public String tempName = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");
    /**
     * Unique .wav path that saveAudio is given as its output. launchEncodeThread then loads it in
     * place of the backing track.
     */
    public String recordName = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");
    //文件扩展名
    public String extension;
    /**
     * Assigned on pcmWriterThread, so it stays null until that thread runs, and always stays null
     * when StoragePaths.playing was false at record time.
     */
    public PcmEncoder pcmWriter;

    public File inputFile;
    /**
     * Holds the decoded backing track first and then the mixed recording. The waveform,
     * playFromPixel's byte offsets, showRecordTip's length and ExportThread all read whichever one
     * is current.
     */
    public SoundFile2 soundFile;
    public SoundFile2 recordedSound;

    public String title;
    public String artist;
    public String errorText;
    public String infoString = "";
    public String fileType = "";
    // where the take starts in the backing track, in seconds; 0 means from the start
    public volatile int recordStartSec = 0;
    /**
     * Written by the record progress listener on the recording thread and read by the runnable it
     * posts to the UI thread.
     */
    public double currentSec;
    /**
     * Returned by the record progress listener. onConfirm, onRecordPaused and onDestroy set it to
     * false.
     */
    public boolean recordingActive;
    /**
     * Filled by the recording callback and read by the PCM writer thread's encoder.
     */
    public volatile LinkedList<byte[]> pcmBuffers = new LinkedList<>();

    // The MarkerViews
    public MarkerView startMarker;
    public MarkerView endMarker;
    // The waveform
    public WaveformView waveform;

    /**
     * Selection bounds in waveform pixels at the current zoom. clampPos and the key handlers keep
     * them within 0 to maxPos, and the zoom handlers reread them from the waveform.
     */
    public int startPos;
    public int endPos;
    /**
     * Marker positions at touch-down. onMarkerDrag adds the total finger travel to these, so the
     * delta is not summed up over drag events.
     */
    public int dragStartStart;
    public int dragStartEnd;
    /**
     * Last values the updater wrote into the time fields. -1 never matches a clamped position, so
     * it forces the next rewrite.
     */
    public int lastStartPos;
    public int lastEndPos;
    /**
     * Scroll offset at the moment a waveform drag began. onScroll measures the finger travel from
     * it.
     */
    public int dragStartScroll;
    /**
     * Scroll position that offset eases toward in updateDisplay. Setting it equal to offset stops
     * the easing.
     */
    public int targetPos;
    /**
     * Fling speed. updateDisplay moves offset by a thirtieth of it per call and lowers it by 80
     * each time until it reaches 0.
     */
    public int flingVelocity;

    // Dialogs
    public NameInputDialog recordDialog;
    public LoadingDialog decodingDialog;

    public Button saveButton;
    public Button deleteButton;
    public Button exportButton;
    public TextView mixSettingsButton;
    public ImageButton startPlusButton;
    public ImageButton startMinusButton;
    public ImageButton endPlusButton;
    public ImageButton endMinusButton;

    // Playback
    public ImageButton playButton;//按钮播放
    public ImageButton rewindButton;
    public ImageButton forwardButton;
    /**
     * Lets playFromPixel hand the player only the bytes of the range being played. Both load paths
     * set it to true.
     */
    public boolean canSeekSubset;
    public TextView startLabel;
    public TextView endLabel;
    public TextView infoText;
    /**
     * Milliseconds to add to the player's position to get the position in the whole file. It is
     * nonzero only when the player was given a byte range that starts at playStartMs.
     */
    public int playbackOffset;//回放偏移量
    /**
     * Bounds of the current playback in file milliseconds. updateDisplay pauses once the position
     * reaches playEndMs, and the seek buttons clamp to these bounds.
     */
    public int playStartMs;
    public int playEndMs;
    /**
     * Set by arrow-key marker moves and cleared on focus or key-up. While it is set,
     * onWaveformRedraw does not keep easing the scroll toward targetPos.
     */
    public boolean markerKeyDown;
    public MediaPlayer mediaPlayer;
    /**
     * Playback flag. playFromPixel sets it and pausePlayer clears it, both inside synchronized
     * methods shared with updateDisplay.
     */
    public boolean playing;
    /**
     * Recording pause toggle. Every progress listener's onBuffer returns it, and the record
     * onBuffer also stops queuing PCM while it is set.
     */
    public boolean paused = false;
    public Thread playerThread;
    public Handler handler;
    /**
     * Cleared in onDestroy. The decode progress listeners return it, and the load threads check it
     * to choose between showing the result and finishing.
     */
    public boolean active;
    // Waveform overlay buttons
    public boolean startVisible;
    public boolean endVisible;

    public TextView startText;
    public TextView endText;
    public RecordCallback recordCallback;
    public boolean dragging;
    public float dragStartX;
    /**
     * Scroll offset in pixels of the waveform's left edge within the full waveform width.
     */
    public int offset;
    /**
     * Total waveform width in pixels at the current zoom. It is 0 until a sound file is attached,
     * which pins every clampPos result to 0.
     */
    public int maxPos;
    /**
     * Measured width of the waveform view, refreshed on each redraw. Half of it is used to center
     * a position on screen.
     */
    public int waveWidth;
    public float density;
    public String trackTitle;
    public AudioPlayer recorder;

    public Thread loadThread;
    public Thread recordThread;
    public Thread pcmWriterThread;
    public Thread exportThread;
    public Thread encodeThread;
    /**
     * Reset to false by each load and by beginRecording. The record thread checks it after
     * recording to choose between finishing and mixing.
     */
    public boolean finishRequested;
    /**
     * Pixel sizes derived from display density in setupViews. They are used to lay out the marker
     * views.
     */
    public int bottomMargin;
    public int edgeOffset;
    public int topMargin;
    public int endMarkerPad;
    /**
     * Timestamps from nowMillis used to throttle recording-time and decode-progress updates.
     */
    public long lastRecordProgressTime;
    public long lastProgressTime;
    /**
     * Time of waveform touch-down. A release within 300 ms of it counts as a tap.
     */
    public long dragStartTime;
    /**
     * Injected by getComponent().inject in initViews and attached to this view there. It performs
     * the mix and the export.
     */
    public DownloadPresenterApi<DownloadView> presenter;

    /**
     * Opens the editor with ACTION_EDIT, the path as the intent data and the display name as an
     * extra. The edited path comes back as the result_edit_outpath extra, and a failure to start
     * is only logged.
     */
    public static void start(Activity activity, String path, String fileName, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
            intent.putExtra("file_name_key", fileName);
            intent.setClass(activity, PlayRecordActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLogger.error("\u65e0\u6cd5\u542f\u52a8\u6b4c\u66f2\u526a\u8f91\u9875");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_play_record;
    }

    @Override
    public void initViews() {
        // Keeps the screen on for the whole session, which covers decoding, recording and
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recorder = AudioPlayer.getInstance();
        // injects presenter
        getComponent().inject(this);

        // Must come after inject, which fills the presenter field this call uses.
        presenter.attachView(this);

        mediaPlayer = null;
        playing = false;
        recordDialog = null;
        decodingDialog = null;
        loadThread = null;
        recordThread = null;
        exportThread = null;
        Intent intent = getIntent();
        Uri data = intent.getData();
        filePath = data.toString().replaceFirst("file://", "").replaceAll("%20", " ");

        // The extras are optional. Without them fileType stays "" and trackTitle stays null.
        if (intent.getExtras() != null) {
            fileType = intent.getExtras().getString("file_type_key", "");
            trackTitle = getIntent().getExtras().getString("file_name_key");
        }

        soundFile = null;
        markerKeyDown = false;
        handler = new Handler();
        setupViews();

        // Starts the time-field updater, which reposts itself every 100 ms until onDestroy removes
        // all handler callbacks. setupViews must run first because the updater reads startText and
        // endText.
        handler.postDelayed(updater, 100L);

        // Runs last because the load threads post work that uses the views and the handler set up
        // above.
        loadFromFile();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initPresenter() {
    }

    public void initListeners() {
    }

    @Override
    public void onMarkerDraw() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but ignored, so every menu selection is reported as unhandled.
        item.getItemId();
        return false;
    }

    @Override
    public void onMarkerFocus(MarkerView marker) {
        // Focusing a marker only sets the scroll target. The delayed updateDisplay then starts
        // easing offset toward it, and onWaveformRedraw continues that easing.
        markerKeyDown = false;
        if (marker == startMarker) {
            goStartNoScroll();
        } else {
            goEndNoScroll();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDisplay();
            }
        }, 100L);
    }

    @Override
    public void onMarkerTouchStart(MarkerView marker, float x) {
        // Records the anchors onMarkerDrag measures from. Setting dragging makes setScrollPos
        // ignore new targets until release.
        dragging = true;
        dragStartX = x;
        dragStartStart = startPos;
        dragStartEnd = endPos;
    }

    @Override
    public void onMarkerDrag(MarkerView marker, float x) {
        // Dragging the start marker moves the whole selection. For example, with start 100 and end
        // 300, a 50 px drag gives 150 and 350, and clamping at 0 or maxPos can narrow the width.
        // Dragging the end marker moves only the end, which is held at or after the start.
        float delta = x - this.dragStartX;
        if (marker == this.startMarker) {
            startPos = clampPos((int) (dragStartStart + delta));
            endPos = clampPos((int) (dragStartEnd + delta));
        } else {
            endPos = clampPos((int) (dragStartEnd + delta));
            if (endPos < startPos) {
                endPos = startPos;
            }
        }
        updateDisplay();
    }

    @Override
    public void onMarkerRelease(final MarkerView marker) {
        // Clears the drag flag first, so the following gotoStart or gotoEnd may set a new scroll
        // target that centers the released marker.
        dragging = false;
        if (marker == startMarker) {
            gotoStart();
        } else {
            gotoEnd();
        }
    }

    @Override
    public void onMarkerKeyLeft(MarkerView marker, int velocity) {
        // A start-marker key moves the start left and then moves the end by the distance the start
        // actually moved. For example, start 10, end 200 and velocity 30 give start 0, a move of
        // 10 and end 190. When the two coincide, the end key moves both together.
        markerKeyDown = true;
        if (marker == startMarker) {
            int oldStart = startPos;
            startPos = clampPos(oldStart - velocity);
            endPos = clampPos(endPos - (oldStart - startPos));
            gotoStart();
        }
        if (marker == endMarker) {
            if (endPos == startPos) {
                startPos = clampPos(startPos - velocity);
                endPos = startPos;
            } else {
                endPos = clampPos(endPos - velocity);
            }
            gotoEnd();
        }
        updateDisplay();
    }

    @Override
    public void onMarkerEnter(MarkerView marker) {
    }

    @Override
    public void onMarkerKeyRight(MarkerView marker, int velocity) {
        // Mirrors the left-key case: the end follows the start by its actual move, and both are
        // capped at maxPos. For example, start 990, maxPos 1000 and velocity 30 move the start
        // only 10, so the end gains 10 before its own cap.
        markerKeyDown = true;
        if (marker == startMarker) {
            int oldStart = startPos;
            startPos += velocity;
            if (startPos > maxPos) {
                startPos = maxPos;
            }
            endPos += (startPos - oldStart);
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            gotoStart();
        }
        if (marker == endMarker) {
            endPos += velocity;
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            gotoEnd();
        }
        updateDisplay();
    }

    @Override
    public void onScroll(float x) {
        // Moving the finger left raises the offset. For example, a drag that began at x 500 with
        // scroll 200 and is now at x 450 gives 250, clamped to 0 through maxPos.
        offset = clampPos((int) (dragStartScroll + (dragStartX - x)));
        updateDisplay();
    }

    @Override
    public void onMarkerKeyUp() {
        markerKeyDown = false;
        updateDisplay();
    }

    @Override
    public void onZoomIn() {
        // The waveform rescales its own positions on zoom, so every pixel field is reread from it.
        // targetPos is set equal to offset so that no easing follows.
        waveform.zoomIn();
        startPos = waveform.getStart();
        endPos = waveform.getEnd();
        maxPos = waveform.getMaxPixels();
        offset = waveform.getOffset();
        targetPos = offset;
        updateDisplay();
    }

    @Override
    public void onZoomOut() {
        waveform.zoomOut();
        startPos = waveform.getStart();
        endPos = waveform.getEnd();
        maxPos = waveform.getMaxPixels();
        offset = waveform.getOffset();
        targetPos = offset;
        updateDisplay();
    }

    @Override
    public void onWaveformDragEnd() {
        dragging = false;
        // Pins the scroll target to where the drag left it, so updateDisplay does not pull the
        // view back.
        targetPos = offset;
        // a short tap seeks or starts playback
        if (nowMillis() - dragStartTime < 300L) {
            if (playing) {
                // The tapped pixel in whole-waveform terms is the touch x plus the scroll offset.
                // A tap inside the playing range seeks there in player time by subtracting
                // playbackOffset, and a tap outside it pauses.
                int seekMs = waveform.pixelsToMillisecs((int) (dragStartX + offset));
                if (seekMs >= playStartMs && seekMs < playEndMs) {
                    mediaPlayer.seekTo(seekMs - playbackOffset);
                } else {
                    pausePlayer();
                }
            } else {
                // When nothing is playing, a tap starts playback from the tapped pixel, and
                // playFromPixel picks where it stops.
                playFromPixel((int) (dragStartX + offset));
            }
        }
    }

    @Override
    public void onWaveformDragStart(float x) {
        // Captures the scroll and time for onScroll and the tap test, and zeroes any fling in
        // progress.
        dragging = true;
        dragStartX = x;
        dragStartScroll = offset;
        flingVelocity = 0;
        dragStartTime = nowMillis();
    }

    @Override
    public void onWaveformRedraw() {
        // Keeps waveWidth current, since the centering math in setScrollPos and the easing both
        // depend on it.
        waveWidth = waveform.getMeasuredWidth();
        // Parsed as (scrolling && !markerKeyDown) || playing. It keeps driving updateDisplay while
        // the scroll eases, during playback, and during a fling.
        if ((targetPos != offset) && (!markerKeyDown) || (playing)) {
            updateDisplay();
            return;
        }
        // A fling keeps targetPos equal to offset, so it is handled here apart from the easing
        // test above.
        if (flingVelocity != 0) {
            updateDisplay();
        }
    }

    public final void finishWithOutput(String path, File file) {
        // Output of 512 bytes or less is deleted and reported instead of returned. Larger files
        // are returned with RESULT_OK and the activity finishes.
        if (file.length() <= 512L) {
            file.delete();
            new AlertDialog.Builder(this).setTitle(R.string.alert_failure).setMessage(R.string.editor_file_too_small).setPositiveButton(R.string.alert_ok, null).setCancelable(false).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result_edit_outpath", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Prints the stack trace into a string so showResultDialog can log it through AppLogger.
     */
    public final String stackTraceOf(Exception exception) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        return result.toString();
    }

    private void showIOError(IOException e) {
        showResultDialog(e, getResources().getText(R.string.editor_read_error));
    }

    /**
     * Runs on the UI thread with recordName once the mix finishes. Unlike loadFromFile, it resets
     * and reuses the existing mediaPlayer synchronously instead of building one on a thread, and
     * it ends in setupWaveform rather than showRecordTip.
     */
    public final void loadRecordedFile(final String path) {
        inputFile = new File(path);
        extension = getExtension(path);

        SongInfo songInfo = new SongInfo(this, path);
        title = songInfo.title;
        artist = songInfo.artist;
        String windowTitle = title;
        if ((artist != null) && (artist.length() > 0)) {
            windowTitle = windowTitle + " - " + artist;
        }
        this.setTitle(windowTitle);
        this.lastProgressTime = nowMillis();

        active = true;
        finishRequested = false;
        decodingDialog = new LoadingDialog(this);
        decodingDialog.showLoading();
        final SoundFile2.SoundFileProgressListener progressListener = new SoundFile2.SoundFileProgressListener() {
            @Override
            public boolean onProgress(double fraction) {
                // Updates the dialog at most once per 100 ms and scales the fraction to the
                // dialog's maximum, so a maximum of 100 and a fraction of 0.42 give 42.
                long now = nowMillis();
                if (now - PlayRecordActivity.this.lastProgressTime > 100L) {
                    PlayRecordActivity.this.decodingDialog.setProgressValue((int) (PlayRecordActivity.this.decodingDialog.getMax() * fraction));
                    PlayRecordActivity.this.lastProgressTime = now;
                }
                // Reports the active flag, which becomes false once onDestroy runs.
                return PlayRecordActivity.this.active;
            }

            @Override
            public boolean onBuffer(byte[] data) {
                return paused;
            }
        };

        canSeekSubset = true;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(inputFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (final IOException e) {
            // The player error is posted to the handler. The resulting failure dialog finishes the
            // activity when dismissed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showIOError(e);
                }
            });
        }

        loadThread = new Thread() {

            private void showErrorText() {
                PlayRecordActivity.this.infoText.setText(PlayRecordActivity.this.errorText);
            }

            private void showLoadError(final Exception e) {
                PlayRecordActivity.this.showResultDialog(e, PlayRecordActivity.this.getResources().getText(R.string.editor_read_error));
            }

            private void showWaveform() {
                PlayRecordActivity.this.setupWaveform();
            }

            @Override
            public void run() {
                try {
                    // A null result is reported by file extension: the lowercased name is split on
                    // dots and the last part is shown, so "take.WAV" names "wav", and a name with
                    // no dot gets the no-extension text.
                    soundFile = SoundFile2.load(inputFile.getAbsolutePath(), progressListener);
                    if (soundFile == null) {
                        PlayRecordActivity.this.decodingDialog.dismiss();
                        String[] nameParts = PlayRecordActivity.this.inputFile.getName().toLowerCase().split("\\.");
                        String text = null;
                        if (nameParts.length < 2) {
                            text = PlayRecordActivity.this.getResources().getString(R.string.editor_no_extension);
                        } else {
                            text = PlayRecordActivity.this.getResources().getString(R.string.editor_type_unsupported) + " " + nameParts[(nameParts.length - 1)];
                        }
                        final String message = text;

                        PlayRecordActivity.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Passing an exception, even an empty one, makes showResultDialog
                                // title the dialog as a failure and set RESULT_CANCELED.
                                PlayRecordActivity.this.showResultDialog(new Exception(), message);
                            }
                        });
                        return;
                    }

                } catch (final Exception e) {
                    PlayRecordActivity.this.decodingDialog.dismiss();
                    e.printStackTrace();
                    // The error text goes into the info line on the UI thread before the failure
                    // dialog is posted.
                    PlayRecordActivity.this.errorText = e.toString();

                    PlayRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorText();
                        }
                    });

                    PlayRecordActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadError(e);
                        }
                    });
                    return;
                }
                PlayRecordActivity.this.decodingDialog.dismiss();
                // The waveform is shown only while the activity is still active. Otherwise the
                // thread finishes the activity itself.
                if (PlayRecordActivity.this.active) {
                    PlayRecordActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showWaveform();
                        }
                    });
                } else {
                    PlayRecordActivity.this.finish();
                }
            }
        };
        loadThread.start();
    }

    /**
     * Starts two threads at once: one builds the MediaPlayer and one decodes the track. Either may
     * finish first, and mediaPlayer stays null until the player thread assigns it, which
     * playFromPixel checks before playing.
     */
    public final void loadFromFile() {
        inputFile = new File(this.filePath);
        extension = getExtension(this.filePath);
        SongInfo songInfo = new SongInfo(this, filePath);
        title = songInfo.title;
        artist = songInfo.artist;
        String windowTitle = title;
        if ((artist != null) && (artist.length() > 0)) {
            windowTitle = windowTitle + " - " + artist;
        }
        setTitle(windowTitle);
        lastProgressTime = nowMillis();
        active = true;
        finishRequested = false;
        decodingDialog = new LoadingDialog(this);
        decodingDialog.showLoading();
        final SoundFile2.SoundFileProgressListener progressListener = new SoundFile2.SoundFileProgressListener() {
            @Override
            public boolean onProgress(double fraction) {
                long now = PlayRecordActivity.this.nowMillis();
                if (now - PlayRecordActivity.this.lastProgressTime > 100L) {
                    PlayRecordActivity.this.decodingDialog.setProgressValue((int) (PlayRecordActivity.this.decodingDialog.getMax() * fraction));
                    PlayRecordActivity.this.lastProgressTime = now;
                }
                return PlayRecordActivity.this.active;
            }

            @Override
            public boolean onBuffer(byte[] data) {
                return paused;
            }
        };
        this.canSeekSubset = true;
        this.playerThread = new Thread() {
            @Override
            public void run() {
                System.out.println("Seek test done, creating media player.");
                // Tries the file path as the data source first. mediaPlayer is assigned only after
                // prepare succeeds, so it never holds a half-built player.
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(inputFile.getAbsolutePath());
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.prepare();
                    mediaPlayer = player;
                } catch (IOException pathError) {
                    pathError.printStackTrace();
                    player.release();
                    try {
                        // Falls back to a file descriptor source. Closing the stream right after
                        // setDataSource is allowed, since MediaPlayer keeps its own reference to
                        // the descriptor.
                        MediaPlayer fdPlayer = new MediaPlayer();
                        FileInputStream stream = new FileInputStream(inputFile.getAbsolutePath());
                        fdPlayer.setDataSource(stream.getFD());
                        stream.close();
                        fdPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        fdPlayer.prepare();
                        mediaPlayer = fdPlayer;
                    } catch (IOException fdError) {
                        pathError.printStackTrace();
                        // When both attempts fail, the read-error dialog is posted, and
                        // mediaPlayer stays null.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PlayRecordActivity.this.showErrorRes(R.string.editor_read_error);
                            }
                        });
                    }
                }
            }
        };
        playerThread.start();

        loadThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The same decode as in loadRecordedFile, but success leads to the recording
                    // prompt, and the backing track's waveform is not set up at this stage.
                    soundFile = SoundFile2.load(inputFile.getAbsolutePath(), progressListener);
                    if (soundFile == null) {
                        PlayRecordActivity.this.decodingDialog.dismiss();
                        String[] nameParts = PlayRecordActivity.this.inputFile.getName().toLowerCase().split("\\.");
                        String text = null;
                        if (nameParts.length < 2) {
                            text = PlayRecordActivity.this.getResources().getString(R.string.editor_no_extension);
                        } else {
                            text = PlayRecordActivity.this.getResources().getString(R.string.editor_type_unsupported) + " " + nameParts[(nameParts.length - 1)];
                        }
                        final String message = text;

                        PlayRecordActivity.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                PlayRecordActivity.this.showResultDialog(new Exception(), message);
                            }
                        });
                        return;
                    }

                } catch (final Exception e) {
                    PlayRecordActivity.this.decodingDialog.dismiss();
                    e.printStackTrace();
                    PlayRecordActivity.this.errorText = e.toString();

                    PlayRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayRecordActivity.this.infoText.setText(PlayRecordActivity.this.errorText);
                        }
                    });

                    PlayRecordActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PlayRecordActivity.this.showResultDialog(e, PlayRecordActivity.this.getResources().getText(R.string.editor_read_error));
                        }
                    });
                    return;
                }

                PlayRecordActivity.this.decodingDialog.dismiss();
                if (PlayRecordActivity.this.active) {
                    PlayRecordActivity.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showRecordTip();
                        }
                    });
                } else {
                    PlayRecordActivity.this.finish();
                }
            }
        };
        loadThread.start();
    }

    public final void resetPositions() {
        // Only the start survives this, because setupWaveform overwrites endPos with maxPos right
        // after calling it.
        startPos = waveform.secondsToPixels(0.0);
        endPos = waveform.secondsToPixels(15.0);
    }

    /**
     * Works out how much to trim from the front of the recording, or how much to delay it, from
     * voiceOffset and recordStartSec. The encode then runs on a worker thread.
     */
    public final void launchEncodeThread() {
        showProgressDialog(R.string.effect_processing);
        encodeThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    int leadTrim;
                    int leadDelay;
                    // Worked numbers, using voiceOffset * 100 as the lead value. If
                    // voiceOffset is -3 and recordStartSec is 0, leadTrim is 300. If
                    // recordStartSec is 2, then 2000 > 300, so leadDelay is 1700 and leadTrim is 0.
                    // If recordStartSec is 0.1-second-small enough that the lead value exceeds
                    // recordStartSec * 1000, the difference becomes leadTrim instead.
                    if (PlayRecordActivity.this.voiceOffset < 0f) {
                        if (PlayRecordActivity.this.recordStartSec > 0) {
                            // Compares the take's start in milliseconds with the offset's
                            // magnitude in milliseconds. Each branch leaves exactly one of
                            // leadTrim and leadDelay nonzero at most.
                            if (PlayRecordActivity.this.recordStartSec * 1000 > Math.abs(PlayRecordActivity.this.voiceOffset * 100)) {
                                leadDelay = PlayRecordActivity.this.recordStartSec * 1000 - (int) Math.abs(PlayRecordActivity.this.voiceOffset * 100);
                                leadTrim = 0;
                            } else {
                                leadTrim = (int) Math.abs(PlayRecordActivity.this.voiceOffset * 100) - PlayRecordActivity.this.recordStartSec * 1000;
                                leadDelay = 0;
                            }
                        } else {
                            leadTrim = (int) Math.abs(PlayRecordActivity.this.voiceOffset * 100);
                            leadDelay = 0;
                        }

                    } else {
                        // If the offset is not negative, nothing is trimmed. An offset of 0.5
                        // gives leadDelay 50, or 2050 when the take starts at 2 s.
                        leadDelay = PlayRecordActivity.this.recordStartSec * 1000 + (int) (PlayRecordActivity.this.voiceOffset * 100);
                        leadTrim = 0;
                    }

                    // Runs the mix on this worker thread with the original backing track and the
                    // raw take, so each remix starts from the same inputs rather than from the
                    // previous mix.
                    presenter.saveAudio(filePath, tempName, recordName, leadTrim, leadDelay, trackVolume, voiceVolume);

                    PlayRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Loading happens on the UI thread because it shows the loading dialog
                            // and resets mediaPlayer.
                            loadRecordedFile(recordName);
                        }
                    });
                    dismissLoading();
                } catch (final Exception e) {
                    e.printStackTrace();
                    // The processing dialog is dismissed on the failure path as well. The
                    // write-error dialog then finishes the activity on OK.
                    dismissLoading();
                    PlayRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(e, R.string.editor_write_error);
                        }
                    });
                }
            }
        };
        encodeThread.start();
    }

    public final void saveAs(CharSequence name) {
        // The output name comes from the given name plus the source extension, and a null result
        // means no unique path could be made.
        String outPath = FileUtils.createUniqueFile(name, extension);
        if (outPath == null) {
            showError(new Exception(), R.string.editor_no_unique_name);
            return;
        }

        // Converts the selection from pixels to seconds to frames. ExportThread writes endFrame
        // minus startFrame frames starting at startFrame.
        double startTime = waveform.pixelsToSeconds(startPos);
        double endTime = waveform.pixelsToSeconds(endPos);
        int startFrame = waveform.secondsToFrames(startTime);
        int endFrame = waveform.secondsToFrames(endTime);
        showProgressDialog(R.string.saving);

        exportThread = new ExportThread(this, outPath, startFrame, endFrame);
        exportThread.start();
    }

    public final void joinThread(Thread thread) {
        // Waits with no timeout on the calling thread. An interrupt is swallowed, and the wait
        // ends early.
        if ((thread != null) && (thread.isAlive())) {
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The velocity is negated: a rightward swipe (positive velocityX) lowers the offset.
     */
    @Override
    public void onFling(float velocityX) {
        dragging = false;
        targetPos = offset;
        // Stores the fling speed for updateDisplay and sets targetPos equal to offset, so the
        // fling and not the easing moves the view.
        flingVelocity = (int) (-velocityX);
        updateDisplay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.verbose("EditActivity onActivityResult");
        // Only logs and defers to the base class, so no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Only the negative button finishes the activity, and
        // otherwise the screen stays.
        TitleDialog dialog = TitleDialog.newInstance();
        dialog.setMessageTextRes(R.string.editor_leave_title);
        dialog.setNegativeCallback(new TitleDialog.TitleNegativeCallback() {
            @Override
            public void onNegativeClick() {
                PlayRecordActivity.this.finish();
            }
        });
        dialog.showDialog(this.getSupportFragmentManager());
    }

    //切换屏幕
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.verbose("EditActivity onConfigurationChanged");
        // The zoom level is read before setupViews finds the views again, and it is restored along
        // with density and start-marker focus 500 ms later, after layout.
        int zoomLevel = waveform.getZoomLevel();
        super.onConfigurationChanged(newConfig);
        setupViews();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMarker.requestFocus();
                onMarkerFocus(startMarker);
                waveform.setZoomLevel(zoomLevel);
                waveform.setDensity(density);
                updateDisplay();
            }
        }, 500L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppLogger.verbose("EditActivity OnDestroy");

        //退出线程
        active = false;
        recordingActive = false;
        //结束对应线程
        joinThread(loadThread);
        joinThread(recordThread);
        joinThread(pcmWriterThread);
        joinThread(exportThread);
        joinThread(playerThread);
        joinThread(encodeThread);
        loadThread = null;
        recordThread = null;
        pcmWriterThread = null;
        exportThread = null;
        playerThread = null;
        encodeThread = null;
        // Removing every callback also stops the self-reposting updater before the handler
        // reference is dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (decodingDialog != null) {
            decodingDialog.dismiss();
            decodingDialog = null;
        }
        if (recordDialog != null) {
            recordDialog.dismiss();
            recordDialog = null;
        }
        // Stops only a player that is running but releases any non-null one, and then clears the
        // field.
        if ((this.mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            mediaPlayer.stop();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        if (recorder != null) {
            recorder.stop();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                // Space starts playback at the selection start, or pauses if already playing,
                // since playFromPixel toggles.
                playFromPixel(startPos);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Restores full volume on the shared AudioPlayer's media player and stops the recorder, so
        // leaving the screen ends any recording in progress.
        AudioPlayer.getInstance().getMediaPlayer().setVolume(1.0f, 1.0f);
        super.onPause();
        if (recorder != null) {
            recorder.stop();
        }
    }

    //主要在录制权限的处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in showRecordTip. The denial message is shown once for
        // each entry in the result that was not granted.
        if (requestCode == 8888) {
            int count = grantResults.length;
            for (int j = 0; j < count; j++) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED)
                    showInfoRes(R.string.editor_mic_denied);
            }
        }
    }

    /**
     * Keeps a position within 0 to maxPos, so for example -5 becomes 0 and, with maxPos 1000, 1200
     * becomes 1000.
     */
    public final int clampPos(int pos) {
        if (pos < 0) {
            return 0;
        }
        if (pos > this.maxPos) {
            return this.maxPos;
        }
        return pos;
    }

    public final String formatSeconds(double seconds) {
        // Rounds the fraction to hundredths: 2.5 gives "2.50", 12.346 gives "12.35", and 7.999
        // rounds to 100 and carries to "8.00".
        int whole = (int) seconds;
        int hundredths = (int) ((seconds - whole) * 100.0D + 0.5D);

        // The fraction is below 1, so hundredths is at most 100 and a carry always leaves 0.
        if (hundredths >= 100) {
            whole++;
            hundredths -= 100;
            if (hundredths < 10) {
                hundredths *= 10;
            }
        }

        if (hundredths < 10) {
            return whole + ".0" + hundredths;
        }
        return whole + "." + hundredths;
    }

    public final String formatTime(int pixels) {
        // Returns an empty string until the waveform holds a loaded file, so the updater clears
        // the fields before then.
        if ((this.waveform != null) && (this.waveform.isLoaded())) {
            return formatSeconds(this.waveform.pixelsToSeconds(pixels));
        }
        return "";
    }

    public final String getExtension(String path) {
        // The returned extension keeps its dot, so "/music/take.mp3" gives ".mp3", and a path with
        // no dot gives "".
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return path.substring(dot, path.length());
    }

    public final void gotoEnd() {
        // Centers the end marker by aiming the left edge half a view width before it, and
        // refreshes immediately.
        setScrollAndRefresh(this.endPos - this.waveWidth / 2);
    }

    public final void goEndNoScroll() {
        // Sets the same centered target as gotoEnd without refreshing, which leaves the caller to
        // schedule the redraw.
        setScrollPos(this.endPos - this.waveWidth / 2);
    }

    // refreshes the start/end time fields every 100 ms
    public Runnable updater = new Runnable() {
        @Override
        public void run() {

            // A field with focus is skipped so typing is not overwritten. The last-written value
            // only advances when the text is actually set.
            if ((startPos != lastStartPos) && (!startText.hasFocus())) {
                startText.setText(formatTime(startPos));
                lastStartPos = startPos;
            }

            if ((endPos != lastEndPos) && (!endText.hasFocus())) {
                endText.setText(formatTime(endPos));
                lastEndPos = endPos;
            }

            handler.postDelayed(updater, 100L);
        }
    };

    public final void setScrollAndRefresh(int target) {
        // Sets the target and runs one updateDisplay step. onWaveformRedraw then keeps calling
        // updateDisplay until offset reaches the target.
        setScrollPos(target);
        updateDisplay();
    }

    public final void setScrollPos(int target) {
        // New targets are ignored while a drag is in progress. The target is clamped so that half
        // a view past it stays within maxPos, so maxPos 1000 with width 400 turns 900 into 800,
        // and a short file falls to 0.
        if (!this.dragging) {
            this.targetPos = target;
            if (this.targetPos + this.waveWidth / 2 > this.maxPos) {
                this.targetPos = (this.maxPos - this.waveWidth / 2);
            }
            if (this.targetPos < 0) {
                this.targetPos = 0;
            }
        }
    }

    public final void gotoStart() {
        setScrollAndRefresh(startPos - waveWidth / 2);
    }

    public final void goStartNoScroll() {
        setScrollPos(startPos - waveWidth / 2);
    }

    public final void showError(Exception error, int msgRes) {
        showResultDialog(error, getResources().getText(msgRes));
    }

    public final void showResultDialog(Exception error, CharSequence msg) {
        CharSequence title;
        // Any non-null exception, including the empty ones callers create, makes this a failure
        // with RESULT_CANCELED. Either way, pressing OK finishes the activity.
        if (error != null) {
            AppLogger.error("Error: " + msg);
            AppLogger.error(stackTraceOf(error));
            title = getResources().getText(R.string.alert_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            AppLogger.verbose("Success: " + msg);
            title = getResources().getText(R.string.alert_success);
        }

        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                PlayRecordActivity.this.finish();
            }
        }).setCancelable(false).show();
    }

    public final void updateButtons() {
        // Switches the play icon and the set-start and set-end labels between their playing and
        // idle looks.
        if (playing) {
            playButton.setImageResource(R.mipmap.editor_pause);
            Drawable startDrawable = getResources().getDrawable(R.mipmap.editor_set_start_on);
            startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            startLabel.setCompoundDrawables(startDrawable, null, null, null);
            startLabel.setTextColor(getResources().getColor(R.color.label_playing));
            Drawable endDrawable = getResources().getDrawable(R.mipmap.editor_set_end_on);
            endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            endLabel.setCompoundDrawables(endDrawable, null, null, null);
            endLabel.setTextColor(getResources().getColor(R.color.label_playing));
        } else {
            playButton.setImageResource(R.mipmap.editor_play);
            Drawable startDrawable = getResources().getDrawable(R.mipmap.editor_set_start_off);
            startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            startLabel.setCompoundDrawables(startDrawable, null, null, null);
            startLabel.setTextColor(getResources().getColor(R.color.label_idle));
            Drawable endDrawable = getResources().getDrawable(R.mipmap.editor_set_end_off);
            endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            endLabel.setCompoundDrawables(endDrawable, null, null, null);
            endLabel.setTextColor(getResources().getColor(R.color.label_idle));
        }
    }

    public final void setupWaveform() {
        waveform.setSoundFile(this.soundFile);
        waveform.setDensity(density);
        // Files of more than 1000 frames open at zoom level 2. maxPos is read only after the zoom
        // is set, so it matches that zoom.
        if (soundFile.getNumFrames() > 1000) {
            waveform.setZoomLevel(2);
        }
        waveform.setDensity(density);
        maxPos = waveform.getMaxPixels();
        // Resets the scroll and drag state and forces the updater to rewrite both fields. The
        // selection then spans the whole file, from the pixel of 0 s to maxPos.
        lastStartPos = -1;
        lastEndPos = -1;
        dragging = false;
        offset = 0;
        targetPos = 0;
        flingVelocity = 0;
        resetPositions();
        endPos = maxPos;

        // A file_type_key extra, when given, replaces the sound file's own type in the info line.
        if (!TextUtils.isEmpty(fileType)) {
            infoString = fileType + ", " +
                    soundFile.getSampleRate() + " Hz, " +
                    soundFile.getChannels() + " channel, " +
                    soundFile.getAvgBitrateKbps() + " kbps, " +
                    formatTime(maxPos) + " " + getResources().getString(R.string.editor_seconds);
        } else {
            infoString = soundFile.getFiletype() + ", " +
                    soundFile.getSampleRate() + " Hz, " +
                    soundFile.getChannels() + " channel, " +
                    soundFile.getAvgBitrateKbps() + " kbps, " +
                    formatTime(maxPos) + " " + getResources().getString(R.string.editor_seconds);
        }

        infoText.setText(infoString);
        updateDisplay();
    }

    public final long nowMillis() {
        // Uses the monotonic nanosecond clock divided down to milliseconds, so the differences
        // used for throttling and tap timing are not affected by wall-clock changes.
        return System.nanoTime() / 1000000L;
    }

    /**
     * Synchronized with playFromPixel and pausePlayer, so the player and the playing flag are not
     * changed in the middle of a frame.
     */
    public final synchronized void updateDisplay() {
        if (playing) {
            // File time is the player position plus playbackOffset: a range player that started at
            // 12000 ms and now reports 3000 is at 15000. The scroll then targets the playhead at
            // the view's center.
            int now = mediaPlayer.getCurrentPosition() + playbackOffset;
            int playbackPos = waveform.millisecsToPixels(now);
            waveform.setPlayback(playbackPos);
            setScrollPos(playbackPos - waveWidth / 2);
            // playEndMs holds milliseconds. Playback stops here, not only
            // on completion, because the selected range may end before the loaded data does.
            if (now >= playEndMs) {
                pausePlayer();
            }
        }

        if (!dragging) {
            if (flingVelocity != 0) {
                // Each call moves the view by a thirtieth of the velocity and lowers the velocity
                // by 80 until it is within ±80. For example, 600 moves 20 px, then 520 moves 17.
                // Reaching either end stops the fling at once.
                int deceleration = 80;
                int step = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= deceleration;
                } else if (flingVelocity < -80) {
                    flingVelocity += deceleration;
                } else {
                    flingVelocity = 0;
                }
                offset += step;
                if (offset + waveWidth / 2 > maxPos) {
                    offset = (maxPos - waveWidth / 2);
                    flingVelocity = 0;
                }
                if (offset < 0) {
                    offset = 0;
                    flingVelocity = 0;
                }
                targetPos = offset;
            } else {
                // Eases by a tenth of the remaining distance, with at least 1 px. A gap of 250
                // moves 25, a gap of 7 moves 1, and -25 moves -2 by integer division.
                int delta = targetPos - offset;
                if (delta > 10) {
                    delta /= 10;
                } else if (delta > 0) {
                    delta = 1;
                } else if (delta < -10) {
                    delta /= 10;
                } else if (delta < 0) {
                    delta = -1;
                } else {
                    delta = 0;
                }
                offset += delta;
            }
        }

        waveform.setSelection(startPos, endPos, offset);
        waveform.invalidate();

        // The start marker sits edgeOffset to the left of its pixel. Once it would be entirely off
        // the left edge it is hidden by alpha and pinned at x 0, and showing it again is posted to
        // the handler.
        int startX = startPos - offset - edgeOffset;
        if (startX + startMarker.getWidth() >= 0) {
            if (!startVisible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startVisible = true;
                        startMarker.setAlpha(1f);
                    }
                }, 0L);
            }
        } else {
            if (startVisible) {
                startMarker.setAlpha(0f);
                startVisible = false;
            }
            startX = 0;
        }

        // Places the end marker's right side endMarkerPad pixels past its pixel. It is hidden and
        // pinned at 0 by the same rule as the start marker.
        int endX = endPos - offset - endMarker.getWidth() + endMarkerPad;
        if (endX + endMarker.getWidth() >= 0) {
            if (!endVisible) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endVisible = true;
                        endMarker.setAlpha(1f);
                    }
                }, 0L);
            }
        } else {
            if (endVisible) {
                endMarker.setAlpha(0f);
                endVisible = false;
            }
            endX = 0;
        }

        RelativeLayout.LayoutParams params;
        // The markers are placed only through their left and top margins. The start marker is
        // placed at topMargin, and the end marker at bottomMargin above the waveform's bottom.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(startX,
                topMargin,
                -startMarker.getWidth(),
                -startMarker.getHeight());
        startMarker.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(endX,
                waveform.getMeasuredHeight() - endMarker.getHeight() - bottomMargin,
                -startMarker.getWidth(),
                -startMarker.getHeight());
        endMarker.setLayoutParams(params);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the focused field is applied, so text set while a field is unfocused does not
            // feed back into the selection. Text that cannot be parsed, such as "" or ".", is
            // ignored until it can be.
            if (startText.hasFocus()) {
                try {
                    startPos = waveform.secondsToPixels(Double.parseDouble(startText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {
                }

            }
            if (endText.hasFocus()) {
                try {
                    endPos = waveform.secondsToPixels(Double.parseDouble(endText.getText().toString()));
                    // The typed end is capped at the waveform width, and the start is not capped
                    // here.
                    if (endPos > waveform.getMaxPixels()) {
                        endPos = waveform.getMaxPixels();
                    }
                    updateDisplay();
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * Starts a recording session. Track volume is capped at 1. The dialog's confirm stops recording, and
     * its cancel toggles pause.
     */
    public final void beginRecording() {
        // Clears the input file and sets the title to "record". saveAs uses title as the base file
        // name.
        inputFile = null;
        title = "record";
        artist = null;
        lastRecordProgressTime = nowMillis();
        recordingActive = true;
        finishRequested = false;
        recordDialog = new NameInputDialog(this);
        if (trackVolume > 1f) {
            trackVolume = 1f;
        }
        recordDialog.showWithVolume(new NameInputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                //停止录制
                recordingActive = false;
                recorder.stop();
            }

            @Override
            public void onCancel() {
                paused = !paused;
                if (paused) {
                    recordDialog.setCancelText(R.string.record_resume);
                } else {
                    recordDialog.setCancelText(R.string.record_pause);
                }
            }

            @Override
            public void onVolumeChanged(float value) {
                trackVolume = value;
            }
        }, trackVolume);
        final SoundFile2.SoundFileProgressListener progressListener = new SoundFile2.SoundFileProgressListener() {
            @Override
            public boolean onProgress(double elapsedTime) {
                long now = nowMillis();
                // Posts at most one time update every 5 ms. For example, 125.5 s is shown as 2 min
                // and 5.5 s, and nothing is shown while paused or after the dialog is gone.
                if (now - lastRecordProgressTime > 5L) {
                    currentSec = elapsedTime;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int min = (int) (currentSec / 60);
                            float sec = (float) (currentSec - min * 60);
                            if (!paused && recordDialog != null) {
                                recordDialog.updateTime(min, sec);
                            }
                        }
                    });

                    lastRecordProgressTime = now;
                }

                return recordingActive;
            }

            @Override
            public boolean onBuffer(final byte[] buffer) {
                // Buffers are queued only when not paused and when StoragePaths.playing is set,
                // the same condition that starts the PCM writer thread that drains pcmBuffers.
                if (!paused && StoragePaths.playing) {
                    // Each buffer is copied before it is queued, so the list holds arrays separate
                    // from the one the caller passed in.
                    byte[] copy = new byte[buffer.length];
                    System.arraycopy(buffer, 0, copy, 0, buffer.length);
                    // The encoder drains the list on its own thread, holding the list's lock.
                    synchronized (pcmBuffers) {
                        pcmBuffers.add(copy);
                    }
                }
                return paused;
            }
        };
        // The PCM writer starts before the record thread, so it is already draining when the first
        // buffers arrive.
        if (StoragePaths.playing) {
            startPcmWriter();
        }
        recordThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Records into tempName on this thread. A null result or an exception
                    // dismisses the dialog and shows a record-error failure, which finishes the
                    // activity on OK.
                    recordedSound = SoundFile2.record(tempName, progressListener);
                    if (recordedSound == null) {
                        recordDialog.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showResultDialog(new Exception(), getResources().getText(R.string.editor_record_error));
                            }
                        });
                        return;
                    }
                } catch (final Exception e) {
                    recordDialog.dismiss();
                    e.printStackTrace();
                    errorText = e.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            infoText.setText(errorText);
                        }
                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showResultDialog(e, getResources().getText(R.string.editor_record_error));
                        }
                    });
                    return;
                }
                // On success, the PCM writer is finished and the mix is started on the UI thread,
                // unless a finish was requested.
                recordDialog.dismiss();
                if (finishRequested) {
                    finish();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pcmWriter != null) {
                                pcmWriter.finish();
                            }
                            launchEncodeThread();
                        }
                    });
                }
            }
        };
        recordThread.start();
    }

    /**
     * pcmWriter is assigned on this thread, so it stays null until the thread runs. The record thread
     * checks for that before calling finish.
     */
    public final void startPcmWriter() {
        pcmWriterThread = new Thread() {
            @Override
            public void run() {
                // Builds the encoder on this thread and drains the list that beginRecording's
                // onBuffer fills.
                pcmWriter = new PcmEncoder();
                pcmWriter.drain(pcmBuffers);
            }
        };
        pcmWriterThread.start();
    }

    public final void showRecordTip() {
        // The slider's maximum is the track length in whole seconds: frames times samples per
        // frame over sample rate, so 10000 frames of 1152 samples at 44100 Hz give 261. It is 100
        // when nothing is decoded.
        int max = soundFile != null ? soundFile.getNumFrames() * soundFile.getSamplesPerFrame() / soundFile.getSampleRate() : 100;
        final PlaybackTipFragment tip = PlaybackTipFragment.newInstance();
        tip.setMaxProgress(max);
        tip.setProgress(recordStartSec);
        if (trackVolume > 1f) {
            trackVolume = 1f;
        }
        tip.setVolume(trackVolume);
        tip.setListener(new PlaybackTipFragment.PlaybackTipListener() {
            @Override
            public void onConfirm() {
                // With the microphone permission, the tip closes, the recording session starts and
                // the recorder plays the backing track with a new RecordCallback. Without it, the
                // permission is requested and the tip stays open for another try.
                if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    tip.dismissTip();
                    beginRecording();
                    recorder.startRecord(filePath, recordCallback = new RecordCallback());
                } else {
                    requestPermission(new String[]{Manifest.permission.RECORD_AUDIO}, 8888);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the prompt finishes the whole activity.
                finish();
            }

            @Override
            public void onVolumeChanged(float value) {
                trackVolume = value;
            }

            @Override
            public void onProgressChanged(int progress) {
                // The slider value in seconds becomes the take's start, which launchEncodeThread
                // and RecordCallback both read.
                recordStartSec = progress;
            }
        });
        tip.showTip(getSupportFragmentManager());
    }

    public final void finishEditing() {
        // Playback is paused before export, so the player is no longer running when the export
        // thread reads soundFile.
        if (playing) {
            pausePlayer();
        }
        saveAs(title);
    }

    public final void setupViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        // Marker geometry is scaled by density: at density 2, edgeOffset and endMarkerPad are 66,
        // topMargin is 72 and bottomMargin is 48.
        this.edgeOffset = ((int) (this.density * 33.0F));
        this.endMarkerPad = ((int) (33.0F * this.density));
        this.topMargin = ((int) (36.0F * this.density));
        this.bottomMargin = ((int) (this.density * 24.0F));
        this.startText = findViewById(R.id.start_time);
        this.startText.addTextChangedListener(this.textWatcher);
        this.startText.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        this.endText = findViewById(R.id.end_time);
        this.endText.addTextChangedListener(this.textWatcher);
        this.endText.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        this.playButton = findViewById(R.id.record_play);
        this.playButton.setOnClickListener(this.playClick);
        this.rewindButton = findViewById(R.id.rewind);
        this.rewindButton.setOnClickListener(this.rewindClick);
        this.forwardButton = findViewById(R.id.forward);
        this.forwardButton.setOnClickListener(this.forwardClick);
        this.startLabel = findViewById(R.id.set_start);
        this.startLabel.setOnClickListener(this.startClick);
        this.endLabel = findViewById(R.id.set_end);
        this.endLabel.setOnClickListener(this.endClick);
        updateButtons();

        this.waveform = findViewById(R.id.waveform);
        this.waveform.setListener(this);
        this.infoText = findViewById(R.id.info);
        this.infoText.setText(this.infoString);
        this.maxPos = 0;
        this.lastStartPos = -1;
        this.lastEndPos = -1;

        // After a configuration change the decoded file is attached only if the waveform does not
        // already hold one. maxPos then comes from the waveform.
        if ((this.soundFile != null) && (!this.waveform.hasSoundFile())) {
            this.waveform.setSoundFile(this.soundFile);
            this.waveform.setDensity(this.density);
        }
        // After a configuration change the same view still holds its sound file.
        if (this.waveform.hasSoundFile()) {
            this.maxPos = this.waveform.getMaxPixels();
        }
        this.startMarker = findViewById(R.id.start_marker);
        this.startMarker.setListener(this);
        this.startMarker.setAlpha(1.0F);
        this.startMarker.setFocusable(true);
        this.startMarker.setFocusableInTouchMode(true);
        this.startVisible = true;
        this.endMarker = findViewById(R.id.end_marker);
        this.endMarker.setListener(this);
        this.endMarker.setAlpha(1.0F);
        this.endMarker.setFocusable(true);
        this.endMarker.setFocusableInTouchMode(true);
        this.endVisible = true;
        this.saveButton = findViewById(R.id.cut_selection);
        this.deleteButton = findViewById(R.id.delete_button);
        this.exportButton = findViewById(R.id.export_button);
        this.saveButton.setOnClickListener(this.doneClick);
        this.deleteButton.setOnClickListener(this.deleteClick);
        this.exportButton.setOnClickListener(this.toolbarClick);
        this.startMinusButton = findViewById(R.id.start_minus);
        this.startMinusButton.setOnClickListener(this.toolbarClick);
        this.startPlusButton = findViewById(R.id.start_plus);
        this.startPlusButton.setOnClickListener(this.toolbarClick);
        this.endMinusButton = findViewById(R.id.end_minus);
        this.endMinusButton.setOnClickListener(this.toolbarClick);
        this.endPlusButton = findViewById(R.id.end_plus);
        this.endPlusButton.setOnClickListener(this.toolbarClick);
        this.mixSettingsButton = findViewById(R.id.mix_settings);
        this.mixSettingsButton.setOnClickListener(this.toolbarClick);
        updateDisplay();
    }

    public final synchronized void playFromPixel(int pixel) {

        // Acts as a toggle: a call during playback only pauses. A null player means the player
        // thread has not finished, so the call does nothing.
        if (playing) {
            pausePlayer();
            return;
        }
        if (mediaPlayer == null) {
            return;
        }

        try {
            playStartMs = waveform.pixelsToMillisecs(pixel);

            // Chooses where playback stops. From before the selection it plays up to the start,
            // from after the selection to the end of the file, and from inside to the selection
            // end. For example, with a selection of 200 to 600, a start at 100 stops at the pixel
            // 200.
            if (pixel < startPos) {
                playEndMs = waveform.pixelsToMillisecs(startPos);
            } else if (pixel > endPos) {
                playEndMs = waveform.pixelsToMillisecs(maxPos);
            } else {
                playEndMs = waveform.pixelsToMillisecs(endPos);
            }

            playbackOffset = 0;
            int startFrame = waveform.secondsToFrames(playStartMs * 0.001);
            int endFrame = waveform.secondsToFrames(playEndMs * 0.001);

            // Converts the range to byte offsets in the file. Only when both are non-negative is
            // the player given just that byte range, which makes its time 0 equal playStartMs.
            int startByteOffset = soundFile.getFrameByteOffset(startFrame);
            int endByteOffset = soundFile.getFrameByteOffset(endFrame);
            if ((canSeekSubset) && (startByteOffset >= 0) && (endByteOffset >= 0)) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    FileInputStream stream = new FileInputStream(inputFile.getAbsolutePath());
                    mediaPlayer.setDataSource(stream.getFD(), startByteOffset, endByteOffset - startByteOffset);
                    stream.close();
                    mediaPlayer.prepare();
                    playbackOffset = playStartMs;
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(inputFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playbackOffset = 0;
                }
            }

            // Completion, like reaching playEndMs in updateDisplay, goes through pausePlayer, so
            // the playing flag and buttons are reset.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer player) {
                    pausePlayer();
                }
            });
            playing = true;

            // Only a whole-file player needs this seek. A range player already starts at
            // playStartMs.
            if (playbackOffset == 0) {
                mediaPlayer.seekTo(playStartMs);
            }
            mediaPlayer.start();
            updateDisplay();
            updateButtons();
        } catch (final Exception e) {
            showError(e, R.string.editor_play_error);
        }
    }

    public class RecordCallback extends AudioPlayer.RecordListener {
        @Override
        public void onLimitArrive() {
            // Reaching the recorder's limit stops it, which the record flow sees as the end of the
            // take.
            recorder.stop();
        }

        @Override
        public void onRecordPaused() {
            // A recorder-side pause sets paused, so buffers stop queuing, and clears
            // recordingActive, so the progress listener reports false.
            paused = true;
            recordingActive = false;
        }

        /**
         * Reapplies the take's start on every progress call, in milliseconds, for example 30 s as
         * 30000. A value of 0 leaves the backing track playing from its start.
         */
        @Override
        public void onRecordProgress() {
            if (recordStartSec > 0) {
                recorder.setRecordLimit(recordStartSec * 1000);
            }
        }
    }

    public View.OnClickListener playClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The play button always starts at the selection start, or pauses when already
            // playing.
            PlayRecordActivity.this.playFromPixel(PlayRecordActivity.this.startPos);
        }
    };

    public View.OnClickListener rewindClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int seekMs;
            //在播放
            if (playing) {
                // Steps back 5 s in file time, not before playStartMs, then converts to player
                // time. With playbackOffset 12000 and the player at 4000, the seek target is
                // 11000, which clamps to 12000, so the player seeks to 0.
                seekMs = mediaPlayer.getCurrentPosition() + playbackOffset - 5000;
                if (seekMs < playStartMs) {
                    seekMs = playStartMs;
                }
                mediaPlayer.seekTo(seekMs - playbackOffset);
            }
            //未播放
            else {
                // When not playing, the rewind button only scrolls to the start marker.
                PlayRecordActivity.this.startMarker.requestFocus();
                PlayRecordActivity.this.onMarkerFocus(startMarker);
            }
        }
    };

    public View.OnClickListener forwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int seekMs;
            if (playing) {
                // Steps forward 5 s, capped at playEndMs, and converts to player time. When not
                // playing, it scrolls to the end marker.
                seekMs = PlayRecordActivity.this.mediaPlayer.getCurrentPosition() + playbackOffset + 5000;
                if (seekMs > PlayRecordActivity.this.playEndMs) {
                    seekMs = PlayRecordActivity.this.playEndMs;
                }
                mediaPlayer.seekTo(seekMs - playbackOffset);

            } else {
                PlayRecordActivity.this.endMarker.requestFocus();
                PlayRecordActivity.this.onMarkerFocus(endMarker);
            }
        }
    };

    public View.OnClickListener startClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sets the selection start to the current playback position, and only while playing,
            // because that position is read from the player.
            if (playing) {
                PlayRecordActivity.this.startMarker.requestFocus();
                PlayRecordActivity.this.startPos = PlayRecordActivity.this.waveform.millisecsToPixels(PlayRecordActivity.this.mediaPlayer.getCurrentPosition() + playbackOffset);
                PlayRecordActivity.this.updateDisplay();
            }
        }
    };

    public View.OnClickListener endClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (playing) {
                PlayRecordActivity.this.endMarker.requestFocus();
                // Sets the selection end to the current playback position and then pauses, since
                // playback would otherwise continue past the new end.
                PlayRecordActivity.this.endPos = PlayRecordActivity.this.waveform.millisecsToPixels(PlayRecordActivity.this.mediaPlayer.getCurrentPosition() + playbackOffset);
                PlayRecordActivity.this.updateDisplay();
                PlayRecordActivity.this.pausePlayer();
            }
        }
    };

    public View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageDialog deleteMsgDialog = MessageDialog.newInstance();
            deleteMsgDialog.setTitleTextRes(R.string.rerecord_title);
            deleteMsgDialog.setMessageTextRes(R.string.rerecord_message);
            deleteMsgDialog.setCancelable(false);
            // The button with the OK text is the negative one, and only its callback restarts the
            // take. The cancel-labelled positive button only closes the dialog.
            deleteMsgDialog.setPositiveTextRes(R.string.dialog_cancel);
            deleteMsgDialog.setNegativeTextRes(R.string.dialog_ok);
            deleteMsgDialog.setNegativeCallback(new MessageDialog.NegativeCallback() {
                @Override
                public void onNegativeClick() {
                    pausePlayer();
                    // paused is cleared so that the next recording does not start paused, and the
                    // start prompt is shown again.
                    paused = false;
                    showRecordTip();
                }
            });
            deleteMsgDialog.showDialog(getSupportFragmentManager());
        }
    };

    public View.OnClickListener doneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishEditing();
        }
    };

    public View.OnClickListener toolbarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.end_plus:
                    try {
                        // Each nudge reads the current field text rather than the pixel value and
                        // adds or removes 0.1 s. For example, "12.30" becomes the pixel of 12.4 s,
                        // and the field is then rewritten from that pixel.
                        endPos = waveform.secondsToPixels(Double.parseDouble(endText.getText().toString()) + 0.1);
                        updateDisplay();
                        endText.setText(formatTime(endPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                case R.id.end_minus:
                    try {
                        double endSec = Double.parseDouble(endText.getText().toString());
                        double startSec = Double.parseDouble(startText.getText().toString());
                        // The end cannot be nudged down once it is at or before the start. The
                        // start, below, stops at 0.
                        if (endSec <= startSec) {
                            break;
                        }
                        endPos = waveform.secondsToPixels(Double.parseDouble(endText.getText().toString()) - 0.1);
                        updateDisplay();
                        endText.setText(formatTime(endPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                case R.id.export_button:
                    String exportTitle = getResources().getString(R.string.voice_suffix);
                    // Export hands the raw take from tempName to the presenter, named from the
                    // track title and the voice-suffix string.
                    presenter.exportFile(trackTitle, tempName, exportTitle);
                    break;
                case R.id.start_plus:
                    try {
                        double sec = Double.parseDouble(startText.getText().toString());
                        startPos = waveform.secondsToPixels(sec + 0.1);
                        updateDisplay();
                        startText.setText(formatTime(startPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                case R.id.start_minus:
                    try {
                        double sec = Double.parseDouble(startText.getText().toString());
                        if (sec <= 0.0) {
                            break;
                        }
                        startPos = waveform.secondsToPixels(Double.parseDouble(startText.getText().toString()) - 0.1);
                        updateDisplay();
                        startText.setText(formatTime(startPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                case R.id.mix_settings:
                    // A second tap in quick succession is ignored, so only one dialog opens.
                    if (ClickGuard.isRapidCall()) {
                        return;
                    }
                    ThreeValueDialog dialog = new ThreeValueDialog(PlayRecordActivity.this);
                    dialog.showWithValues(
                            voiceOffset,
                            voiceVolume,
                            trackVolume,
                            new ThreeValueDialog.OnValuesListener() {
                                @Override
                                public void onResult(float newOffset, float newVoiceVolume, float newTrackVolume) {
                                    voiceOffset = newOffset;
                                    voiceVolume = newVoiceVolume;
                                    trackVolume = newTrackVolume;
                                    dialog.dismiss();

                                    // Applying new values stops playback and remixes at once, and
                                    // the remix then replaces the waveform with the new output.
                                    pausePlayer();
                                    launchEncodeThread();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    public final synchronized void pausePlayer() {

        // Pauses only a running player and clears the waveform playhead with -1. It is
        // synchronized like updateDisplay and is also called from the completion listener.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        waveform.setPlayback(-1);
        playing = false;
        updateButtons();
    }

    public class ExportProgressListener implements SoundFile2.SoundFileProgressListener {
        final ExportThread thread;

        public ExportProgressListener(final ExportThread thread) {
            this.thread = thread;
        }

        @Override
        public boolean onProgress(double fractionComplete) {
            // Always reports true during the check that reloads the exported file. onBuffer
            // returns the recording pause flag.
            return true;
        }

        @Override
        public boolean onBuffer(byte[] buffer) {
            return paused;
        }
    }

    public class ExportThread extends Thread {
        private final String path;
        private final int startFrame;
        private final int endFrame;
        final PlayRecordActivity activity;

        public ExportThread(final PlayRecordActivity activity, final String path, final int startFrame, final int endFrame) {
            super();
            this.activity = activity;
            this.path = path;
            this.startFrame = startFrame;
            this.endFrame = endFrame;
        }

        @Override
        public void run() {
            File file = new File(path);
            final SoundFile2.SoundFileProgressListener listener = new ExportProgressListener(this);

            try {
                // Writes the frame range to the output file and then loads it back. A null load is
                // turned into an IOException, so an unreadable result also counts as a write
                // failure.
                activity.soundFile.writeFrames(file, startFrame, endFrame
                        - startFrame);
                if (SoundFile2.load(path, listener) == null) {
                    throw new IOException("Cannot read " + path);
                }
            } catch (final Exception e) {
                //Dismiss the progress dialog
                activity.dismissLoading();
                // Either way the dialog is titled as a failure.
                CharSequence message;
                // Only this exact message gets the no-space text.
                if ("No space left on device".equals(e.getMessage())) {
                    message = activity.getResources().getText(R.string.editor_no_space);
                } else {
                    message = activity.getResources().getText(R.string.editor_write_error);
                }
                activity.handler.post(new ExportErrorReporter(this, e, message));
                return;
            }
            //Dismiss the progress dialog
            activity.dismissLoading();
            // Success is posted to the UI thread, where finishWithOutput rejects a file of 512
            // bytes or less before returning the path.
            activity.handler.post(new ExportSuccessReporter(this, file));
        }
    }

    public class ExportErrorReporter implements Runnable {
        final ExportThread thread;
        final Exception error;
        final CharSequence message;

        public ExportErrorReporter(final ExportThread thread, final Exception error, final CharSequence message) {
            this.thread = thread;
            this.error = error;
            this.message = message;
        }

        @Override
        public void run() {
            // Runs on the UI thread through the handler and shows the failure dialog, which
            // finishes the activity.
            thread.activity.showResultDialog(error, message);
        }
    }

    public class ExportSuccessReporter implements Runnable {
        final ExportThread thread;
        final File file;

        public ExportSuccessReporter(final ExportThread thread, final File file) {
            this.thread = thread;
            this.file = file;
        }

        @Override
        public void run() {
            // Runs on the UI thread and returns the exported path as the activity result.
            thread.activity.finishWithOutput(thread.path, file);
        }
    }
}
