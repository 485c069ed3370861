/*
 * Turns touch, focus, draw and key events into MarkerListener callbacks. The interface's empty
 * default bodies let an implementer override only the family it uses. Touches report raw screen X.
 * onKeyDown raises velocity on every press and auto-repeat and derives a step from it, and any key
 * release resets it. With no listener set, touches and keys fall back to ImageView's own handling.
 */
package com.alredex.audioedittrack.ui.widget.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A selection marker over the waveform: the user drags it, or focuses it and moves it with the
 * arrow keys (the move speeds up while a key is held). The owning screen moves and lays it out.
 */
public class MarkerView extends ImageView {

    /**
     * Marker events. AudioEditActivity implements the marker* names, PlayRecordActivity the
     * onMarker* names (Listener); each event calls both.
     */
    public interface MarkerListener {
        default void markerTouchStart(MarkerView marker, float x) {
        }

        default void markerTouchMove(MarkerView marker, float x) {
        }

        default void markerTouchEnd(MarkerView marker) {
        }

        default void markerFocus(MarkerView marker) {
        }

        default void markerLeft(MarkerView marker, int velocity) {
        }

        default void markerRight(MarkerView marker, int velocity) {
        }

        default void markerEnter(MarkerView marker) {
        }

        default void markerKeyUp() {
        }

        default void markerDraw() {
        }

        default void onMarkerTouchStart(MarkerView marker, float x) {
        }

        default void onMarkerDrag(MarkerView marker, float x) {
        }

        default void onMarkerRelease(MarkerView marker) {
        }

        default void onMarkerFocus(MarkerView marker) {
        }

        default void onMarkerKeyLeft(MarkerView marker, int velocity) {
        }

        default void onMarkerKeyRight(MarkerView marker, int velocity) {
        }

        default void onMarkerEnter(MarkerView marker) {
        }

        default void onMarkerKeyUp() {
        }

        default void onMarkerDraw() {
        }
    }

    /**
     * Adds no methods; it is another name that implementers of MarkerListener can use.
     */
    public interface Listener extends MarkerListener {
    }

    /**
     * Null until setListener; each callback site checks it first.
     */
    public MarkerListener listener;
    /**
     * Counts onKeyDown calls since the last key release, so it grows while a key auto-repeats.
     */
    public int velocity;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so that arrow keys reach onKeyDown.
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // getRawX is relative to the screen, so the value doesn't shift when the owning screen
        // moves this view during a drag.
        float x = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                listener.markerTouchStart(this, x);
                listener.onMarkerTouchStart(this, x);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.markerTouchMove(this, x);
                listener.onMarkerDrag(this, x);
                break;
            case MotionEvent.ACTION_UP:
                listener.markerTouchEnd(this);
                listener.onMarkerRelease(this);
                break;
        }
        // While a listener is set, every event is consumed, including CANCEL, which sends no
        // callback.
        return true;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus && listener != null) {
            listener.markerFocus(this);
            listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.markerDraw();
            listener.onMarkerDraw();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Rises on every key down, even for keys the listener ignores or when no listener is set.
        velocity++;
        // Integer division, then truncation: velocity 1 to 5 gives step 1, 6 to 15 gives 2 (sqrt(1
        // + 3) = 2 at 6), and 16 to 29 gives 3.
        int step = (int) Math.sqrt(1 + velocity / 2);
        if (listener != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.markerLeft(this, step);
                    listener.onMarkerKeyLeft(this, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.markerRight(this, step);
                    listener.onMarkerKeyRight(this, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    listener.markerEnter(this);
                    listener.onMarkerEnter(this);
                    return true;
            }
        }
        // Other keys, and every key when there is no listener, go to ImageView.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the acceleration and fires the key-up callbacks, not only arrow
        // keys.
        velocity = 0;
        if (listener != null) {
            listener.markerKeyUp();
            listener.onMarkerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
