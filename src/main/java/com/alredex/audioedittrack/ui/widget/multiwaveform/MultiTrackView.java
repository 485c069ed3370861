/*
 * Draws a five-row multitrack timeline with a time ruler, a waveform for each track and a fixed
 * playhead at the horizontal center, and lets the user scroll, fling, zoom, select, move and
 * re-row tracks by touch. Positions are screen pixels: scrollOffset is the x of time zero, each
 * track's offsetX is its start relative to it and scaleX its left edge, and pixelsPerSecond
 * converts pixels to milliseconds when the AudioPlayer tracks under the playhead are played or
 * seeked. Edits follow a snapshot pattern: pushHistory swaps the live list's history entry for
 * copied players, the edit runs, and recordCurrentHistory appends the live list again, which undo
 * and redo then move along. Scrolling, flinging and zooming shift the players in the other history
 * entries too, so restored states line up with the view. A TrackStatusListener, when set, is told
 * about history, selection, zoom, track count, playhead and time range changes.
 */
package com.alredex.audioedittrack.ui.widget.multiwaveform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alredex.audioedittrack.R;

import app.player.AudioPlayer;

import app.util.DensityUtil;

public class MultiTrackView extends View {
    /**
     * Number of rows. trackTopOffsets, the two color arrays and levelsAtPlayhead are sized from it
     * at construction, and each track's rate (1 to 5) picks its row as rate % 6 - 1.
     */
    public int trackLevelCount = 5;
    public float trackHeight;
    /**
     * Top y of each row, filled in initPaints: 50 dp for the first row, then each row sits
     * trackHeight plus 13 dp below the one before.
     */
    public float[] trackTopOffsets = new float[trackLevelCount];
    /**
     * Ruler ticks start at rulerBaseline and run down by one of the three lengths below: small
     * every second, medium every 5 s, large every 15 s.
     */
    public float rulerBaseline;
    public float rulerTextOffset;
    public int tickSmallLength;
    public int tickMediumLength;
    public int tickLargeLength;

    public Paint centerLinePaint;
    public Paint timeTextPaint;
    public int timeTextColor;
    public Paint tickPaint;
    public Paint borderPaint;
    public Paint waveformPaint;
    public TextPaint labelPaint;
    public Paint labelBackgroundPaint;
    public Paint fillPaint;
    public Paint selectedPaint;
    public int[] trackFillColors = new int[trackLevelCount];
    public int[] waveformColors = new int[trackLevelCount];

    public boolean touching;
    public float downX;
    public float downY;
    /**
     * These hold the touch x and scrollOffset at ACTION_DOWN, so each move applies the total drag
     * distance to the saved start rather than adding per-event deltas.
     */
    public float dragStartX;
    public float dragStartOffset;
    /**
     * X of time zero on screen. onLayout starts it at half the width so time zero sits at the
     * playhead; clampScrollOffset never lets it go above that, and it shrinks as the timeline
     * moves left.
     */
    public float scrollOffset;
    /**
     * Lets onLayout set scrollOffset only on the first layout, so later layouts keep the scroll
     * position.
     */
    public boolean layoutDone = false;

    public GestureDetector gestureDetector;
    /**
     * Horizontal fling speed from the GestureDetector; applyFlingStep moves by a fortieth of it
     * per frame and cuts it by 80 until it reaches 0.
     */
    public int flingVelocity;
    /**
     * Set on ACTION_DOWN when the touch lands inside a selected track; ACTION_MOVE then moves only
     * selected tracks instead of the whole timeline.
     */
    public boolean dragOnTrack =false ;
    /**
     * Set by a long press on a track and cleared on ACTION_UP; while set, vertical drags move
     * tracks flagged prepared between rows.
     */
    public boolean dragLevel = false;
    /**
     * One Rect shared by every text measurement in onDraw.
     */
    public Rect textBounds;
    public boolean hasSelectedTrack = false;

    /**
     * Pixels per second for each zoom index; must stay ascending because zoomIn and zoomOut look
     * up the current value with Arrays.binarySearch.
     */
    public int[] zoomSteps = {2, 5, 10, 25, 50};
    public int zoomIndex = 2;
    /**
     * Samples per pixel for each zoom index. Paired with zoomSteps the product is 50 at every
     * index (2×25, 5×10, 10×5, 25×2, 50×1), so one second of timeline always spans 50 samples.
     */
    public int[] levelSteps = {25, 10, 5, 2, 1};

    /**
     * These three start at the values for zoom index 2 (10 px/s, 100 ms per scroll tick, 5 samples
     * per pixel) and are replaced together by zoomIn and zoomOut.
     */
    public int pixelsPerSecond = 10;
    public int scrollIntervalMs = 100;
    public int sampleStep = 5;

    /**
     * Read by scrollRunnable on each tick to decide whether to keep going; startScroll sets it,
     * stopScroll clears it.
     */
    public volatile boolean scrolling = false;

    /**
     * Live track list. Methods change it in place rather than replacing it, because history
     * entries and indexOf lookups compare against this same list.
     */
    public ArrayList<AudioPlayer> currentTracks = new ArrayList<AudioPlayer>();
    /**
     * Ordered undo states. Earlier entries are lists of copied players; after recordCurrentHistory
     * the last entry is currentTracks itself, and after undo or redo the live list holds the same
     * players as the entry it was loaded from.
     */
    public List<ArrayList<AudioPlayer>> trackHistory = new ArrayList<ArrayList<AudioPlayer>>();

    /**
     * Rows occupied at the playhead, rebuilt on every draw and handed to the listener.
     */
    public Set<Integer> levelsAtPlayhead = new HashSet<Integer>(trackLevelCount);
    public TrackStatusListener statusListener;

