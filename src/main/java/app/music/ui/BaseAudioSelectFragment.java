/*
 * Shared base for the two audio-picking tabs: it holds the import presenter, the track handed to
 * that presenter and the audioType read from the host activity's intent, and forwards the message,
 * loading and progress callbacks to the host BaseActivity on the UI thread. A tab passes a tapped
 * file either back to its caller through returnSelectedTrack or to its presenter.
 * openMultiTrackEditor launches the editor under request code 1000, and the editor's reply comes
 * back through onActivityResult. A missing reply intent cleans the presenter's temporary files;
 * otherwise the returned output path is imported. Subclasses must assign presenter before any
 * result arrives, since onActivityResult uses it without a check.
 */
package app.music.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.base.BaseSettingsFragment;
import app.contract.ImportPresenterApi;
import app.contract.ImportView;
import app.di.PresenterRegistry;
import app.media.model.AudioFile;
import app.util.DialogUtils;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BaseActivity;
import com.alredex.audioedittrack.ui.home.MultiTrackEditActivity;
import com.alredex.audioedittrack.ui.music.MusicListActivity;

import java.io.File;

public abstract class BaseAudioSelectFragment extends BaseSettingsFragment implements ImportView {
    /**
     * Tags the editor launch in openMultiTrackEditor so that onActivityResult can tell its reply
     * apart from other results.
     */
    private static final int AUDIO_TRACKS_REQUEST = 1000;
    public ImportPresenterApi presenter;

    /**
     * Set by a tab just before it hands a track to its presenter; returnSelectedTrack does not
     * touch it.
     */
    public AudioFile selectedTrack;
    /**
     * Set to this fragment in onActivityCreated; refreshList branches on its runtime type.
     */
    public Fragment currentFragment;
    /**
     * Read from the choose_audio_type_key intent extra, with 1 when the extra is absent; both tabs
     * send a tapped file back to the caller when it is 0 and to the presenter for any other value.
     */
    public int audioType = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentFragment = this;
        audioType = getActivity().getIntent().getIntExtra("choose_audio_type_key", 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUDIO_TRACKS_REQUEST) {
            // A null intent carries no output path, so the presenter's temporary files are cleaned
            // and no import runs.
            if (null == data) {
                presenter.cleanTempFiles();
                return;
            }

            // The editor's output path comes back under result_multi_track_out_path and goes
            // straight to the presenter's importFile.
            String destPath = data.getStringExtra("result_multi_track_out_path");
            presenter.importFile(destPath);
        }
    }

    @Override
    public void refreshList() {
        // The list tab re-runs its filter with an empty query, while the folder tab asks the host
        // MusicListActivity to reload its local list asynchronously; any other fragment type is
        // ignored.
        if (currentFragment instanceof MusicListFragment) {
            MusicListFragment fragment = (MusicListFragment) currentFragment;
            fragment.refreshFilter();
        } else if (currentFragment instanceof MusicFolderFragment) {
            MusicFolderFragment fragment = (MusicFolderFragment) currentFragment;
            ((MusicListActivity) fragment.getActivity()).refreshLocalListAsync();
        }
    }

    @Override
    public void openMultiTrackEditor(AudioFile result) {
        // Passes this fragment with AUDIO_TRACKS_REQUEST so that the editor's reply can be matched
        // in onActivityResult here.
        MultiTrackEditActivity.launch(this, result, AUDIO_TRACKS_REQUEST);
    }

    /**
     * Exposes the file as a content URI through FileProvider and sends it with a wildcard MIME
     * type through a chooser; any exception, including FileProvider rejecting a path outside its
     * configured roots, is printed and shown as the something_wrong error.
     */
    public void shareFile(String path) {
        try {
            File shareFile = new File(path);
            Intent intent = new Intent(Intent.ACTION_SEND);

            Uri contentUri = FileProvider.getUriForFile(getHostContext(), "com.example.audioedittrack.fileprovider", shareFile);

            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(intent, "作品分享"));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorRes(R.string.something_wrong);
        }
    }

    /**
     * Returns OK with the picked file to the multi-track editor that opened this screen (both tabs).
     */
    public void returnSelectedTrack(AudioFile file) {
        if (getActivity() == null) {
            return;
        }

        // The file travels as a Serializable under music_selected_model with result code 900; the
        // activity then finishes with no enter animation and act_bottom_slient as its exit
        // animation.
        Bundle bundle = new Bundle();
        bundle.putSerializable("music_selected_model", file);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        getActivity().setResult(900, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.act_bottom_slient);
    }

    @Override
    public void showUpgradeDialog() {
        // The download dialog needs the host activity, so it is built inside the posted action on
        // the UI thread.
        runOnMainThread(() -> DialogUtils.showDownloadDialog(host(), null));
    }

    /** The main screen's component, which sets the tabs' presenters. */
    public PresenterRegistry getPresenterRegistry() {
        return host().getComponent();
    }

    public Context getHostContext() {
        // The same object as host(), typed as a Context for FileProvider.
        return getActivity();
    }

    /** The presenters call the view from worker threads too. */
    public void runOnMainThread(Runnable action) {
        // When the fragment is no longer attached, the action is dropped rather than queued, so
        // calls that arrive after detach have no effect.
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    public BaseActivity host() {
        // Casts the current activity, so every forwarding method below requires the fragment to
        // sit in a BaseActivity.
        return (BaseActivity) getActivity();
    }

    // The screen's messages and progress dialogs are the host activity's.

    @Override
    public void showToastOnUiThread(int msgId) {
        runOnMainThread(() -> host().showToastOnUiThread(msgId));
    }

    @Override
    public void showErrorRes(int errorId) {
        runOnMainThread(() -> host().showErrorRes(errorId));
    }

    @Override
    public void showInfoRes(int msgId) {
        runOnMainThread(() -> host().showInfoRes(msgId));
    }

    @Override
    public void onError(String error) {
        runOnMainThread(() -> host().onError(error));
    }

    @Override
    public void showErrorMessageRes(int msgId) {
        runOnMainThread(() -> host().showErrorMessageRes(msgId));
    }

    @Override
    public void showProgressDialog(int msgId) {
        runOnMainThread(() -> host().showProgressDialog(msgId));
    }

    @Override
    public void hideProgressDialog() {
        runOnMainThread(() -> host().hideProgressDialog());
    }

    @Override
    public void updateProgress(int percent) {
        runOnMainThread(() -> host().updateProgress(percent));
    }

    @Override
    public void dismissLoading() {
        runOnMainThread(() -> host().dismissLoading());
    }

    @Override
    public void showLoading() {
        runOnMainThread(() -> host().showLoading());
    }

    @Override
    public void dismissDialog() {
        runOnMainThread(() -> host().dismissDialog());
    }

    @Override
    public void showLoadingRes(int msgId) {
        runOnMainThread(() -> host().showLoadingRes(msgId));
    }

    @Override
    public void showToastText(String text) {
        runOnMainThread(() -> host().showToastText(text));
    }
}
