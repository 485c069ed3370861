/*
 * Runs an audio editing screen. It opens the file path given as the launching intent's data, or
 * records a new take when that data is "record". Opening decodes the file into a SoundFile2 for
 * the waveform on one thread while a MediaPlayer is prepared on another. Marker drags, key steps,
 * the time fields and the step buttons all change startPos and endPos in waveform pixels and then
 * call updateLayout, which places the markers and eases scrollOffset toward targetOffset. Effects
 * go through the injected presenter, whose output comes back through onProcessed into history and
 * is reloaded with refreshViews and loadFile. Saving returns the current path to the caller
 * through setResult and finishes.
 */
package com.alredex.audioedittrack.ui.ringedit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.widget.waveform.MarkerView;
import com.alredex.audioedittrack.ui.widget.waveform.WaveformView;

import app.dialog.ActionDialog;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;

import app.dialog2.CountDialog;
import app.dialog2.DelayDialog;
import app.dialog2.FrequencyDialog;
import app.dialog2.GainDialog;
import app.dialog2.ModeDialog;
import app.dialog2.PitchDialog;
import app.dialog2.SampleRateDialog;
import app.dialog2.SpeedDialog;
import app.dialog2.VolumeDialog;

import app.dialog3.EffectDialog;
import app.dialog3.LoadingDialog;
import app.dialog3.NameInputDialog;

import app.config.StoragePaths;

import app.util.AppLogger;
import app.util.DecimalDigitsFilter;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import app.view.AudioEffectPresenterApi;
import app.view.AudioEffectView;

import soundfile.SoundFile2;

import audio.PcmEncoder;
import audio.SongInfo;

import app.effect.EffectType;

public class AudioEditActivity extends BaseActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener, AudioEffectView {

    /**
     * The decode progress listener in loadFile returns this flag. Cancelling the loading dialog or
     * running onDestroy clears it, so SoundFile2.load then gets false, and decodeThread finishes
     * the activity instead of posting onSoundLoaded.
     */
    public boolean isLoading;
    /**
     * The recording progress listener returns this flag. The record dialog's confirm and cancel
     * callbacks and onDestroy all clear it.
     */
    public boolean isRecording;
    public boolean discardRecording;

    /**
     * The recorded length last reported to onProgress. It is written on recordThread and read by
     * the runnable that listener posts to the UI thread.
     */
    public double elapsedSeconds;
    /**
     * The decoded or recorded sound. It is assigned on decodeThread or recordThread and attached
     * to the waveform on the UI thread. It stays null until the first load or recording completes,
     * and playFromPosition reads frame byte offsets from it.
     */
    public SoundFile2 soundFile;
    public File audioFile;
    /**
     * Set only in onActivityResult. onDestroy deletes this content entry together with the file at
     * pickedPath.
     */
    public Uri fileUri;

    public WaveformView waveformView;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public TextView startTimeText;
    public TextView endTimeText;
    public boolean wasGetContentIntent;
    /**
     * Whether each marker is visible. updateLayout sets a marker's alpha to 0 when it scrolls
     * fully off the left edge, and posts a runnable that restores it once any part comes back.
     */
    public boolean startMarkerShown;
    public boolean endMarkerShown;
    /**
     * Set by key steps on a marker. While it is true, waveformDraw does not keep easing toward
     * targetOffset, so key repeats are not chased by the scroll animation. markerKeyUp and
     * markerFocus clear it.
     */
    public boolean keyDown;

    public TextView infoText;
    public String infoString = "";
    /**
     * The text of the last decode or record exception. infoText shows it.
     */
    public String errorMessage;

    public ImageButton playButton;
    public ImageButton rewindButton;
    public ImageButton forwardButton;
    public boolean isPlaying;
    public MediaPlayer mediaPlayer;
    /**
     * The getCurrentTime value at the last recording time update. It throttles those updates to
     * one per 5 ms.
     */
    public long lastRunMs;
    public long startedAtMs;
    /**
     * The wall-clock time of the last loading progress update. It keeps progress bar changes at
     * least 100 ms apart.
     */
    public long lastDrawMs;
    /**
     * Background work threads. onDestroy waits for each live one in turn, then drops the
     * references.
     */
    public Thread recordThread;
    public Thread pcmWriterThread;
    public Thread saveThread;
    public Thread decodeThread;
    public Thread openThread;
    /**
     * The two cut buttons set this flag before calling cutSelection, and the cut thread reads it
     * through isCutFull.
     */
    public boolean cutFull = false;
    /**
     * loadFile sets this to true. playFromPosition loads a byte range of the file only while it
     * holds.
     */
    public boolean canPlaySubset;

    // PCM chunks captured while recording
    public volatile LinkedList<byte[]> pcmChunks = new LinkedList<>();

    /**
     * The scrollOffset captured when a waveform drag starts. waveformTouchMove measures the drag
     * from it.
     */
    public int startOffsetAtTouch;
    public TextView setStartButton;
    public TextView setEndButton;

    /**
     * Selection and length are in waveform pixels at the current zoom, not frames or ms.
     * maxPos is waveformView.maxPos().
     */
    public int endPos;
    public int startPos;
    public int maxPos;

    /**
     * The positions last written to the time fields by uiUpdater. Setting them to -1 makes the
     * next tick rewrite both fields, because it compares them against the current positions.
     */
    public int prevEndPos;
    public int prevStartPos;

    /**
     * True when the screen was opened to record. It makes save always available, and makes
     * onSoundLoaded select the whole take.
     */
    public boolean isRecordMode = false;
    /**
     * True between a touch start and its end on the waveform or a marker. While set,
     * setOffsetGoalNoUpdate leaves the goal alone and updateLayout does not step the scroll.
     */
    public boolean dragging;
    /**
     * The measured width of the waveform, refreshed on each waveformDraw. It is 0 before the first
     * draw, so centring goals computed earlier ignore the view size.
     */
    public int viewWidth;
    /**
     * The waveform pixel shown at the view's left edge. updateLayout moves it toward targetOffset,
     * or along a fling.
     */
    public int scrollOffset;
    /**
     * The fling speed negated, with 80 taken off its size on each updateLayout until it reaches 0.
     */
    public int flingVelocity;
    public int targetOffset;
    /**
     * The playback window, in milliseconds of the whole file. playOffsetMs is the file time at
     * which the player's own position 0 sits: it equals playStartMs when only a byte range was
     * loaded, and 0 otherwise. File time is therefore getCurrentPosition() plus playOffsetMs.
     */
    public int playStartMs;
    public int playOffsetMs;
    public int playEndMs;

    /**
     * When the last waveform touch went down. waveformTouchEnd treats touches shorter than 300 ms
     * as taps.
     */
    public long touchDownMs;
    public Handler uiHandler;
    public float touchStartX;
    /**
     * The selection as it was when a marker drag began. markerTouchMove adds the finger's travel
     * to these values.
     */
    public int startMarkerAtTouch;
    public int endMarkerAtTouch;

    /**
     * Marker placement offsets in pixels. initViews derives them from the screen density.
     */
    public int markerLeftOffset;
    public int markerRightOffset;
    public int markerTopMargin;
    public int markerBottomMargin;
    public float density;

    public LoadingDialog loadingDialog;
    public NameInputDialog recordDialog;
    public PcmEncoder pcmWriter;

    /**
     * Read from the intent extra "file_type_key". When it is non-empty, it replaces
     * soundFile.getFiletype() at the start of the info line.
     */
    public String fileType = "";
    /**
     * Outputs of applied effects, in the order they were made. filePath is either originalPath or
     * one of these entries; the previous, next and clear buttons and onProcessed all navigate
     * by that position.
     */
    public List<String> history = new ArrayList<>();
    /**
     * The file this screen started from, or the recorded take once it is loaded. History
     * navigation falls back to it, and save and the previous icon compare filePath against it.
     */
    public String originalPath = "";
    public Button cutSelectionButton;
    public Button cutSelectionFullButton;
    public Button rerecordButton;
    public Button setAsButton;
    public Button silenceButton;
    public Button pitchButton;
    public Button delayButton;
    public Button noiseReduceButton;
    public Button effectButton;
    public Button repeatButton;
    public Button fadeButton;
    public Button gainButton;
    public Button sampleRateButton;
    public Button speedButton;
    public Button reverseButton;
    public Button outOfPhaseStereoButton;
    public ImageButton zeroStartButton;
    public ImageButton resetEndButton;
    public ImageButton clearAllButton;
    public ImageButton zoomInButton;
    public ImageButton zoomOutButton;
    public ImageButton prevFileButton;
    public ImageButton nextFileButton;
    public ImageButton startDecButton;
    public ImageButton startIncButton;
    public ImageButton endDecButton;
    public ImageButton endIncButton;
    /**
     * The path of an item received in onActivityResult. onDestroy deletes that file when this is
     * non-null.
     */
    public String pickedPath;
    /**
     * Chosen once per activity instance, so a rerecording writes to the same file name as the
     * first take.
     */
    public String tempFileName = FileUtils.createUniqueFile(UUID.randomUUID().toString(), ".wav");

