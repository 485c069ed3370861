/*
 * Opens MultiTrackEditActivity from an Intent carrying a one-second WAV as its first track. It
 * then drives the editor through its buttons, touch drags on the timeline and answers to the
 * screens it starts. ShadowMediaPlayer reports every source as 1000 ms long. await advances the
 * main looper in 20 ms steps and draws the timeline into a bare Canvas each round, so delayed
 * posts and drawing-driven updates both run. The tests check track counts, sample counts, undo and
 * redo history, playback scroll speed, edit and draft results, and the length of the final mix.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.di.AppComponent;
import app.media.model.AudioFile;
import app.media.record.AudioRecord;
import app.player.AudioPlayer;
import app.util.ClickGuard;

import com.alredex.audioedittrack.ui.home.MultiTrackEditActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEditActivity;
import com.alredex.audioedittrack.ui.widget.multiwaveform.MultiTrackView;
import com.mediajni.AudioMixJni;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import soundfile.SoundFile2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The multi-track editor from its Intent and buttons, with WAV files the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTrackEditTest {

    AudioApplication app = (AudioApplication) RuntimeEnvironment.getApplication();
    AppComponent dataManager = app.getAppComponent().getDataManager();
    MultiTrackEditActivity editor;
    MultiTrackView timeline;

    @Before
    public void open() throws Exception {
        // Every MediaPlayer source reports a duration of 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, MultiTrackEditActivity.class)
                .putExtra("file_audio_model_key", file(MultiTrackTest.tone("a.wav", 1000), "A"));
        editor = Robolectric.buildActivity(MultiTrackEditActivity.class, intent).setup().get();
        timeline = editor.trackView;
        // The zoom buttons show their images before the first track is decoded.
        assertEquals(R.mipmap.zoom_out_icon, icon(R.id.zoom_in_btn_view));
        assertEquals(R.mipmap.zoom_in_icon, icon(R.id.zoom_out_btn_view));
        // Each test starts from the decoded first track.
        await(() -> tracks().size() == 1);
    }

    @After
    public void clearKey() {
        // The finishing test installs a key through sign; clearing it keeps the next test from
        // seeing it.
        AudioMixJni.setKeyForTest(null);
    }

    static AudioFile file(File wav, String name) {
        AudioFile file = new AudioFile();
        file.path = wav.getPath();
        file.name = name;
        return file;
    }

    List<AudioPlayer> tracks() {
        return timeline.getMultiTrackInfos();
    }

    void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor moves the looper clock forward, so posts delayed by up to 20 ms run as well,
            // unlike idle().
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            timeline.draw(new Canvas());
        }
        assertTrue(done.getAsBoolean());
    }

    void click(int id) {
        // Resets ClickGuard so consecutive clicks are all taken.
        ClickGuard.lastCallTime = 0;
        editor.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Drags the timeline (above the rows) left by px, so the playhead moves into the tracks. */
    void scroll(int px) {
        long t = SystemClock.uptimeMillis();
        // Touches at y = 5, above the rows, so the drag scrolls the view rather than a track. For
        // example, scroll(3) moves from the centre to 3 px left of it, with the move and the lift
        // 400 ms and 800 ms after the touch.
        float x = timeline.getWidth() / 2f, y = 5;
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x - px, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x - px, y, 0));
        timeline.draw(new Canvas());
    }

    /** Answers the screen that the editor started last with resultCode and data. */
    Intent answer(int resultCode, Intent data) {
        // Takes the editor's next start for a result. receiveResult then delivers resultCode and
        // data to the editor's onActivityResult, and the started Intent is returned so its target
        // can be checked.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    @Test
    public void openingDecodesRowOneAddingPlacesTheNextRowAndTheTimeShowsTheTotal() throws Exception {
        // The rate field is expected to equal the row number: 1 here and 2 for the added track.
        assertEquals(1, tracks().get(0).rate);
        // The decoding dialog has closed.
        assertFalse(editor.progressDialog.isShowing());
        assertTrue(editor.loadingDialog == null || !editor.loadingDialog.isShowing());
        click(R.id.add_music_btn_view);
        // The music picker's answer, with code 900 and the chosen file under music_selected_model.
        answer(900, new Intent().putExtra("music_selected_model", file(MultiTrackTest.tone("b.wav", 2000), "B")));
        await(() -> tracks().size() == 2);
        assertEquals(2, tracks().get(1).rate);
        assertEquals("B", tracks().get(1).tag);
        // The playhead is at 0 and the total is the 2 s of the longer track B.
        await(() -> "00:00/00:02".equals(((TextView) editor.findViewById(R.id.time_text_view)).getText().toString()));

        // At the closest zoom only zoom-in is greyed.
        click(R.id.zoom_in_btn_view);
        click(R.id.zoom_in_btn_view);
        assertEquals(R.mipmap.zoom_out_icon_d_icon, icon(R.id.zoom_in_btn_view));
        assertEquals(R.mipmap.zoom_in_icon, icon(R.id.zoom_out_btn_view));
    }

    int icon(int id) {
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splitDuplicateDeleteThenUndoAndRedo() throws Exception {
        AudioPlayer whole = tracks().get(0);
        // The frame count of the whole track, kept to check that the split loses no frames and
        // that the undos bring it back.
        int frames = whole.sampleCount;
        // A 3 px drag puts the playhead inside the track so split has a point to cut at.
        scroll(3);
        click(R.id.split_btn_view);
        await(() -> tracks().size() == 2);
        // The two parts add up to the original frames; the first part must be 15 frames, give or
        // take 1.
        assertEquals(frames, tracks().get(0).sampleCount + tracks().get(1).sampleCount);
        assertEquals(15, tracks().get(0).sampleCount, 1);

        // Duplicate adds a third track and focuses it, and delete removes that focused track.
        click(R.id.duplicate_btn_view);
        assertEquals(3, tracks().size());
        AudioPlayer removed = timeline.getCurFocusTrack();
        click(R.id.delete_btn_view);
        assertEquals(2, tracks().size());
        // The deleted track's player is released to null.
        assertNull(removed.player);

        // One undo restores the deleted copy. Two more undo the duplicate and the split, leaving
        // the single whole track with its original frames, and redo splits it again.
        click(R.id.undo_btn_view);
        assertEquals(3, tracks().size());
        click(R.id.undo_btn_view);
        click(R.id.undo_btn_view);
        assertEquals(1, tracks().size());
        assertEquals(frames, tracks().get(0).sampleCount);
        click(R.id.redo_btn_view);
        assertEquals(2, tracks().size());

        // Removing every track releases the removed players and the dropped history.
        List<AudioPlayer> stored = new ArrayList<>();
        // Collects the players held in every history snapshot before all tracks go.
        timeline.trackHistory.forEach(stored::addAll);
        timeline.removeTrack(tracks().get(0));
        timeline.removeTrack(tracks().get(0));
        for (AudioPlayer player : stored) {
            assertNull(player.player);
        }
    }

    @Test
    public void playPausePlayScrollsInRealTimeAndADetachedTimelineStops() throws Exception {
        // Draws once so the timeline has a size before playback starts.
        timeline.draw(new Canvas());
        // Play, pause, play: playback must resume after a pause.
        click(R.id.play_btn_view);
        click(R.id.play_btn_view);
        click(R.id.play_btn_view);
        float start = timeline.scrollOffset;
        // Over 500 ms at 10 px/s the offset falls by 5 px, within 0.5 px.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // 10 px/s at the starting zoom.
        assertEquals(start - 5, timeline.scrollOffset, 0.5);

        // Closed while playing: its released players are not played again, and it stops.
        float closed = timeline.scrollOffset;
        ((ViewGroup) timeline.getParent()).removeView(timeline);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // After another 500 ms the detached timeline has not moved at all.
        assertEquals(closed, timeline.scrollOffset, 0);
    }

    @Test
    public void editedTrackGetsTheNewAudioAndAFailedEditLeavesIt() throws Exception {
        AudioPlayer track = tracks().get(0);
        String before = track.getFilePath();
        File edited = MultiTrackTest.tone("edited.wav", 2000);
        click(R.id.edit_cut_view);
        // The cut screen answers RESULT_OK with the edited file's path under result_edit_outpath.
        Intent cut = answer(Activity.RESULT_OK, new Intent().putExtra("result_edit_outpath", edited.getPath()));
        assertEquals(AudioEditActivity.class.getName(), cut.getComponent().getClassName());
        // The new audio is swapped into the same AudioPlayer off the main thread, hence the wait;
        // the 2 s file then gives 100 samples.
        await(() -> edited.getPath().equals(track.getFilePath()));
        assertEquals(100, track.sampleCount);

        // A recorder left with Back hands back no data: nothing changes.
        click(R.id.record_audio_btn_view);
        // Canceled with null data: still one track, still on the edited file.
        answer(Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, tracks().size());
        assertEquals(edited.getPath(), tracks().get(0).getFilePath());

        // The edit is one history step, so one undo restores the path from before it.
        click(R.id.undo_btn_view);
        assertEquals(before, tracks().get(0).getFilePath());
    }

    @Test
    public void draftSavedTwiceSaysSavedAndOpensBackIntoTheEditor() throws Exception {
        click(R.id.save_music_btn_view);
        // The first save shows save_success_filter. The toast is reset so the second save must
        // show it again.
        await(() -> app.getString(R.string.save_success_filter).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        click(R.id.save_music_btn_view);
        await(() -> app.getString(R.string.save_success_filter).equals(ShadowToast.getTextOfLatestToast()));
        // Records are read on a worker thread rather than the main thread.
        List<AudioRecord> rows = Executors.newSingleThreadExecutor().submit(dataManager::getAllRecords).get();
        // Saving twice still leaves one record, under the editor's draftId, so the second save
        // updates the same draft.
        assertEquals(1, rows.size());
        assertEquals(editor.draftId, rows.get(0).trackDraftId);

        // Deleting the only track leaves the editor empty before the draft is opened back into it.
        click(R.id.delete_btn_view);
        assertEquals(0, tracks().size());
        click(R.id.drafts_btn_view);
        // The drafts screen answers with the saved record, and the editor reloads its track A.
        answer(Activity.RESULT_OK, new Intent().putExtra("result_track_draft_info", rows.get(0)));
        await(() -> tracks().size() == 1);
        assertEquals("A", tracks().get(0).tag);
    }

    @Test
    public void finishingMixesTheTracksAtTheirOffsets() throws Exception {
        // Moves the playhead 5 px so that the next added track is placed there.
        scroll(5);
        click(R.id.add_music_btn_view);
        answer(900, new Intent().putExtra("music_selected_model", file(MultiTrackTest.tone("b.wav", 1000), "B")));
        await(() -> tracks().size() == 2);

        long now = System.currentTimeMillis();
        // Signed user id and a window from a minute ago to a minute ahead, so finishing is
        // allowed.
        dataManager.setAuthId(MultiTrackTest.sign("user-1"));
        dataManager.setMembershipStart(MultiTrackTest.sign(String.valueOf(now - 60000)));
        dataManager.setMembershipEnd(MultiTrackTest.sign(String.valueOf(now + 60000)));
        click(R.id.operate_btn_view);
        // Operate mixes the tracks and finishes the editor with RESULT_OK and the output path.
        await(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String out = shadowOf(editor).getResultIntent().getStringExtra("result_multi_track_out_path");
        // A at 0 s, B 5 px = 0.5 s later: 1.5 s in all.
        assertEquals(1500, SoundFile2.load(out, new SoundFile2.ProgressListener()).getDurationMs(), 60);
        // The mix goes to its own file, not over the first track's.
        assertNotEquals(tracks().get(0).getFilePath(), out);
    }
}
