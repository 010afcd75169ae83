/*
 * Describes one downloadable voice package and decides whether it can be used. The constructor
 * stores the properties it is given and calls parseJsonAndCheckProperty. That method rebuilds the
 * transient file lists from the JSON string pkgFileInfoList, checks the fields and picks
 * pkgResType. Download paths are built under PkgRepresentManager's root directory from pkgId,
 * pkgVersion and the creation timestamp, while files of type RES_IFYTECH_COMMON live in one shared
 * common directory. A PkgDownloader, created lazily, does the transfer, and isVoiceDataConcurrent
 * later checks the state set through setPackageState and the file timestamps stored by
 * updateLastModifyState. Because the file maps are transient, parseJsonAndCheckProperty has to run
 * again after deserialization before any lookup uses them.
 */
package com.didi.hawaii.navvoice.voicepkg;

import android.text.TextUtils;

import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.utils.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PkgRepresent implements Serializable {

    public static final int PACKAGE_TYPE_UNKOWN = 0;  //未知包类型
    public static final int PACKAGE_TYPE_TTS = 1;     //TTS语音包
    public static final int PACKAGE_TYPE_MP3 = 2;     //mp3语音包
    public static final int PACKAGE_TYPE_TTS_MP3 = 3; //带TTS的mp3语音包

    public static final int RES_IFYTECH_COMMON = 0; //科大讯飞公共资源
    public static final int RES_IFYTECH_ROLE = 1;   //科大讯飞角色特色资源;
    public static final int RES_AILAB_SPEECH = 2;   //AiLab声音合成包
    public static final int RES_AILAB_TEXT = 3;     //AiLab文字合成包
    public static final int RES_MP3_VOICE = 4;      //本地MP3语音包
    public static final int RES_AILAB_CONFIG = 5;   //AiLab路径配置资源
    public static final int RES_AILAB_OTHER = 6;    //AiLab其他资源

    public static final int PACKAGE_SDK_SRC_KEDA = 1;    //科大讯飞TTS包
    public static final int PACKAGE_SDK_SRC_AILAB = 2;   //AiLab TTS包

    public static final int STATE_DOWNLOAD_UNCOMPLETE = 0;
    public static final int STATE_DOWNLOAD_COMPLETE = 1;

    public static final String DOWNLOAD_DIR_PREFIX="pkg";
    public static final String DOWNLOAD_COMMON_DIR="common";

    /**
     * One (type, name) pair per entry of pkgFileInfoList, kept in JSON order and including common
     * entries; getFileName and setFileName search it by type and use the first match.
     */
    private class PkgTypeNames {
        public int type;
        public String name;

        public PkgTypeNames(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    /**
     * Created by the first startDownload and dropped by cancelDownload; being transient, it is
     * never persisted.
     */
    private transient PkgDownloader downloader = null;

    /**
     * Derived state: after deserialization these fall back to 0 (PACKAGE_TYPE_UNKOWN) and false
     * until parseJsonAndCheckProperty runs again.
     */
    private transient int pkgResType = PACKAGE_TYPE_UNKOWN;
    private transient boolean isPropertyValid = false;

    // 下面是需要存储的成员，更新下面数据，需考虑转换关系
    private int pkgId = -1;
    private String pkgVersion;
    private String speechSpeed = "55";
    private String speechVolume = "100";
    private int pkgSdkSrc;
    private String pkgRoleName;
    /**
     * JSON array of objects with an integer "type", a "name" and an "md5"; this persisted string
     * is the source from which pkgTypeNames and both MD5 maps are rebuilt.
     */
    private String pkgFileInfoList;
    private String pkgUrl;
    //  1为已经下载好，0为未下载好
    private int packageState = STATE_DOWNLOAD_UNCOMPLETE;
    //包的总大小
    private long pkgSize = 0;
    //创建时的时间戳，用于下载文件及解压目录的命名
    private long initTimeStamp;
    /**
     * File name to lastModified time, filled by updateLastModifyState and persisted, so
     * isVoiceDataConcurrent can notice files on disk that were changed or removed since then.
     */
    private Map<String, Long> mapOwnFile2lastModify;
    private long updateTimeStamp;

    /**
     * Rebuilt by pasrseFileListInfo: entries of type RES_IFYTECH_COMMON go to mapCommonFile2Md5,
     * which is created only when such an entry exists, and all other entries go to mapOwnFile2Md5.
     */
    private transient Map<String, String> mapOwnFile2Md5;
    private transient Map<String, String> mapCommonFile2Md5;
    private transient ArrayList<PkgTypeNames> pkgTypeNames;
    private static final String TAG = "vPkgRep";
    private static final long serialVersionUID = -5658902715907533048L;

    public void setDownloader(PkgDownloader downloader) {
        this.downloader = downloader;
    }

    public PkgRepresent(int pkgId, int pkgSdkSrc, String speechSpeed, String speechVolume, String pkgRoleName,
                        String pkgVersion, String pkgUrl, String pkgFileInfoList) {
        this.pkgId = pkgId;
        // The URL is trimmed before parseJsonAndCheckProperty hands it to
        // PkgRepresentManager.isUrl; the other strings are kept as given.
        this.pkgUrl = null != pkgUrl ? pkgUrl.trim() : pkgUrl;
        this.pkgVersion = pkgVersion;
        this.pkgSdkSrc = pkgSdkSrc;
        this.pkgFileInfoList = pkgFileInfoList;
        this.pkgRoleName = pkgRoleName;
        this.speechSpeed = speechSpeed;
        this.speechVolume = speechVolume;
        // The creation time names both the zip file and the unzip directory (a stamp T gives T.zip
        // and the directory T), so two objects for the same id and version made at different times
        // use different files.
        initTimeStamp = System.currentTimeMillis();
        // Validation runs here at construction, and callers read its result through
        // isPropertyValid().
        parseJsonAndCheckProperty();
    }

    public String getSpeechSpeed() {
        return speechSpeed;
    }

    public void setSpeechSpeed(String speechSpeed) {
        this.speechSpeed = speechSpeed;
    }

    public String getSpeechVolume() {
        return speechVolume;
    }

    public void setSpeechVolume(String speechVolume) {
        this.speechVolume = speechVolume;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public int getPkgSdkSrc() { return pkgSdkSrc; }

    public int getPkgResType(){
        return pkgResType;
    }

    public String getPkgRoleName() { return pkgRoleName;}

    public void setUpdateTimeStamp(long updatamTS){
        updateTimeStamp = updatamTS;
    }

    public long getUpdateTimeStamp(){
        return updateTimeStamp;
    }


    public boolean isPropertyValid() {
        return isPropertyValid;
    }


    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }


    /**
     * Progress in percent: 0 while the size is unknown, 100 once the package is marked complete,
     * and otherwise the zip file length scaled to at most 95, so a finished transfer not yet
     * marked complete shows 95.
     */
    public int getDownloadProgress() {
        if (pkgSize <= 0) {
            return 0;
        }

        if (STATE_DOWNLOAD_COMPLETE == packageState) {
            return 100;
        }

        File file = new File(getPackageDownloadFilePath());
        long size = 0;
        if (file.exists()) {
            size = file.length();
            if (size > pkgSize) {
                size = pkgSize;
            }
        }
        // Example: pkgSize 2000 with 1000 bytes on disk gives 95*1000/2000 = 47; the product is
        // computed as a long before the int cast, and the cap above keeps it at or below 95.
        return (int) (95 * size / pkgSize);
    }


    //  包括公用的文件MD5
    public Map<String, String> getMapCommonFile2Md5() {
        return mapCommonFile2Md5;
    }


    /**
     * 更新具体某个文件在总文件列表中的值
     *
     * @param newNameAndNoCommonSetting 包括原本没有这文件的
     * @param md5
     */
    public void modifyPkgFileInfoList(String fileTypeSetting, String newNameAndNoCommonSetting, String md5) {
        // Replaces name and md5 in the first entry whose type equals fileTypeSetting read as an
        // int, or appends a new entry. Only the JSON string changes; pkgTypeNames and the MD5 maps
        // stay as they are until parseJsonAndCheckProperty runs.
        if (TextUtils.isEmpty(fileTypeSetting)
                || TextUtils.isEmpty(newNameAndNoCommonSetting) || TextUtils.isEmpty(md5)) {
            return;
        }

        try {

            LogImpl.i(TAG, "modifyPkgFileInfoList||pkgFileInfoList=" + pkgFileInfoList);

            JSONArray jsonArray = new JSONArray(pkgFileInfoList);
            JSONObject jsonItem = null;
            boolean hasType = false;
            for (int i=0;i<jsonArray.length();++i){
                jsonItem = jsonArray.getJSONObject(i);
                if (jsonItem.getInt("type") == Integer.parseInt(fileTypeSetting)) {
                    jsonItem.put("name", newNameAndNoCommonSetting);
                    jsonItem.put("md5", md5);
                    hasType = true;
                    break;
                }
            }
            if (!hasType){
                jsonItem = new JSONObject();
                // The appended type is stored as the given string rather than as a number.
                jsonItem.put("type", fileTypeSetting);
                jsonItem.put("name", newNameAndNoCommonSetting);
                jsonItem.put("md5", md5);
                jsonArray.put(jsonItem);
            }

            pkgFileInfoList = jsonArray.toString();

            LogImpl.i(TAG, "modifyPkgFileInfoList||modifiedPkgFileInfoList=" + pkgFileInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The unzip directory and the zip path sit side by side in the package home directory, and
     * both are named by initTimeStamp.
     */
    public String getPackageDownloadUnzipDir() {
        return FileUtil.getAbsolutePath(getPackageHomeDir(), initTimeStamp + "");
    }

    public String getPackageDownloadFilePath() {
        return FileUtil.getAbsolutePath(getPackageHomeDir(), initTimeStamp + ".zip");
    }

    public String getPackageHomeDir() {
        // The home directory is root/pkg<pkgId>/<pkgVersion>: pkgId 7 with version "2.1" gives
        // root/pkg7/2.1, so each version of a package gets its own directory.
        return FileUtil.getAbsolutePath(FileUtil.getAbsolutePath(PkgRepresentManager.getPackageDefaultRootDir(), DOWNLOAD_DIR_PREFIX + pkgId), pkgVersion);
    }

    public String getPackageCommonDir() {

        // Shared by every package, so deletePkg, which removes only the home directory, leaves the
        // common files in place.
        return FileUtil.getAbsolutePath(PkgRepresentManager.getPackageDefaultRootDir(), DOWNLOAD_COMMON_DIR);
    }

    public void deletePkg() {
        // Cancelling first detaches the listener and sets the downloader to cancelled before its
        // directory is removed.
        cancelDownload();
        FileUtil.delDir(getPackageHomeDir(), true);
    }


    /**
     * 删除该路径之下的旧资源包的平台目录
     */
    public void deleteOldPkg() {
        // Works on the parent pkg<pkgId> directory and keeps only the child named pkgVersion: with
        // children 1.0 and 2.1 and pkgVersion 2.1, the 1.0 entry is deleted.
        String pkgHomeDir = FileUtil.getAbsolutePath(PkgRepresentManager.getPackageDefaultRootDir(), DOWNLOAD_DIR_PREFIX + pkgId);
        File pkgDir = new File(pkgHomeDir);
        if (pkgDir.exists() && pkgDir.isDirectory()) {
            File[] subFiles = pkgDir.listFiles();

            //删除版本不同的旧资源包目录
            for (int i =0; i<subFiles.length;++i) {
                if(!subFiles[i].getName().equals(pkgVersion)) {
                    FileUtil.deleteFiles(subFiles[i]);
                }
            }
        }else {
            LogImpl.i(TAG, "del file error"+pkgHomeDir);
        }
    }

    public void deleteDownloadData() {
        // Removes only this object's zip file and unzip directory and leaves the rest of the home
        // directory alone.
        FileUtil.delDir(getPackageDownloadUnzipDir(), true);
        FileUtil.delete(getPackageDownloadFilePath());
    }


    public boolean isVoiceDataConcurrent() {
        // True only if the package is marked complete, has own files and has recorded timestamps.
        // Each own file must exist with a lastModified equal to the recorded value, and each
        // common file need only exist. mapOwnFile2Md5 must already have been built by
        // parseJsonAndCheckProperty.
        if (STATE_DOWNLOAD_COMPLETE != packageState) {
            return false;
        }
        if (mapOwnFile2Md5.size() == 0) {
            return false;
        }
        if (mapOwnFile2lastModify == null) {
            return false;
        }
        //这里只需要判断文件修改时间是否与记录一致
        for (Map.Entry<String, String> entry : mapOwnFile2Md5.entrySet()) {
            Long md5InJson = mapOwnFile2lastModify.get(entry.getKey());



            // An own file with no recorded time counts as out of date, for example one that was
            // absent when updateLastModifyState ran or one added later by modifyMapOwnFile2Md5.
            if(md5InJson == null){
                return false;
            }

            String filePath = FileUtil.getAbsolutePath(getPackageHomeDir(), entry.getKey());
            File temp = new File(filePath);

            if (!temp.exists() || temp.lastModified() != md5InJson) {

                LogImpl.i(TAG, "");

                return false;
            }
        }



        // Common files are only checked for existence, because their timestamps are never
        // recorded.
        if (mapCommonFile2Md5 != null) {
            for (Map.Entry<String, String> entry : mapCommonFile2Md5.entrySet()) {
                String filePath = FileUtil.getAbsolutePath(getPackageCommonDir(), entry.getKey());
                File temp = new File(filePath);
                if (!temp.exists()) {
                    return false;
                }
            }
        }


        return true;
    }


    /**
     * Clears and refills pkgTypeNames and both maps from pkgFileInfoList. A bad entry stops the
     * loop and is logged, and the entries read before it stay in place; a later entry with the
     * same name replaces the earlier MD5 in its map.
     */
    private void pasrseFileListInfo() {


        if (pkgTypeNames == null) {
            pkgTypeNames = new ArrayList<>();
        }
        pkgTypeNames.clear();

        if (mapOwnFile2Md5 == null) {
            mapOwnFile2Md5 = new HashMap<>();
        }
        mapOwnFile2Md5.clear();

        // The common map is cleared rather than recreated, so it stays null until some entry has
        // type RES_IFYTECH_COMMON, and getMapCommonFile2Md5 can return null.
        if (mapCommonFile2Md5 != null) {
            mapCommonFile2Md5.clear();
        }


        try {
            JSONArray jsonArray = new JSONArray(pkgFileInfoList);
            JSONObject jsonItem;
            for (int i=0;i<jsonArray.length();++i){
                jsonItem = jsonArray.getJSONObject(i);

                int type = jsonItem.getInt("type");
                String name = jsonItem.getString("name");
                String md5 = jsonItem.getString("md5");

                pkgTypeNames.add(new PkgTypeNames(type, name));

                if (type == PkgRepresent.RES_IFYTECH_COMMON) {
                    if (mapCommonFile2Md5 == null) {
                        mapCommonFile2Md5 = new HashMap<>();
                    }
                    mapCommonFile2Md5.put(name, md5);
                } else {
                    mapOwnFile2Md5.put(name, md5);
                }
            }
        } catch (Exception e) {
            LogImpl.i(TAG, "parseFileListInfo " + e.toString());
        }




    }


    private boolean pkgTypeNamesHasType(int type) {
        boolean isHas = false;
        for (PkgTypeNames pkgTypeNames1 : pkgTypeNames) {
            if (pkgTypeNames1.type == type) {
                isHas = true;
                break;
            }
        }

        return isHas;
    }

    /**
     * Reparses the file list and then sets isPropertyValid and pkgResType in three passes:
     * required fields first, then numeric speed and volume, then the SDK source and resource mix.
     * Returns the new validity.
     */
    public boolean parseJsonAndCheckProperty() {
        //解析资源包
        pasrseFileListInfo();
        isPropertyValid = true;
        // pkgRoleName is required only for PACKAGE_SDK_SRC_KEDA. The own-file map must not be
        // empty, so a list holding only RES_IFYTECH_COMMON entries makes the package invalid.
        if (TextUtils.isEmpty(pkgFileInfoList)
                || TextUtils.isEmpty(pkgVersion)
                || (TextUtils.isEmpty(pkgRoleName) && PACKAGE_SDK_SRC_KEDA == pkgSdkSrc)
                || TextUtils.isEmpty(speechSpeed)
                || TextUtils.isEmpty(speechVolume)
                || pkgTypeNames == null
                || pkgTypeNames.size() <= 0
                || mapOwnFile2Md5 == null
                || mapOwnFile2Md5.size() <= 0
                || !PkgRepresentManager.isUrl(pkgUrl)) {
            isPropertyValid = false;
        }

        //校验语速音量合法性
        if (isPropertyValid) {
            try {
                // Both values must be non-negative integers: "55" passes, while "-1" or "fast"
                // make the package invalid.
                int speechSpeedInt = Integer.parseInt(speechSpeed);
                int speechVolumeInt = Integer.parseInt(speechVolume);
                if (speechSpeedInt < 0 || speechVolumeInt < 0) {
                    isPropertyValid = false;
                }
            } catch (NumberFormatException e) {
                isPropertyValid = false;
            }
        }

        //  校验pkgResType合法性
        if (isPropertyValid) {
            // Example: types 4 and 1 give PACKAGE_TYPE_TTS_MP3, 4 alone gives PACKAGE_TYPE_MP3,
            // and 1 alone gives PACKAGE_TYPE_TTS. With none of these types, pkgResType keeps its
            // previous value (PACKAGE_TYPE_UNKOWN on a new object) while the package stays valid.
            if (PACKAGE_SDK_SRC_KEDA == pkgSdkSrc) {
                if (pkgTypeNamesHasType(RES_MP3_VOICE) &&
                        (pkgTypeNamesHasType(RES_IFYTECH_ROLE) || pkgTypeNamesHasType(RES_IFYTECH_COMMON))) {
                    pkgResType = PACKAGE_TYPE_TTS_MP3;
                } else if (pkgTypeNamesHasType(RES_MP3_VOICE)) {
                    pkgResType = PACKAGE_TYPE_MP3;
                } else if (pkgTypeNamesHasType(RES_IFYTECH_ROLE) || pkgTypeNamesHasType(RES_IFYTECH_COMMON)) {
                    pkgResType = PACKAGE_TYPE_TTS;
                }

            } else if (PACKAGE_SDK_SRC_AILAB == pkgSdkSrc) {
                // Same choice for PACKAGE_SDK_SRC_AILAB, with RES_AILAB_SPEECH or RES_AILAB_TEXT
                // as the TTS types; RES_AILAB_CONFIG and RES_AILAB_OTHER do not affect the result.
                if (pkgTypeNamesHasType(RES_MP3_VOICE) && (pkgTypeNamesHasType(RES_AILAB_SPEECH) || pkgTypeNamesHasType(RES_AILAB_TEXT))) {
                    pkgResType = PACKAGE_TYPE_TTS_MP3;
                } else if (pkgTypeNamesHasType(RES_MP3_VOICE)) {
                    pkgResType = PACKAGE_TYPE_MP3;
                } else if (pkgTypeNamesHasType(RES_AILAB_SPEECH) || pkgTypeNamesHasType(RES_AILAB_TEXT)) {
                    pkgResType = PACKAGE_TYPE_TTS;
                }
            } else {
                // Any other SDK source makes the package invalid.
                isPropertyValid = false;
            }
        }

        return isPropertyValid;
    }


    public String getPkgUrl() {
        return pkgUrl;
    }


    public int getPackageState() {
        return packageState;
    }

    public void setPackageState(int newState) {
        packageState = newState;
    }

    public int getPkgId() {
        return pkgId;
    }


    //包括MP3列表
    public Map<String, String> getMapOwnFile2Md5() {
        return mapOwnFile2Md5;
    }


    /**
     * 修改某一个文件的该MD5值
     *
     * @param oldName
     * @param newName
     * @param md5
     */
    public void modifyMapOwnFile2Md5(String oldName, String newName, String md5) {

        // With oldName empty or equal to newName, the MD5 is overwritten or added; otherwise the
        // oldName entry is dropped first. Only mapOwnFile2Md5 changes, not the JSON list,
        // pkgTypeNames or the recorded timestamps.
        if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(md5)) {
            return;
        }
        if (oldName == null || oldName.length() == 0 || oldName.equals(newName)) {
            mapOwnFile2Md5.put(newName, md5);
        } else {

            mapOwnFile2Md5.remove(oldName);
            mapOwnFile2Md5.put(newName, md5);
        }
    }



    /**
     * Takes a snapshot of lastModified for each own file now present in the home directory and
     * replaces any earlier record. isVoiceDataConcurrent compares against this snapshot, so it
     * returns false until this has run after the files are in place.
     */
    public void updateLastModifyState(){

        if(mapOwnFile2lastModify == null){
            mapOwnFile2lastModify = new HashMap<>();
        }
        mapOwnFile2lastModify.clear();

        if (mapOwnFile2Md5 != null) {
            for(Map.Entry entry : mapOwnFile2Md5.entrySet()){
                String filePath = FileUtil.getAbsolutePath(getPackageHomeDir(),(String)(entry.getKey()));
                File temp = new File(filePath);
                // A file not on disk gets no entry, which later makes isVoiceDataConcurrent return
                // false.
                if(temp.exists()){
                    ((Map) mapOwnFile2lastModify).put(entry.getKey(),temp.lastModified());
                }
            }
        }
    }


    /**
     * Returns the first name listed for fileType, or null when none is listed or the list has not
     * been parsed yet.
     */
    public String getFileName(int fileType) {

        String name = null;
        if (pkgTypeNames != null) {
            for (PkgTypeNames pkgTypeNames1 : pkgTypeNames) {
                if (pkgTypeNames1.type == fileType) {
                    name = pkgTypeNames1.name;
                    break;
                }
            }
        }

        return name;
    }

    /**
     * Updates the first entry of fileType or appends a new one. It does nothing while pkgTypeNames
     * is null and changes neither the JSON list nor the MD5 maps.
     */
    public void setFileName(int fileType, String fileName) {

        if (pkgTypeNames != null) {
            for (PkgTypeNames pkgTypeNames1 : pkgTypeNames) {
                if (pkgTypeNames1.type == fileType) {
                    pkgTypeNames1.name = fileName;
                    return;
                }
            }

            pkgTypeNames.add(new PkgTypeNames(fileType, fileName));
        }
    }


    /**
     * Turns a listed file name into an absolute path. An own file wins over a common file with the
     * same name, and a name that is not listed gives null.
     */
    public String getFilePath(String relativePath) {
        //判断在不在列表之中
        String filePath = null;
        // Common files are resolved against the common directory, as in getFilePath(int).
        if (mapOwnFile2Md5.containsKey(relativePath)) {
            filePath = FileUtil.getAbsolutePath(getPackageHomeDir(), relativePath);
        } else if (mapCommonFile2Md5 != null && mapCommonFile2Md5.containsKey(relativePath)) {
            filePath = FileUtil.getAbsolutePath(getPackageCommonDir(), relativePath);
        }

        return filePath;
    }

    public String getFilePath(int fileType) {

        String filePath = null;
        // RES_AILAB_OTHER and any unlisted type match no case and return null.
        switch (fileType) {
            case PkgRepresent.RES_IFYTECH_COMMON:
                String path = getFileName(PkgRepresent.RES_IFYTECH_COMMON);
                if (path != null) {
                    filePath = FileUtil.getAbsolutePath(getPackageCommonDir(), path);
                }
                break;
            case PkgRepresent.RES_IFYTECH_ROLE:
            case PkgRepresent.RES_AILAB_SPEECH:
            case PkgRepresent.RES_AILAB_TEXT:
            case PkgRepresent.RES_MP3_VOICE:
            case PkgRepresent.RES_AILAB_CONFIG:

                String name = getFileName(fileType);
                if (name != null) {
                    filePath = FileUtil.getAbsolutePath(getPackageHomeDir(), name);
                }
                break;
        }

        return filePath;
    }

    public boolean isDownloading() {
        // True only while a downloader exists and its requested state is SETTING_STATE_DOWNLOAD,
        // so it turns false after pauseDownload or cancelDownload.
        return downloader != null && downloader.getDownloadStateSetting() == PkgDownloader.SETTING_STATE_DOWNLOAD;
    }

    public void pauseDownload() {
        // Pausing keeps the downloader, so a later startDownload reuses it and only swaps in the
        // new listener.
        if (downloader != null) {
            downloader.setDownloadStateSetting(PkgDownloader.SETTING_STATE_PAUSE);
        }
    }

    public void cancelDownload() {
        if (downloader != null) {
            //去除对应的listener关联，并停止下载
            downloader.setListener(null);
            downloader.setDownloadStateSetting(PkgDownloader.SETTING_STATE_CANCEL);
            // Dropping the reference makes the next startDownload build a fresh PkgDownloader.
            downloader = null;
        }
    }

    public void startDownload(PkgDownloadListener listener) {
        // Needs no earlier call. The requested state is set before the downloader starts, so
        // isDownloading reports true from this point on.
        if (downloader == null) {
            //在真正调用时，才初始化下载器
            downloader = new PkgDownloader(this, listener);
        } else {
            downloader.setListener(listener);
        }
        //设置下载状态为下载中
        downloader.setDownloadStateSetting(PkgDownloader.SETTING_STATE_DOWNLOAD);
        downloader.startDownload();
    }
}
