/*
 * Starts the app under Robolectric and prints what its launch screens show. It first prepares the
 * world the app expects: the local API server on the port of the app's base URL, external storage,
 * and a media provider holding two generated 2 s tones. The launcher activity is then resolved
 * from the manifest, and its count-down is run for 3 s of simulated time. The intent the splash
 * starts then opens MusicListActivity, whose title, tabs, list rows, update dialog and drawer
 * entries are printed. The server is stopped at the end.
 */
package com.alredex.audioedittrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alredex.audioedittrack.ui.music.MusicListActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.config.StoragePaths;
import server.ApiServer;
import com.arthenica.ffmpegkit.FFmpegKit;

/**
 * The start command (README), not a test: the test command leaves it out, as its name matches no
 * test pattern. It starts the app the way Android does, with Robolectric as the host: the API
 * stand-in on the app's base URL, a storage volume with two tones in Music/ and a media library
 * that lists them; then the manifest's launcher activity, the splash's count-down, and it prints
 * what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AudioApplication app = (AudioApplication) RuntimeEnvironment.getApplication();
        // The port is read from the base URL, so the app's requests reach this server.
        ApiServer server = ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        CoreTest.MediaProvider media = Robolectric.setupContentProvider(CoreTest.MediaProvider.class, "media");
        for (String name : new String[]{"Morning", "Evening"}) {
            File tone = new File(StoragePaths.externalRoot, "Music/" + name + ".wav");
            tone.getParentFile().mkdirs();
            // The lavfi sine source writes 2 s of tone and -y overwrites an existing file; this
            // call waits for ffmpeg, so tone.length() below is the final size.
            FFmpegKit.executeWithArguments(new String[]{"-y", "-f", "lavfi", "-i", "sine=duration=2", tone.getPath()});
            ContentValues values = new ContentValues();
            values.put("_display_name", tone.getName());
            values.put("title", name);
            // 2000 ms matches sine duration=2.
            values.put("duration", 2000);
            values.put("_size", tone.length());
            values.put("_data", tone.getPath());
            media.db.insert("audio", null, values);
        }
        // Set before the splash is built, so the property is in place when its count-down is
        // created.
        System.setProperty("robolectric.useRealCountDownTimer", "true");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("\nlauncher: " + launcher.getSimpleName() + ", " + text(splash.findViewById(R.id.splash_holder)));
        // Advances 3 s so the count-down ends and the splash starts the next activity;
        // getNextStartedActivity returns that intent.
        MainScreenTest.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 3 s: " + next.getComponent().getShortClassName());

        // Built from the splash's own intent, so any extras it set arrive.
        MusicListActivity main = Robolectric.buildActivity(MusicListActivity.class, next).setup().get();
        // Zero advances no time but runs the tasks already due.
        MainScreenTest.idle(0);
        System.out.println("title: " + text(main.titleView));
        StringBuilder tabs = new StringBuilder("tabs:");
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            // The current page is bracketed, e.g. tabs A and B with page 0 current print "tabs:
            // [A] B".
            tabs.append(i == main.viewPager.getCurrentItem() ? " [" : " ").append(main.tabLayout.getTabAt(i).getText())
                    .append(i == main.viewPager.getCurrentItem() ? "]" : "");
        }
        System.out.println(tabs);
        print("local rows:", main.localMusicFragment.trackList, R.id.tv_music_title, R.id.tv_music_info);
        main.viewPager.setCurrentItem(1);
        RecyclerView folders = main.folderMusicFragment.folderList;
        // The folder list fills after the page change, so this waits for its first row.
        MainScreenTest.waitFor(() -> folders.getAdapter().getItemCount() > 0);
        // A detailId of 0 prints the folder names alone.
        print(text(main.folderMusicFragment.titleText), folders, R.id.tv_folder_name, 0);
        System.out.println("update dialog: " + (main.getSupportFragmentManager().findFragmentByTag("CommonMsgDialog") != null));
        StringBuilder drawer = new StringBuilder("drawer:");
        // The drawer's second child is read as its panel; only direct TextView children with text
        // are listed, so nested views are skipped.
        ViewGroup items = (ViewGroup) main.drawerLayout.getChildAt(1);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && text(items.getChildAt(i)).length() > 0) {
                drawer.append("\n  ").append(text(items.getChildAt(i)));
            }
        }
        System.out.println(drawer + "\n");
        server.stop();
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static void print(String heading, RecyclerView list, int textId, int detailId) {
        System.out.println(heading);
        List<String> rows = MainScreenTest.rows(list, textId);
        for (int i = 0; i < rows.size(); i++) {
            // Row i's detail view is looked up inside that row's own view, by detailId.
            System.out.println("  " + rows.get(i) + (detailId != 0 ? "  " + text(MainScreenTest.row(list, i).findViewById(detailId)) : ""));
        }
    }
}
