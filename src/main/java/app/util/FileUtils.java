/*
 * File helpers for copying, deleting, clearing folders, reading free space, parsing names and
 * extensions, creating directories and picking an unused path. The two unique-path methods open
 * each candidate for reading and take the first that fails to open, so a file that exists but
 * cannot be read also counts as free. Paths are built by plain string joining, so format must
 * carry its own dot.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.config.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * 复制文件
     *
     * @param fromFile 源文件路径
     * @param toFile   目标文件路径
     */
    public static boolean copyFile(String fromFile, String toFile) {
        File sourcefile = new File(fromFile);
        // A missing source returns false before the target is opened, so no empty target file is
        // created.
        if (!sourcefile.exists())
            return false;

        File targetfile = new File(toFile);// 写文件

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourcefile).getChannel();

            // Opening the output stream creates or truncates the target. A missing parent folder
            // throws here, and the catch turns that into false.
            destination = new FileOutputStream(targetfile).getChannel();

            destination.transferFrom(source, 0, source.size());

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null)
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);

        // Returns false when nothing was deleted, such as for a missing file or a directory that
        // still has entries.
        return file.delete();
    }

    /**
     * 删除文件夹及其子文件夹中的文件
     */
    public static void deleteFilesIn(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        // Only files are deleted, so every subdirectory, and dir itself, stays in place, emptied
        // of files.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteFilesIn(file);
        }
    }


    /**
     * 返回SD卡剩余容量　单位：MB
     */
    public static long getAvailableSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // The product is in bytes and both divisions truncate: 1,000,000 free blocks of 4096 bytes
        // give 4,096,000,000 bytes, then 4,000,000 KB, then 3906 MB.
        return availableBlocks * blockSize / 1024 / 1024;
    }

    /**
     * 返回文件全名
     */
    public static String getFileName(String filePath) {
        try {
            File file = new File(filePath.trim());
            if (file.isDirectory())
                return "";

            return file.getName();
        } catch (Exception e) {
            // A null path fails at trim and ends here, as does any other exception.
            return "";
        }
    }

    /**
     * 返回文件名
     */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = "";

        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath.trim());
                if (file.isDirectory())
                    return "";

                String filename = file.getName();

                // Only a dot after the first character splits the name: "a.b.mp3" gives "a.b",
                // while ".nomedia" is kept whole.
                if (filename.lastIndexOf(".") > 0)
                    name = filename.substring(0, filename.lastIndexOf("."));
                else
                    name = filename;
            }

        } catch (Exception e) {
        }

        return name;
    }

    /**
     * 返回文件扩展名
     */
    public static String getFileExtension(String filePath) {
        // The dot test below works on the untrimmed filePath: "/x/song.mp3" gives "mp3", and
        // "/x/.hidden" gives "" because its dot directly follows the slash.
        File file = new File(filePath.trim());
        if (file.isDirectory())
            return "";

        // The dot must fall in the file's name, after the last "/", and not open it.
        return filePath.lastIndexOf(".") > filePath.lastIndexOf("/") + 1 ? filePath.substring(filePath.lastIndexOf(".") + 1) : "";
    }

    /**
     * Treats path itself as a directory: a missing parent chain is made with mkdirs, then path is
     * made with mkdir.
     */
    public static void ensureParentDir(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            file.mkdir();
        } else {
            if (!file.exists())
                file.mkdir();
        }
    }

    public static String createUniqueFile(CharSequence newName, String format) {
        String file = null;
        String dstPathFile = StoragePaths.externalRoot;

        // If mkdirs fails, the cache path is not a directory, so the output falls back to
        // StoragePaths.externalRoot.
        File externalFile = new File(StoragePaths.audioCacheDir);
        if (!externalFile.exists())
            externalFile.mkdirs();

        if (externalFile.isDirectory())
            dstPathFile = StoragePaths.audioCacheDir;

        if (!dstPathFile.endsWith("/"))
            dstPathFile += "/";

        String pureFileName = "";
        // Keeps letters and digits only, so "My song-1!" becomes "Mysong1". The first candidate is
        // "Mysong1" + format, and later candidates add 1, 2 and so on before format, up to 99.
        for (int i = 0; i < newName.length(); i++) {
            if (Character.isLetterOrDigit(newName.charAt(i)))
                pureFileName += newName.charAt(i);
        }

        // 返回第一个不存在的文件路径，全部存在时返回 null
        for (int i = 0; i < 100; i++) {
            String path;
            if (i > 0)
                path = dstPathFile + pureFileName + i + format;
            else
                path = dstPathFile + pureFileName + format;

            try {
                new RandomAccessFile(new File(path), "r").close();
            } catch (Exception e) {
                file = path;
                break;
            }
        }

        return file;
    }

    public static String createUniqueFilePath(String dstPath, String newName, String format) {
        String dstPathFile = dstPath;

        if (!dstPathFile.endsWith("/"))
            dstPathFile += "/";

        String file = null;
        int i = 0;
        // Tries up to 10,000 candidates, i from 0 to 9999, and ends with null if all of them open.
        // dstPath itself is not created here.
        for (; ; ) {
            if (i >= 10000)
                break;

            String path;
            if (i > 0)
                path = dstPathFile + newName + i + format;
            else
                path = dstPathFile + newName + format;

            try {
                RandomAccessFile r = new RandomAccessFile(new File(path), "r");
                r.close();
            } catch (Exception e) {
                file = path;
                break;
            }

            i++;
        }

        return file;
    }
}
