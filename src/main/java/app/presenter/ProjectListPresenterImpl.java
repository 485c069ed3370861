/*
 * Loads every saved draft record for the list view, and deletes a draft together with its copied
 * audio in StoragePaths.draftDir. Both jobs run on the io scheduler, and the list reaches the view
 * on the main thread.
 */
package app.presenter;

import com.alredex.audioedittrack.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.task.ResultCallback;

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

public class ProjectListPresenterImpl<V extends ProjectListView> extends BasePresenter<V>
        implements ProjectListPresenter<V> {

    public ProjectListPresenterImpl(AppComponent component) {
        super(component);
    }

    @Override
    public void loadDrafts() {
        Observable.<List<AudioRecord>>create(emitter -> ProjectListPresenterImpl.this.queryProjects(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<List<AudioRecord>>() {
                    @Override
                    public void onResult(List<AudioRecord> audioRecords) {
                        getView().showDrafts(audioRecords);
                    }
                });
    }

    @Override
    public void deleteDraft(AudioRecord audioRecord) {
        // Subscribed without callbacks, so the view learns of a deletion only through the reload
        // at the end of deleteProjectFiles.
        Observable.create(emitter -> ProjectListPresenterImpl.this.deleteProjectFiles(audioRecord, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void queryProjects(ObservableEmitter<List<AudioRecord>> emitter) throws Exception {
        emitter.onNext(getDataManager().getAllRecords());
    }

    private void deleteProjectFiles(AudioRecord record, ObservableEmitter<Object> emitter) throws Exception {
        // The row is removed first, then the draft copies named after each track's file. The
        // working files at the tracks' own paths are left in place.
        getDataManager().deleteRecord(record);
        ArrayList<AudioPlayer> players =
                (ArrayList<AudioPlayer>) JsonUtils.fromJsonList(record.trackInfoList, AudioPlayer.class);
        for (AudioPlayer player : players) {
            FileUtils.deleteFile(StoragePaths.draftDir + File.separator +
                    FileUtils.getFileName(player.getFilePath()));
        }
        // Although called on the io thread, loadDrafts starts its own query and still delivers the
        // new list on the main thread.
        loadDrafts();
    }
}