    @Inject
    public AudioEffectPresenterApi<AudioEffectView> presenter;

    public String filePath;

    //使用 产生的 文件名
    public String outputPath;

    public String artist;
    public int year;
    public String album;
    public String title;
    public int trackNumber;
    /**
     * The current file's extension including its dot, from getFileExtension. Every cut and effect
     * output reuses it, so outputs keep the source format's suffix. It is "" when the path has no
     * dot.
     */
    public String extension;

    /**
     * Sent back under "result_edit_songtype" by saveEditedFile.
     */
    public int songType;

    /**
     * A 100 ms polling loop on uiHandler. It copies changed start and end positions into the time
     * fields, skipping any field that has focus so the user's typing is not overwritten. It also
     * refreshes playEndMs from endPos. It reposts itself, so it keeps running until onDestroy
     * removes uiHandler's callbacks.
     */
    public Runnable uiUpdater = new Runnable() {
        @Override
        public void run() {
            if (startPos != prevStartPos && !startTimeText.hasFocus()) {
                startTimeText.setText(formatTime(startPos));
                prevStartPos = startPos;
            }
            // Until a sound is shown (loading, recording) the waveform has no times to give.
            if (endPos != prevEndPos && !endTimeText.hasFocus() && waveformView.isInitialized()) {
                endTimeText.setText(formatTime(endPos));
                playEndMs = waveformView.pixelsToMillisecs(endPos);
                prevEndPos = endPos;
            }

            uiHandler.postDelayed(uiUpdater, 100L);
        }
    };

