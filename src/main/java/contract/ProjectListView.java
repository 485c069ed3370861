/*
 * The drafts screen as its presenter sees it: it receives the loaded draft records to show.
 */
package contract;

import java.util.List;

import app.media.record.AudioRecord;
import mvp.MvpView;

public interface ProjectListView extends MvpView {

    void showDrafts(List<AudioRecord> records);
}
