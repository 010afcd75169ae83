/*
 * Helpers for the upgrade flow: reading and writing files, finding installed APK paths, computing
 * MD5 digests and launching the system installer. All methods are static and share no state apart
 * from the two constants. A typical path creates a target file in app-private storage, streams the
 * download into it with saveFile, compares it to an expected digest with checkMD5, then hands its
 * path to installApk. Most failures are logged or printed and turned into null, "" or false rather
 * than thrown.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.didichuxing.upgrade.report.ReportConstant;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    public static final String TAG = "UpgradeSDK_FileUtils";
    public static final String NEW_APK_NAME = "upgrade.apk";


    /**
     * Fingerprints the running app's own APK from the 150 KB sample built by readRandomByte, not
     * from the whole file; any failure, including an empty sourceDir, yields "".
     */
    public static String getApkMD5(Context context) {
        String md5 = "";
        try {
            String sourceDir = context.getPackageManager().getApplicationInfo(SystemUtil.getPackageName(), 0).sourceDir;
            if (TextUtils.isEmpty(sourceDir)) return "";
            md5 = MD5.toMD5(readRandomByte(sourceDir));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Builds a 150 KB sample: 50 KB from the start, 50 KB from the middle and the last 50 KB. The
     * file length comes from available() on the fresh stream. For a 1,000,000-byte file the reads
     * cover 0–51,200, 500,000–551,200 and 948,800–1,000,000. If the file is shorter or an
     * IOException occurs, the unfilled bytes stay zero and the result is still 150 KB.
     */
    public static byte[] readRandomByte(String fileLocal){
        UpLogger.e(TAG, "readRandomByte");
        byte[] bf1 = new byte[50 * 1024];
        byte[] bf2 = new byte[50 * 1024];
        byte[] bf3 = new byte[50 * 1024];

        try{
            FileInputStream fis = new FileInputStream(fileLocal);
            int fileLen = fis.available();
            BufferedInputStream bis = new BufferedInputStream(fis);
            bis.skip(-1);
            bis.read(bf1, 0, 50 * 1024);
            // each skip counts from where the last read ended: to the middle, then to the last 50 KB
            bis.skip(fileLen/2 - 50 * 1024);
            bis.read(bf2, 0, 50 * 1024);
            // Ending position of the middle read is fileLen/2 + 50 KB; skipping the rest of the
            // way to fileLen - 50 KB lines up the final read with the tail.
            bis.skip(fileLen - 50 * 1024 - (fileLen/2 + 50 * 1024));
            bis.read(bf3, 0, 50 * 1024);
            bis.close();
            fis.close();
        }catch(FileNotFoundException e){
            e.printStackTrace();
        } catch(IOException e){
            e.printStackTrace();
        }
        // Concatenates the three slices in file order, so the sample's layout is fixed regardless
        // of how much each read actually filled.
        byte[] bf = new byte[150 * 1024];
        for(int i = 0; i < 50 * 1024; i++){
            bf[i] = bf1[i];
        }
        for(int i = 0; i < 50 * 1024; i++){
            bf[i + 50 * 1024] = bf2[i];
        }
        for(int i = 0; i < 50 * 1024; i++){
            bf[i + 50 * 1024 + 50 * 1024] = bf3[i];
        }
        return bf;
    }


    /**
     * 读文件
     *
     * @param fileName 文件路径
     * @return 返回文件内容
     */
    public static String readFile(String fileName) {
        // Returns null for an empty path or any read error; otherwise the whole file decoded as
        // UTF-8.
        if (TextUtils.isEmpty(fileName))
            return null;

        try {
            File file = new File(fileName);
            InputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }

            inputStream.close();
            bos.flush();
            bos.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存文件
     *
     * @param inputStream 输入流
     * @param append      是否追加
     * @param fileName    文件路径
     */
    public static void saveFile(String fileName, InputStream inputStream, boolean append) {
        // Copies in 1 KB chunks; with append false an existing file is truncated first. On success
        // the caller's stream is closed here, so it cannot be reused afterwards.
        if (TextUtils.isEmpty(fileName) || inputStream == null)
            return;

        try {
            OutputStream ous = new FileOutputStream(fileName, append);
            byte buffer[] = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                ous.write(buffer, 0, length);
            }

            inputStream.close();
            ous.flush();
            ous.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存文件
     *
     * @param content  字符串
     * @param append   是否追加
     * @param fileName 文件路径
     */
    public static void saveFile(String fileName, String content, boolean append) {
        // An empty string returns before opening the file, so even with append false an existing
        // file is left unchanged. getBytes() uses the platform default charset.
        if (TextUtils.isEmpty(content))
            return;

        InputStream inputStream = new ByteArrayInputStream(content.getBytes());
        saveFile(fileName, inputStream, append);
    }

    /**
     * 获取apk路径
     *
     * @param context 上下文
     * @param appPkg  包名
     * @return sourceDir
     */
    public static String getSourceApkPath(Context context, String appPkg) {
        // Returns null for an empty package name or one that is not installed.
        if (TextUtils.isEmpty(appPkg)) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(appPkg, 0);
            if (null != applicationInfo) {
                return applicationInfo.sourceDir;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算MD5
     *
     * @param updateFile 需要计算的File
     * @return md5
     */
    public static String calculateMD5(File updateFile) {
        // Distinguishes failures: null when MD5 is unavailable or the file cannot be opened, ""
        // when reading fails partway.
        MessageDigest mDigest;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            UpLogger.e(TAG, "Exception while getting digest");
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            UpLogger.e(TAG, "Exception while getting FileInputStream");
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // The loop stops when read() returns -1 at end of stream.
            while ((read = is.read(buffer)) > 0) {
                mDigest.update(buffer, 0, read);
            }
            byte[] md5sum = mDigest.digest();
            // Signum 1 keeps the digest positive; toString(16) drops leading zeros, so a digest
            // starting with byte 0x00 gives 30 hex digits, which the padding below restores to 32.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // Fill to 32 chars
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                UpLogger.e(TAG, "Exception on closing MD5Utils input stream");
            }
        }
    }

    /**
     * 校验MD5
     *
     * @param originMD5 原始的MD5字符串
     * @param updateFile 待校验的File
     * @return true校验通过
     */
    public static boolean checkMD5(String originMD5, File updateFile) {
        if (TextUtils.isEmpty(originMD5) || updateFile == null) {
            UpLogger.e(TAG, "MD5Utils string empty or updateFile null");
            return false;
        }

        // A "" result from a read error never equals the non-empty originMD5, so it also ends as
        // false.
        String calculatedDigest = calculateMD5(updateFile);
        if (calculatedDigest == null) {
            UpLogger.e(TAG, "calculatedDigest null");
            return false;
        }

        UpLogger.d(TAG, "Calculated digest: " + calculatedDigest);
        UpLogger.d(TAG, "Provided digest: " + originMD5);

        // Case-insensitive so an uppercase expected digest still matches the lowercase hex
        // produced by calculateMD5.
        return calculatedDigest.equalsIgnoreCase(originMD5);
    }

    /**
     * 删除文件
     *
     * @param file 需要删除的文件
     * @return true删除成功
     */
    public static boolean deleteFile(File file) {
        boolean flag = false;
        if (file != null && file.exists()) {
            // Returns false both when the file is absent and when delete() fails.
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 创建文件夹
     *
     * @param context 上下文
     * @return File or null
     */
    public static File createDir(Context context) {
        // Returns the app's internal files directory; nothing is created here.
        return context.getFilesDir();
    }

    /**
     * 创建文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return File or null
     */
    public static File createFile(Context context, final String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File file = null;
        file = createDir(context);
        // An existing file with this name is reused as is, not truncated; null is returned only
        // when createNewFile throws.
        File apkFile = new File(file, fileName);
        try {
            if (!apkFile.exists()) {
                apkFile.createNewFile();
            }
            return apkFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Launches the system package installer for the APK at apkPath, choosing the URI scheme by API
     * level.
     */
    public static void installApk(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            UpLogger.d(TAG, " file path is invalid.");
            return;
        }
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any flags, then addFlags adds the new-task flag and both URI
            // grants so the installer can read the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = null;
            try {
                // Authority is the package name plus the configured suffix and must match a
                // FileProvider declared for the app; if the URI cannot be built the method returns
                // without starting anything.
                contentUri = FileProvider.getUriForFile(
                        context, SystemUtil.getPackageName()+ReportConstant.APK_FILE_PROVIDER_SUFFIX, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(contentUri == null) {
                return;
            }
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {//7.0以下用这个intent安装apk
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try{
            // A missing installer activity or other launch failure is only logged.
            context.startActivity(intent);
            UpLogger.d(TAG, "start to install.");
        }catch(Exception e){
            UpLogger.d(TAG, "start installed aty failed. e : "+ e.getMessage());
        }
    }
}
