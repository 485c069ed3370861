/*
 * Draws an audio file's per-frame gains as one vertical line per pixel column and turns touches,
 * flings and pinches into listener events. A zoom level sets the pixels per frame. heights caches
 * one normalized loudness value per pixel of the whole waveform. onDraw rebuilds that cache lazily
 * whenever it has been cleared, which setSoundFile, recomputeHeights and each zoom step do.
 * Selection, scroll offset and playback cursor are plain pixel values that the screen sets. A zoom
 * step rescales the selection and offset itself, but the time conversions use the level in force
 * when they are called, so values must be converted again after zooming.
 */
package com.alredex.audioedittrack.ui.widget.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import soundfile.SoundFile2;

/**
 * The waveform of one SoundFile2 with a selection, a playback cursor and a scroll offset, all in
 * pixels of the current zoom level. Level 0 draws 2 pixels per frame and each further level halves
 * that. The screen keeps the positions and scrolls; this view converts pixels to time and back,
 * draws, and reports touches, flings and pinches to its listener.
 */
public class WaveformView extends View {
    /**
     * Levels run from 0 to 4; at level 4 one pixel covers 8 frames (2 / 16 = 0.125 pixels per
     * frame).
     */
    private static final int ZOOM_LEVELS = 5;

    /**
     * Waveform events under the three screens' names: AudioEditActivity implements the waveform*
     * names, PlayRecordActivity the Listener names (onWaveformDragStart, onScroll, ...) and
     * EqualizerActivity onDragStart, onScroll, onSettle, onScaleStart/End; each event calls all.
     * waveformZoomIn/Out, onZoomIn/Out and onScaleStart/End are the pinch out/in.
     */
    public interface WaveformListener {
        /**
         * Every method has an empty default, so a screen overrides only the names it uses and
         * ignores the rest.
         */
        default void waveformTouchStart(float x) {
        }

        default void waveformTouchMove(float x) {
        }

        default void waveformTouchEnd() {
        }

        default void waveformFling(float velocityX) {
        }

        default void waveformDraw() {
        }

        default void waveformZoomIn() {
        }

        default void waveformZoomOut() {
        }

        default void onWaveformDragStart(float x) {
        }

        default void onDragStart(float x) {
        }

        default void onScroll(float x) {
        }

        default void onWaveformDragEnd() {
        }

        default void onDragEnd() {
        }

        default void onFling(float velocityX) {
        }

        default void onWaveformRedraw() {
        }

        default void onSettle() {
        }

        default void onZoomIn() {
        }

        default void onScaleStart() {
        }

        default void onZoomOut() {
        }

        default void onScaleEnd() {
        }
    }

    /**
     * Adds no methods, so a Listener receives exactly the same events as any WaveformListener.
     */
    public interface Listener extends WaveformListener {
    }

