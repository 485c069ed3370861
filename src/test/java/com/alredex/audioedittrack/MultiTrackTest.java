/*
 * Tests MixPresenterImpl through a proxy MixView, and tests MultiTrackDraftsActivity, using tone
 * files written into the audio cache. It also holds helpers the other test classes call: tone
 * writes WAV files, track builds an AudioPlayer, and sign encrypts values with a test RSA key
 * whose public half AudioMixJni is given. Presenter work finishes off the main thread, so calls is
 * synchronized, args is concurrent, and await drains the main looper in 20 ms steps. The tests
 * cover draft saving, listing, deleting and restoring, refusal of a null file, the trial and quota
 * checks, and mixing at offsets and volumes.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.config.StoragePaths;
import app.di.AppComponent;
import app.media.record.AudioRecord;
import app.player.AudioPlayer;
import app.player.AudioSettings;
import app.presenter.MixPresenterImpl;

import com.alredex.audioedittrack.ui.home.MultiTrackDraftsActivity;
import com.mediajni.AudioMixJni;

import contract.MixView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import codec.BytesCodec;
import server.ApiServer;
import soundfile.SoundFile2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The multi-track editor's presenter and its drafts screen, with WAV files the test writes and
 * every MediaPlayer described to ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTrackTest {

    AudioApplication app = (AudioApplication) RuntimeEnvironment.getApplication();
    AppComponent dataManager = app.getAppComponent().getDataManager();
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh presenter and empty
     * records.
     */
    MixPresenterImpl<MixView> presenter = new MixPresenterImpl<>(dataManager);
    /** What the presenter told its view: "name" or "name:argument"; arguments by name. */
    List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps the whole argument array per method name, so two-argument callbacks such as
     * showTracks(tracks, settings) can be read.
     */
    Map<String, Object[]> args = new ConcurrentHashMap<>();

    @Before
    public void attach() {
        // Every MediaPlayer the presenter creates reports 1000 ms and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        presenter.attachView((MixView) Proxy.newProxyInstance(MixView.class.getClassLoader(),
                new Class<?>[]{MixView.class}, (proxy, method, a) -> {
                    Object arg = a == null ? null : a[0];
                    calls.add(arg instanceof String || arg instanceof Number ? method.getName() + ":" + arg : method.getName());
                    args.put(method.getName(), a == null ? new Object[0] : a);
                    return null;
                }));
    }

    @After
    public void clearKey() {
        AudioMixJni.setKeyForTest(null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /** A 44.1 kHz mono 16-bit WAV of a tone lasting ms, in the audio cache. */
    static File tone(String name, int ms) throws Exception {
        // Amplitude 8000 with no hiss, written to audioCacheDir under name.
        return tone(new File(StoragePaths.audioCacheDir, name), ms, 8000, 0);
    }

    /** Writes file as a 44.1 kHz mono 16-bit WAV of a 440 Hz tone lasting ms, with hiss as loud as given. */
    static File tone(File file, int ms, int amplitude, int hiss) throws Exception {
        // For example, 200 ms gives 8,820 samples and 17,640 data bytes after the 44-byte header.
        // 44100 * ms stays within int only up to about 48,695 ms.
        int samples = 44100 * ms / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in little-endian order: the size after the first eight bytes (36 + data
        // bytes), a 16-byte format block, PCM format 1, 1 channel, 44,100 Hz, 88,200 bytes a
        // second, 2-byte frames, 16 bits, then the data size.
        wav.putInt(0x46464952).putInt(36 + samples * 2).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(44100).putInt(44100 * 2).putShort((short) 2)
                .putShort((short) 16).putInt(0x61746164).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // The sine peaks at amplitude. The hiss adds uniform noise within plus or minus hiss /
            // 2, and the cast to short truncates toward zero.
            wav.putShort((short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 44100) + hiss * (Math.random() - 0.5)));
        }
        // Creates the cache or draft directory if a test runs before anything else has.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), wav.array());
        return file;
    }

    static AudioPlayer track(File wav, String tag, float offsetX) {
        AudioPlayer track = new AudioPlayer();
        track.tag = tag;
        track.setFilePath(wav.getPath());
        track.setSamples(2, new int[]{1, 2});
        // offsetX is the track's start on the timeline in pixels, which the mix test turns into
        // time.
        track.offsetX = offsetX;
        return track;
    }

    static ArrayList<AudioPlayer> list(AudioPlayer... tracks) {
        ArrayList<AudioPlayer> list = new ArrayList<>();
        Collections.addAll(list, tracks);
        return list;
    }

    @Test
    public void draftsListNewestFirstDeleteWithTheirFilesAndRestore() throws Exception {
        File wav = tone("song.wav", 200);
        byte[] audio = Files.readAllBytes(wav.toPath());
        AudioSettings settings = new AudioSettings();
        // Non-default settings, so the restore can be checked against them.
        settings.scaleY = 40;
        settings.maxVolume = 12.5f;
        presenter.saveMix("d1", settings, list(track(wav, "song", 30)));
        await(() -> calls.contains("showToast:" + R.string.save_success_filter));
        Thread.sleep(5); // d2 is saved later, so it lists first
        presenter.saveMix("d2", settings, list(track(tone("voice.wav", 100), "voice", 0)));
        // Counting two success toasts tells the second save apart from the first.
        await(() -> Collections.frequency(calls, "showToast:" + R.string.save_success_filter) == 2);

        ActivityController<MultiTrackDraftsActivity> controller =
                Robolectric.buildActivity(MultiTrackDraftsActivity.class).setup();
        MultiTrackDraftsActivity drafts = controller.get();
        RecyclerView rows = drafts.findViewById(R.id.rv_drafts);
        await(() -> rows.getChildCount() == 2);
        // Newest first: d2, saved later, heads the list.
        assertEquals("d2", drafts.drafts.get(0).trackDraftId);

        // Delete asks first; its negative button deletes the row and the draft's files.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) drafts.getSupportFragmentManager().findFragmentByTag("CommonTitleDialog");
        dialog.requireView().findViewById(R.id.title_negative_button).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        // The deleted draft's copy of voice.wav is gone, while d1's song.wav copy in draftDir
        // remains.
        assertFalse(new File(StoragePaths.draftDir, "voice.wav").exists());
        assertTrue(new File(StoragePaths.draftDir, "song.wav").exists());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(drafts).getResultCode());
        AudioRecord record = (AudioRecord) shadowOf(drafts).getResultIntent()
                .getSerializableExtra("result_track_draft_info");
        assertEquals("d1", record.trackDraftId);
        // The draft name is the tip_save_record text followed by the first track's tag.
        assertEquals(app.getString(R.string.tip_save_record) + "song", record.trackDraftName);

        // The track's file is restored from the draft's copy, its player fresh.
        Files.write(wav.toPath(), new byte[]{0});
        presenter.loadTracks(record);
        await(() -> args.containsKey("showTracks"));
        @SuppressWarnings("unchecked")
        List<AudioPlayer> tracks = (List<AudioPlayer>) args.get("showTracks")[0];
        AudioSettings restored = (AudioSettings) args.get("showTracks")[1];
        assertEquals(1, tracks.size());
        assertEquals(wav.getPath(), tracks.get(0).getFilePath());
        assertEquals(30, tracks.get(0).offsetX, 0);
        // The restored track comes with a new player, and its offset and the settings match what
        // was saved.
        assertNotNull(tracks.get(0).player);
        assertArrayEquals(audio, Files.readAllBytes(wav.toPath()));
        assertEquals(40, restored.scaleY);
        assertEquals(12.5f, restored.maxVolume, 0);
    }

    @Test
    public void loadingNoFileIsRefused() throws Exception {
        presenter.loadFile(null);
        // A null file is refused at once, with the decode-failed toast as the first call.
        assertEquals("showToast:" + R.string.file_decoding_failed, calls.get(0));
    }

    /** The tests' own key pair: AudioMixJni answers its public key, the tests sign with the private. */
    static KeyPair keys;

    /** Encrypts value as the server signs it, for the tests' own key, which AudioMixJni then answers. */
    static String sign(Object value) throws Exception {
        // One key pair for the whole run, created on first use.
        if (keys == null) {
            keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        // Reinstalled on every call because the tests' @After methods clear it.
        AudioMixJni.setKeyForTest(BytesCodec.encode(keys.getPublic().getEncoded()));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        // The value passes through String.valueOf, so a number and its string sign the same text.
        // The result is encrypted with the private key and encoded by BytesCodec.
        return BytesCodec.encode(cipher.doFinal(String.valueOf(value).getBytes("UTF-8")));
    }

    @Test
    public void finishingNeedsLoginThenTheWindowOrUploadedUseTimeThenTheQuota() throws Exception {
        // Without an auth id the view is asked only for login.
        dataManager.setAuthId("");
        presenter.checkTrial();
        assertEquals(Collections.singletonList("showLoginRequired"), calls);

        long now = System.currentTimeMillis();
        // A window from a minute ago to a minute ahead allows use without any request.
        dataManager.setAuthId(sign("user-1"));
        dataManager.setMembershipStart(sign(String.valueOf(now - 60000)));
        dataManager.setMembershipEnd(sign(String.valueOf(now + 60000)));
        presenter.checkTrial();
        assertEquals("onUseAllowed", calls.get(1));

        // Past the window the use time is uploaded first; the server's count is kept.
        dataManager.setMembershipEnd(sign(String.valueOf(now - 1000)));
        dataManager.setUseTimeUploaded(false);
        ApiServer server = ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        try {
            presenter.checkTrial();
            // Five calls in all; the fifth is the permission after the server's answer.
            await(() -> calls.size() == 5);
        } finally {
            server.stop();
        }
        assertEquals("onUseAllowed", calls.get(4));
        assertTrue(dataManager.isUseTimeUploaded());

        // Free uses spent: the limit dialog stops finishing, unless hints are off (a member).
        app.getAppComponent().getUserConfig().setSavedCount(StoragePaths.channelCount);
        assertTrue(presenter.checkQuota());
        assertEquals("showSaveLimitDialog", calls.get(5));
        StoragePaths.showHints = false;
        assertFalse(presenter.checkQuota());
        // showHints is static, so it is reset for the tests that follow.
        StoragePaths.showHints = true;
    }

    @Test
    public void mixPlacesEachTrackAtItsOffsetAndVolume() throws Exception {
        AudioPlayer first = track(tone("a.wav", 1000), "a", 0);
        // Offset 75 px and volume 50, so the second track starts 1.5 s in at half loudness.
        AudioPlayer second = track(tone("b.wav", 1000), "b", 75);
        second.setVolume(50);
        // 75 px at 20 ms per px: the second track starts at 1.5 s.
        presenter.mixTracks(2500, 20, list(first, second));
        await(() -> args.containsKey("onMixFinished"));
        // The percent dialog that hideProgressDialog closes.
        assertEquals("showLoading:" + R.string.processing, calls.get(0));
        assertTrue(calls.contains("hideProgressDialog"));
        SoundFile2 mix = SoundFile2.load((String) args.get("onMixFinished")[0], new SoundFile2.ProgressListener());
        // A stereo mix of the two mono tones, within 60 ms of 2,500 ms.
        assertEquals(2, mix.getChannels());
        assertEquals(2500, mix.getDurationMs(), 60);
        int[] gains = mix.getFrameGains();
        // Only the first track sounds at 0.5 s, only the second, at half volume, at 2 s.
        assertEquals(gains[25] / 2.0, gains[100], gains[25] * 0.1);
        // Index 60 is 1.2 s, after the first track ends at 1 s and before the second starts at 1.5
        // s, so it must be below a tenth of gains[25].
        assertTrue(gains[60] < gains[25] / 10);
    }
}
