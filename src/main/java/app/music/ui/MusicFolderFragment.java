/*
 * Folder-browsing tab of the audio picker: it lists one directory's entries, lets the user step
 * into subfolders, preview a file with the play icon, share a file from a long-press menu, or pick
 * a file as a track. Navigation goes through FileBrowserPresenter.browseDirectory, which is called
 * on resume, by both buttons and by folder taps. The view callbacks showSelectedPath,
 * setParentPath and setFolders then record the paths, set the title and refill the list. A picked
 * file goes either back to the caller or to the presenter's selectTrack, depending on audioType.
 * Playback callbacks drive the host MusicListActivity's play bar and the tapped row's icon.
 */
package app.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.StoragePaths;
import app.contract.FileBrowserView;
import app.di.PresenterRegistry;
import app.dialog.FileActionDialog;
import app.media.model.AudioFile;
import app.model.FileEntry;
import audio.AudioPlayer;
import app.presenter.FileBrowserPresenter;
import app.util.ClickGuard;
import app.util.FileUtils;
import app.util.TimeFormatter;
import app.widget.PlayBarScrollListener;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.adapter.MusicFolderAdapter;
import com.alredex.audioedittrack.ui.music.MusicListActivity;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

public class MusicFolderFragment extends BaseAudioSelectFragment implements FileBrowserView, View.OnClickListener {
    /**
     * Injected through MusicFolderFieldSetter; initViews only sets its orientation and attaches it
     * to the list.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Injected through MusicFolderFieldSetter; onCreateView also stores it as the base class's
     * presenter when a registry exists, so editor results reach the same object.
     */
    public FileBrowserPresenter<FileBrowserView> browserPresenter;

    public TextView titleText;
    public Button defaultFolderButton;
    public Button customFolderButton;
    public RecyclerView folderList;
    public ConstraintLayout emptyView;
    public MusicFolderAdapter adapter;
    /**
     * Owned by this fragment and refilled in place by setFolders; the same list is handed to the
     * adapter, and the click handlers index it by row position.
     */
    public List<FileEntry> folders = new ArrayList<>();
    /**
     * Obtained from AudioPlayer.getInstance() in initViews; the play icon, the listener callbacks
     * and the scroll listener all use it.
     */
    public AudioPlayer player;

    /**
     * All three paths start at the external root. selectedPath is reopened on resume, and
     * parentPath, the shown folder's parent, is what the custom-folder button browses.
     */
    public String defaultPath = StoragePaths.externalRoot;
    public String parentPath = defaultPath;
    public String selectedPath = defaultPath;

    /**
     * 展示当前的音频文件夹
     */
    @Override
    public void showSelectedPath(String path) {
        // Recorded so that onResume and the custom-folder button's root check both use the folder
        // currently shown.
        selectedPath = path;
        // The path is substituted into the check_this_folder format string, so the title names the
        // shown folder.
        titleText.setText(String.format(getString(R.string.check_this_folder), path));
    }

    /**
     * 设置预选路径，区分当前使用的路径
     */
    @Override
    public void setParentPath(String path) {
        parentPath = path;
    }

