/*
 * Keeps a saved count and a version number in two places: the user config and a text file at
 * StoragePaths.funcDir holding two comma-separated integers. Reads reconcile the two by taking the
 * larger value. Writes delete the file and rewrite it whole, and the async variants run the same
 * work on RxJava's io scheduler without reporting a result.
 */
package app.util;

import android.text.TextUtils;

import com.alredex.audioedittrack.AudioApplication;

import app.config.StoragePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HistoryFileUtils {

  // 删除本地文件
  public static void deleteHistoryFile() {
    File file = new File(StoragePaths.funcDir);
    // A missing file is not an error, and delete's boolean result is not checked.
    file.delete();
  }

  // 读取本地文件
  public static int readSavedCount() {
    String savaInfo = readFileText(StoragePaths.funcDir);
    int saveCount = 0;
    if (!TextUtils.isEmpty(savaInfo)) {
      String[] split = savaInfo.split(",");
      // The first field is the count. For example, a file of 3,12 with a config count of 5 returns
      // 5, and with a config count of 2 returns 3. A non-numeric first field throws
      // NumberFormatException.
      if (split != null && split.length >= 1) {
        saveCount = Integer.parseInt(split[0]);
      }
    }

    int countDb = AudioApplication.instance.getAppComponent().getUserConfig().getSavedCount();
    // 比较取大
    return countDb > saveCount ? countDb : saveCount;
  }

  // 读取本地文件
  public static String readFileText(String filePath) {
    File file = new File(filePath);
    if (!file.exists()) {
      // Null means there is no file, and callers treat null the same as empty text via
      // TextUtils.isEmpty.
      return null;
    }

    String rt = "";
    BufferedReader bf = null;
    try {
      bf = new BufferedReader(new FileReader(file));
      String rtLine = "";
      while ((rtLine = bf.readLine()) != null) {
        // Lines are joined with no separator, so the stored record is expected to be a single
        // line.
        rt += rtLine;
      }
    } catch (IOException e1) {
      e1.printStackTrace();
      return null;
    } finally {
      if (bf != null) {
        try {
          bf.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return rt;
  }

  // 读取本地文件第二项，与数据库比较取大
  public static int readSavedIndex() {
    String savaInfo = readFileText(StoragePaths.funcDir);
    int saveIdex = 0;
    if (!TextUtils.isEmpty(savaInfo) && savaInfo.contains(",")) {
      String[] split = savaInfo.split(",");
      if (split.length >= 2) {
        saveIdex = Integer.parseInt(split[1]);
      }
    }

    int count = AudioApplication.instance.getAppComponent().getUserConfig().getSavedVersion();
    // When the config version is larger, the file is rewritten in the background and the config
    // value is returned. For example, file 3,10 with config 12 returns 12 and schedules a write of
    // the larger count followed by 12.
    if (count > saveIdex) {
      // DB 大于本地 替换
      saveRecordAsync(count);
      return count;
    }
    return saveIdex;
  }


  public static void setLoggingEnabled(boolean status) {
    // The net effect is that both flags end up false when status is true and true otherwise.
    StoragePaths.setShowHints(true);
    StoragePaths.setAutoSave(true);
    if (status) {
      StoragePaths.setAutoSave(false);
      StoragePaths.setShowHints(false);
    } else {
      StoragePaths.setShowHints(true);
      StoragePaths.setAutoSave(true);
    }
  }

  // 同步保存记录
  public static void saveRecordCount(int index, ObservableEmitter bodyCtx) throws Exception {
    // The file gets the new count and the current version code, while the config only gets the
    // count.
    String content = index + "," + AppVersionUtils.getVersionCode();

    // 删除本地文件
    deleteHistoryFile();

    AudioApplication.instance.getAppComponent().getUserConfig().setSavedCount(index);

    // 保存一份到本地文件
    writeFile(StoragePaths.funcDir, content);
  }

  // 同步追加保存记录
  public static void appendRecord(int index, ObservableEmitter bodyCtx) throws Exception {
    // 读取当前
    int i = readSavedCount();
    // 追加
    String content = i + "," + index;

    // 删除本地文件
    deleteHistoryFile();
    // 保存一份到本地文件
    writeFile(StoragePaths.funcDir, content);
  }

  public static void resetRecords(ObservableEmitter bodyCtx) throws Exception {
    // Resets both stores to a count of 0 and the current version code. The file is deleted first
    // and written last, after both config updates.
    String content = 0 + "," + AppVersionUtils.getVersionCode();
    // 删除本地文件
    deleteHistoryFile();

    // 1. 同步存储
    AudioApplication.instance.getAppComponent().getUserConfig().setSavedCount(0);
    // 2. 记录当前软件版本
    AudioApplication.instance.getAppComponent().getUserConfig().setSavedVersion(AppVersionUtils.getVersionCode());
    // 写入文件
    writeFile(StoragePaths.funcDir, content);
  }

  // 异步保存记录
  public static void saveCountAsync(int index) {
    // Counts above StoragePaths.channelCount are dropped without any write.
    if (index > StoragePaths.channelCount) {
      return;
    }
    // 异步 写入
    Observable.create((BodyCtx) -> {
      saveRecordCount(index, BodyCtx);
    })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  // 写入文件
  public static void writeFile(String fileName, String writestr) {
    try {
      File file = new File(fileName);
      if (!file.exists()) {
        // Parent directories are created only when the file is missing. FileWriter then replaces
        // any earlier content rather than appending.
        file.getParentFile().mkdirs();
        file.createNewFile();
      }
      BufferedWriter bw = null;
      try {
        bw = new BufferedWriter(new FileWriter(file), 4096);
        bw.write(writestr);
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          if (bw != null) {
            // Flush and close run even if the write failed. Every IOException is printed and
            // swallowed, so callers get no failure signal.
            bw.flush();
            bw.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // 异步保存
  public static void saveRecordAsync(int index) {
    // 异步 写入
    Observable.create((BodyCtx) -> {
      // Writes readSavedCount() and the given value as the two fields, keeping the larger count
      // while replacing the second field.
      appendRecord(index, BodyCtx);
    })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  // 异步重置记录
  public static void resetRecordsAsync() {
    Observable.create((BodyCtx) -> {
      resetRecords(BodyCtx);
    })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }
}
