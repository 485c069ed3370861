package app.model;

import java.io.File;

/**
 * One row of the folder browser: a folder (type 1) or an audio file (type 2).
 */
public class FileEntry {
    public int type;
    public String path;
    public long size;
    public boolean directory;

    public FileEntry(int type, String path) {
        this(type, path, 0, type == 1);
    }

    public FileEntry(int type, String path, long size, boolean directory) {
        this.type = type;
        this.path = path;
        this.size = size;
        this.directory = directory;
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getPath() {
        return path;
    }
}