    @Override
    public void setFolders(List<FileEntry> fileEntryList) {
        // The list and views are changed only inside the posted action, so the adapter and the
        // click handlers see the same contents.
        runOnMainThread(() -> {
            folders.clear();
            folders.addAll(fileEntryList);
            adapter.setNewInstance(folders);
            // An empty result hides the list and shows the empty view; any entry reverses that.
            if (folders.size() > 0) {
                folderList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                folderList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static MusicFolderFragment newInstance() {
        Bundle args = new Bundle();
        MusicFolderFragment fragment = new MusicFolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_folders, container, false);
        // browserPresenter must already be set by MusicFolderFieldSetter. The base presenter
        // points at the same object so that editor results reach it. Without a registry, neither
        // is attached.
        PresenterRegistry registry = getPresenterRegistry();
        if (registry != null) {
            registry.registerFolderView(this);
            browserPresenter.attachView(this);
            presenter = browserPresenter;
        }
        return view;
    }

    @Override
    public void onDetach() {
        // Releases the presenter's reference to this view; this tab detaches on onDetach, while
        // MusicListFragment detaches in onDestroyView.
        browserPresenter.detachView();
        super.onDetach();
    }

    @Override
    public void initViews() {
        super.initViews();
        titleText = rootView.findViewById(R.id.current_folder_name);
        defaultFolderButton = rootView.findViewById(R.id.set_default_search_folder);
        customFolderButton = rootView.findViewById(R.id.custom_search_this_folder);
        folderList = rootView.findViewById(R.id.rv_folder_list);
        emptyView = rootView.findViewById(R.id.empty_view);

        player = AudioPlayer.getInstance();

        // The injected manager is made vertical before it is attached to the folder list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        folderList.setLayoutManager(layoutManager);

        adapter = new MusicFolderAdapter(R.layout.layout_music_folder_item);
        folderList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume selectedPath still equals the external root, so that folder is
        // listed first; later resumes list whichever folder was shown last.
        browserPresenter.browseDirectory(selectedPath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons show the permission dialog when storage permission is missing and then
            // browse anyway; this button always returns to the external root.
            case R.id.set_default_search_folder:
                if (!((MusicListActivity) getActivity()).hasStoragePermission()) {
                    //无存储权限
                    ((MusicListActivity) getActivity()).showPermissionDialog(true);
                }
                browserPresenter.browseDirectory(defaultPath);
                break;
            case R.id.custom_search_this_folder:
                if (!((MusicListActivity) getActivity()).hasStoragePermission()) {
                    //无存储权限
                    ((MusicListActivity) getActivity()).showPermissionDialog(true);
                }
                //使用默认路径
                if (StoragePaths.externalRoot.equals(selectedPath)) {
                    //弹出Toast
                    showErrorRes(R.string.custom_error_not_choose_default);
                }

                // The error toast does not stop this; the parent path is browsed either way.
                browserPresenter.browseDirectory(parentPath);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Both buttons route to onClick above, which switches on the view id.
        defaultFolderButton.setOnClickListener(this);
        customFolderButton.setOnClickListener(this);

        // Child clicks in a row: the play icon previews the entry, and the row body either steps
        // into a folder or picks a file.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //异常情况
                if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size()
                        || view == null) {
                    return;
                }

                // The row is read from folders rather than from the adapter's data, so it is
                // bounded again here; with three entries, only positions 0 to 2 pass.
                if (position >= folders.size()) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.iv_folder_play:
                        //点击播放音乐
                        FileEntry entry = folders.get(position);
                        // Each tap calls play with a new listener bound to this entry's path and
                        // to the tapped icon view.
                        player.play(entry.path, new AudioPlayer.AudioPlayerListener() {
                            @Override
                            public void onFinished() {
                                // Finishing only stops the player; the UI reset lives in
                                // onStopped.
                                player.stop();
                            }

                            @Override
                            public void onProgress(int position) {
                                // Player callbacks can arrive after the screen has gone, so each
                                // one checks that the activity is still attached and not finishing
                                // before touching it.
                                if (null == getActivity() || getActivity().isFinishing()) {
                                    return;
                                }
                                ((MusicListActivity) getActivity()).updatePlayProgress(position);
                            }

                            @Override
                            public void onStopped() {
                                if (null == getActivity() || getActivity().isFinishing()) {
                                    return;
                                }
                                ((MusicListActivity) getActivity()).setPlayVisibility(View.GONE);
                                // An empty playing path goes to the adapter, the tapped icon goes
                                // back to the play image, progress returns to 0 and the play bar
                                // is hidden.
                                MusicFolderFragment.this.adapter.setPlayingPath("");
                                ((ImageView) view).setImageResource(R.mipmap.icon_play_status);
                                ((MusicListActivity) getActivity()).updatePlayProgress(0);
                                if (null != ((MusicListActivity) getActivity()).playProgressView) {
                                    ((MusicListActivity) getActivity()).playProgressView
                                            .setAudioPlayVisible(View.GONE);
                                }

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
                                // The adapter is given the playing path, the tapped icon switches
                                // to pause and the host's play bar is shown.
                                MusicFolderFragment.this.adapter.setPlayingPath(entry.path);
                                ((ImageView) view).setImageResource(R.mipmap.icon_pause_status);
                                ((MusicListActivity) getActivity()).setPlayVisibility(View.VISIBLE);
                                ((MusicListActivity) getActivity()).playProgressView
                                        .setAudioPlayVisible(View.VISIBLE);
                            }
                        });

                        break;
                    case R.id.folder_item:
                        //点击音轨
                        FileEntry folder = folders.get(position);

                        //目录接着下一级
                        if (folder.directory) {
                            // Folders are browsed in place; the new path and entries come back
                            // through the view callbacks above.
                            browserPresenter.browseDirectory(folders.get(position).path);
                        } else {
                            //文件点击
                            if (getActivity() == null) {
                                return;
                            }

                            // The model is filled from the entry's path, as the file name with and
                            // without its extension plus the path itself, before the guards run.
                            // The guards check for a rapid repeat tap, a busy presenter and
                            // missing storage permission, in that order, and any of them drops the
                            // tap.
                            AudioFile audioFileModel = new AudioFile();
                            audioFileModel.name = FileUtils.getFileName(folder.path);
                            audioFileModel.baseName = FileUtils.getFileNameWithoutExtension(folder.path);
                            audioFileModel.path = folder.path;
                            //快速点击
                            if (ClickGuard.isRapidCall()) {
                                return;
                            }

                            //is busy
                            if (browserPresenter.isBusy()) {
                                return;
                            }

                            //无存储权限
                            if (!((MusicListActivity) getActivity()).hasStoragePermission()) {
                                ((MusicListActivity) getActivity()).showPermissionDialog(true);
                                return;
                            }

                            // Opened from the multi-track editor, the file goes back to it.
                            if (audioType == 0) {
                                returnSelectedTrack(audioFileModel);
                                return;
                            }

                            // Kept in selectedTrack before the presenter's selectTrack receives
                            // it.
                            selectedTrack = audioFileModel;

                            browserPresenter.selectTrack(audioFileModel);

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
                if (adapter == null || adapter.getData() == null || position < 0 || position >= adapter.getData().size()
                        || view == null) {
                    return false;
                }

                if (position >= adapter.getData().size()) {
                    return false;
                }

                // Read from folders by position even though the bound above was checked against
                // the adapter's data.
                FileEntry folder = folders.get(position);
                if (folder == null) {
                    return false;
                }

                switch (view.getId()) {
                    case R.id.folder_item:
                        //点击目录
                        if (folder.directory) {
                            // Folder rows return false, leaving the long-press unconsumed.
                            return false;
                        }

                        // Only the dialog's share item is handled here, and it shares the file
                        // through shareFile.
                        new FileActionDialog(getActivity())
                                .show(folder.path, v -> {
                                    if (v.getId() == R.id.layer_item_share) {
                                        shareFile(folder.path);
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
        folderList.addOnScrollListener(new PlayBarScrollListener() {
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
}
