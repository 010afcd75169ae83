/*
 * Holds the description of one downloadable module: its identifier, name, integer flags, zip path
 * and base directory, plus a map from URL-path keys to BundleUrl entries. Each BundleUrl carries
 * remote, local and update paths, a signature, extra string parameters and its own integer flags.
 * Entries are added with addBundleUrl and later resolved for a page URL, either by substring match
 * to get a local path or by exact key to get the whole entry. The object is plain mutable state,
 * and nothing guards concurrent filling and reading.
 */
package com.didi.thanos.weex.model;

import com.didi.thanos.weex.util.UriUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ThanosBundle {
    private String mThanosIdentifier;
    private String mModuleName;
    private int mIsIncrement;
    private int mCacheType;
    private String mModuleZipPath;
    private int mAutoDowngrade;
    /**
     * Keyed by the path value given to addBundleUrl; a second put with the same key replaces the
     * earlier entry.
     */
    private HashMap<String ,BundleUrl> mUrlList = new HashMap<>();

    private File mBaseDir;

    public String getThanosIdentifier() {
        return mThanosIdentifier;
    }

    public void setThanosIdentifier(String thanosIdentifier) {
        this.mThanosIdentifier = thanosIdentifier;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        this.mModuleName = moduleName;
    }

    public File getBaseDir() {
        return mBaseDir;
    }

    public void setBaseDir(File baseDir) {
        this.mBaseDir = baseDir;
    }

    public int getIsIncrement() {
        return mIsIncrement;
    }

    public void setIsIncrement(int isIncrement) {
        this.mIsIncrement = isIncrement;
    }

    public int getCacheType() {
        return mCacheType;
    }

    public void setCacheType(int cacheType) {
        this.mCacheType = cacheType;
    }

    public String getModuleZipPath() {
        return mModuleZipPath;
    }

    public void setModuleZipPath(String moduleZipPath) {
        this.mModuleZipPath = moduleZipPath;
    }

    public int getAutoDowngrade() {
        return mAutoDowngrade;
    }

    public void setAutoDowngrade(int autoDowngrade) {
        this.mAutoDowngrade = autoDowngrade;
    }

    public void addBundleUrl(String urlDynamicPathValue, BundleUrl bundleUrl) {
        mUrlList.put(urlDynamicPathValue, bundleUrl);
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are seen by both lookups below.
     */
    public HashMap<String ,BundleUrl> getUrlList(){
        return mUrlList;
    }

    /**
     * Scans the entries and takes the first whose key is a substring of url. HashMap iteration
     * order is unspecified, so when several keys occur in url, which one wins is not fixed: keys
     * "a/b" and "b" both match "x/a/b.js". A null url throws NullPointerException once the map is
     * non-empty.
     */
    public String getLocalBundleByUrl(String url){
        BundleUrl bundleUrl = null;
        for (Map.Entry<String, BundleUrl> entry : mUrlList.entrySet()) {
            if (url.contains(entry.getKey())) {
                bundleUrl = entry.getValue();
                break;
            }
        }
        // 没有匹配的 key 时不返回本地路径
        if(bundleUrl != null){
            return bundleUrl.getLocalPath();
        }
        return null;
    }

    /**
     * Unlike getLocalBundleByUrl, this is an exact map lookup on the key UriUtil.getKey derives
     * from url, and it returns the whole entry or null.
     */
    public BundleUrl getBundleByUrl(String url) {
        return mUrlList.get(UriUtil.getKey(url));
    }

    /**
     * One URL entry of the bundle; its int fields are stored as given, with no range checks.
     */
    public static class BundleUrl {
        private String mRemotePath;
        private String mSignature;
        private String mLocalPath;
        private String mUpdatePath;
        private HashMap<String ,String> mParams = new HashMap<>();
        private int mUsesOffline;
        private int mIsShortLink;
        private int mPageOffline;

        public String getRemotePath() {
            return mRemotePath;
        }

        public void setRemotePath(String remotePath) {
            this.mRemotePath = remotePath;
        }

        public String getSignature() {
            return mSignature;
        }

        public void setSignature(String signature) {
            this.mSignature = signature;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public void setLocalPath(String localPath) {
            this.mLocalPath = localPath;
        }

        public String getUpdatePath() {
            return mUpdatePath;
        }

        public void setUpdatePath(String updatePath) {
            this.mUpdatePath = updatePath;
        }

        public HashMap<String, String> getParams() {
            return mParams;
        }

        /**
         * Writes into the same map getParams returns; an existing key is overwritten.
         */
        public void addParams(String key, String value) {
            this.mParams.put(key, value);
        }

        public int getUsesOffline() {
            return mUsesOffline;
        }

        public void setUsesOffline(int usesOffline) {
            this.mUsesOffline = usesOffline;
        }

        public int getIsShortLink() {
            return mIsShortLink;
        }

        public void setIsShortLink(int isShortLink) {
            this.mIsShortLink = isShortLink;
        }

        public int getPageOffline() {
            return mPageOffline;
        }

        public void setPageOffline(int pageOffline) {
            this.mPageOffline = pageOffline;
        }
    }
}