    public WaveformListener listener;
    public SoundFile2 soundFile;
    /**
     * Normalized 0..1 loudness for each pixel at the current level, maxPos() entries long; null
     * means onDraw rebuilds it before drawing.
     */
    public float[] heights;
    public int zoomLevel = 0;
    /**
     * Selection bounds and scroll offset are pixels at the current level; a pixel is selected when
     * start <= pos < end.
     */
    public int selectionStart;
    public int selectionEnd;
    public int offset;
    public int playbackPos = -1;
    public float density = 1f;
    /**
     * Horizontal finger span at the last zoom step of the current pinch; each change of more than
     * 40 pixels from it fires one step and becomes the new baseline.
     */
    public float scaleSpan;
    public Paint selectedPaint;
    public Paint unselectedPaint;
    public Paint playbackPaint;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint = linePaint(Color.rgb(64, 160, 255));
        unselectedPaint = linePaint(Color.rgb(150, 150, 150));
        playbackPaint = linePaint(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener != null) {
                    listener.waveformFling(velocityX);
                    listener.onFling(velocityX);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaleSpan = Math.abs(detector.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float span = Math.abs(detector.getCurrentSpanX());
                // Example: a pinch that begins at a 200-pixel span zooms in at 241, takes 241 as
                // the new baseline, and zooms in again at 282; changes of 40 or less do nothing.
                if (listener != null && span - scaleSpan > 40) {
                    listener.waveformZoomIn();
                    listener.onZoomIn();
                    listener.onScaleStart();
                    scaleSpan = span;
                } else if (listener != null && span - scaleSpan < -40) {
                    listener.waveformZoomOut();
                    listener.onZoomOut();
                    listener.onScaleEnd();
                    scaleSpan = span;
                }
                return true;
            }
        });
    }

    private static Paint linePaint(int color) {
        Paint paint = new Paint();
        // With anti-aliasing off, each one-pixel column keeps a hard edge.
        paint.setAntiAlias(false);
        paint.setColor(color);
        return paint;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile2 soundFile) {
        this.soundFile = soundFile;
        // Clearing the cache makes the next onDraw rebuild heights from the new file's gains.
        heights = null;
        invalidate();
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public boolean isInitialized() {
        return hasSoundFile();
    }

    public boolean isLoaded() {
        return hasSoundFile();
    }

    public void recomputeHeights(float density) {
        this.density = density;
        heights = null;
        invalidate();
    }

    public void setDensity(float density) {
        recomputeHeights(density);
    }

    /** Pixels per frame at the current level. */
    private double zoomFactor() {
        return 2.0 / (1 << zoomLevel);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int level) {
        // Moves one level at a time so every step goes through rescale; a target outside 0..4
        // stops at the nearest end.
        while (zoomLevel > level && canZoomIn()) {
            zoomIn();
        }
        while (zoomLevel < level && canZoomOut()) {
            zoomOut();
        }
    }

    public boolean canZoomIn() {
        return zoomLevel > 0;
    }

    public boolean canZoomOut() {
        return zoomLevel < ZOOM_LEVELS - 1;
    }

    /** Doubles the pixels per frame, keeping the time at the middle of the view in place. */
    public void zoomIn() {
        if (canZoomIn()) {
            zoomLevel--;
            rescale(2.0);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            zoomLevel++;
            rescale(0.5);
        }
    }

    private void rescale(double factor) {
        // Multiplying by 2 or 0.5 keeps pixel positions on the same frames, truncated. Example:
        // width 400, offset 100, zooming in gives center (100 + 200) * 2 = 600 and new offset 400;
        // zooming out gives 150 - 200 = -50, which the max clamps to 0.
        selectionStart = (int) (selectionStart * factor);
        selectionEnd = (int) (selectionEnd * factor);
        int center = (int) ((offset + getMeasuredWidth() / 2) * factor);
        offset = Math.max(0, center - getMeasuredWidth() / 2);
        heights = null;
        invalidate();
    }

    /** The waveform's width in pixels at the current level. */
    public int maxPos() {
        // Needs a sound file; at level 0, 1,000 frames give 2,000 pixels.
        return (int) (soundFile.getNumFrames() * zoomFactor());
    }

    public int getMaxPixels() {
        return maxPos();
    }

    public int getMaxOffset() {
        return maxPos();
    }

    private double framesPerSecond() {
        return (double) soundFile.getSampleRate() / soundFile.getSamplesPerFrame();
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest frame or pixel;
        // pixelsToSeconds returns an unrounded double.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToPixels(double seconds) {
        // Example: 44,100 Hz at 1,024 samples per frame is about 43.07 frames per second, so 1
        // second is 86 pixels at level 0 and 5 at level 4.
        return (int) (seconds * framesPerSecond() * zoomFactor() + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / (framesPerSecond() * zoomFactor());
    }

    public int millisecsToPixels(int ms) {
        return (int) (ms * framesPerSecond() * zoomFactor() / 1000.0 + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * 1000.0 / (framesPerSecond() * zoomFactor()) + 0.5);
    }

    /**
     * setSelection and updateRange forward here unchanged; the values are only stored and appear
     * at the next draw.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public void setSelection(int start, int end, int offset) {
        setParameters(start, end, offset);
    }

    public void updateRange(int start, int end, int offset) {
        setParameters(start, end, offset);
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /** The playback cursor in pixels; -1 hides it. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /** Each pixel's height (0..1): the loudest frame under it, against the loudest of the file. */
    private void computeHeights() {
        int[] gains = soundFile.getFrameGains();
        // Starting at 1 keeps the division below defined for an all-silent file, whose heights all
        // become 0.
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        double factor = zoomFactor();
        heights = new float[maxPos()];
        for (int i = 0; i < heights.length; i++) {
            // Pixel i covers frames from i / factor up to (i + 1) / factor, at least one. Example:
            // at 2 pixels per frame, pixels 2 and 3 both read frame 1; at 0.125, pixel 3 reads
            // frames 24 to 31.
            int first = (int) (i / factor);
            int last = Math.max(first + 1, (int) ((i + 1) / factor));
            int loudest = 0;
            // The gains.length bound keeps the last pixels from reading past the end of the file.
            for (int f = first; f < last && f < gains.length; f++) {
                loudest = Math.max(loudest, gains[f]);
            }
            heights[i] = (float) loudest / max;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so pinches are tracked even when the gesture
        // detector consumes the event.
        scaleDetector.onTouchEvent(event);
        // When the gesture detector reports an event as handled, as the fling above does, the drag
        // events below are skipped for it; with no listener, every event is still consumed.
        if (gestureDetector.onTouchEvent(event) || listener == null) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(x);
                listener.onWaveformDragStart(x);
                listener.onDragStart(x);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(x);
                listener.onScroll(x);
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                listener.onWaveformDragEnd();
                listener.onDragEnd();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        if (heights == null) {
            computeHeights();
        }
        int width = getMeasuredWidth();
        float center = getMeasuredHeight() / 2f;
        // Columns stop at the end of heights, so the space past the waveform stays empty.
        for (int i = 0; i < width && offset + i < heights.length; i++) {
            int pos = offset + i;
            Paint paint = pos >= selectionStart && pos < selectionEnd ? selectedPaint : unselectedPaint;
            float half = heights[pos] * center;
            // The extra pixel still draws a one-pixel line where the height is 0.
            canvas.drawLine(i, center - half, i, center + half + 1, paint);
            if (pos == playbackPos) {
                canvas.drawLine(i, 0, i, getMeasuredHeight(), playbackPaint);
            }
        }
        // The listener is told after every draw, including draws caused by a zoom step or a new
        // file.
        if (listener != null) {
            listener.waveformDraw();
            listener.onWaveformRedraw();
            listener.onSettle();
        }
    }
}
