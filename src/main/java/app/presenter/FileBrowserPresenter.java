/*
 * Lists one directory for a file browser view, keeping visible folders and files whose extension
 * is a key of AudioConfig.supportedFormats. The calling thread reads the directory's children,
 * reports the parent and selected path to the view, and then starts a new thread. That thread
 * builds the entries, sorts them and passes them to setFolders if a view is still attached. Each
 * call has its own thread and list, so overlapping calls can finish in either order, and the last
 * one to finish sets the view's listing.
 */
package app.presenter;

import android.text.TextUtils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import app.contract.FileBrowserView;

import app.di.AppComponent;
import app.config.AudioConfig;
import app.config.StoragePaths;

import app.model.FileEntry;

public class FileBrowserPresenter<V extends FileBrowserView> extends ImportPresenter<V> {

    /**
     * Not filled by browseDirectory: each browse lists into a list of its own, so two browses
     * running at once do not mix their entries.
     */
    public List<FileEntry> files = new ArrayList<>();

    public FileBrowserPresenter(AppComponent component) {
        super(component);
    }

    /**
     * A null path returns before the view is touched. When listFiles yields null, as for a path
     * that is not a readable directory, the view still gets the new paths, but setFolders is not
     * called, so the previous listing stays.
     */
    public void browseDirectory(String currentPath) {
        if (currentPath == null) {
            return;
        }

        final File currentDir = new File(currentPath);
        // getParent returns null for a path with no parent, and that null is passed to
        // setParentPath unchanged.
        String parentDir = currentDir.getParent();
        final File[] children = currentDir.listFiles();
        // At the external storage root the parent is set to the root itself, so going up from
        // there stays at the root.
        if (StoragePaths.externalRoot.equals(currentPath)) {
            parentDir = StoragePaths.externalRoot;
        }
        getView().setParentPath(parentDir);
        getView().showSelectedPath(currentPath);
        // Listing and sorting run on this new thread, and setFolders is called from it too.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (null != children) {
                    List<FileEntry> files = new ArrayList<>();
                    for (File file : children) {
                        // Hidden folders are skipped. Hidden files are not: they pass or fail on
                        // their extension alone.
                        if (file.isDirectory()) {
                            if (!file.isHidden()) {
                                // entry type 1: folder
                                FileEntry entry =
                                        new FileEntry(1, file.getPath());
                                files.add(entry);
                            }//end if
                        } else {
                            // entry type 2: file
                            FileEntry entry = new FileEntry(2,
                                    file.getPath(), file.length(), false);
                            // Text after the last dot, lower-cased like the keys. A name with no dot
                            // yields the whole path, which matches no key.
                            String ext = file.getPath().substring(
                                    file.getPath().lastIndexOf(".") + 1
                            ).toLowerCase(Locale.ROOT);

                            if (AudioConfig.supportedFormats.containsKey(ext)) {
                                files.add(entry);
                            }
                        }
                    }//end for
                    // Sort order: null entries first, then entries with an empty name, then files,
                    // then folders. Files are ordered newest first by lastModified. Folders are
                    // ordered by the class of their first character and then by name.
                    Collections.sort(files, new Comparator<FileEntry>() {
                        @Override
                        public int compare(FileEntry entry0, FileEntry entry1) {
                            if (entry0 == null && entry1 == null)
                                return 0;
                            if (entry0 == null)
                                return -1;
                            if (entry1 == null)
                                return 1;
                            if (TextUtils.isEmpty(entry0.getName()) &&
                                    TextUtils.isEmpty(entry1.getName()))
                                return 0;
                            if (TextUtils.isEmpty(entry0.getName()))
                                return -1;
                            if (TextUtils.isEmpty(entry1.getName()))
                                return 1;
                            if (entry0.directory && !entry1.directory) {
                                return 1;
                            }

                            if (!entry0.directory && entry1.directory) {
                                return -1;
                            }

                            // Equal timestamps return 0, and Collections.sort is stable, so such
                            // files keep their listFiles order.
                            if (!entry0.directory && !entry1.directory) {
                                File file0 = new File(entry0.getPath());
                                File file1 = new File(entry1.getPath());
                                if (file0.lastModified() < file1.lastModified()) {
                                    return 1;
                                } else if (file0.lastModified() == file1.lastModified()) {
                                    return 0;
                                }
                                return -1;
                            }

                            // Only folders reach this point, and both names are non-empty, so
                            // charAt(0) and substring(0, 1) cannot fail.
                            String sortString0 = entry0.getName().toLowerCase();
                            String sortString1 = entry1.getName().toLowerCase();

                            char[] chars = {sortString0.toLowerCase().charAt(0),
                                    sortString1.toLowerCase().charAt(0)};
                            String[] strings = {sortString0.substring(0, 1),
                                    sortString1.substring(0, 1)};

                            int[] chars_sortFlag = {1, 1};
                            final int CHINESE = 1;
                            final int DIGITAL = 2;// 数字
                            final int ENGLISH = 3;// 英文
                            final int OTHERFLAG = 4;// 其他
                            // Each first character gets a class: 1 if it matches the ideograph
                            // range in the pattern, 2 for a digit, 3 for a to z, and 4 otherwise.
                            // The if/else chain writes both slots every time, so the initial {1,
                            // 1} is never used.
                            for (int i = 0; i < 2; i++) {
                                if (strings[i].matches("[\u4e00-\u9fbb]+")) {
                                    chars_sortFlag[i] = CHINESE;
                                } else if (chars[i] >= '0' && chars[i] <= '9') {
                                    chars_sortFlag[i] = DIGITAL;
                                } else if (chars[i] >= 'a' && chars[i] <= 'z') {
                                    chars_sortFlag[i] = ENGLISH;
                                } else {
                                    chars_sortFlag[i] = OTHERFLAG;
                                }
                            }
                            int cflag = 0;
                            if (chars_sortFlag[0] == CHINESE && chars_sortFlag[1] == CHINESE) {
                                // Two names that both start with an ideograph are compared by a
                                // Chinese-locale Collator. Other pairs in the same class are
                                // compared by lower-cased code units.
                                cflag = Collator.getInstance(Locale.CHINESE)
                                        .compare(sortString0, sortString1);
                            } else if (chars_sortFlag[0] == chars_sortFlag[1]) {
                                cflag = sortString0.compareTo(sortString1);
                            } else {
                                // Different classes are ordered by class number, so ideograph
                                // names come first, then digits, then letters, then the rest. For
                                // example, "music" (3) against "7tracks" (2) gives 3 - 2 = 1,
                                // which places "7tracks" first.
                                cflag = chars_sortFlag[0] - chars_sortFlag[1];
                            }
                            return cflag;
                        }
                    });
                    // The view may detach while the thread runs, and this check skips delivery in
                    // that case. setFolders is called on this background thread.
                    if (isViewAttached()) {
                        getView().setFolders(files);
                    }
                }
            }
        }.start();
    }
}
