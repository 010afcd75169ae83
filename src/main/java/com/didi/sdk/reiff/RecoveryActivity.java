/*
 * Shows a recovery screen that lets the user either wipe the app's stored data or just close.
 * onCreate reads the id of a second process from the launching intent under sleep_process_id and
 * wires both buttons to onClick. Repair clears user data, through the system on API 19 and later
 * and by deleting files by hand before that. Both buttons and Back then kill that process if one
 * was given and call ReiffHelper.killProcess.
 */
package com.didi.sdk.reiff;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import java.io.File;

/**
 * 修复界面
 */
public class RecoveryActivity extends Activity implements View.OnClickListener {

    /**
     * -1 stands for no process to kill, and it is also kept when reading the extra throws.
     */
    private int sleepProcessId = -1;  //休眠进程的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            sleepProcessId = getIntent().getIntExtra("sleep_process_id", -1);
        } catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.reiff_activity_recovery);
        findViewById(R.id.tv_repair).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    public static void clearApplicationData(Context context) {
        try {
            // Both folders are cleared in turn inside one try, so an exception from the first
            // skips the external one.
            deleteData(getDataDir(context));
            deleteData(getExternalDataDir(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定文件夹下的数据
     * @param file
     * @return
     */
    private static boolean deleteData(File file) {
        //检查file是否合法
        if (file == null || !file.isDirectory() || !file.exists()) {
            return false;
        }
        //取出所有文件夹下面的文件
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        //如果存在文件
        for (int i = 0; i < files.length; i++) {
            // Files are deleted and subfolders are cleared recursively, but folders themselves are
            // never removed, so a tree of empty folders remains. The method returns true even when
            // some deletes fail.
            File f = files[i];
            //判空
            if (f == null) {
                continue;
            }
            //如果是文件就直接删除
            else if (f.isFile() && f.exists()) {
                f.delete();
            }
            //不是文件就递归调用
            else if (f.isDirectory() && f.exists()) {
                deleteData(f);
            }
        }
        return true;
    }

    //获取内部存储中app缓存的父文件夹
    private static File getDataDir(Context context) {
        File cacheDir = context.getCacheDir();
        // The parent of the cache folder is the app's own data folder, so everything under it is
        // wiped, not just the cache.
        return cacheDir.getParentFile();
    }

    //获取外部存储中app缓存的父文件夹
    private static File getExternalDataDir(Context context) {
        // Null when external storage is not mounted or has no cache folder, which deleteData
        // treats as nothing to do.
        File externalCacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
        return externalCacheDir != null ? externalCacheDir.getParentFile() : null;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like close: the screen finishes and the same processes are killed.
        finish();
        if(sleepProcessId != -1){
            Process.killProcess(sleepProcessId);
        }
        ReiffHelper.killProcess();
    }

    /**
     * Starts the app's launch activity in a new, cleared task with no transition; any failure is
     * ignored.
     */
    private void restart(Context context) {
        try {
            final Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (null != intent) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                overridePendingTransition(0, 0);
            }
        } catch (Throwable e)
        {
        }
    }

    @Override
    public void onClick(View v) {
        if(v==null){
            return;
        }
        if (v.getId() == R.id.tv_repair) {
            // On API 19 and later the system clears the data; older releases fall back to deleting
            // files by hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
            } else {
                clearApplicationData(this.getApplicationContext());
            }
            if(sleepProcessId != -1){
                Process.killProcess(sleepProcessId);
            }
            ReiffHelper.killProcess();
        } else if (v.getId() == R.id.tv_close) {
            if(sleepProcessId != -1){
                Process.killProcess(sleepProcessId);
            }
            ReiffHelper.killProcess();
        }
    }
}
