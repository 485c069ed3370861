/*
 * Static setters for a MusicListFragment's layout manager and presenter; initViews uses both, so
 * they must be set before the fragment's view is built.
 */
package app.music.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contract.LocalMusicContract;
import app.contract.LocalMusicView;

public final class MusicListFieldSetter {
    public static void setLayoutManager(MusicListFragment target, LinearLayoutManager value) {
        target.layoutManager = value;
    }

    public static void setPresenter(MusicListFragment target, LocalMusicContract<LocalMusicView> value) {
        target.localMusicPresenter = value;
    }
}
