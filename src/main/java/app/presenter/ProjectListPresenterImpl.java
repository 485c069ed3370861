package app.presenter;

import com.alredex.audioedittrack.ui.base.BasePresenter;

import h8.h_2;
import h8.i_2;

import callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import contract.ProjectListPresenter;
import contract.ProjectListView;

import app.config.StoragePaths;

import app.media.record.AudioRecord;

import app.player.AudioPlayer;
import app.util.FileUtils;
import app.util.JsonUtils;

import app.di.AppComponent;

/**
 * Loads and deletes saved mix projects and hands the resulting list to the view.
 */
public class ProjectListPresenterImpl<V extends ProjectListView> extends BasePresenter<V>
        implements ProjectListPresenter<V> {

    public ProjectListPresenterImpl(AppComponent component) {
        super(component);
    }

    @Override
    public void loadProjects() {
        h_2.c(body -> ProjectListPresenterImpl.this.queryProjects(body))
                .l(a9.a_2.b())
                .e(j8.a_2.a())
                .a(new ResultCallback<List<AudioRecord>>() {
                    @Override
                    public void a(List<AudioRecord> audioRecords) {
                        // Receives the full record list from the data manager, unfiltered.
                        getView().showProjects(audioRecords);
                    }
                });
    }

    @Override
    public void deleteProject(AudioRecord audioRecord) {
        h_2
                .c(body -> ProjectListPresenterImpl.this.deleteProjectFiles(audioRecord, body))
                .l(a9.a_2.a())
                .e(j8.a_2.a())
                .i();
    }

    private void queryProjects(i_2<List<AudioRecord>> body) throws Exception {
        List<AudioRecord> audioRecordList = getDataManager().getAllRecords();
        body.a(audioRecordList);
    }

    /**
     * Removes the database row first, then each track's draft copy, found by file name alone under
     * draftDir.
     */
    private void deleteProjectFiles(AudioRecord record, i_2 body) throws Exception {
        getDataManager().deleteRecord(record);
        ArrayList<AudioPlayer> players =
                (ArrayList<AudioPlayer>) JsonUtils.fromJsonList(record.tracksJson, AudioPlayer.class);
        for (AudioPlayer player : players) {
            FileUtils.deleteFile(StoragePaths.draftDir + File.separator +
                    FileUtils.getFileName(player.getFilePath()));
        }
        // Reloads the list so the view no longer shows the deleted project.
        loadProjects();
    }
}
