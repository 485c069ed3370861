/*
 * Static setters that write a MusicFolderFragment's layout manager and browser presenter fields;
 * onCreateView and initViews use both, so these must run before the fragment's view is created.
 */
package app.music.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.contract.FileBrowserView;
import app.presenter.FileBrowserPresenter;

public final class MusicFolderFieldSetter {
    public static void setLayoutManager(MusicFolderFragment target, LinearLayoutManager value) {
        target.layoutManager = value;
    }

    public static void setPresenter(MusicFolderFragment target, FileBrowserPresenter<FileBrowserView> value) {
        target.browserPresenter = value;
    }
}
