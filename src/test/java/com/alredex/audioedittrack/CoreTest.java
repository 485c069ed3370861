/*
 * Exercises core services through the running application's component: the saved-count record kept
 * both in a file and in user settings, the login check that needs a token the native key can
 * decrypt, the presenter's mapping of failures to error messages, and the audio repository's
 * search run against an in-memory MediaStore provider. Every test shares the application object
 * and its data manager. The native test key is cleared after each test, so a key set by the login
 * test cannot make a later test look logged in.
 */
package com.alredex.audioedittrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.component.DaggerAppComponent;
import app.config.StoragePaths;
import app.di.AppComponent;
import app.media.AudioRepository;
import app.media.model.AudioFile;
import app.util.HistoryFileUtils;

import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import mvp.MvpView;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import codec.BytesCodec;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * The application comes from Robolectric's runtime, so these fields see the same component,
     * settings and data manager as the app code under test.
     */
    AudioApplication app = (AudioApplication) RuntimeEnvironment.getApplication();
    AppComponent dataManager = app.getAppComponent().getDataManager();

    @After
    public void clearKey() {
        // Passing null drops the key that loginNeedsATokenThatTheNativeKeyDecrypts installs.
        AudioMixJni.setKeyForTest(null);
    }

    @Test
    public void savedCountTakesTheLargerOfFileAndSettingsAndResetsToTheVersion() throws Exception {
        // The file text is count and version, comma-separated. The reads below show that the
        // larger of the file and the settings value wins: with settings at 2 the file's 5 is
        // returned, and with settings at 7 the result is 7.
        HistoryFileUtils.writeFile(StoragePaths.funcDir, "5,1");
        app.getAppComponent().getUserConfig().setSavedCount(2);
        assertEquals(5, HistoryFileUtils.readSavedCount());
        app.getAppComponent().getUserConfig().setSavedCount(7);
        assertEquals(7, HistoryFileUtils.readSavedCount());

        // After the reset, settings and file agree on a count of 0, and the version 1 is kept in
        // settings and written back after the count.
        HistoryFileUtils.resetRecords(null);
        assertEquals(0, HistoryFileUtils.readSavedCount());
        assertEquals(1, app.getAppComponent().getUserConfig().getSavedVersion());
        assertEquals("0,1", HistoryFileUtils.readFileText(StoragePaths.funcDir));
    }

    @Test
    public void loginNeedsATokenThatTheNativeKeyDecrypts() throws Exception {
        BasePresenter<MvpView> presenter = new BasePresenter<>(dataManager);
        // An empty auth id is never enough to count as logged in.
        dataManager.setAuthId("");
        assertFalse(presenter.isLoggedIn());

        // A fresh RSA pair per run. The token is "user-1" encrypted with the private key and
        // encoded with BytesCodec, and it still fails while no native key is set.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        dataManager.setAuthId(BytesCodec.encode(cipher.doFinal("user-1".getBytes("UTF-8"))));
        assertFalse(presenter.isLoggedIn());

        // Once the public key reaches the native side as the test key, the same token passes, so
        // the login check depends on decrypting the token with that key.
        AudioMixJni.setKeyForTest(BytesCodec.encode(keys.getPublic().getEncoded()));
        assertTrue(presenter.isLoggedIn());
    }

    @Test
    public void handleErrorShowsTheMessageOfEachFailureKind() {
        List<Integer> shown = new ArrayList<>();
        // A dynamic proxy stands in for the view: it records only the resource ids passed to
        // showErrorMessageRes and returns null for every other call.
        MvpView view = (MvpView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MvpView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showErrorMessageRes")) shown.add((Integer) args[0]);
                    return null;
                });
        BasePresenter<MvpView> presenter = new BasePresenter<>(dataManager);
        presenter.attachView(view);
        presenter.handleError(new HttpException(Response.error(500, ResponseBody.create(null, ""))));
        presenter.handleError(new SocketTimeoutException());
        // ConnectException is a subclass of SocketException, yet the expected list maps it to
        // error_network rather than error_socket. IllegalStateException also maps to
        // error_network, and a plain Error maps to error_unknown.
        presenter.handleError(new ConnectException());
        presenter.handleError(new SocketException());
        presenter.handleError(new IllegalStateException());
        presenter.handleError(new Error());
        assertEquals(Arrays.asList(R.string.error_http, R.string.error_timeout, R.string.error_network,
                R.string.error_socket, R.string.error_network, R.string.error_unknown), shown);
    }

    /** A MediaStore provider over an in-memory table, so the repository's selection really runs. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The in-memory database lives as long as this provider instance, and rows added through
         * add or insert are what the repository queries.
         */
        SQLiteDatabase db;
        /**
         * Holds the last cursor handed out for a non-external volume, so the test can check
         * afterwards that the repository closed it.
         */
        Cursor internal;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns mirror the MediaStore audio columns the repository may project, filter
            // or sort on, so its real selection string runs as SQL against them.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT, duration INTEGER,"
                    + " artist TEXT, album TEXT, year TEXT, mime_type TEXT, _size INTEGER, _data TEXT, is_ringtone INTEGER,"
                    + " is_alarm INTEGER, is_notification INTEGER, is_music INTEGER, title_key TEXT, is_pending INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The internal volume holds no audio here.
            if (!uri.toString().contains("external")) return internal = db.query("audio", projection, "0", null, null, null, null);
            // External-volume queries pass the repository's projection, selection, arguments and
            // sort order through unchanged.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the request uri, as a content provider insert normally
            // returns it.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Deletes and updates change nothing and report zero affected rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }

        /**
         * Only the display name, title, artist, album, a fixed size and the path are filled in;
         * all other columns stay null. The size of 1048576 bytes is why the result is shown as
         * "1.0M" below.
         */
        void add(String path, String title, String artist) {
            ContentValues values = new ContentValues();
            values.put("_display_name", new File(path).getName());
            values.put("title", title);
            values.put("artist", artist);
            values.put("album", "album");
            values.put("_size", 1048576);
            values.put("_data", path);
            db.insert("audio", null, values);
        }
    }

    @Test
    public void libraryFindsAudioByExtensionAndKeyword() {
        // The provider is registered under the "media" authority, which MediaStore uris use, so
        // the repository's queries reach this table.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        media.add("/music/song.mp3", "Morning Song", "Anna");
        media.add("/music/voice.wav", "Voice Memo", "Ben");
        media.add("/music/notes.txt", "Morning Notes", "Anna");
        media.add("/music/espeak-data/scratch/x.wav", "Scratch", "Anna");
        // The repository is taken straight from the Dagger component's provider field, so it is
        // built with the app's real wiring.
        AudioRepository repository = ((DaggerAppComponent) app.getAppComponent()).bindAudioRepositoryProvider.get();

        // An empty keyword returns only song.mp3 and voice.wav. notes.txt is dropped by its
        // extension, and x.wav is dropped because of its espeak-data path even though it is a .wav
        // file.
        List<AudioFile> all = repository.findAudioFiles("");
        assertEquals(2, all.size());
        // Both song.mp3 and notes.txt have "Morning" in their titles, but only the audio file is
        // returned.
        List<AudioFile> morning = repository.findAudioFiles("Morning");
        assertEquals(1, morning.size());
        assertEquals("/music/song.mp3", morning.get(0).path);
        assertEquals("1.0M", morning.get(0).sizeText);
        // This keyword appears only in the artist column, so the search matches artists as well as
        // titles.
        assertEquals("/music/voice.wav", repository.findAudioFiles("Ben").get(0).path);
        // The internal volume's cursor is closed too, even with no rows.
        assertTrue(media.internal.isClosed());
    }
}
