package app.contract;

import app.model.FileEntry;

import java.util.List;

public interface FileBrowserView extends ImportView {

    /** The folder the "this folder's parent" button browses. */
    void setParentPath(String path);

    void showSelectedPath(String path);

    /** Called off the main thread. */
    void setFolders(List<FileEntry> fileEntryList);
}
