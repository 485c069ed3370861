/*
 * Track-list tab of the audio picker: it shows local audio files supplied by a LocalMusicContract
 * presenter and filtered by a search query, and lets the user preview a track, share it from a
 * long-press menu or pick it. Filtering runs with an empty query when the views are built, on each
 * resume, and from refreshFilter and resetFilter, while the search callbacks pass the typed text.
 * Results come back through showTracks, which refills tracks on the UI thread. Row handlers read
 * the AudioFile from the adapter's data for preview and sharing, but take the picked track from
 * tracks by position. Playback stops on pause, and the presenter is detached when the view is
 * destroyed.
 */
package app.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.LocalMusicContract;
import app.contract.LocalMusicView;
import app.di.PresenterRegistry;
import app.dialog.FileActionDialog;
import app.media.model.AudioFile;
import audio.AudioPlayer;
import app.util.ClickGuard;
import app.util.TimeFormatter;
import app.widget.PlayBarScrollListener;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.adapter.MusicListAdapter;
import com.alredex.audioedittrack.ui.music.MusicListActivity;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

public class MusicListFragment extends BaseAudioSelectFragment implements View.OnClickListener, LocalMusicView {
    /**
     * Injected through MusicListFieldSetter; initViews uses it together with localMusicPresenter,
     * so both must be set before the view is built.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Also stored as the base class's presenter in onCreateView when a registry exists, so editor
     * results reach the same object.
     */
    public LocalMusicContract<LocalMusicView> localMusicPresenter;

    public RecyclerView trackList;
    public MusicListAdapter adapter;
    /**
     * Created in initViews and refilled in place by showTracks; the same list is handed to the
     * adapter, and picks read it by row position.
     */
    public List<AudioFile> tracks;
    public AudioPlayer player;

