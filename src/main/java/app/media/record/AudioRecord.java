package app.media.record;

import java.io.Serializable;

/**
 * A multi-track draft: one row of the table multi_track_draft (see DbOpenHelper_Impl).
 */
public class AudioRecord implements Serializable {
    public int id;
    public String trackDraftId;
    public String trackDraftName;
    public String trackInfoList;
    public String trackViewInfo;
    public long createTime;
}