    public View.OnClickListener cutListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            cutSelection();
        }
    };

    /**
     * Attached to the play button. Because playFromPosition toggles, the same press starts
     * playback from the start marker or pauses it.
     */
    public View.OnClickListener seekStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            playFromPosition(startPos);
        }
    };

    /**
     * While playing, this jumps back 5 seconds, but not before playStartMs: at 12000 ms with a
     * start of 9000 it seeks to 9000. When stopped, it focuses the start marker, which scrolls the
     * view to it.
     */
    public View.OnClickListener rewindListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            if (isPlaying) {
                int newPos = mediaPlayer.getCurrentPosition() - 5000;
                if (newPos < playStartMs)
                    newPos = playStartMs;
                mediaPlayer.seekTo(newPos);
            } else {
                startMarker.requestFocus();
                markerFocus(startMarker);
            }
        }
    };

    /**
     * The forward counterpart of rewindListener. While playing it jumps ahead 5 seconds, capped at
     * playEndMs. When stopped it focuses the end marker.
     */
    public View.OnClickListener forwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            if (isPlaying) {
                int newPos = mediaPlayer.getCurrentPosition() + 5000;
                if (newPos > playEndMs)
                    newPos = playEndMs;
                mediaPlayer.seekTo(newPos);
            } else {
                endMarker.requestFocus();
                markerFocus(endMarker);
            }
        }
    };

    /**
     * Acts only while playing. It moves the start to the current file time (the player position
     * plus playOffsetMs), converted to pixels.
     */
    public View.OnClickListener setStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            if (isPlaying) {
                startMarker.requestFocus();
                startPos = waveformView.millisecsToPixels(mediaPlayer.getCurrentPosition() + playOffsetMs);
                updateLayout();
            }
        }
    };

    /**
     * Moves the end to the current play point in the same way, then pauses, because playback past
     * the new end would leave the selection.
     */
    public View.OnClickListener setEndListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            if (isPlaying) {
                endMarker.requestFocus();
                endPos = waveformView.millisecsToPixels(mediaPlayer.getCurrentPosition() + playOffsetMs);
                updateLayout();
                pausePlayer();
            }
        }
    };

    /**
     * The two cut buttons differ only in the cutFull flag they leave for the cut thread.
     */
    public View.OnClickListener cutSelectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            cutFull = false;
            cutSelection();
        }
    };

    public View.OnClickListener cutSelectionFullListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            cutFull = true;
            cutSelection();
        }
    };

    public View.OnClickListener resetSelectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View sender) {
            resetRange();
            targetOffset = 0;
            updateLayout();
        }
    };

    /**
     * When the start or end time fields change, update the markers
     */
    public TextWatcher timeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The watcher is shared by both fields and acts on whichever one has focus. Text set while
        // neither field has focus changes nothing. Unparsable text, such as an empty field or a
        // lone ".", is swallowed by the catch blocks, so the markers stay where they were until
        // the text parses.
        @Override
        public void afterTextChanged(Editable s) {
            if (startTimeText.hasFocus()) {
                try {
                    // The start is clamped into 0..maxPos by trap. Typing 3.5, for example,
                    // becomes secondsToPixels(3.5).
                    startPos = trap(waveformView.secondsToPixels(Double.parseDouble(startTimeText.getText().toString())));
                    updateLayout();
                } catch (NumberFormatException e) {
                }
            }
            if (endTimeText.hasFocus()) {
                try {
                    endPos = waveformView.secondsToPixels(Double.parseDouble(endTimeText.getText().toString()));
                    if (endPos > waveformView.maxPos())
                        endPos = waveformView.maxPos();

                    updateLayout();
                    // playEndMs follows the new end at once, so running playback stops at it
                    // without waiting for uiUpdater.
                    playEndMs = waveformView.pixelsToMillisecs(endPos);
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * One listener serves all toolbar and step buttons, dispatched on view id. Every effect path
     * pauses playback first, writes to a new file named from the current millisecond count plus
     * the current extension, and passes filePath and that output to the presenter; the result
     * returns through onProcessed.
     */
    public View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                // In each dialog case the effect runs only from the dialog's confirm callback.
                // Building the dialog itself changes nothing.
                case R.id.edit_frequency: {
                    ActionDialog frequencyDialog = new FrequencyDialog(AudioEditActivity.this);
                    frequencyDialog.setConfirmListener(() -> runNoiseReduceEffect());
                    frequencyDialog.setConfirmVisible(true);
                    break;
                }
                // The effect picker is a fragment dialog. The chosen type goes to runEffect.
                case R.id.edit_effect: {
                    EffectDialog effectDialog = EffectDialog.newInstance();
                    effectDialog.setEffectListener(type -> runEffect(type));
                    effectDialog.showDialog(getSupportFragmentManager());
                    break;
                }
                case R.id.edit_mode: {
                    ActionDialog modeDialog = new ModeDialog(AudioEditActivity.this, true);
                    modeDialog.setConfirmListener(() -> runRemoveSilenceEffect());
                    modeDialog.setConfirmVisible(true);
                    break;
                }
                case R.id.edit_count: {
                    ActionDialog countDialog = new CountDialog(AudioEditActivity.this);
                    countDialog.setConfirmVisible(true);
                    countDialog.setConfirmListener(() -> runRepeatEffect());
                    break;
                }
                case R.id.edit_restricted: {
                    // While StoragePaths.showHints is set, this effect, like delay, repeat and the
                    // effect picker, only shows an info message.
                    if (StoragePaths.showHints) {
                        showInfoRes(R.string.editor_members_only);
                        break;
                    }
                    if (isPlaying) {
                        pausePlayer();
                    }
                    // This local shadows the outputPath field, so the field keeps the last cut
                    // target. The effect runs immediately, with no dialog.
                    String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
                    presenter.outOfPhaseStereo(filePath, outputPath);
                    break;
                }
                case R.id.edit_delay: {
                    // The delay dialog receives the current file path before its confirm callback
                    // is set.
                    DelayDialog delayDialog = new DelayDialog(AudioEditActivity.this);
                    delayDialog.applyTrack(true, filePath);
                    delayDialog.setConfirmListener(() -> runDelayEffect());
                    break;
                }
                case R.id.edit_sample_rate: {
                    ActionDialog sampleRateDialog = new SampleRateDialog(AudioEditActivity.this);
                    sampleRateDialog.setConfirmVisible(true);
                    sampleRateDialog.setConfirmListener(() -> runSampleRateEffect());
                    break;
                }
                case R.id.edit_gain: {
                    ActionDialog gainDialog = new GainDialog(AudioEditActivity.this);
                    gainDialog.setConfirmVisible(true);
                    gainDialog.setConfirmListener(() -> runGainEffect());
                    break;
                }
                // The positive button uses the dialog_cancel text and the negative uses dialog_ok,
                // so the rerecording starts from the negative callback.
                case R.id.edit_rerecord: {
                    MessageDialog messageDialog = MessageDialog.newInstance();
                    messageDialog.setTitleTextRes(R.string.rerecord_title);
                    messageDialog.setMessageTextRes(R.string.rerecord_message);
                    messageDialog.setCancelable(false);
                    messageDialog.setPositiveTextRes(R.string.dialog_cancel);
                    messageDialog.setNegativeTextRes(R.string.dialog_ok);
                    messageDialog.setNegativeCallback(() -> resetRecording());
                    messageDialog.showDialog(getSupportFragmentManager());
                    break;
                }
                // Reverse runs at once, without a dialog, writing a new file named from the clock.
                case R.id.edit_instant: {
                    if (isPlaying) {
                        pausePlayer();
                    }
                    String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
                    presenter.reverse(filePath, outputPath);
                    break;
                }
                case R.id.edit_speed: {
                    ActionDialog speedDialog = new SpeedDialog(AudioEditActivity.this);
                    speedDialog.setConfirmVisible(true);
                    speedDialog.setConfirmListener(() -> runSpeedEffect());
                    break;
                }
                // Returns nothing while the current file is still the original and the screen is
                // not in record mode. Otherwise it returns filePath, which after history
                // navigation is whichever entry is current, not necessarily the newest.
                case R.id.edit_set_as: {
                    if (filePath.equals(originalPath) && !isRecordMode) {
                        showToast(R.string.editor_nothing_changed);
                        break;
                    }
                    String path = filePath;
                    File sourceFile = new File(path);
                    saveEditedFile(path, sourceFile);
                    break;
                }
                case R.id.edit_pitch: {
                    ActionDialog pitchDialog = new PitchDialog(AudioEditActivity.this);
                    pitchDialog.setConfirmListener(() -> runPitchEffect());
                    pitchDialog.setConfirmVisible(true);
                    break;
                }
                case R.id.edit_volume: {
                    ActionDialog volumeDialog = new VolumeDialog(AudioEditActivity.this);
                    volumeDialog.setConfirmVisible(true);
                    volumeDialog.setConfirmListener(() -> runFadeEffect());
                    break;
                }
                // Steps 0.1 s from the text shown rather than from endPos, so the step is exact in
                // seconds: 4.20 becomes secondsToPixels(4.3), clamped by trap. The field is
                // rewritten at once instead of waiting up to 100 ms for uiUpdater.
                case R.id.end_plus:
                    try {
                        endPos = trap(waveformView.secondsToPixels(Double.parseDouble(endTimeText.getText().toString()) + 0.1));
                        updateLayout();
                        endTimeText.setText(formatTime(endPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                // Does nothing once the end text is at or below the start text. The plain return
                // leaves onClick directly. playEndMs is refreshed here so playback honours the new
                // end.
                case R.id.end_minus:
                    try {
                        if (Double.parseDouble(endTimeText.getText().toString()) <= Double.parseDouble(startTimeText.getText().toString()))
                            return;
                        endPos = waveformView.secondsToPixels(Double.parseDouble(endTimeText.getText().toString()) - 0.1);
                        updateLayout();
                        endTimeText.setText(formatTime(endPos));
                        playEndMs = waveformView.pixelsToMillisecs(endPos);
                    } catch (NumberFormatException e) {
                    }
                    break;
                // Steps 0.1 s from the start text shown, like the end buttons.
                case R.id.start_plus:
                    try {
                        // The start stops at the end marker.
                        startPos = Math.min(endPos, waveformView.secondsToPixels(Double.parseDouble(startTimeText.getText().toString()) + 0.1));
                        updateLayout();
                        startTimeText.setText(formatTime(startPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                // Refuses only when the start text already reads 0 or less.
                case R.id.start_minus:
                    try {
                        if (Double.parseDouble(startTimeText.getText().toString()) <= 0.0)
                            return;
                        startPos = waveformView.secondsToPixels(Double.parseDouble(startTimeText.getText().toString()) - 0.1);
                        updateLayout();
                        startTimeText.setText(formatTime(startPos));
                    } catch (NumberFormatException e) {
                    }
                    break;
                case R.id.start_to_zero:
                    startPos = 0;
                    updateLayout();
                    startTimeText.setText(formatTime(startPos));
                    break;
                // Jumps the end to the end of the sound and widens the play window to match.
                case R.id.end_to_max:
                    endPos = maxPos;
                    updateLayout();
                    endTimeText.setText(formatTime(endPos));
                    playEndMs = waveformView.pixelsToMillisecs(endPos);
                    break;
                // indexOf gives -1 while filePath is originalPath, which passes the check and
                // moves to history[0]. From entry i it moves to i+1. For example, with history [a,
                // b], the original moves to a, a moves to b, and b shows the toast.
                case R.id.history_next:
                    if (history.size() > 0 && history.indexOf(filePath) < history.size() - 1) {
                        int index = history.indexOf(filePath);
                        filePath = history.get(index + 1);
                        refreshViews();
                        loadFile();
                        break;
                    }
                    showToast(R.string.editor_no_next);
                    break;
                // After confirmation through the negative (OK) callback, this returns to
                // originalPath and empties history, so previous, next and clear all switch off.
                case R.id.history_clear:
                    if (history.size() > 0) {
                        MessageDialog messageDialog = MessageDialog.newInstance();
                        messageDialog.setTitleTextRes(R.string.clear_history_title);
                        messageDialog.setMessageTextRes(R.string.clear_history_message);
                        messageDialog.setPositiveTextRes(R.string.dialog_cancel);
                        messageDialog.setNegativeTextRes(R.string.dialog_ok);
                        messageDialog.setCancelable(false);
                        messageDialog.setMessageGravity(Gravity.CENTER);
                        messageDialog.setNegativeCallback(new MessageDialog.NegativeCallback() {
                            @Override
                            public void onNegativeClick() {
                                filePath = originalPath;
                                history.clear();
                                refreshViews();
                                loadFile();
                            }
                        });
                        messageDialog.showDialog(getSupportFragmentManager());
                        break;
                    }
                    showToast(R.string.editor_nothing_to_clear);
                    break;
                // Works only from an entry in history: index 0 goes back to originalPath, and
                // index i goes to i-1. At originalPath, contains fails and the toast is shown.
                case R.id.history_prev:
                    if (history.contains(filePath)) {
                        int index = history.indexOf(filePath);
                        if (index > 0) {
                            filePath = history.get(index - 1);
                        } else {
                            filePath = originalPath;
                        }
                        refreshViews();
                        loadFile();
                        break;
                    }
                    showToast(R.string.editor_no_previous);
                    break;
                // The toast is only a hint. waveformZoomIn runs either way, and the waveform
                // decides whether anything changes.
                case R.id.zoom_in:
                    if (!waveformView.canZoomIn()) {
                        showToast(R.string.editor_zoom_in_limit);
                    }
                    waveformZoomIn();
                    break;
                case R.id.zoom_out:
                    if (!waveformView.canZoomOut()) {
                        showToast(R.string.editor_zoom_out_limit);
                    }
                    waveformZoomOut();
                    break;
                default:
                    break;
            }
        }

        /**
         * Discards the current recording and starts a new one
         */
        private void resetRecording() {
            if (isPlaying) {
                pausePlayer();
            }
            beginRecording();
        }

        // Every run helper follows the same steps: pause playback, name an output from the
        // millisecond clock plus the current extension, and hand both paths to the presenter.
        // Delay, repeat and the effect picker first show an info message instead while
        // StoragePaths.showHints is set.
        private void runRemoveSilenceEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.removeSilence(filePath, outputPath);
        }

        private void runSpeedEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.tempo(filePath, outputPath);
        }

        private void runPitchEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.pitch(filePath, outputPath);
        }

        private void runNoiseReduceEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.noiseReduce(filePath, outputPath);
        }

        private void runDelayEffect() {
            if (StoragePaths.showHints) {
                showInfoRes(R.string.editor_members_only);
            } else {
                if (isPlaying) {
                    pausePlayer();
                }
                String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
                presenter.pad(filePath, outputPath);
            }
        }

        // The chosen type reaches this method but not the presenter call below.
        private void runEffect(EffectType effectType) {
            if (StoragePaths.showHints) {
                showInfoRes(R.string.editor_members_only);
            } else {
                if (isPlaying) {
                    pausePlayer();
                }
                String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
                presenter.soundEffect(filePath, outputPath);
            }
        }

        private void runRepeatEffect() {
            if (StoragePaths.showHints) {
                showInfoRes(R.string.editor_members_only);
            } else {
                if (isPlaying) {
                    pausePlayer();
                }
                String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
                presenter.repeat(filePath, outputPath);
            }
        }

        private void runFadeEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.fade(filePath, outputPath);
        }

        private void runGainEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.volume(filePath, outputPath);
        }

        private void runSampleRateEffect() {
            if (isPlaying) {
                pausePlayer();
            }
            //輸出路徑
            String outputPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
            presenter.resample(filePath, outputPath);
        }
    };

    public static void openEditor(Activity activity, String path, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(path));
            intent.setClass(activity, AudioEditActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLogger.log("\u65e0\u6cd5\u542f\u52a8\u6b4c\u66f2\u526a\u8f91\u9875");
        }
    }

    /**
     * Opens filePath and starts two threads. openThread prepares a MediaPlayer, and decodeThread
     * decodes into soundFile and posts onSoundLoaded. Neither waits for the other, and
     * playFromPosition refuses to play until openThread has set mediaPlayer.
     */
    public final void loadFile() {

        audioFile = new File(filePath);
        extension = getFileExtension(filePath);
        SongInfo fileInfo = new SongInfo(this, filePath);

        title = fileInfo.title;
        artist = fileInfo.artist;

        album = fileInfo.album;
        trackNumber = fileInfo.trackNumber;
        year = fileInfo.year;

        // The window title is "title - artist" when an artist is known, and the title alone
        // otherwise.
        if (artist != null && artist.length() > 0) {
            setTitle(title + " - " + artist);
        } else {
            setTitle(title);
        }

        startedAtMs = System.currentTimeMillis();

        lastDrawMs = System.currentTimeMillis();
        // Must be true before the threads start, because both the progress listener and
        // decodeThread read it.
        isLoading = true;

        loadingDialog = new LoadingDialog(this);
        // Cancelling the dialog only clears isLoading. decodeThread notices afterwards and closes
        // the activity.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isLoading = false;
            }
        });
        loadingDialog.showLoading();
        // Progress updates are at most 100 ms apart. The fraction is scaled by the dialog's
        // maximum, so 0.25 of a maximum of 100 shows 25. The listener returns isLoading, so after
        // a cancel it reports false to SoundFile2.load.
        final SoundFile2.SoundFileProgressListener listener = new SoundFile2.SoundFileProgressListener() {
            @Override
            public boolean onProgress(double frac) {
                long now = System.currentTimeMillis();
                if (now - lastDrawMs > 100L) {
                    loadingDialog.setProgressValue((int) (loadingDialog.getMax() * frac));
                    lastDrawMs = now;
                }
                return isLoading;
            }

            @Override
            public boolean onBuffer(byte[] data) {
                return false;
            }
        };

        // Each load permits byte-range playback again.
        canPlaySubset = true;
        // Runs alongside decodeThread. This thread prepares the MediaPlayer, whose prepare()
        // blocks, and the other decodes the file for the waveform.
        openThread = new Thread() {
            @Override
            public void run() {
                try {
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(audioFile.getAbsolutePath());
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.prepare();
                    // Assigned only once prepare() has returned; playFromPosition treats null as
                    // not ready. The player of the file loaded before is released.
                    synchronized (AudioEditActivity.this) {
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = player;
                    }
                } catch (IOException e) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorText("ReadError", getResources().getText(R.string.editor_read_error), e);
                        }
                    });
                }
            }
        };
        openThread.start();

        decodeThread = new Thread() {
            private void updateInfoText() {
                infoText.setText(errorMessage);
            }

            @Override
            public void run() {
                try {
                    soundFile = SoundFile2.load(audioFile.getAbsolutePath(), listener);

                    // A null sound means the file type is not supported. The message names the
                    // text after the last dot, lowercased: "Song.XYZ" yields "xyz", and a name
                    // without a dot yields the no-extension message.
                    if (soundFile == null) {
                        loadingDialog.dismiss();
                        String[] components = audioFile.getName().toLowerCase().split("\\.");
                        final String message;
                        if (components.length < 2) {
                            message = getResources().getString(R.string.editor_no_extension);
                        } else {
                            message = getResources().getString(R.string.editor_type_unsupported)
                                    + " " + components[components.length - 1];
                        }
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showErrorText("UnsupportedExtension", message, new Exception());
                            }
                        });
                        return;
                    }
                } catch (final Exception e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                    // The exception text is shown in infoText, and a read error message is posted
                    // as well.
                    errorMessage = e.toString();
                    runOnUiThread(() -> updateInfoText());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showErrorText("ReadError", getResources().getText(R.string.editor_read_error), e);
                        }
                    });
                    return;
                }
                loadingDialog.dismiss();
                // A false isLoading here means the dialog was cancelled or onDestroy ran, so the
                // activity closes instead of showing the sound.
                if (isLoading) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSoundLoaded();
                        }
                    });
                } else {
                    finish();
                }
            }
        };
        decodeThread.start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pickedPath = null;
        fileUri = null;
        mediaPlayer = null;
        isPlaying = false;
        Intent intent = getIntent();
        wasGetContentIntent = intent.getBooleanExtra("was_get_content_intent", false);
        filePath = intent.getData().toString().replaceFirst("file://", "").replaceAll("%20", " ");
        if (intent.getExtras() != null) {
            fileType = intent.getExtras().getString("file_type_key", "");
        }
        originalPath = filePath;
        soundFile = null;
        keyDown = false;
        // uiHandler must exist before initViews and the first uiUpdater tick, which posts to it.
        uiHandler = new Handler();
        initViews();
        uiHandler.postDelayed(uiUpdater, 100L);
        if (!filePath.equals("record")) {
            loadFile();
            rerecordButton.setVisibility(View.GONE);
        } else {
            rerecordButton.setVisibility(View.VISIBLE);
            isRecordMode = true;
            // The positive button uses the dialog_cancel text but starts recording when microphone
            // permission is held. Without permission it requests it with code 8888 and leaves the
            // dialog showing, so recording starts on a later press. The negative button closes the
            // activity.
            final ConfirmDialog dialog = ConfirmDialog.newInstance();
            dialog.setTitleTextRes(R.string.record_leave_title);
            dialog.setPositiveTextRes(R.string.dialog_cancel);
            dialog.setNegativeTextRes(R.string.dialog_ok);
            dialog.setCancelable(false);
            dialog.setOutsideCancelable(false);
            dialog.setButtonCallback(new ConfirmDialog.ButtonCallback() {
                @Override
                public void onPositive() {
                    if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        beginRecording();
                        dialog.dismissDialog();
                    } else {
                        requestPermission(new String[]{Manifest.permission.RECORD_AUDIO}, 8888);
                    }
                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
            dialog.showDialog(getSupportFragmentManager());
        }
        updateSaveButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final int zoomLevel = waveformView.getZoomLevel();
        super.onConfigurationChanged(newConfig);
        initViews();
        updateZoomIcons();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMarker.requestFocus();
                markerFocus(startMarker);
                waveformView.setZoomLevel(zoomLevel);
                waveformView.recomputeHeights(density);
                updateLayout();
            }
        }, 500L);
    }

    /**
     * Binds every view and listener and resets the display bookkeeping. It runs from onCreate and
     * on every configuration change. The marker offsets are dp scaled by density: 33 dp at density
     * 2.0 gives 66 px.
     */
    public final void initViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        markerLeftOffset = (int) (33 * density);
        markerRightOffset = (int) (34 * density);
        markerTopMargin = (int) (36 * density);
        markerBottomMargin = (int) (24 * density);

        startTimeText = findViewById(R.id.start_time);
        startTimeText.addTextChangedListener(timeTextWatcher);
        startTimeText.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});

        endTimeText = findViewById(R.id.end_time);
        endTimeText.addTextChangedListener(timeTextWatcher);
        endTimeText.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});

        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(seekStartListener);

        rewindButton = findViewById(R.id.rewind);
        rewindButton.setOnClickListener(rewindListener);

        forwardButton = findViewById(R.id.forward);
        forwardButton.setOnClickListener(forwardListener);

        setStartButton = findViewById(R.id.set_start);
        setStartButton.setOnClickListener(setStartListener);

        setEndButton = findViewById(R.id.set_end);
        setEndButton.setOnClickListener(setEndListener);

        // Needs playButton and both set buttons, which are bound just above.
        updatePlayIcons();

        waveformView = findViewById(R.id.waveform);
        waveformView.setListener(this);

        infoText = findViewById(R.id.info);

        infoText.setText(infoString);
        // Zeroing maxPos and setting the previous positions to -1 makes uiUpdater rewrite
        // both time fields. maxPos gets a real value only when a decoded sound is attached
        // here or in onSoundLoaded.
        maxPos = 0;
        prevStartPos = -1;
        prevEndPos = -1;
        // On the first call soundFile is still null, so the waveform stays empty until
        // onSoundLoaded attaches it.
        if (soundFile != null && !waveformView.hasSoundFile()) {
            waveformView.setSoundFile(soundFile);
            waveformView.recomputeHeights(density);
            maxPos = waveformView.maxPos();
        }

        startMarker = findViewById(R.id.start_marker);
        startMarker.setListener(this);
        startMarker.setAlpha(0xFF);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerShown = true;

        endMarker = findViewById(R.id.end_marker);
        endMarker.setListener(this);
        endMarker.setAlpha(0xFF);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerShown = true;

        cutSelectionButton = findViewById(R.id.cut_selection);
        cutSelectionFullButton = findViewById(R.id.cut_selection_full);

        rerecordButton = findViewById(R.id.edit_rerecord);
        setAsButton = findViewById(R.id.edit_set_as);

        cutSelectionButton.setOnClickListener(cutSelectionListener);
        cutSelectionFullButton.setOnClickListener(cutSelectionFullListener);

        startDecButton = findViewById(R.id.start_minus);
        startDecButton.setOnClickListener(toolbarClickListener);
        startIncButton = findViewById(R.id.start_plus);
        startIncButton.setOnClickListener(toolbarClickListener);

        endDecButton = findViewById(R.id.end_minus);
        endDecButton.setOnClickListener(toolbarClickListener);
        endIncButton = findViewById(R.id.end_plus);

        zeroStartButton = findViewById(R.id.start_to_zero);
        zeroStartButton.setOnClickListener(toolbarClickListener);
        resetEndButton = findViewById(R.id.end_to_max);
        resetEndButton.setOnClickListener(toolbarClickListener);

        clearAllButton = findViewById(R.id.history_clear);
        zoomInButton = findViewById(R.id.zoom_in);
        zoomOutButton = findViewById(R.id.zoom_out);
        prevFileButton = findViewById(R.id.history_prev);
        nextFileButton = findViewById(R.id.history_next);

        silenceButton = findViewById(R.id.edit_mode);
        pitchButton = findViewById(R.id.edit_pitch);
        delayButton = findViewById(R.id.edit_delay);
        noiseReduceButton = findViewById(R.id.edit_frequency);
        effectButton = findViewById(R.id.edit_effect);
        repeatButton = findViewById(R.id.edit_count);
        fadeButton = findViewById(R.id.edit_volume);
        gainButton = findViewById(R.id.edit_gain);
        sampleRateButton = findViewById(R.id.edit_sample_rate);
        speedButton = findViewById(R.id.edit_speed);
        reverseButton = findViewById(R.id.edit_instant);
        outOfPhaseStereoButton = findViewById(R.id.edit_restricted);

        endIncButton.setOnClickListener(toolbarClickListener);
        rerecordButton.setOnClickListener(toolbarClickListener);
        clearAllButton.setOnClickListener(toolbarClickListener);
        zoomInButton.setOnClickListener(toolbarClickListener);
        zoomOutButton.setOnClickListener(toolbarClickListener);

        prevFileButton.setOnClickListener(toolbarClickListener);
        nextFileButton.setOnClickListener(toolbarClickListener);

        setAsButton.setOnClickListener(toolbarClickListener);

        silenceButton.setOnClickListener(toolbarClickListener);
        pitchButton.setOnClickListener(toolbarClickListener);
        delayButton.setOnClickListener(toolbarClickListener);
        noiseReduceButton.setOnClickListener(toolbarClickListener);
        effectButton.setOnClickListener(toolbarClickListener);
        repeatButton.setOnClickListener(toolbarClickListener);
        fadeButton.setOnClickListener(toolbarClickListener);
        gainButton.setOnClickListener(toolbarClickListener);
        sampleRateButton.setOnClickListener(toolbarClickListener);
        speedButton.setOnClickListener(toolbarClickListener);
        reverseButton.setOnClickListener(toolbarClickListener);
        outOfPhaseStereoButton.setOnClickListener(toolbarClickListener);

        // Runs last because it positions both markers, which must already be bound.
        updateLayout();
    }

    /**
     * Toggles: a call while playing only pauses. Where playback stops depends on pos. Before the
     * selection it plays up to the start marker, inside it up to the end marker, and after it to
     * the end of the sound. With a selection of 100..300 px, pos 50 plays 50..100 and pos 200
     * plays 200..300.
     */
    public final synchronized void playFromPosition(int pos) {
        if (isPlaying) {
            pausePlayer();
            return;
        }

        if (mediaPlayer == null) {
            // not initialized yet
            return;
        }

        try {
            playStartMs = waveformView.pixelsToMillisecs(pos);

            if (pos < startPos) {
                // before selection
                playEndMs = waveformView.pixelsToMillisecs(startPos);
            } else if (pos > endPos) {
                // after selection
                playEndMs = waveformView.pixelsToMillisecs(maxPos);
            } else {
                // within selection
                playEndMs = waveformView.pixelsToMillisecs(endPos);
            }

            playOffsetMs = 0;

            // The byte range runs from the play point to the end of the sound, not to playEndMs.
            // updateLayout pauses playback when playEndMs is reached.
            int startFrame = waveformView.secondsToFrames(playStartMs * 0.001);
            int endFrame = waveformView.secondsToFrames(waveformView.pixelsToMillisecs(maxPos) * 0.001);

            int startByte = soundFile.getFrameByteOffset(startFrame);
            int endByte = soundFile.getFrameByteOffset(endFrame);

            // Only the bytes from the play point to the end are loaded, so the player's position 0
            // is playStartMs, which playOffsetMs records. If that fails, the whole file is loaded
            // and the offset stays 0. When the byte range is skipped (no offsets, or canPlaySubset
            // false), the player already prepared is reused as it is.
            if (canPlaySubset && (startByte >= 0) && (endByte >= 0)) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    FileInputStream subsetInputStream = new FileInputStream(
                            audioFile.getAbsolutePath());
                    mediaPlayer.setDataSource(subsetInputStream.getFD(), startByte,
                            endByte - startByte);
                    subsetInputStream.close();
                    mediaPlayer.prepare();
                    playOffsetMs = playStartMs;
                } catch (Exception e) {
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                    mediaPlayer.prepare();
                    playOffsetMs = 0;
                }
            }

            // Reaching the end of the loaded data also pauses, which resets the icons and the
            // playback line.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer player) {
                    pausePlayer();
                }
            });

            isPlaying = true;

            // A whole-file source must be moved to playStartMs first, while a byte-range source
            // already begins there.
            if (playOffsetMs == 0) {
                mediaPlayer.seekTo(playStartMs);
            }
            mediaPlayer.start();

            updateLayout();
            updatePlayIcons();
        } catch (Exception e) {
            showErrorRes(e, R.string.editor_play_error);
        }
    }

    public final void cutSelection() {
        if (isPlaying) {
            pausePlayer();
        }
        saveSelection();
    }

    /**
     * Shows the record dialog and records on recordThread into tempFileName. Confirm and cancel
     * both end recording by clearing isRecording, which onProgress returns, and by stopping
     * the PCM writer. Cancel also sets discardRecording, so the thread closes the activity instead
     * of loading the take.
     */
    public final void beginRecording() {
        audioFile = null;
        title = null;
        // The recording name is used as the title until the take is loaded and loadFile reads the
        // file's own title.
        title = getString(R.string.recording_name);
        artist = null;
        isRecording = true;
        discardRecording = false;
        recordDialog = new NameInputDialog(this);
        recordDialog.showWithVolume(new NameInputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                isRecording = false;
                if (pcmWriter != null) {
                    pcmWriter.finish();
                }
            }

            @Override
            public void onCancel() {
                isRecording = false;
                if (pcmWriter != null) {
                    pcmWriter.finish();
                }
                discardRecording = true;
            }

            @Override
            public void onVolumeChanged(float x) {
            }
        }, -1.0F);
        recordDialog.setCancelText(R.string.record_cancel);
        recordDialog.setConfirmText(R.string.record_done);
        final SoundFile2.SoundFileProgressListener listener = new SoundFile2.SoundFileProgressListener() {
            // The value passed in is the recorded length in seconds. The displayed time is posted
            // at most once per 5 ms of getCurrentTime. For example, 125.5 s shows 2 minutes and
            // 5.5 seconds.
            @Override
            public boolean onProgress(double seconds) {
                long now = getCurrentTime();
                if (now - lastRunMs > 5L) {
                    elapsedSeconds = seconds;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int minutes = (int) (elapsedSeconds / 60.0);
                            float remainder = (float) (elapsedSeconds - minutes * 60);
                            recordDialog.updateTime(minutes, remainder);
                        }
                    });
                    lastRunMs = now;
                }
                return isRecording;
            }

            @Override
            public boolean onBuffer(byte[] data) {
                // Chunks are queued in pcmChunks for the thread started by startPcmWriter, which
                // drains it under the same lock. Without that thread nothing would drain them.
                if (StoragePaths.playing) {
                    synchronized (pcmChunks) {
                        pcmChunks.add(data);
                    }
                }
                return false;
            }
        };
        // The writer thread starts under the same StoragePaths.playing check that onBuffer uses to
        // queue chunks.
        if (StoragePaths.playing) {
            startPcmWriter();
        }
        // After a successful recording, the take at tempFileName is loaded on the UI thread and
        // then becomes originalPath, so history navigation and the save check start from it.
        recordThread = new Thread() {
            @Override
            public void run() {
                try {
                    soundFile = SoundFile2.record(tempFileName, listener);
                    if (soundFile == null) {
                        recordDialog.dismiss();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showFinalAlert(new Exception(), getResources().getText(R.string.editor_record_error));
                            }
                        });
                        return;
                    }
                } catch (final Exception e) {
                    recordDialog.dismiss();
                    e.printStackTrace();
                    errorMessage = e.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            infoText.setText(errorMessage);
                        }
                    });
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showFinalAlert(e, getResources().getText(R.string.editor_record_error));
                        }
                    });
                    return;
                }
                recordDialog.dismiss();
                // A cancelled take closes the activity instead of being loaded.
                if (discardRecording) {
                    finish();
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            filePath = tempFileName;
                            loadFile();
                            originalPath = filePath;
                        }
                    });
                }
            }
        };
        recordThread.start();
    }

    /**
     * Runs before a new file is loaded. It pauses, refreshes the history-dependent icons, and
     * resets maxPos and the previous positions so nothing stale is shown.
     */
    public final void refreshViews() {
        if (isPlaying) {
            pausePlayer();
        }
        updatePlayIcons();
        updateNextIcon();
        updatePrevIcon();
        updateClearIcon();
        updateSaveButton();
        maxPos = 0;
        prevStartPos = -1;
        prevEndPos = -1;
        // soundFile is still the previous file's sound at this point. It is attached only if the
        // waveform has none, and loadFile replaces it afterwards.
        if (soundFile != null && !waveformView.hasSoundFile()) {
            waveformView.setSoundFile(soundFile);
            waveformView.recomputeHeights(density);
            maxPos = waveformView.maxPos();
        }
        startMarkerShown = true;
        endMarkerShown = true;
        updateLayout();
    }

    @Override
    public void initPresenter() {
        // Injects the presenter and attaches this screen as its view, which every effect call
        // needs.
        getComponent().inject(this);
        presenter.attachView(this);
        presenter.showEffectTipOnce();
    }

    /**
     * The default selection is the first 15 seconds. onSoundLoaded then caps endPos at maxPos, so
     * a 10-second sound gets its whole length selected.
     */
    public final void resetRange() {
        startPos = waveformView.secondsToPixels(0.0);
        endPos = waveformView.secondsToPixels(15.0);
    }

    /**
     * The output name is the current millisecond count followed by the source extension, such as
     * ".mp3". A null from createUniqueFile shows an error and saves nothing. Pixels become seconds
     * and then frames before the copy runs on AudioCutThread.
     */
    public final void saveSelection() {
        String outPath = FileUtils.createUniqueFile(String.valueOf(System.currentTimeMillis()), extension);
        if (outPath == null) {
            showErrorRes(new Exception(), R.string.editor_no_unique_name);
            return;
        }
        outputPath = outPath;
        double startTime = waveformView.pixelsToSeconds(startPos);
        double endTime = waveformView.pixelsToSeconds(endPos);
        int startFrame = waveformView.secondsToFrames(startTime);
        int endFrame = waveformView.secondsToFrames(endTime);
        showProgressDialog(R.string.editor_saving);
        // The pixel selection reaches the cut thread as frames. A progress dialog is shown first,
        // for the thread to dismiss.
        saveThread = new AudioCutThread(this, outPath, startFrame, endFrame);
        saveThread.start();
    }

    public final void setOffsetGoal(int offset) {
        setOffsetGoalNoUpdate(offset);
        updateLayout();
    }

    /**
     * Centres the end marker: with endPos 900 and viewWidth 400 the goal is 700, before the
     * clamping in setOffsetGoalNoUpdate.
     */
    public final void setOffsetGoalEnd() {
        setOffsetGoal(endPos - viewWidth / 2);
    }

    @Override
    public void markerFocus(MarkerView marker) {
        keyDown = false;
        if (marker == startMarker) {
            setOffsetGoalStartNoUpdate();
        } else {
            setOffsetGoalEndNoUpdate();
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        }, 100L);
    }

    public final void setOffsetGoalEndNoUpdate() {
        setOffsetGoalNoUpdate(endPos - viewWidth / 2);
    }

    @Override
    public void waveformTouchMove(float x) {
        scrollOffset = trap((int) (startOffsetAtTouch + (touchStartX - x)));
        updateLayout();
    }

    /**
     * Ignored while a finger is down. The goal is first clamped so the view centre stays within
     * the sound, then clamped to 0, so 0 wins for a sound narrower than half the view. Example:
     * maxPos 1000 and viewWidth 400 turn a goal of 900 into 800.
     */
    public final void setOffsetGoalNoUpdate(int offset) {
        if (dragging) {
            return;
        }
        targetOffset = offset;
        if (targetOffset + viewWidth / 2 > maxPos) {
            targetOffset = maxPos - viewWidth / 2;
        }
        if (targetOffset < 0) {
            targetOffset = 0;
        }
    }

    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        float delta = x - touchStartX;
        if (marker == startMarker) {
            startPos = trap((int) (startMarkerAtTouch + delta));
            endPos = trap((int) (endMarkerAtTouch + delta));
        } else {
            endPos = trap((int) (endMarkerAtTouch + delta));
            if (endPos < startPos) {
                endPos = startPos;
            }
        }
        updateLayout();
    }

    public final void setOffsetGoalStart() {
        setOffsetGoal(startPos - viewWidth / 2);
    }

    public final void setOffsetGoalStartNoUpdate() {
        setOffsetGoalNoUpdate(startPos - viewWidth / 2);
    }

    public final void showErrorRes(Exception e, int messageResourceId) {
        showFinalAlert(e, getResources().getText(messageResourceId));
    }

    /**
     * A non-null exception marks a failure and sets RESULT_CANCELED. Pressing OK always finishes
     * the activity, so every message shown here ends the screen.
     */
    public final void showFinalAlert(Exception e, CharSequence message) {
        CharSequence title;
        if (e != null) {
            AppLogger.e("Ringdroid", "Error: " + message);
            AppLogger.e("Ringdroid", getStackTraceText(e));
            title = getResources().getText(R.string.alert_failure);
            setResult(RESULT_CANCELED, new Intent());
        } else {
            AppLogger.i("Ringdroid", "Success: " + message);
            title = getResources().getText(R.string.alert_success);
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void markerLeft(MarkerView marker, int velocity) {
        keyDown = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos = trap(startPos - velocity);
            endPos = trap(endPos - (saveStart - startPos));
            setOffsetGoalStart();
        }
        if (marker == endMarker) {
            if (endPos == startPos) {
                startPos = trap(startPos - velocity);
                endPos = startPos;
            } else {
                endPos = trap(endPos - velocity);
            }
            setOffsetGoalEnd();
        }
        updateLayout();
    }

    /**
     * The PcmEncoder is created on the new thread, so pcmWriter may still be null for a moment.
     * The record dialog's callbacks check for null before calling finish on it.
     */
    public final void startPcmWriter() {
        pcmWriterThread = new Thread() {
            @Override
            public void run() {
                pcmWriter = new PcmEncoder();
                pcmWriter.drain(pcmChunks);
            }
        };
        pcmWriterThread.start();
    }

    /**
     * Clamps a pixel position into 0..maxPos. While maxPos is 0, every position becomes
     * 0.
     */
    public final int trap(int pos) {
        if (pos < 0) {
            return 0;
        }
        if (pos > maxPos) {
            return maxPos;
        }
        return pos;
    }

    /**
     * Based on current state (start position, end position, screen width), set
     * the locations of the markers and labels
     */
    public final synchronized void updateLayout() {
        // While playing, the playback line follows file time and the scroll goal centres on it.
        // Playback pauses at playEndMs, which is how it stops at the end marker even though the
        // loaded data runs to the end of the sound.
        if (isPlaying) {
            int now = mediaPlayer.getCurrentPosition() + playOffsetMs;
            int playbackPos = waveformView.millisecsToPixels(now);
            waveformView.setPlayback(playbackPos);
            setOffsetGoalNoUpdate(playbackPos - viewWidth / 2);
            if (now >= playEndMs) {
                pausePlayer();
            }
        }
        if (!dragging) {
            if (flingVelocity != 0) {
                // Continue the fling and slow it down
                int offsetDelta = flingVelocity / 30;
                if (flingVelocity > 80) {
                    flingVelocity -= 80;
                } else if (flingVelocity < -80) {
                    flingVelocity += 80;
                } else {
                    flingVelocity = 0;
                }
                scrollOffset += offsetDelta;
                if (scrollOffset + viewWidth / 2 > maxPos) {
                    scrollOffset = maxPos - viewWidth / 2;
                    flingVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    flingVelocity = 0;
                }
                targetOffset = scrollOffset;
            } else {
                // Move the offset a step towards its goal
                int offsetDelta = targetOffset - scrollOffset;
                if (offsetDelta > 10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta > 0) {
                    offsetDelta = 1;
                } else if (offsetDelta < -10) {
                    offsetDelta = offsetDelta / 10;
                } else if (offsetDelta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }
                scrollOffset += offsetDelta;
            }
        }

        waveformView.setParameters(startPos, endPos, scrollOffset);
        waveformView.invalidate();

        // The start marker's left edge sits markerLeftOffset before the start on screen. If any
        // part of it is visible, it is shown on the next handler turn. If it is wholly off the
        // left edge, it is hidden and parked at x 0.
        int startX = startPos - scrollOffset - markerLeftOffset;
        if (startX + startMarker.getWidth() >= 0) {
            if (!startMarkerShown) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMarkerShown = true;
                        startMarker.setAlpha(1.0F);
                    }
                }, 0L);
            }
        } else {
            if (startMarkerShown) {
                startMarker.setAlpha(0.0F);
                startMarkerShown = false;
            }
            startX = 0;
        }

        // The end marker's right edge sits markerRightOffset past the end, mirroring the start
        // marker's placement.
        int endX = endPos - scrollOffset - endMarker.getWidth() + markerRightOffset;
        if (endX + endMarker.getWidth() >= 0) {
            if (!endMarkerShown) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endMarkerShown = true;
                        endMarker.setAlpha(1.0F);
                    }
                }, 0L);
            }
        } else {
            if (endMarkerShown) {
                endMarker.setAlpha(0.0F);
                endMarkerShown = false;
            }
            endX = 0;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative right and bottom margins keep the wrapped markers from being squeezed at
        // the layout's edges.
        params.setMargins(startX, markerTopMargin, -startMarker.getWidth(), -startMarker.getHeight());
        startMarker.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The end marker hangs from the bottom of the waveform, markerBottomMargin above it.
        params.setMargins(endX, waveformView.getMeasuredHeight() - endMarker.getHeight() - markerBottomMargin,
                -startMarker.getWidth(), -startMarker.getHeight());
        endMarker.setLayoutParams(params);
        updateZoomIcons();
    }

    @Override
    public void markerRight(MarkerView marker, int velocity) {
        keyDown = true;
        if (marker == startMarker) {
            int saveStart = startPos;
            startPos += velocity;
            if (startPos > maxPos) {
                startPos = maxPos;
            }
            endPos += (startPos - saveStart);
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            setOffsetGoalStart();
        }
        if (marker == endMarker) {
            endPos += velocity;
            if (endPos > maxPos) {
                endPos = maxPos;
            }
            setOffsetGoalEnd();
        }
        updateLayout();
    }

    @Override
    public void markerTouchEnd(MarkerView marker) {
        dragging = false;
        if (marker == startMarker) {
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
    }

    @Override
    public void onProcessed(String path) {
        int index = history.indexOf(filePath) + 1;
        if (index > -1 && index < history.size()) {
            history.subList(index, history.size()).clear();
        }
        filePath = path;
        history.add(path);
        refreshViews();
        loadFile();
    }

    @Override
    public void markerKeyUp() {
        keyDown = false;
        updateLayout();
    }

    @Override
    public void waveformZoomOut() {
        waveformView.zoomOut();
        startPos = waveformView.getStart();
        endPos = waveformView.getEnd();
        maxPos = waveformView.maxPos();
        scrollOffset = waveformView.getOffset();
        targetOffset = scrollOffset;
        updateZoomIcons();
        updateLayout();
    }

    @Override
    public void waveformTouchStart(float x) {
        dragging = true;
        touchStartX = x;
        startOffsetAtTouch = scrollOffset;
        flingVelocity = 0;
        touchDownMs = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchEnd() {
        dragging = false;
        targetOffset = scrollOffset;
        if (System.currentTimeMillis() - touchDownMs < 300L) {
            if (isPlaying) {
                int seekMs = waveformView.pixelsToMillisecs((int) (touchStartX + scrollOffset));
                if (seekMs >= playStartMs && seekMs < playEndMs) {
                    mediaPlayer.seekTo(seekMs - playOffsetMs);
                } else {
                    pausePlayer();
                }
            } else {
                playFromPosition((int) (touchStartX + scrollOffset));
            }
        }
    }

    /**
     * A file of 512 bytes or less is deleted and an alert shown, and the screen stays open.
     * Otherwise it returns the path, a display name and songType, then finishes. The display name
     * is the recording name plus ".wav" in record mode, or else the text after the last slash, as
     * in "/music/123.mp3" giving "123.mp3".
     */
    public final void saveEditedFile(String path, File file) {
        if (file.length() <= 512L) {
            file.delete();
            new AlertDialog.Builder(this).setTitle(R.string.alert_failure).setMessage(R.string.editor_file_too_small)
                    .setPositiveButton(R.string.alert_ok, null).setCancelable(false).show();
            return;
        }
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        String resultName = isRecordMode ? getString(R.string.recording_name) + ".wav" : fileName;
        Intent intent = new Intent();
        intent.putExtra("result_edit_name", resultName);
        intent.putExtra("result_edit_outpath", path);
        intent.putExtra("result_edit_songtype", songType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        dragging = true;
        touchStartX = x;
        startMarkerAtTouch = startPos;
        endMarkerAtTouch = endPos;
    }

    /**
     * Waits on the calling thread, with no time limit, for the thread to end. An interrupt only
     * stops the wait.
     */
    public final void closeThread(Thread thread) {
        if (thread != null && thread.isAlive()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The set-start and set-end buttons get their active icons only while playing, since their
     * listeners act only then.
     */
    public final void updatePlayIcons() {
        if (isPlaying) {
            playButton.setImageResource(R.mipmap.editor_pause);
            playButton.setContentDescription(getResources().getText(R.string.editor_stop));
            Drawable startDrawable = getResources().getDrawable(R.mipmap.editor_set_start_on);
            startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            setStartButton.setCompoundDrawables(startDrawable, null, null, null);
            Drawable endDrawable = getResources().getDrawable(R.mipmap.editor_set_end_on);
            endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            setEndButton.setCompoundDrawables(endDrawable, null, null, null);
        } else {
            playButton.setImageResource(R.mipmap.editor_play);
            playButton.setContentDescription(getResources().getText(R.string.editor_play));
            Drawable startDrawable = getResources().getDrawable(R.mipmap.editor_set_start_off);
            startDrawable.setBounds(0, 0, startDrawable.getMinimumWidth(), startDrawable.getMinimumHeight());
            setStartButton.setCompoundDrawables(startDrawable, null, null, null);
            Drawable endDrawable = getResources().getDrawable(R.mipmap.editor_set_end_off);
            endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(), endDrawable.getMinimumHeight());
            setEndButton.setCompoundDrawables(endDrawable, null, null, null);
        }
    }

    @Override
    public void waveformFling(float velocityX) {
        dragging = false;
        targetOffset = scrollOffset;
        flingVelocity = (int) (-velocityX);
        updateLayout();
    }

    /**
     * Uses the same test as the history_next button, so the icon is lit exactly when that button
     * would move.
     */
    public final void updateNextIcon() {
        if (history.size() > 0 && history.indexOf(filePath) < history.size() - 1) {
            nextFileButton.setImageResource(R.mipmap.editor_next_on);
        } else {
            nextFileButton.setImageResource(R.mipmap.editor_next_off);
        }
    }

    public final void updateClearIcon() {
        if (history.size() > 0) {
            clearAllButton.setImageResource(R.mipmap.editor_clear_on);
        } else {
            clearAllButton.setImageResource(R.mipmap.editor_clear_off);
        }
    }

    /**
     * Uses the same test as the set_as button, which refuses while the icon is inactive.
     */
    public final void updateSaveButton() {
        if (filePath.equals(originalPath) && !isRecordMode) {
            Drawable drawable = getResources().getDrawable(R.mipmap.editor_set_as_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setAsButton.setCompoundDrawables(null, drawable, null, null);
            setAsButton.setTextColor(getResources().getColor(R.color.editor_set_as_inactive));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.editor_set_as_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            setAsButton.setCompoundDrawables(null, drawable, null, null);
            setAsButton.setTextColor(getResources().getColor(R.color.editor_set_as_active));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (intent == null) {
            finish();
            return;
        }
        fileUri = intent.getData();
        pickedPath = getFilenameFromUri(fileUri);
        filePath = pickedPath;
        loadFile();
    }

    @Override
    public void onBackPressed() {
        ConfirmDialog dialog = ConfirmDialog.newInstance();
        dialog.setTitleTextRes(R.string.editor_leave_title);
        dialog.setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        AppLogger.i("Ringdroid", "EditActivity OnDestroy");
        isLoading = false;
        isRecording = false;
        closeThread(recordThread);
        closeThread(pcmWriterThread);
        closeThread(saveThread);
        closeThread(decodeThread);
        closeThread(openThread);
        recordThread = null;
        pcmWriterThread = null;
        saveThread = null;
        decodeThread = null;
        openThread = null;
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (pickedPath != null) {
            // Removes both the picked file and its content entry. A SecurityException from either
            // is ignored.
            try {
                new File(pickedPath).delete();
                getContentResolver().delete(fileUri, null, null);
            } catch (SecurityException e) {
            }
        }
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Space toggles playback from the start marker, like the play button.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            playFromPosition(startPos);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8888) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showInfoRes(R.string.editor_mic_denied);
                }
            }
        }
    }

    /**
     * Any file other than the original enables the previous icon, matching history_prev, which
     * steps back to originalPath from the first entry.
     */
    public final void updatePrevIcon() {
        if (filePath.equals(originalPath)) {
            prevFileButton.setImageResource(R.mipmap.editor_prev_off);
        } else {
            prevFileButton.setImageResource(R.mipmap.editor_prev_on);
        }
    }

    public final void updateZoomIcons() {
        if (!waveformView.canZoomOut()) {
            zoomOutButton.setImageResource(R.mipmap.editor_zoom_out_off);
        } else {
            zoomOutButton.setImageResource(R.mipmap.editor_zoom_out_on);
        }
        if (!waveformView.canZoomIn()) {
            zoomInButton.setImageResource(R.mipmap.editor_zoom_in_off);
        } else {
            zoomInButton.setImageResource(R.mipmap.editor_zoom_in_on);
        }
    }

    /**
     * Runs on the UI thread after decoding. A sound with more than 1000 frames starts at zoom
     * level 2. maxPos is read only after that, because it is measured in pixels at the current
     * zoom. Scroll, fling and selection are reset. The selection becomes the first 15 seconds, or
     * the whole take in record mode.
     */
    public final void onSoundLoaded() {
        waveformView.setSoundFile(soundFile);
        waveformView.recomputeHeights(density);
        if (soundFile.getNumFrames() > 1000) {
            waveformView.setZoomLevel(2);
        }
        maxPos = waveformView.maxPos();
        prevStartPos = -1;
        prevEndPos = -1;
        dragging = false;
        scrollOffset = 0;
        targetOffset = 0;
        flingVelocity = 0;
        resetRange();
        if (endPos > maxPos) {
            endPos = maxPos;
        }
        if (isRecordMode) {
            endPos = maxPos;
        }
        // The info line lists the type, sample rate, channels, average bitrate and length in
        // seconds. The type comes from fileType when given, and from the decoded file otherwise.
        if (!TextUtils.isEmpty(fileType)) {
            infoString = fileType + ", " + soundFile.getSampleRate() + " Hz, " + soundFile.getChannels() + " channel, "
                    + soundFile.getAvgBitrateKbps() + " kbps, " + formatTime(maxPos) + " "
                    + getResources().getString(R.string.editor_seconds);
            infoText.setText(infoString);
        } else {
            infoString = soundFile.getFiletype() + ", " + soundFile.getSampleRate() + " Hz, " + soundFile.getChannels()
                    + " channel, " + soundFile.getAvgBitrateKbps() + " kbps, " + formatTime(maxPos) + " "
                    + getResources().getString(R.string.editor_seconds);
            infoText.setText(infoString);
        }
        updateLayout();
    }

    @Override
    public void waveformDraw() {
        viewWidth = waveformView.getMeasuredWidth();
        if (targetOffset != scrollOffset && !keyDown) {
            updateLayout();
        } else if (isPlaying) {
            updateLayout();
        } else if (flingVelocity != 0) {
            updateLayout();
        }
    }

    /**
     * Rounds to two decimals by hand. 3.456 gives a fraction of (int)(45.6 + 0.5) = 46, so "3.46".
     * 2.999 gives a fraction of 100, which carries into the whole part to give "3.00". 3.05 gives
     * "3.05" through the ".0" branch.
     */
    public final String formatDecimal(double x) {
        int xWhole = (int) x;
        int xFrac = (int) (100 * (x - xWhole) + 0.5);

        if (xFrac >= 100) {
            xWhole++; //Round up
            xFrac -= 100; //Now we need the remainder after the round up
            if (xFrac < 10) {
                xFrac *= 10; //we need a fraction that is 2 digits long
            }
        }

        if (xFrac < 10)
            return xWhole + ".0" + xFrac;
        else
            return xWhole + "." + xFrac;
    }

    @Override
    public void waveformZoomIn() {
        // The waveform holds the zoom state. Selection, length and scroll are read back from it,
        // and the goal is set to the current offset so nothing animates afterwards.
        waveformView.zoomIn();
        startPos = waveformView.getStart();
        endPos = waveformView.getEnd();
        maxPos = waveformView.maxPos();
        scrollOffset = waveformView.getOffset();
        targetOffset = scrollOffset;
        updateZoomIcons();
        updateLayout();
    }

    /**
     * Empty until the waveform holds a sound. uiUpdater checks the same state before writing the
     * end field.
     */
    public final String formatTime(int pixels) {
        if (waveformView != null && waveformView.isInitialized()) {
            return formatDecimal(waveformView.pixelsToSeconds(pixels));
        }
        return "";
    }

    /**
     * Monotonic milliseconds from nanoTime. Only the recording update throttle uses it.
     */
    public final long getCurrentTime() {
        return System.nanoTime() / 1000000L;
    }

    /**
     * Keeps the dot: "/music/song.mp3" gives ".mp3", and a path with no dot gives "".
     */
    public final String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return path.substring(dot, path.length());
    }

    /**
     * Reads the "_data" column of the first row. It returns null when the query finds no rows.
     */
    public final String getFilenameFromUri(Uri uri) {
        Cursor cursor = managedQuery(uri, null, "", null, null);
        if (cursor.getCount() == 0) {
            return null;
        }
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
    }

    /**
     * The PrintWriter flushes automatically, so the trace is in the byte stream before toString
     * reads it.
     */
    public final String getStackTraceText(Exception e) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        e.printStackTrace(new PrintWriter(stream, true));
        return stream.toString();
    }

    /**
     * Only the message reaches the user, through showMessage. The tag and the exception are not
     * shown.
     */
    public final void showErrorText(CharSequence tag, CharSequence message, Exception e) {
        showMessage(message.toString());
    }

    /**
     * Can be called when nothing is playing: it still hides the playback line and resets the
     * icons. It synchronizes on the activity, like playFromPosition and updateLayout.
     */
    public final synchronized void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        waveformView.setPlayback(-1);
        isPlaying = false;
        updatePlayIcons();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_audio_edit;
    }

    @Override
    public void initData() {
    }

    /**
     * The presenter's "processing" dialog is the loading dialog that hideLoading closes.
     */
    @Override
    public void showProcessing(int msgId) {
        showProgressDialog(msgId);
    }

    @Override
    public void showTip(int msgId) {
        showInfoRes(msgId);
    }

    // What the cut thread's classes read and change on this screen.

    public static boolean isCutFull(AudioEditActivity activity) {
        return activity.cutFull;
    }

    public static SoundFile2 getSoundFile(AudioEditActivity activity) {
        return activity.soundFile;
    }

    public static Handler getUiHandler(AudioEditActivity activity) {
        return activity.uiHandler;
    }

    public static List<String> getHistory(AudioEditActivity activity) {
        return activity.history;
    }

    public static String getFilePath(AudioEditActivity activity) {
        return activity.filePath;
    }

    /**
     * Changing the path alone reloads nothing. The refreshViews and loadFile accessors below exist
     * for that.
     */
    public static void setFilePath(AudioEditActivity activity, String path) {
        activity.filePath = path;
    }

    public static void refreshViews(AudioEditActivity activity) {
        activity.refreshViews();
    }

    public static void loadFile(AudioEditActivity activity) {
        activity.loadFile();
    }

    /**
     * Routes cut-thread errors to showErrorText, so only the message is displayed.
     */
    public static void reportError(AudioEditActivity activity, CharSequence tag, CharSequence message, Exception e) {
        activity.showErrorText(tag, message, e);
    }

    @Override
    public void markerDraw() {
    }

    @Override
    public void markerEnter(MarkerView marker) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