    // Moves the timeline while playing and keeps every track position in sync.
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrolling) {
                // Only zoom index 4 takes the slower branch. At 50 px/s scrollIntervalMs is 20, so
                // ticks come every 40 ms and move 2 px; at 10 px/s they come every 100 ms and move
                // 1 px. Either way the timeline moves pixelsPerSecond pixels per second.
                int delay = zoomIndex > 3 ? scrollIntervalMs * 2 : scrollIntervalMs;
                // The next tick is posted before the work is done. stopScroll clears the flag and
                // drops the queued tick, so the chain ends there.
                postDelayed(this, delay);

                int step = zoomIndex > 3 ? 2 : 1;
                scrollOffset -= step;

                float centerX = getMeasuredWidth() / 2.0f;
                for (AudioPlayer track : currentTracks) {
                    track.scaleX = track.scaleX - step;
                    // offsetY is kept equal to the playhead's distance past the track's left edge.
                    track.offsetY = centerX - track.scaleX;
                    // Only tracks whose span covers the playhead get a position and play(); the
                    // right edge is exclusive. Example: a left edge 30 px before the playhead at
                    // 10 px/s gives 30 / 10 × 1000 = 3000 ms.
                    if (track.scaleX <= centerX && centerX < track.scaleY) {
                        track.position = (int) ((centerX - track.scaleX) / pixelsPerSecond * 1000);
                        track.play();
                    }
                }

                invalidate();

                // History tracks are shifted too, so a state restored by undo or redo lines up
                // with the scrolled view. The entry equal to the live list is skipped because it
                // is the live list itself or holds the same players, which were already moved
                // above.
                for (ArrayList<AudioPlayer> tracks : trackHistory) {
                    if (tracks.equals(currentTracks)) {
                        continue;
                    }

                    for (AudioPlayer track : tracks) {
                        track.scaleX -= step;
                        track.offsetY = centerX - track.scaleX;
                    }
                }
            }
        }
    };

    public MultiTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end in initPaints, which also creates the gesture detector and row
     * offsets, so every field the draw and touch code reads is set before the first layout.
     */
    public MultiTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    // Drops any redo states, then stores a copy of the current tracks.
    public void pushHistory() {
        // The live list's position marks the boundary: entries after it are redo states. If the
        // live list is not in the history, index is -1 and insertIndex 0, so every entry counts as
        // a redo state and is released.
        int index = trackHistory.indexOf(currentTracks);
        int insertIndex = index + 1;

        if (insertIndex > -1 && insertIndex < trackHistory.size()) {
            // subList is a view, so clearing it removes those entries from trackHistory; their
            // players are released first.
            List<ArrayList<AudioPlayer>> futureHistory = trackHistory.subList(insertIndex, trackHistory.size());
            for (ArrayList<AudioPlayer> futureTracks : futureHistory) {
                for (AudioPlayer track : futureTracks) {
                    track.release();
                }
            }
            futureHistory.clear();
        }

        // The live list's own entry is removed and a copy of its players is appended instead, so
        // later edits to the live players do not change this undo state.
        trackHistory.remove(currentTracks);
        ArrayList<AudioPlayer> copyTracks = new ArrayList<AudioPlayer>();
        for (AudioPlayer track : currentTracks) {
            copyTracks.add(copyTrack(track));
        }

        trackHistory.add(copyTracks);

        // Undo and redo availability is reported from wherever the live list is found now.
        index = trackHistory.indexOf(currentTracks);
        if (statusListener != null) {
            statusListener.onHistoryStateChanged(index > 0, index < trackHistory.size() - 1);
        }
    }

    /**
     * Appends the live list itself, not a copy, as the newest entry and reports undo and redo
     * availability from its index; every edit calls it after pushHistory.
     */
    public void recordCurrentHistory() {
        trackHistory.add(currentTracks);
        int index = trackHistory.indexOf(currentTracks);
        if (statusListener != null) {
            statusListener.onHistoryStateChanged(index > 0, index < trackHistory.size() - 1);
        }
    }

    /**
     * Level -1 makes insertTrack choose a row and select the new track.
     */
    public void addTrack(AudioPlayer track) {
        addTrackAt(track, -1);
    }

    public void addTrackAt(AudioPlayer track, int level) {
        insertTrack(track, level, false);
    }

    /**
     * Records an undo state, puts the track's left edge at the playhead on the given row, or on a
     * chosen row when level is 0 or less, and appends it to the live list.
     */
    public void insertTrack(AudioPlayer track, int level, boolean selected) {
        pushHistory();

        // Integer playhead x; an odd width drops the half pixel.
        int centerX = getMeasuredWidth() / 2;
        if (level <= 0) {
            // Use the first unused level, otherwise the first level free at the playhead.
            level = -1;
            Set<Integer> usedLevels = new HashSet<Integer>(trackLevelCount);
            Set<Integer> busyAtPlayhead = new HashSet<Integer>(trackLevelCount);
            for (AudioPlayer existing : currentTracks) {
                existing.looping = false;
                usedLevels.add(existing.rate);
                if (existing.scaleX <= centerX && centerX <= existing.scaleY) {
                    busyAtPlayhead.add(existing.rate);
                }
            }

            // Example: with tracks on rows 1 and 2 only, the new track gets row 3.
            if (!usedLevels.contains(1)) {
                level = 1;
            } else if (!usedLevels.contains(2)) {
                level = 2;
            } else if (!usedLevels.contains(3)) {
                level = 3;
            } else if (!usedLevels.contains(4)) {
                level = 4;
            } else if (!usedLevels.contains(5)) {
                level = 5;
            }

            // Every row is used somewhere, so the lowest row with no track across the playhead is
            // taken. Example: rows 1 and 2 covered there give row 3; if all five are covered, row
            // 1 is reused and the tracks overlap.
            if (level <= 0) {
                level = 1;
                if (busyAtPlayhead.contains(1)) {
                    level = 2;
                    if (busyAtPlayhead.contains(2)) {
                        level = 3;
                        if (busyAtPlayhead.contains(3)) {
                            level = 4;
                            if (busyAtPlayhead.contains(4)) {
                                level = 5;
                                if (busyAtPlayhead.contains(5)) {
                                    level = 1;
                                }
                            }
                        }
                    }
                }
            }

            // The new track becomes the only selected track, since the loop above cleared looping
            // on all others.
            track.looping = true;
            hasSelectedTrack = true;
            if (statusListener != null) {
                statusListener.onSelectionChanged(true);
            }

            track.rate = level;
        } else {
            // With an explicit level, looping on the other tracks and hasSelectedTrack are left
            // unchanged.
            track.rate = level;
            track.looping = selected;
        }

        // Width in pixels, one pixel per sampleStep samples. Example: 1000 samples at sampleStep 5
        // give 200 px.
        track.maxScale = track.sampleCount / sampleStep;
        track.scaleX = centerX;
        // Start relative to time zero, clamped so a track never starts before it. Example: width
        // 1080 and scrollOffset 340 give 540 - 340 = 200 px, which is 20 s at 10 px/s.
        track.offsetX = clampNonNegative(centerX - scrollOffset);
        // Zero, since the left edge sits on the playhead.
        track.offsetY = centerX - track.scaleX;

        // scaleY, the right edge, is only computed in onDraw, so it stays stale for this track
        // until the redraw posted next.
        currentTracks.add(track);
        postInvalidate();

        if (statusListener != null) {
            statusListener.onTrackCountChanged(currentTracks.size());
        }

        // Appends the live list after the edit, closing the pair opened by pushHistory at the top.
        recordCurrentHistory();
    }

    /**
     * Reflects the last draw, since onDraw rebuilds the set.
     */
    public int countLevelsAtPlayhead() {
        return levelsAtPlayhead.size();
    }

    /**
     * Returns the first track with looping set in list order; a tap over overlapping tracks can
     * set it on more than one.
     */
    public AudioPlayer getCurFocusTrack() {
        for (AudioPlayer track : currentTracks) {
            if (track.looping) {
                return track;
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, so changes made through it affect the view and its history
     * lookups.
     */
    public ArrayList<AudioPlayer> getMultiTrackInfos() {
        return currentTracks;
    }

    /**
     * End time in ms of the track reaching furthest right, counted from time zero at scrollOffset,
     * using scaleY from the last draw. Example: right edge 2340 with scrollOffset 340 at 10 px/s
     * gives 2000 × 100 = 200000 ms.
     */
    public long getTotalTime() {
        int maxRight = 0;
        for (AudioPlayer track : currentTracks) {
            float right = track.scaleY;
            if (right > maxRight) {
                maxRight = (int) right;
            }
        }
        // Integer division is exact for every zoom step: 500, 200, 100, 40 or 20 ms per pixel.
        int msPerPixel = 1000 / pixelsPerSecond;
        return (long) ((maxRight - scrollOffset) * msPerPixel);
    }

    /**
     * Builds every paint from color resources and converts the fixed dp sizes to pixels through
     * DensityUtil; the constructor calls it once.
     */
    public final void initPaints(Context context, AttributeSet attrs) {
        Resources res = getResources();

        centerLinePaint = new Paint();
        centerLinePaint.setAntiAlias(false);
        centerLinePaint.setDither(true);
        centerLinePaint.setColor(res.getColor(R.color.multi_track_center_line_color));
        centerLinePaint.setStrokeWidth(DensityUtil.dpToPx(1.5f));

        timeTextColor = res.getColor(R.color.multi_track_time_text_color);
        timeTextPaint = new Paint();
        timeTextPaint.setTextSize(DensityUtil.dpToPx(12));
        timeTextPaint.setAntiAlias(false);
        timeTextPaint.setDither(false);
        timeTextPaint.setColor(timeTextColor);

        tickPaint = new Paint();
        tickPaint.setStrokeWidth(DensityUtil.dpToPx(1.0f));
        tickPaint.setColor(timeTextColor);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(false);
        borderPaint.setDither(true);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(1.0f));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(res.getColor(R.color.multi_track_center_line_color));

        trackFillColors[0] = res.getColor(R.color.multi_track_lv1_fill);
        trackFillColors[1] = res.getColor(R.color.multi_track_lv2_fill);
        trackFillColors[2] = res.getColor(R.color.multi_track_lv3_fill);
        trackFillColors[3] = res.getColor(R.color.multi_track_lv4_fill);
        trackFillColors[4] = res.getColor(R.color.multi_track_lv5_fill);

        fillPaint = new Paint();
        fillPaint.setColor(trackFillColors[0]);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(false);
        fillPaint.setDither(true);

        waveformColors[0] = res.getColor(R.color.multi_track_lv1_wave);
        waveformColors[1] = res.getColor(R.color.multi_track_lv2_wave);
        waveformColors[2] = res.getColor(R.color.multi_track_lv3_wave);
        waveformColors[3] = res.getColor(R.color.multi_track_lv4_wave);
        waveformColors[4] = res.getColor(R.color.multi_track_lv5_wave);

        waveformPaint = new Paint();
        waveformPaint.setColor(waveformColors[0]);
        waveformPaint.setAntiAlias(false);
        waveformPaint.setDither(true);

        labelPaint = new TextPaint();
        labelPaint.setTextSize(DensityUtil.dpToPx(11));
        labelPaint.setAntiAlias(false);
        labelPaint.setDither(true);
        labelPaint.setColor(res.getColor(R.color.multi_track_center_line_color));

        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(res.getColor(R.color.multi_track_label_bg));
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setAntiAlias(false);
        labelBackgroundPaint.setDither(true);

        selectedPaint = new Paint();
        selectedPaint.setColor(res.getColor(R.color.multi_track_label_bg));
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(false);
        selectedPaint.setDither(true);

        rulerBaseline = DensityUtil.dpToPx(18.5f);
        rulerTextOffset = DensityUtil.dpToPx(5);
        tickSmallLength = DensityUtil.dpToPx(5);
        tickMediumLength = DensityUtil.dpToPx(10);
        tickLargeLength = DensityUtil.dpToPx(13);

        // The detector turns long presses and flings into TrackGestureListener callbacks;
        // onTouchEvent feeds it every event first.
        gestureDetector = new GestureDetector(context, new TrackGestureListener());

        trackHeight = DensityUtil.dpToPx(47);
        trackTopOffsets[0] = DensityUtil.dpToPx(50);
        int spacing = DensityUtil.dpToPx(13);
        trackTopOffsets[1] = trackTopOffsets[0] + trackHeight + spacing;
        trackTopOffsets[2] = trackTopOffsets[1] + trackHeight + spacing;
        trackTopOffsets[3] = trackTopOffsets[2] + trackHeight + spacing;
        trackTopOffsets[4] = trackTopOffsets[3] + trackHeight + spacing;

        textBounds = new Rect();
    }

    /**
     * Replaces the tracks without recording history: the history is left empty, so neither undo
     * nor redo is offered until the next edit.
     */
    public void setTracks(ArrayList<AudioPlayer> newTracks) {
        trackHistory.clear();
        currentTracks.clear();
        // Copies elements into the existing live list instead of storing newTracks, keeping the
        // list other code compares against.
        currentTracks.addAll(newTracks);
        trackHistory.clear();

        if (statusListener != null) {
            // hasSelectedTrack is reported as it stands; it is not recomputed from the new tracks.
            statusListener.onSelectionChanged(hasSelectedTrack);
            statusListener.onTrackCountChanged(newTracks.size());
            statusListener.onHistoryStateChanged(false, false);
            // At index 0 only zooming in is reported possible, at index 4 only zooming out.
            if (zoomIndex == 0) {
                statusListener.onZoomStateChanged(true, false);
            } else if (zoomIndex == 4) {
                statusListener.onZoomStateChanged(false, true);
            } else {
                statusListener.onZoomStateChanged(true, true);
            }
        }
        invalidate();
    }

    /**
     * Clearing the flag and removing the queued tick end the scrollRunnable chain; every live
     * track is then paused and the listener told.
     */
    public void stopScroll() {
        scrolling = false;
        removeCallbacks(scrollRunnable);
        for (AudioPlayer track : currentTracks) {
            track.pause();
        }
        if (statusListener != null) {
            statusListener.onScrollStateChanged(scrolling);
        }
    }

    /**
     * Syncs audio to the playhead after a touch or fling ends: clears the long-press prepared flag
     * on every track, seeks tracks whose span covers the playhead to the matching time, and pauses
     * the rest. Example: playhead 45 px past a left edge at 25 px/s gives 1800 ms.
     */
    public final void updatePlayPosition() {
        float centerX = getMeasuredWidth() / 2.0f;
        for (AudioPlayer track : currentTracks) {
            track.prepared = false;
            if (track.scaleX <= centerX && centerX < track.scaleY) {
                track.position = (int) ((centerX - track.scaleX) / pixelsPerSecond * 1000);
                track.seekToPosition();
            } else {
                track.pause();
            }
        }
    }

    /**
     * Moves the live list one entry forward: its contents become the players of the next entry,
     * which it then shares with that entry, and selection is recomputed from their looping flags.
     */
    public void redo() {
        int currentIndex = trackHistory.indexOf(currentTracks);
        int nextIndex = currentIndex + 1;
        // Nothing to redo when the live list is the last entry. If it is not found, nextIndex is 0
        // and the first entry is loaded.
        if (nextIndex >= trackHistory.size()) {
            return;
        }

        // Playback stops before the players are swapped out.
        stopScroll();

        if (nextIndex > -1 && nextIndex < trackHistory.size()) {
            List<AudioPlayer> nextTracks = trackHistory.get(nextIndex);
            currentTracks.clear();
            currentTracks.addAll(nextTracks);
        }

        hasSelectedTrack = false;
        for (AudioPlayer track : currentTracks) {
            if (track.looping) {
                hasSelectedTrack = true;
                break;
            }
        }

        if (statusListener != null) {
            statusListener.onSelectionChanged(hasSelectedTrack);
        }

        postInvalidate();
        if (statusListener != null) {
            statusListener.onTrackCountChanged(currentTracks.size());
        }
        if (statusListener != null) {
            // nextIndex is now the live list's position, so undo is offered past the first entry
            // and redo before the last.
            statusListener.onHistoryStateChanged(nextIndex > 0, nextIndex < trackHistory.size() - 1);
        }
    }

    public void removeTrack(AudioPlayer track) {
        if (track == null) {
            return;
        }

        // Playback stops and an undo state with the track still present is copied before the track
        // is removed.
        stopScroll();
        pushHistory();
        currentTracks.remove(track);
        // The history keeps a copy, so the removed player is released.
        track.release();

        // Selection is reported as cleared whatever the remaining tracks' looping flags are.
        hasSelectedTrack = false;
        postInvalidate();
        if (statusListener != null) {
            statusListener.onSelectionChanged(hasSelectedTrack);
            statusListener.onTrackCountChanged(currentTracks.size());
        }

        // Removing the last track drops all history and releases its players. The new list then
        // holds only the empty live state.
        if (currentTracks.isEmpty()) {
            for (ArrayList<AudioPlayer> tracks : trackHistory) {
                for (AudioPlayer player : tracks) {
                    player.release();
                }
            }
            trackHistory.clear();
        }

        recordCurrentHistory();
    }

    /**
     * Recomputes the width from the current sampleCount and sampleStep; the right edge follows on
     * the redraw.
     */
    public void refreshTrackWidth(AudioPlayer track) {
        track.maxScale = track.sampleCount / sampleStep;
        postInvalidate();
    }

    /** Starts one undoable change: the tracks as they are now become the undo state. */
    public void beginUpdate() {
        // pushHistory swaps the live list's entry for a copy and endUpdate appends the live list
        // again, so the two calls must come in pairs.
        pushHistory();
    }

    /** Ends the change that beginUpdate started. */
    public void endUpdate() {
        recordCurrentHistory();
    }

    /** Redraws a track whose audio was replaced, at its new width. */
    public void replaceTrack(AudioPlayer track) {
        refreshTrackWidth(track);
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is cleared first so stopScroll reports nothing; then every live and history
        // player is released.
        statusListener = null;
        stopScroll();
        for (AudioPlayer audioPlayer : currentTracks) {
            audioPlayer.release();
        }

        for (ArrayList<AudioPlayer> list : trackHistory) {
            for (AudioPlayer audioPlayer : list) {
                audioPlayer.release();
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Ruler: one tick per second from scrollOffset (time zero) until past the right edge.
        // Ticks at x <= 0 are skipped but still counted, so labels keep their seconds.
        float centerX = width / 2.0f;
        int stepWidth = pixelsPerSecond;
        float x = scrollOffset;
        int second = 0;
        while (!(x > width)) {
            float lineLength;
            if (second % 5 == 0) {
                lineLength = second % 15 == 0 ? tickLargeLength : tickMediumLength;
            } else {
                lineLength = tickSmallLength;
            }

            float lineBottom = rulerBaseline + lineLength;
            if (x > 0) {
                canvas.drawLine(x, rulerBaseline, x, lineBottom, tickPaint);
            }

            // Every 15 s a label m:ss is centered on the tick, e.g. second 75 gives 1:15 and
            // second 60 gives 1:00. It is drawn while its right half is still on screen.
            if (second % 15 == 0) {
                String minute = second / 60 + "";
                int remainderSecond = second % 60;
                String secondText = remainderSecond + "";
                if (remainderSecond < 10) {
                    secondText = "0" + secondText;
                }

                String text = minute + ":" + secondText;
                timeTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                int textWidth = textBounds.width();
                int textHeight = textBounds.height();
                if (x + textWidth / 2 > 0) {
                    canvas.drawText(text, x - textWidth / 2, rulerTextOffset + textHeight, timeTextPaint);
                }
            }

            x += stepWidth;
            second++;
        }

        for (AudioPlayer track : currentTracks) {
            // rate 1 to 5 maps to row index 0 to 4, which selects the top offset and both colors.
            int levelIndex = track.rate % (trackLevelCount + 1) - 1;
            float top = trackTopOffsets[levelIndex];
            fillPaint.setColor(trackFillColors[levelIndex]);
            waveformPaint.setColor(waveformColors[levelIndex]);

            float left = Math.round(track.scaleX);
            // The right edge is derived here on every draw from the rounded left edge plus the
            // width; other methods read scaleY from the last draw.
            track.scaleY = left + track.maxScale;
            float right = track.scaleY;
            float bottom = top + trackHeight;
            canvas.drawRect(left, top, right, bottom, fillPaint);

            // Each pixel column i draws one vertical line for sample i × sampleStepSize, reaching
            // at most half the track height above and below the middle. Columns past the right
            // edge end the loop; those at x <= 0 are skipped but still advance the sample index.
            int sampleStepSize = levelSteps[zoomIndex];
            int sampleIndex = 0;
            for (int i = 0; i < track.maxScale; i++) {
                float sampleX = left + i;
                if (sampleX > width) {
                    break;
                }
                if (sampleX > 0) {
                    float waveMax = track.getNormalizedAmplitude(sampleIndex);
                    float sampleHeight = waveMax * trackHeight / 2;
                    float middleY = top + (trackHeight / 2);
                    canvas.drawLine(sampleX, middleY - sampleHeight, sampleX, middleY + sampleHeight, waveformPaint);
                }
                sampleIndex += sampleStepSize;
            }

            // Tracks marked by a long press are covered with selectedPaint.
            if (track.prepared) {
                canvas.drawRect(left, top, track.scaleY, top + trackHeight, selectedPaint);
            }

            String tag = track.tag;
            // breakText counts the characters that fit in the track width, so the label is cut to
            // the track; the background uses the full text bounds plus 20 px, capped at the right
            // edge.
            int measuredCount = labelPaint.breakText(tag, 0, tag.length(), true, track.maxScale, null);
            labelPaint.getTextBounds(tag, 0, tag.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            String drawTag = (measuredCount == 0) ? "" : tag.substring(0, measuredCount);

            float labelBottom = top + trackHeight;
            float labelTop = labelBottom - textHeight - 16;
            float labelRight = left + textWidth + 20;
            if (labelRight > track.scaleY) {
                labelRight = track.scaleY;
            }
            if (labelRight > 0) {
                canvas.drawRect(left, labelTop, labelRight, labelBottom, labelBackgroundPaint);
                canvas.drawText(drawTag, left + 10, top + trackHeight - 12, labelPaint);
            }

            // Selected tracks get a border drawn last, over the fill, waveform and label.
            if (track.looping) {
                canvas.drawRect(left, top, track.scaleY, top + trackHeight, borderPaint);
            }
        }

        canvas.drawLine(centerX, 0, centerX, height, centerLinePaint);

        // Second pass: finds the furthest right edge, reports whether each selected track
        // straddles the playhead strictly, and rebuilds levelsAtPlayhead. With no tracks maxRight
        // stays below scrollOffset and notifyTimeRange reports zeros.
        float maxRight = -Integer.MAX_VALUE;
        levelsAtPlayhead.clear();
        for (AudioPlayer track : currentTracks) {
            float right = track.scaleY;
            if (right > maxRight) {
                maxRight = right;
            }

            if (track.looping) {
                if (track.scaleX < centerX && right > centerX) {
                    if (statusListener != null) {
                        statusListener.onPlayheadOverlapChanged(true);
                    }
                } else if (statusListener != null) {
                    statusListener.onPlayheadOverlapChanged(false);
                }
            }

            // levelsAtPlayhead collects the levels occupied at the playhead. countLevelsAtPlayhead
            // returns its size, so 5 means every row is taken there.
            if (track.scaleX <= centerX && centerX <= track.scaleY) {
                levelsAtPlayhead.add(track.rate);
            }
        }

        if (statusListener != null) {
            statusListener.onLevelsAtPlayheadChanged(levelsAtPlayhead);
        }
        notifyTimeRange(scrollOffset, maxRight);

        // Each draw advances a running fling by one step; applyFlingStep invalidates again, so the
        // fling runs as a redraw loop until its velocity reaches 0.
        continueFling(this);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) {
            // Time zero starts at the playhead, e.g. 540 on a 1080 px view.
            scrollOffset = getMeasuredWidth() / 2.0f;
            layoutDone = true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. When it consumes one (a fling, reported on the up
        // event), the switch is skipped and applyFlingStep calls updatePlayPosition once the fling
        // stops.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction();
        float centerX = getMeasuredWidth() / 2.0f;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps the parent from intercepting, so horizontal drags reach this view.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                touching = true;
                // A new touch stops any running fling.
                flingVelocity = 0;
                downX = event.getX();
                downY = event.getY();
                dragOnTrack = false;
                for (AudioPlayer track : currentTracks) {
                    // Each track's left edge and offsetX are saved into ratio and minScale; moves
                    // are applied to these saved values.
                    track.ratio = track.scaleX;
                    track.minScale = track.offsetX;

                    int levelIndex = track.rate % (trackLevelCount + 1) - 1;
                    // Hit test: strictly inside the track's horizontal span and its row's vertical
                    // band, and only for selected tracks.
                    if (event.getX() > track.scaleX && event.getX() < track.scaleX + track.maxScale
                            && trackTopOffsets[levelIndex] < event.getY() && event.getY() < trackTopOffsets[levelIndex] + trackHeight
                            && track.looping) {
                        dragOnTrack = true;
                    }
                }

                for (ArrayList<AudioPlayer> tracks : trackHistory) {
                    if (tracks.equals(currentTracks)) {
                        continue;
                    }
                    for (AudioPlayer track : tracks) {
                        track.ratio = track.scaleX;
                        track.minScale = track.offsetX;
                    }
                }

                dragStartX = event.getX();
                dragStartOffset = scrollOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                ViewParent parentMove = getParent();
                if (parentMove != null) {
                    parentMove.requestDisallowInterceptTouchEvent(true);
                }

                if (!dragOnTrack) {
                    // Timeline drag: scrollOffset and every left edge move by the total drag
                    // distance from their saved values, clamped so time zero never passes the
                    // playhead. Example: saved offset 340 and a 300 px right drag give 640,
                    // clamped to 540 on a 1080 px view.
                    scrollOffset = clampScrollOffset(dragStartOffset + (event.getX() - dragStartX));

                    for (AudioPlayer track : currentTracks) {
                        track.scaleX = clampTrackX(track, track.ratio + (event.getX() - dragStartX));
                        track.offsetY = centerX - track.scaleX;
                    }

                    for (ArrayList<AudioPlayer> tracks : trackHistory) {
                        if (tracks.equals(currentTracks)) {
                            continue;
                        }
                        for (AudioPlayer track : tracks) {
                            track.scaleX = clampTrackX(track, track.ratio + (event.getX() - dragStartX));
                            track.offsetY = centerX - track.scaleX;
                        }
                    }
                } else {
                    for (AudioPlayer track : currentTracks) {
                        if (track.looping) {
                            // Track drag: only selected tracks move, their offsetX taken from the
                            // saved value and clamped at 0 so they never start before time zero;
                            // the left edge is rebuilt from scrollOffset.
                            track.offsetX = clampNonNegative(track.minScale + (event.getX() - dragStartX));
                            track.scaleX = scrollOffset + track.offsetX;
                            track.offsetY = centerX - track.scaleX;
                        }
                    }
                }

                // Every 100 px of vertical drag moves a prepared track one row down or up, within
                // rows 1 to 5; resetting downY makes the next change need another 100 px.
                if (dragLevel) {
                    for (AudioPlayer track : currentTracks) {
                        if (track.prepared) {
                            float moveY = event.getY() - downY;
                            if (moveY > 100 && track.rate < 5) {
                                downY = event.getY();
                                track.rate++;
                            } else if (moveY < -100 && track.rate > 1) {
                                downY = event.getY();
                                track.rate--;
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ViewParent parentUp = getParent();
                if (parentUp != null) {
                    parentUp.requestDisallowInterceptTouchEvent(true);
                }
                touching = false;
                dragLevel = false;

                // A tap, with no horizontal movement between down and up, redoes selection: every
                // track is deselected, then each track under the touch is selected.
                if (downX == event.getX()) {
                    hasSelectedTrack = false;
                    for (AudioPlayer track : currentTracks) {
                        track.ratio = track.scaleX;
                        track.looping = false;
                        track.minScale = track.offsetX;

                        int levelIndex = track.rate % (trackLevelCount + 1) - 1;
                        if (event.getX() > track.scaleX && event.getX() < track.scaleX + track.maxScale
                                && trackTopOffsets[levelIndex] < event.getY() && event.getY() < trackTopOffsets[levelIndex] + trackHeight) {
                            track.looping = true;
                            hasSelectedTrack = true;
                        }
                    }
                }

                if (statusListener != null) {
                    statusListener.onSelectionChanged(hasSelectedTrack);
                }

                // Tap or drag, players are seeked or paused for the new playhead position and
                // prepared flags are cleared.
                updatePlayPosition();
                break;
            case MotionEvent.ACTION_CANCEL:
                ViewParent parentCancel = getParent();
                if (parentCancel != null) {
                    // Cancel lets the parent intercept again.
                    parentCancel.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        invalidate();
        return true;
    }

    public void startScroll() {
        // The guard stops a second tick chain from starting while one runs; post runs the first
        // tick on the next pass of the UI loop.
        if (scrolling) {
            return;
        }
        scrolling = true;
        post(scrollRunnable);
        if (statusListener != null) {
            statusListener.onScrollStateChanged(scrolling);
        }
    }

    public static void continueFling(MultiTrackView view) {
        view.applyFlingStep();
    }

    // Scrolls by a part of the fling velocity and slows it down on each frame.
    public final void applyFlingStep() {
        if (flingVelocity == 0) {
            return;
        }

        // Example: velocity 2000 moves 50 px, the next frame at 1920 moves 48 px, and so on; at 80
        // or less the fling ends.
        int delta = flingVelocity / 40;
        int centerX = getMeasuredWidth() / 2;
        scrollOffset = clampScrollOffset(scrollOffset + delta);

        for (AudioPlayer track : currentTracks) {
            track.scaleX = clampTrackX(track, track.scaleX + delta);
            track.offsetY = centerX - track.scaleX;
        }

        for (ArrayList<AudioPlayer> tracks : trackHistory) {
            if (tracks.equals(currentTracks)) {
                continue;
            }
            for (AudioPlayer track : tracks) {
                track.scaleX = clampTrackX(track, track.scaleX + delta);
                track.offsetY = centerX - track.scaleX;
            }
        }

        // Reaching time zero at the playhead zeroes the velocity, which falls through to the stop
        // branch below and seeks.
        if (scrollOffset >= centerX) {
            flingVelocity = 0;
        }

        if (flingVelocity > 80) {
            flingVelocity -= 80;
        } else if (flingVelocity < -80) {
            flingVelocity += 80;
        } else {
            flingVelocity = 0;
            // updatePlayPosition runs only when the fling stops, not on each frame.
            updatePlayPosition();
        }

        invalidate();
    }

    public final float clampNonNegative(float value) {
        return value < 0.0f ? 0.0f : value;
    }

    /**
     * Upper bound only: scrollOffset may go below zero as the timeline moves forward, but never
     * above half the width.
     */
    public final float clampScrollOffset(float value) {
        return value > getMeasuredWidth() / 2.0f ? getMeasuredWidth() / 2.0f : value;
    }

    /**
     * Caps a left edge at half the width plus the track's offsetX, the place it has when
     * scrollOffset is at its own cap; integer division drops half a pixel on odd widths.
     */
    public final float clampTrackX(AudioPlayer track, float value) {
        return value > getMeasuredWidth() / 2 + track.offsetX ? getMeasuredWidth() / 2 + track.offsetX : value;
    }

    public void setTrackStatusListener(TrackStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Moves the live list one entry back; index 0 or not found means nothing to undo.
     */
    public void undo() {
        int index = trackHistory.indexOf(currentTracks);
        if (index <= 0) {
            return;
        }

        // When the live list is the newest entry, pushHistory first swaps it for a copy so redo
        // can come back here; the live players are then released since the copy stands for them.
        if (index == trackHistory.size() - 1) {
            pushHistory();
            for (AudioPlayer track : currentTracks) {
                track.release();
            }
        }

        stopScroll();

        int nextIndex = index - 1;
        if (nextIndex > -1 && nextIndex < trackHistory.size()) {
            // The live list then holds the previous entry's players.
            List<AudioPlayer> previousTracks = trackHistory.get(nextIndex);
            currentTracks.clear();
            currentTracks.addAll(previousTracks);
        }

        hasSelectedTrack = false;
        for (AudioPlayer track : currentTracks) {
            if (track.looping) {
                hasSelectedTrack = true;
                break;
            }
        }

        if (statusListener != null) {
            statusListener.onSelectionChanged(hasSelectedTrack);
        }

        postInvalidate();
        if (statusListener != null) {
            statusListener.onTrackCountChanged(currentTracks.size());
        }
        if (statusListener != null) {
            statusListener.onHistoryStateChanged(nextIndex > 0, nextIndex < trackHistory.size() - 1);
        }
    }

    /**
     * Reports the playhead time and the end time, both from time zero at start. Example: width
     * 1080, start 340, end 2340 at 10 px/s give (540 - 340) × 100 = 20000 ms and 2000 × 100 =
     * 200000 ms.
     */
    public final void notifyTimeRange(float start, float end) {
        long startTime = 0L;
        long endTime = 0L;
        if (end < start) {
            startTime = 0;
            endTime = 0;
        } else {
            int msPerPixel = 1000 / pixelsPerSecond;
            float hiddenHalf = getMeasuredWidth() / 2 - start;
            endTime = (long) ((end - start) * msPerPixel);
            startTime = (long) (hiddenHalf * msPerPixel);
        }

        if (statusListener != null) {
            statusListener.onTimeRangeChanged(startTime, endTime);
        }
    }

    public void zoomIn() {
        // A pixelsPerSecond missing from zoomSteps is treated as index 2.
        int zoomStepIndex = Arrays.binarySearch(zoomSteps, pixelsPerSecond);
        if (zoomStepIndex < 0) {
            zoomStepIndex = 2;
        }

        int oldPixelsPerSecond = pixelsPerSecond;
        // Index 4 is the top; there nothing changes and no callback fires.
        if (zoomStepIndex < 4) {
            zoomIndex = zoomStepIndex + 1;
            pixelsPerSecond = zoomSteps[zoomIndex];
            // One scroll tick per pixel of time, e.g. 1000 / 25 = 40 ms.
            scrollIntervalMs = 1000 / pixelsPerSecond;
            stopScroll();
            sampleStep = levelSteps[zoomIndex];

            // Offsets from time zero scale by the ratio while scrollOffset stays. Example: 10 to
            // 25 px/s gives 2.5, so a track 40 px after time zero moves to 100 px; both are 4 s.
            float scaleRatio = pixelsPerSecond / (float) oldPixelsPerSecond;
            int centerX = getMeasuredWidth() / 2;

            for (AudioPlayer track : currentTracks) {
                track.offsetX *= scaleRatio;
                track.scaleX = scrollOffset + track.offsetX;
                track.offsetY = centerX - track.scaleX;
                // Width follows the new samples per pixel, e.g. 1000 samples go from 200 px at
                // step 5 to 500 px at step 2.
                track.maxScale = track.sampleCount / sampleStep;
            }

            for (ArrayList<AudioPlayer> tracks : trackHistory) {
                if (tracks.equals(currentTracks)) {
                    continue;
                }
                for (AudioPlayer track : tracks) {
                    track.offsetX *= scaleRatio;
                    track.scaleX = scrollOffset + track.offsetX;
                    track.offsetY = centerX - track.scaleX;
                    track.maxScale = track.sampleCount / sampleStep;
                }
            }

            invalidate();
            if (statusListener != null) {
                if (zoomIndex == 4) {
                    statusListener.onZoomStateChanged(false, true);
                } else {
                    statusListener.onZoomStateChanged(true, true);
                }
            }
        }
    }

    /**
     * Mirror of zoomIn one step down, with index 0 as the bottom. Example: 10 to 5 px/s gives
     * ratio 0.5, so an offset of 100 px becomes 50 px.
     */
    public void zoomOut() {
        int zoomStepIndex = Arrays.binarySearch(zoomSteps, pixelsPerSecond);
        if (zoomStepIndex < 0) {
            zoomStepIndex = 2;
        }

        int oldPixelsPerSecond = pixelsPerSecond;
        if (zoomStepIndex > 0) {
            zoomIndex = zoomStepIndex - 1;
            pixelsPerSecond = zoomSteps[zoomIndex];
            scrollIntervalMs = 1000 / pixelsPerSecond;
            stopScroll();
            sampleStep = levelSteps[zoomIndex];

            float scaleRatio = pixelsPerSecond / (float) oldPixelsPerSecond;
            int centerX = getMeasuredWidth() / 2;

            for (AudioPlayer track : currentTracks) {
                track.offsetX *= scaleRatio;
                track.scaleX = scrollOffset + track.offsetX;
                track.offsetY = centerX - track.scaleX;
                track.maxScale = track.sampleCount / sampleStep;
            }

            for (ArrayList<AudioPlayer> tracks : trackHistory) {
                if (tracks.equals(currentTracks)) {
                    continue;
                }
                for (AudioPlayer track : tracks) {
                    track.offsetX *= scaleRatio;
                    track.scaleX = scrollOffset + track.offsetX;
                    track.offsetY = centerX - track.scaleX;
                    track.maxScale = track.sampleCount / sampleStep;
                }
            }

            invalidate();
            if (statusListener != null) {
                if (zoomIndex == 0) {
                    statusListener.onZoomStateChanged(true, false);
                } else {
                    statusListener.onZoomStateChanged(true, true);
                }
            }
        }
    }

    /**
     * Builds an undo snapshot as a new AudioPlayer with the same layout, row, flags, volume and
     * file path; samples is cloned so the snapshot keeps its own array, while tag is shared.
     */
    public static AudioPlayer copyTrack(AudioPlayer src) {
        AudioPlayer dst = new AudioPlayer();
        dst.ratio = src.ratio;
        dst.scaleX = src.scaleX;
        dst.scaleY = src.scaleY;
        dst.offsetX = src.offsetX;
        dst.offsetY = src.offsetY;
        dst.minScale = src.minScale;
        dst.maxScale = src.maxScale;
        dst.rate = src.rate;
        dst.tag = src.tag;
        dst.setFilePath(src.getFilePath());
        dst.durationMs = src.durationMs;
        dst.elapsedMs = src.elapsedMs;
        dst.sampleCount = src.sampleCount;
        dst.samples = src.samples.clone();
        dst.peakSample = src.peakSample;
        dst.looping = src.looping;
        dst.prepared = src.prepared;
        dst.volume = src.volume;
        return dst;
    }

    /**
     * Receives long presses and flings from the detector made in initPaints and works directly on
     * the outer view's fields.
     */
    public class TrackGestureListener extends GestureDetector.SimpleOnGestureListener {
        public TrackGestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);

            // Marks every track under the press as prepared, selected or not, and sets dragLevel
            // so later moves can change their rows; updatePlayPosition clears the marks on
            // ACTION_UP.
            int levelIndex;
            for (AudioPlayer track : currentTracks) {
                levelIndex = track.rate % (trackLevelCount + 1) - 1;
                if (event.getX() > track.scaleX && event.getX() < track.scaleX + track.maxScale
                        && trackTopOffsets[levelIndex] < event.getY() && event.getY() < trackTopOffsets[levelIndex] + trackHeight) {
                    dragLevel = true;
                    track.prepared = true;
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
            touching = false;
            // Only horizontal velocity is used; the first fling step runs at once and the rest
            // from onDraw.
            flingVelocity = (int) velocityX;
            continueFling(MultiTrackView.this);
            return true;
        }
    }

    /**
     * onTimeRangeChanged gets the playhead time and the furthest track end in ms from
     * notifyTimeRange; onPlayheadOverlapChanged fires during each draw for every selected track.
     */
    public interface TrackStatusListener {
        void onTimeRangeChanged(long startMs, long endMs);
        void onScrollStateChanged(boolean scrolling);
        void onSelectionChanged(boolean hasSelectedTrack);
        void onLevelsAtPlayheadChanged(Set<Integer> levelsAtPlayhead);
        void onZoomStateChanged(boolean canZoomIn, boolean canZoomOut);
        void onPlayheadOverlapChanged(boolean overlapping);
        void onHistoryStateChanged(boolean canUndo, boolean canRedo);
        void onTrackCountChanged(int trackCount);
    }
}
