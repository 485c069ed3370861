/*
 * Tests the launcher splash, the music list screen with its local and folder tabs, track picking,
 * sharing, preview playback, the about and help links, cache clearing, the storage permission
 * prompt and audio import, all under Robolectric. Before each test, host registers the external
 * storage directory and makes RxJava's IO scheduler run work inline, and unhost restores the
 * default. The helpers work together: idle drains the main looper, waitFor polls for work done on
 * other threads, tap resets the click guard before clicking, and row lays out a RecyclerView so
 * its view holders exist. The library helper fills a media provider with two tracks that the local
 * tab lists.
 */
package com.alredex.audioedittrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.audioedittrack.ui.home.MultiTrackEditActivity;
import com.alredex.audioedittrack.ui.mine.setting.AboutMixActivity;
import com.alredex.audioedittrack.ui.music.MusicListActivity;
import com.alredex.audioedittrack.ui.splash.SplashActivity;
import com.alredex.audioedittrack.ui.web.CommonWebActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.config.StoragePaths;
import app.contract.FileBrowserView;
import app.model.FileEntry;
import app.presenter.FileBrowserPresenter;
import app.dialog.MessageDialog;
import app.dialog.TitleDialog;
import app.media.model.AudioFile;
import app.util.ClickGuard;
import app.util.HistoryFileUtils;
import audio.AudioPlayer;
import importer.ImportDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ApiServer;
import com.arthenica.ffmpegkit.FFmpegKit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application, cast to the app's class to reach its component and user config.
     */
    AudioApplication app = (AudioApplication) RuntimeEnvironment.getApplication();

    @Before
    public void host() {
        // The storage volume the app asks about; all-files access holds unless a test takes it away.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Background work runs at once, so each step's result is there for the next.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void unhost() {
        // A null handler restores the default IO scheduler, so the inline scheduler does not carry
        // into other test classes.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /**
     * idleFor advances the looper's clock by ms and runs every message due by then; idle(0) runs
     * only what is due now.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the folder listing, which runs on a thread of its own. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 s), each draining the main looper so results posted
        // from the listing thread reach the views.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void tap(View view) {
        // The guard's recorded time is zeroed before every click, so each tap starts from the same
        // state regardless of earlier taps in the test.
        ClickGuard.lastCallTime = 0;
        view.performClick();
        idle(0);
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView in a test binds no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for an unbound position; 1080 × 4000 px is
        // tall enough for every row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text view textId of each adapter row in order, laying the list out again for each
     * row.
     */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * A null intent opens the screen as a plain launch; other intents carry picker extras.
     */
    MusicListActivity main(Intent intent) {
        MusicListActivity main = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        idle(0);
        return main;
    }

    /** The library's folder, on this test's storage volume. */
    static String music() {
        return Environment.getExternalStorageDirectory() + "/Music/";
    }

    static void library() {
        // Registers a media provider under the "media" authority, which the local tab queries,
        // holding two entries under the music folder.
        CoreTest.MediaProvider media = Robolectric.setupContentProvider(CoreTest.MediaProvider.class, "media");
        media.add(music() + "song.mp3", "Morning Song", "Anna");
        media.add(music() + "voice.wav", "Voice Memo", "Ben");
    }

    @Test
    public void launcherCountsDownThreeSecondsToTheMainScreenAndResetsTheFreeUsesAfterAnUpgrade() throws Exception {
        // The history file is deleted and the config set to an older saved version with five saved
        // uses, so the final assert shows the launch reset the count to 0.
        HistoryFileUtils.deleteHistoryFile();
        app.getAppComponent().getUserConfig().setSavedCount(5);
        app.getAppComponent().getUserConfig().setSavedVersion(0);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // The server listens on the API base URL's port, so the splash's version check reaches it.
        ApiServer server = ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        // Lets the splash's CountDownTimer run on the looper clock, so idleFor drives it; the
        // finally block clears it for other tests.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // At 2.9 s one second is left and nothing has started; 0.2 s later the three seconds
            // are up and the main screen is started.
            idle(2900);
            assertEquals("Skip 1", splash.skipButton.getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
            idle(200);
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertTrue(splash.isFinishing());
            // The stand-in answers this build's version: no update dialog shows.
            MusicListActivity main = main(next);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("CommonMsgDialog"));
        } finally {
            System.clearProperty("robolectric.useRealCountDownTimer");
            server.stop();
        }
        assertEquals(0, HistoryFileUtils.readSavedCount());
    }

    @Test
    public void localTabListsTheLibraryAndSearchNarrowsIt() {
        library();
        MusicListActivity main = main(null);
        assertEquals("Music", main.titleView.getText().toString());
        assertEquals("Local", main.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Folders", main.tabLayout.getTabAt(1).getText().toString());
        // Tabs and search are light on the dark bar, and the selected tab stands out.
        ColorStateList tabs = main.tabLayout.getTabTextColors();
        assertEquals(Color.WHITE, tabs.getColorForState(new int[]{android.R.attr.state_selected}, 0));
        // Unselected tabs must be light (luminance above 0.3) yet differ from white, so the
        // selected white tab stands out.
        assertTrue(Color.luminance(tabs.getDefaultColor()) > 0.3f && tabs.getDefaultColor() != Color.WHITE);
        TextView query = main.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        assertTrue(Color.luminance(query.getCurrentTextColor()) > 0.5f);
        RecyclerView list = main.localMusicFragment.trackList;
        assertEquals(2, rows(list, R.id.tv_music_title).size());

        // Setting the query without submitting still filters; idle(0) lets the filter's result
        // reach the list.
        main.searchView.setQuery("Morning", false);
        idle(0);
        assertEquals(Arrays.asList("Morning Song"), rows(list, R.id.tv_music_title));
    }

    @Test
    public void folderTabListsFoldersAndAudioGoesIntoAFolderAndUp() throws Exception {
        File album = new File(StoragePaths.externalRoot, "Album");
        // The folder gets a subfolder, an audio file with an upper-case extension and a text file,
        // to check ordering, case and filtering.
        new File(album, "Sub").mkdirs();
        new File(album, "TRACK.MP3").createNewFile();
        new File(album, "notes.txt").createNewFile();
        MusicListActivity main = main(null);
        // Page 1 is the Folders tab, whose listing runs on its own thread.
        main.viewPager.setCurrentItem(1);
        idle(0);
        RecyclerView list = main.folderMusicFragment.folderList;
        waitFor(() -> rows(list, R.id.tv_folder_name).contains("Album"));

        tap(row(list, rows(list, R.id.tv_folder_name).indexOf("Album")));
        // Audio files come before folders; other files are left out.
        waitFor(() -> rows(list, R.id.tv_folder_name).equals(Arrays.asList("TRACK.MP3", "Sub")));
        assertEquals("Folder: " + album.getPath(), main.folderMusicFragment.titleText.getText().toString());

        // The custom folder button takes the list back to the root, where Album shows again.
        tap(main.folderMusicFragment.customFolderButton);
        waitFor(() -> rows(list, R.id.tv_folder_name).contains("Album"));

        // Two folders browsed at once reach the view whole, each in a list of its own.
        new File(album, "Sub/b.wav").createNewFile();
        // Synchronized because setFolders may be called from the listing threads; the proxy view
        // records only setFolders and returns null for every call.
        List<List<FileEntry>> shown = Collections.synchronizedList(new ArrayList<>());
        FileBrowserPresenter<FileBrowserView> browser = new FileBrowserPresenter<>(app.getAppComponent().getDataManager());
        browser.attachView((FileBrowserView) Proxy.newProxyInstance(FileBrowserView.class.getClassLoader(),
                new Class<?>[]{FileBrowserView.class}, (proxy, method, a) -> {
                    if (method.getName().equals("setFolders")) {
                        shown.add((List<FileEntry>) a[0]);
                    }
                    return null;
                }));
        // Two listings are started back to back, and each must arrive as its own complete list.
        browser.browseDirectory(album.getPath());
        browser.browseDirectory(new File(album, "Sub").getPath());
        waitFor(() -> shown.size() == 2);
        Set<String> listings = new HashSet<>();
        for (List<FileEntry> listing : shown) {
            listings.add(listing.stream().map(FileEntry::getName).collect(Collectors.joining(",")));
        }
        // Compared as a set because the two listings may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("TRACK.MP3,Sub", "b.wav")), listings);
    }

    @Test
    public void tappingATrackOpensTheEditorButFromTheEditorReturnsTheFile() throws Exception {
        library();
        MusicListActivity main = main(null);
        tap(row(main.localMusicFragment.trackList, 0).findViewById(R.id.music_list));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiTrackEditActivity.class.getName(), editor.getComponent().getClassName());
        AudioFile opened = (AudioFile) editor.getSerializableExtra("file_audio_model_key");
        assertTrue(opened.path.startsWith(music()));
        // The track's label (and its draft's name) is the file's name.
        assertEquals(new File(opened.path).getName(), opened.name);

        File album = new File(StoragePaths.externalRoot, "Picked");
        album.mkdirs();
        new File(album, "take.wav").createNewFile();
        // Extras for a picker opened from a track: choosing a file here returns it with result
        // code 900 rather than opening the editor.
        MusicListActivity picker = main(new Intent().putExtra("choose_audio_type_key", 0).putExtra("is_from_track_key", true));
        picker.viewPager.setCurrentItem(1);
        idle(0);
        RecyclerView list = picker.folderMusicFragment.folderList;
        waitFor(() -> rows(list, R.id.tv_folder_name).contains("Picked"));
        tap(row(list, rows(list, R.id.tv_folder_name).indexOf("Picked")));
        waitFor(() -> rows(list, R.id.tv_folder_name).contains("take.wav"));
        // Row 0 is take.wav, the only entry in the folder.
        tap(row(list, 0));
        assertTrue(picker.isFinishing());
        assertEquals(900, shadowOf(picker).getResultCode());
        AudioFile picked = (AudioFile) shadowOf(picker).getResultIntent().getSerializableExtra("music_selected_model");
        assertEquals(new File(album, "take.wav").getPath(), picked.path);
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void longPressSharesTheFileThroughTheFileProvider() {
        library();
        MusicListActivity main = main(null);
        // A finger held on the row and lifted opens the sheet, and does not tap the row as well.
        View item = row(main.localMusicFragment.trackList, 0).findViewById(R.id.music_list);
        ClickGuard.lastCallTime = 0;
        // DOWN at time 0 and UP at 1000 ms, with the looper advanced 1 s between them, so the hold
        // is long enough to count as a long press.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        item.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
        // No activity was started, so the long press did not also tap the row.
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layer_item_share));
        // The share item starts a chooser, which wraps the SEND intent in EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.audioedittrack.fileprovider", stream.getAuthority());
        // The path begins with the provider's external root name followed by the library folder.
        assertTrue(stream.getPath().startsWith("/external/Music/"));
    }

    @Test
    public void previewPlaysThroughTheSharedPlayerAndThePlayBarShowsIt() throws Exception {
        library();
        for (String name : new String[]{"song.mp3", "voice.wav"}) {
            // Both tracks report a 3000 ms duration and a 10 ms preparation delay, so idle(50) is
            // past preparation and the play bar shows 00:03.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music() + name), new ShadowMediaPlayer.MediaInfo(3000, 10));
        }
        MusicListActivity main = main(null);
        tap(row(main.localMusicFragment.trackList, 0).findViewById(R.id.iv_music_play));
        idle(50);
        assertTrue(AudioPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, main.playProgressView.getVisibility());
        assertEquals("00:03", ((TextView) main.playProgressView.findViewById(R.id.play_bar_total_time)).getText().toString());

        // A folder-tab preview that starts only after the screen has gone reports to no screen.
        File late = new File(StoragePaths.externalRoot, "late.wav");
        late.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(late.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 10));
        // A second screen starts a folder-tab preview and is destroyed at once; after 500 ms the
        // shared player is still playing and the preview reports to no screen.
        ActivityController<MusicListActivity> left = Robolectric.buildActivity(MusicListActivity.class).setup();
        left.get().viewPager.setCurrentItem(1);
        RecyclerView folders = left.get().folderMusicFragment.folderList;
        waitFor(() -> rows(folders, R.id.tv_folder_name).contains("late.wav"));
        tap(row(folders, rows(folders, R.id.tv_folder_name).indexOf("late.wav")).findViewById(R.id.iv_folder_play));
        left.pause().stop().destroy();
        idle(500);
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aboutAndHelpOpenTheirScreens() {
        MusicListActivity main = main(null);
        tap(main.aboutText);
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutMixActivity aboutScreen = Robolectric.buildActivity(AboutMixActivity.class, about).setup().get();
        assertEquals("Version 1.0", aboutScreen.versionText.getText().toString());

        tap(main.helpText);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://help.example/track/helpcenter_en.html", help.getStringExtra("web_url_key"));
    }

    @Test
    public void clearCacheEmptiesTheCacheOnlyWhenConfirmed() throws Exception {
        File cached = new File(StoragePaths.audioCacheDir, "left.wav");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        MusicListActivity main = main(null);

        tap(main.clearButton);
        TitleDialog dialog = (TitleDialog) main.getSupportFragmentManager().findFragmentByTag("CommonTitleDialog");
        // In this dialog the positive button reads Cancel and leaves the file, and the negative
        // button reads Confirm and deletes it.
        assertEquals("Cancel", dialog.positiveButton.getText().toString());
        tap(dialog.positiveButton);
        assertTrue(cached.exists());

        tap(main.clearButton);
        dialog = (TitleDialog) main.getSupportFragmentManager().findFragmentByTag("CommonTitleDialog");
        assertEquals("Confirm", dialog.negativeButton.getText().toString());
        tap(dialog.negativeButton);
        assertFalse(cached.exists());
    }

    @Test
    public void withoutStorageAccessTheMenuButtonAsksAndOkOpensTheSettingsPage() {
        // Setting the all-files access app op to errored makes the app's access check fail for
        // both the splash and the main screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The launcher asks too: OK opens the settings page, and the count-down starts on return.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        tap(((MessageDialog) splash.getSupportFragmentManager().findFragmentByTag("CommonMsgDialog")).positiveButton);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // Returning from settings, even cancelled, starts the count-down.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(splash.countDownTimer != null);

        MusicListActivity main = main(null);
        tap(main.backButton);
        MessageDialog dialog = (MessageDialog) main.getSupportFragmentManager().findFragmentByTag("CommonMsgDialog");
        assertEquals("OK", dialog.positiveButton.getText().toString());
        tap(dialog.positiveButton);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void importedAudioIsConvertedIntoTheAudioTrackFolder() throws Exception {
        File source = new File(StoragePaths.externalRoot, "Download/memo.wav");
        source.getParentFile().mkdirs();
        // Uses ffmpeg's lavfi sine source to write a real 0.5 s WAV for the import to convert.
        FFmpegKit.executeWithArguments(new String[]{"-y", "-f", "lavfi", "-i", "sine=duration=0.5", source.getPath()});
        File imported = new File(StoragePaths.audioTrackDir, "memo.m4a");
        // Deleting any earlier output makes waitFor see only a file this run creates.
        imported.delete();
        MusicListActivity main = main(null);

        tap(main.addButton);
        ImportDialog dialog = (ImportDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.import_choose));
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The provider serves this file under its display name memo.wav, so the import writes
        // memo.m4a into the track folder.
        PickerProvider.file = source;
        Robolectric.setupContentProvider(PickerProvider.class, "picker");
        Uri document = Uri.parse("content://picker/document/primary%3ADownload%2Fmemo.wav");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        waitFor(imported::exists);

        // A track the multi-track editor made is imported the same way, as an .m4a file.
        File fromEditor = new File(StoragePaths.audioTrackDir, "Imported.m4a");
        fromEditor.delete();
        // Request code 1000 with an output path delivers a multi-track editor result, which is
        // saved as Imported.m4a.
        main.localMusicFragment.onActivityResult(1000, Activity.RESULT_OK,
                new Intent().putExtra("result_multi_track_out_path", source.getPath()));
        waitFor(fromEditor::exists);

        // A file that ffmpeg can't read gives the import's error.
        main.localMusicFragment.onActivityResult(1000, Activity.RESULT_OK,
                new Intent().putExtra("result_multi_track_out_path", new File(source.getParent(), "gone.wav").getPath()));
        waitFor(() -> app.getString(R.string.import_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A document picker's provider: its one document is file, under the file's name. */
    public static class PickerProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the file before
         * registering it.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI and projection and returns one row with only the display name, the
            // single column the importer is given.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only whatever mode is asked.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/wav";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
