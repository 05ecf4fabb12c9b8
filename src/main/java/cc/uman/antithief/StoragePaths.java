/*
 * Holds the app's hidden folder on external storage; the path ends with a slash so file names can
 * be appended.
 */
package cc.uman.antithief;

import android.os.Environment;

public final class StoragePaths {
  public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath()
      + "/.antithief/";
}
