/*
 * Static setters that write a MusicListActivity's public layoutManager and presenter fields from
 * outside that class, one field per method, with no checks on the values passed in.
 */
package app.music.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contract.HomeContract;
import app.contract.HomeView;

import com.alredex.audioedittrack.ui.music.MusicListActivity;

public final class MusicListActivityFieldSetter {
    public static void setLayoutManager(MusicListActivity target, LinearLayoutManager value) {
        target.layoutManager = value;
    }

    public static void setPresenter(MusicListActivity target, HomeContract<HomeView> value) {
        target.presenter = value;
    }
}