    public static MusicListFragment newInstance() {
        Bundle args = new Bundle();
        MusicListFragment fragment = new MusicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_list, container, false);
        PresenterRegistry registry = getPresenterRegistry();
        if (registry != null) {
            registry.registerListView(this);
            localMusicPresenter.attachView(this);
            presenter = localMusicPresenter;
        }
        return view;
    }

    @Override
    public void initViews() {
        trackList = rootView.findViewById(R.id.rv_music_list);

        player = AudioPlayer.getInstance();

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trackList.setLayoutManager(layoutManager);

        tracks = new ArrayList<>();
        adapter = new MusicListAdapter(R.layout.layout_music_item);
        trackList.setAdapter(adapter);

        // Requests the first listing with an empty query; onResume sends the same request again.
        localMusicPresenter.filterTracks("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the tab returns, so the list no longer reflects any search text typed
        // earlier.
        localMusicPresenter.filterTracks("");
    }

    public void onSearchTextChanged(String query) {
        // Ignored until localMusicPresenter has been injected.
        if (localMusicPresenter != null) {
            localMusicPresenter.filterTracks(query);
        }
    }

    public void onSearchSubmitted(String query) {
        if (localMusicPresenter != null) {
            localMusicPresenter.filterTracks(query);
        }
    }

    /**
     * Called from the base class's refreshList when this fragment is the current one.
     */
    public void refreshFilter() {
        if (localMusicPresenter != null) {
            localMusicPresenter.filterTracks("");
        }
    }

    @Override
    public void showTracks(List<AudioFile> found) {
        // The results are copied into tracks inside the posted action, and that same list is
        // passed to the adapter.
        runOnMainThread(() -> {
            tracks.clear();
            tracks.addAll(found);
            adapter.setNewInstance(tracks);
        });
    }

    @Override
    public void resetFilter() {
        // Re-runs the empty-query filter from the UI thread, and skips it when no presenter has
        // been injected.
        runOnMainThread(() -> {
            if (localMusicPresenter != null) {
                localMusicPresenter.filterTracks("");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview when the tab leaves the foreground.
        player.stop();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read from the adapter's data here, bounded by its size; with five
                // items, position 5 is rejected.
                if (adapter == null || position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                if (view == null) {
                    return;
                }

                AudioFile audioFile = (AudioFile) adapter.getData().get(position);
                if (audioFile == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.iv_music_play:

                        // Each tap calls play with a new listener bound to this track's path and
                        // to the tapped icon view.
                        player.play(audioFile.path, new AudioPlayer.AudioPlayerListener() {
                            @Override
                            public void onFinished() {
                                player.stop();
                            }

                            @Override
                            public void onProgress(int position) {
                                // Player callbacks can arrive after the screen has gone, so each
                                // one checks that the activity is still attached and not finishing
                                // before touching it.
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                ((MusicListActivity) getActivity()).updatePlayProgress(position);
                            }

                            @Override
                            public void onStarted() {
                                if (null == getActivity() || getActivity().isFinishing()) {
                                    return;
                                }
                                ((MusicListActivity) getActivity())
                                        .playProgressView
                                        .setSeekBarProgressMax(player.getDuration());
                                ((MusicListActivity) getActivity()).playProgressView
                                        .setTotalDuration(TimeFormatter.format(player.getDuration()));
                                // The seek bar's maximum and total-time label come from
                                // player.getDuration(); the adapter is then given the playing
                                // path, and the icon switches to pause.
                                MusicListFragment.this.adapter.setPlayingPath(audioFile.path);
                                ((ImageView) view).setImageResource(R.mipmap.icon_pause_status);
                                ((MusicListActivity) getActivity()).setPlayVisibility(View.VISIBLE);
                                ((MusicListActivity) getActivity()).playProgressView
                                        .setAudioPlayVisible(View.VISIBLE);
                            }

                            @Override
                            public void onStopped() {
                                if (null == getActivity() || getActivity().isFinishing()) {
                                    return;
                                }
                                ((MusicListActivity) getActivity()).setPlayVisibility(View.GONE);
                                // An empty playing path goes to the adapter, the icon goes back to
                                // the play image, progress returns to 0 and the play bar is
                                // hidden.
                                MusicListFragment.this.adapter.setPlayingPath("");
                                ((ImageView) view).setImageResource(R.mipmap.icon_play_status);
                                ((MusicListActivity) getActivity()).updatePlayProgress(0);
                                if (null != ((MusicListActivity) getActivity()).playProgressView) {
                                    ((MusicListActivity) getActivity()).playProgressView
                                            .setAudioPlayVisible(View.GONE);
                                }
                            }
                        });

                        break;
                    // The row body picks a track only after three guards pass: no rapid repeat
                    // tap, a presenter that is not busy, and storage permission; a failed guard
                    // drops the tap.
                    case R.id.music_list:
                        //快速点击
                        if (ClickGuard.isRapidCall()) {
                            return;
                        }

                        if (localMusicPresenter.isBusy()) {
                            return;
                        }

                        //无存储权限
                        if (!((MusicListActivity) getActivity()).hasStoragePermission()) {
                            ((MusicListActivity) getActivity()).showPermissionDialog(true);
                            return;
                        }

                        //类型0直接带回选中的音频，其余类型交给presenter处理
                        if (audioType == 0) {
                            returnSelectedTrack(tracks.get(position));
                        } else if (audioType == 1) {
                            selectedTrack = tracks.get(position);
                            localMusicPresenter.selectTrack(selectedTrack);
                        } else {
                            selectedTrack = tracks.get(position);
                            localMusicPresenter.selectTrack(selectedTrack);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                //异常情况
                if (adapter == null || position < 0 || position >= adapter.getData().size()) {
                    return false;
                }
                if (view == null) {
                    return false;
                }

                AudioFile audioFile = (AudioFile) adapter.getData().get(position);

                if (audioFile == null) {
                    return false;
                }

                switch (view.getId()) {
                    case R.id.music_list:
                        // A long-press on a track opens the action dialog for its file; only the
                        // share item is handled, through shareFile.
                        new FileActionDialog(getActivity())
                                .show(audioFile.path, v -> {
                                    if (v.getId() == R.id.layer_item_share) {
                                        shareFile(audioFile.path);
                                    }
                                });
                        // Consumed, so the release does not also tap the row.
                        return true;
                }

                return false;
            }
        });

        // Scrolling hides the host's play bar on onHide, and onShow brings it back only while the
        // player is playing.
        trackList.addOnScrollListener(new PlayBarScrollListener() {
            @Override
            public void onHide() {
                super.onHide();
                ((MusicListActivity) getActivity()).setPlayVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                super.onShow();
                if (player.isPlaying()) {
                    ((MusicListActivity) getActivity()).setPlayVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the attachView call in onCreateView; this tab detaches when its view is
        // destroyed, not when the fragment detaches.
        localMusicPresenter.detachView();
        super.onDestroyView();
    }

    public void stopPlayback() {
        // Cancels localMusicPresenter's work only; the player itself is stopped in onPause.
        if (null != localMusicPresenter) {
            localMusicPresenter.cancel();
        }
    }

}
