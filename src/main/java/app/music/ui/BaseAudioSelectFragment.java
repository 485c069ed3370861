package app.music.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.base.BaseSettingsFragment;
import app.contract.ImportPresenterApi;
import app.contract.ImportView;
import app.media.model.AudioFile;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.home.MultiTrackEditActivity;
import com.alredex.audioedittrack.ui.music.MusicListActivity;

import java.io.File;

public abstract class BaseAudioSelectFragment extends BaseSettingsFragment implements ImportView {
    /**
     * Request code for the multi-track editor; onActivityResult only acts on results carrying it.
     */
    private static final int AUDIO_TRACKS_REQUEST = 1000;
    public ImportPresenterApi presenter;

    public AudioFile selectedTrack;
    public Fragment currentFragment;
    public int audioType = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentFragment = this;
        // Falls back to type 1 when the launching intent has no "choose_audio_type_key" extra.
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
            // Without result data there is no output path to import, so only temporary files are
            // cleaned.
            if (null == data) {
                presenter.cleanTempFiles();
                return;
            }

            String destPath = data.getStringExtra("result_multi_track_out_path");
            presenter.importFile(destPath);
        }
    }

    @Override
    public void refreshList() {
        // currentFragment is always this instance, so the refresh path depends on the concrete
        // subclass.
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
        MultiTrackEditActivity.launch(this, result, AUDIO_TRACKS_REQUEST);
    }

    public void shareFile(String path) {
        try {
            File shareFile = new File(path);
            Intent intent = new Intent(Intent.ACTION_SEND);

            // The authority must match a FileProvider the app declares, or getUriForFile throws
            // and the generic error is shown.
            Uri contentUri = FileProvider.getUriForFile(getHostContext(), "com.example.audioedittrack.fileprovider", shareFile);

            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(intent, "作品分享"));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorRes(R.string.something_wrong);
        }
    }

}
