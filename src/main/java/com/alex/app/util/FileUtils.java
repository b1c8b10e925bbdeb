/*
 * Collects file and asset helpers: building an APK install intent, sizing and clearing the
 * download folder, hashing downloaded APKs, and staging thread expression images.
 * downloadThreadExpressions copies expression images from the assets into the ThreadExpression
 * folder of app files and caches their list in CacheStore under "ThreadExpression".
 * loadExpressions reads that cache back, falling back to threadExpression.json in the assets, and
 * ExpressionUtils then maps names to these files. The APK helpers share one naming rule,
 * apkFileName, and one folder, getDownloadDir, so isApkDownloaded and md5ForName look at the same
 * path.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alex.app.ApiUrls;
import com.alex.app.net.DefaultRxSubscriber;
import com.alex.e.bean.community.Expression;
import com.alex.e.bean.community.ThreadExpression;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.thirdparty.cache.CacheStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * File util.
 */
public class FileUtils {
    /**
     * From Android N on, the file is exposed through FileProvider with
     * ApiUrls.FILE_PROVIDER_AUTHORITY and read permission is granted, because plain file URIs may
     * not leave the app there; older versions get a plain file URI. When flag is true, one extra
     * launch flag is added.
     */
    public static Intent createInstallIntent(Context context, boolean flag, File file) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        if (flag) {
            localIntent.addFlags(268435456);
        }

        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, ApiUrls.FILE_PROVIDER_AUTHORITY, file);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        return localIntent;
    }

    public static String formatSize(File file) {
        // The division applies to the long byte count before the cast, and integer division truncates.
        // Example: 1.9 MB shows as "1 MB".
        int i = (int) (getDirSize(file) / 1048576);
        return i + " MB";
    }

    /**
     * Read the stream.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset and, on success, closes the caller's stream
        // through the reader.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder resultSb = new StringBuilder();
        char[] buffer = new char[1024];
        int len;
        while ((len = br.read(buffer)) != -1) {
            resultSb.append(buffer, 0, len);
        }
        br.close();
        return resultSb.toString();
    }

    /**
     * APK File name.
     */
    public static String apkFileName(String version) {
        // The version goes in as given, so version 2.1 yields the fixed prefix followed by
        // 2.1.apk.
        return "e0575_" + version + ".apk";
    }

    /**
     * Get the file name from a url path.
     */
    public static String getFileName(String url, boolean needCache) {
        String cacheName = "";
        if (!TextUtils.isEmpty(url)) {
            // Takes everything after the last File.separator, so a/b/c.png gives c.png, or
            // c.png.cache when needCache is true; a url with no separator is returned whole, and
            // null or empty gives "".
            String imgName = url.substring(url.lastIndexOf(File.separator) + 1);
            cacheName = needCache ? imgName + ".cache" : imgName;
        }
        return cacheName;
    }

    /**
     * Runs on an io scheduler: it first makes sure the ThreadExpression folder exists, then copies
     * the assets unless the existing files can be reused. Results and errors go to a
     * DefaultRxSubscriber, so nothing is reported back to the caller.
     */
    public static void downloadThreadExpressions() {
        io.reactivex.Flowable.just("/ThreadExpression").map(new io.reactivex.functions.Function<String, File>() {
            @Override
            public File apply(String content) throws Exception {
                File dir = new File(AppState.getApplication().getFilesDir() + content);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                return dir;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function<File, Boolean>() {
            @Override
            public Boolean apply(File startDir) throws Exception {
                AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
                if (setting != null && setting.thread != null && setting.thread.expression != null) {
                    ThreadExpression threadExpression = setting.thread.expression;
                    //如果本地版本号没变且本地已经有表情数据则直接使用缓存数据
                    if (threadExpression.version <= 1 && !ListUtil.isEmpty(startDir.list())) {
                        return true;
                    }
                    //复制新的表情数据到本地
                    for (Expression info : threadExpression.infos) {
                        copyExpressionAsset(startDir, info);
                    }
                    //缓存表情集合
                    CacheStore.put("ThreadExpression", threadExpression.infos);
                }
                return true;
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DefaultRxSubscriber<Boolean>());
    }

    /**
     * Copy the file.
     *
     * @param source
     * @param target
     */
    public static void copyFile(File source, File target, boolean isDeleteSource) {
        boolean copied = false;
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom = new BufferedInputStream(new FileInputStream(source));
            fosto = new BufferedOutputStream(new FileOutputStream(target));
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            // Closing here flushes the buffered output, so copied becomes true only once the data
            // has reached the target.
            fosfrom.close();
            fosto.close();
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fosfrom);
            closeQuietly(fosto);
            // Runs in finally; the source is deleted only when the copy completed.
            if (isDeleteSource && copied) {
                source.delete();
            }
        }
    }

    /**
     * Rename the file.
     *
     * @param file
     * @param newName
     */
    static boolean renameFile(File file, String newName) {
        // Returns false for a null file or when renameTo fails.
        if (file == null) {
            return false;
        }
        // newName is used as a full path, not as a name inside the file's folder; a relative name
        // resolves against the process working directory.
        File newFile = new File(newName);
        if (!file.renameTo(newFile)) {
            return false;
        }
        file.delete();
        return true;
    }

    /**
     * Calc the dir size.
     */
    public static long getDirSize(File dir) {
        // Adds file lengths recursively, and each subfolder also adds its own length before its
        // contents. A null or non-folder argument gives 0, so passing a plain file reports 0
        // rather than its size.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += file.length();
                dirSize += getDirSize(file);
            }
        }
        return dirSize;
    }

    /**
     * Load the local expressions.
     */
    public static List<Expression> loadExpressions() {
        // The cache wins when it holds at least one entry; otherwise the bundled
        // threadExpression.json is parsed and written back to the cache. If reading or parsing
        // fails, the error is printed and whatever the cache gave, possibly null or empty, is
        // returned.
        List<Expression> expressionList = CacheStore.get("ThreadExpression", Expression.class);
        if (ListUtil.isEmpty(expressionList)) {
            InputStream is = null;
            try {
                is = AppState.getApplication().getResources().getAssets().open("threadExpression.json");
                String json = FileUtils.readStream(is);
                expressionList = JsonUtil.parseArray(json, Expression.class);
                //缓存表情集合
                CacheStore.put("ThreadExpression", expressionList);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return expressionList;
    }

    /**
     * Puts the bundled provinces, cities and districts (area.json), which the region picker reads,
     * under the preference "area" when it is empty.
     */
    public static void loadAreas() {
        // An IOException leaves the preference empty, so the next call tries again.
        if (TextUtils.isEmpty(PrefUtil.getString(AppState.getApplication(), "area", ""))) {
            try {
                PrefUtil.putString(AppState.getApplication(), "area",
                        readStream(AppState.getApplication().getAssets().open("area.json")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copy the expression picture to local list.
     *
     * @param startDir
     * @param expression
     */
    private static void copyExpressionAsset(File startDir, Expression expression) {
        String targetName = FileUtils.getFileName(expression.url, false);
        File targetFile = new File(startDir, targetName + ".");
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[1024];
            inputStream = AppState.getApplication().getAssets().open("ThreadExpression/" + targetName);
            outputStream = new FileOutputStream(targetFile);
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Prints close failures instead of throwing, so cleanup in finally blocks cannot replace an
     * earlier exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the apk has downloaded with the version.
     */
    public static boolean isApkDownloaded(String version) {
        File file = new File(FileUtils.getDownloadDir(), FileUtils.apkFileName(version));
        // Checks existence only, so an incomplete file under that name also counts as downloaded.
        return file.exists();
    }

    /**
     * Get the download directory.
     */
    public static String getDownloadDir() {
        // ApiUrls.APK_DIR is appended directly to the storage root path, so it has to begin with a
        // separator.
        String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + ApiUrls.APK_DIR;
        return downloadDir;
    }

    /**
     * Calc the hash of the file.
     *
     * @param file
     */
    public static String md5(File file) {
        // Returns null when the path is not a regular file and "" when reading or hashing fails,
        // so callers must handle both. BigInteger with signum 1 treats the digest bytes as a
        // positive number, which is then printed in lowercase hex.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Get the hash with the download APK file.
     *
     * @param version APK version
     */
    public static String md5ForName(String version) {
        File file = new File(FileUtils.getDownloadDir(), FileUtils.apkFileName(version));
        return md5(file);
    }

    /**
     * Get the extension of a file.
     *
     * @param fileName specified file name
     * @return file extension
     */
    public static String getExtension(String fileName) {
        // Returns the text after the last dot; for null, empty, dotless or dot-ended input the
        // argument itself comes back. Example: a.tar.gz gives gz, and readme gives readme.
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            if (i > -1 && i < fileName.length() - 1) {
                return fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    /**
     * 清空下载目录
     */
    public static void clearDownloadDir() {
        // Creates the folder when it is missing, then deletes only its direct entries; File.delete
        // fails on a non-empty subfolder, so nested content stays.
        File file = new File(FileUtils.getDownloadDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
