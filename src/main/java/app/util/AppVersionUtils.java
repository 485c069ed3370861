/*
 * Reads this app's version code and version name from the package manager through the static
 * application context. If the package lookup fails, it falls back to 0 or an empty string and
 * prints the exception.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alredex.audioedittrack.AudioApplication;

public final class AppVersionUtils {

  // 获取当前版本号
  public static int getVersionCode() {
    int versionCode = 0;
    try {
      // AudioApplication.appContext must be set before the first call. Flag 0 requests no extra
      // package details.
      PackageInfo packageInfo = AudioApplication.appContext.getPackageManager()
          .getPackageInfo(AudioApplication.appContext.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  public static String getVersionName() {
    String versionName = "";
    try {
      PackageInfo packageInfo = AudioApplication.appContext.getPackageManager()
          .getPackageInfo(AudioApplication.appContext.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

}
