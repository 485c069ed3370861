package contract;

import app.media.record.AudioRecord;
import mvp.MvpPresenter;

/**
 * The drafts list: loads the saved drafts and deletes one.
 */
public interface ProjectListPresenter<V extends ProjectListView> extends MvpPresenter<V> {

    void loadDrafts();

    void deleteDraft(AudioRecord record);
}
