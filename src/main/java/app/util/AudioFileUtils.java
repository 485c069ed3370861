/*
 * Cleans file names and builds unique export paths whose extension follows
 * AudioConfig.outputFormat. It also measures audio length by running an ffmpeg probe, pulling the
 * Duration field from its log, and converting it to milliseconds.
 */
package app.util;

import android.text.TextUtils;

import app.config.AudioConfig;
import com.arthenica.ffmpegkit.FFmpegKit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioFileUtils {
  //获取标准文件名
  public static String sanitizeFileName(String name) {
    if (TextUtils.isEmpty(name)) {
      name = "";
    }
    // Each of the characters / \ : * ? " < > | becomes a space, so a/b?c turns into a b c. An
    // empty or null name returns an empty string.
    return name.replaceAll("[/\\\\:*?\"<>|]", " ");
  }

  // 创建标准导出目录和文件名
  public static String buildFileName(String dir, String name) {
    // Any outputFormat value other than 0, 1 or 2 returns an empty path.
    String destFile = "";
    // 生成导出路径
    switch (AudioConfig.outputFormat) {
      case 0:
        // m4a
        destFile = FileUtils.createUniqueFilePath(dir, name, ".m4a");
        break;
      case 1:
        // wav
        destFile = FileUtils.createUniqueFilePath(dir, name, ".wav");
        break;
      case 2:
        // mp3
        destFile = FileUtils.createUniqueFilePath(dir, name, ".mp3");
        break;
    }
    return destFile;
  }


  /**
   * 解析音频持续时间
   *
   * @return 毫秒
   */
  public static long parseDurationMillis(String inputFilePath) {
    // The probe runs synchronously, then the regex and the parser run on its output. If no
    // Duration line is found, the result is 0.
    String requestLog = FFmpegKit.executeWithArguments(FfmpegArgs.probeCommand(inputFilePath)).getOutput();
    String duration = extractDuration(requestLog);
    return parseDurationString(duration);
  }

  /**
   * 字符匹配获取时间
   */
  public static long parseDurationString(String durationString) {
    double durationMs = 0.0;
    if (!TextUtils.isEmpty(durationString)) {
      String[] units = durationString.split(":");
      // Hours and minutes are parsed as integers, and seconds as a decimal rounded to whole
      // milliseconds. For example, 00:01:02.345 gives 0 + 60000 + 2345 = 62345.
      durationMs = (Integer.parseInt(units[0]) * 60 * 60 * 1000)
          + (Integer.parseInt(units[1]) * 60 * 1000)
          + Math.round(Double.parseDouble(units[2]) * 1000);
    }
    return (long) durationMs;
  }

  /**
   * 从ffmpeg的日志中提取时长
   *
   * @param logMessage 日志内容
   * @return 时长字符串，格式为00:00:00.000
   */
  public static String extractDuration(String logMessage) {
    String regex = "Duration:\\s(\\d{2}:\\d{2}:\\d{2}.\\d+)";//时间提取正则表达式
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(logMessage);
    String duration = "";
    if (matcher.find()) {
      duration = matcher.group(1);//提取组1（括号内的内容）
    }
    return duration;//返回时长字符串
  }
}
