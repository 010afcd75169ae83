/*
 * Keeps the voice package records in an insertion-ordered map keyed by package id, together with
 * the chosen id, and rewrites both to a serialized file after each change. init must run first: it
 * sets the root dir and loads the records, and before it save writes nothing. Downloads start
 * through PkgRepresent with this manager as the listener; its callbacks update records (size,
 * completion) and forward events to the registered INavVoiceListeners. Record state is guarded by
 * this instance's lock, and events go to a copy-on-write list outside that lock.
 */
package com.didi.hawaii.navvoice.voicepkg;

import android.content.Context;

import com.didi.hawaii.navvoice.common.INavVoiceListener;
import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the navigation voice packages: their records (saved in the package root), their
 * downloads, and the listeners that follow them.
 */
public final class PkgRepresentManager implements PkgDownloadListener {
    private static final String TAG = "vPkgMgr";
    private static final String ROOT_DIR = "navvoice";
    private static final String RECORD_FILE = "packages.dat";

    /**
     * Null until init, so save does nothing before init.
     */
    private static volatile String sRootDir;

    /**
     * Insertion order decides the order of getLocalPackagesInfo and of the saved list. Putting an
     * id that is already present keeps its original position.
     */
    private final Map<Integer, PkgRepresent> packages = new LinkedHashMap<>();
    private final List<INavVoiceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * -1 means no package is chosen; this value is saved together with the records.
     */
    private int shouldUseId = -1;

    private PkgRepresentManager() {}

    /**
     * The instance is built on the first getInstance call, and the class initialization makes that
     * thread-safe.
     */
    private static final class Holder {
        static final PkgRepresentManager INSTANCE = new PkgRepresentManager();
    }

    public static PkgRepresentManager getInstance() {
        return Holder.INSTANCE;
    }

    public static String getPackageDefaultRootDir() {
        return sRootDir;
    }

    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return (u.startsWith("http://") || u.startsWith("https://")) && u.length() > "https://".length();
    }

    public synchronized void init(Context context) {
        File root = new File(context.getFilesDir(), ROOT_DIR);
        FileUtil.createDir(root.getAbsolutePath());
        // Set before load, because load and save read the record file from this dir.
        sRootDir = root.getAbsolutePath();
        load();
    }

    public void addNavVoiceListener(INavVoiceListener listener) {
        // Registering the same listener twice has no effect.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNavVoiceListener(INavVoiceListener listener) {
        listeners.remove(listener);
    }

    /** The package last chosen by updatePackageParam or last completed, or -1. */
    public synchronized int getShouldUseId() {
        // Drops the choice lazily when its package is gone or no longer complete. The field
        // changes here but is not saved.
        if (shouldUseId != -1) {
            PkgRepresent p = packages.get(shouldUseId);
            if (p == null || p.getPackageState() != PkgRepresent.STATE_DOWNLOAD_COMPLETE) {
                shouldUseId = -1;
            }
        }
        return shouldUseId;
    }

    public synchronized PkgRepresent queryCompletedVoicePkg(int pkgId) {
        PkgRepresent p = packages.get(pkgId);
        // Null both for an unknown id and for a package that is not complete.
        return p != null && p.getPackageState() == PkgRepresent.STATE_DOWNLOAD_COMPLETE ? p : null;
    }

    public synchronized ArrayList<PkgLocalInfo> getLocalPackagesInfo() {
        ArrayList<PkgLocalInfo> out = new ArrayList<>();
        for (PkgRepresent p : packages.values()) {
            int state;
            if (p.getPackageState() == PkgRepresent.STATE_DOWNLOAD_COMPLETE) {
                state = PkgLocalInfo.STATE_DOWNLOAD_COMPLETE;
            } else {
                // An incomplete package is reported as downloading or paused depending on whether
                // a download is running now.
                state = p.isDownloading() ? PkgLocalInfo.STATE_DOWNLOAD_UNCOMPLETED_DOWNLOADING
                        : PkgLocalInfo.STATE_DOWNLOAD_UNCOMPLETED_PAUSE;
            }
            out.add(new PkgLocalInfo(p.getPkgId(), p.getPkgVersion(), state, p.getDownloadProgress(),
                    p.getUpdateTimeStamp()));
        }
        return out;
    }

    /**
     * Starts (or continues) the download of a package; returns 0 when it starts, 1 when the
     * package is already complete, -1 when its description is not valid.
     */
    public synchronized int startDownload(int pkgId, int weight, String voiceName, String version,
                                          String voiceUrl, String bizKey, String voiceMd5, String senceName) {
        PkgRepresent p = packages.get(pkgId);
        // A different version cancels the running download and builds a fresh record. The same
        // version, or a null one, keeps the existing record so its download continues.
        if (p != null && version != null && !version.equals(p.getPkgVersion())) {
            p.cancelDownload();
            p = null;
        }
        if (p == null) {
            // A one-entry JSON array describing the MP3 voice file by name and md5.
            String fileList = "[{\"type\":" + PkgRepresent.RES_MP3_VOICE + ",\"name\":\"" + voiceName
                    + "\",\"md5\":\"" + voiceMd5 + "\"}]";
            p = new PkgRepresent(pkgId, PkgRepresent.PACKAGE_SDK_SRC_AILAB, "55", "100", voiceName,
                    version, voiceUrl, fileList);
        }
        return start(p);
    }

    /** Starts the download of a package described in full (voice package square). */
    public synchronized int startDownload(PkgRepresent pkg) {
        return start(pkg);
    }

    private int start(PkgRepresent p) {
        // An invalid package is neither stored nor started.
        if (!p.isPropertyValid()) {
            LogImpl.i(TAG, "startDownload invalid package " + p.getPkgId());
            return -1;
        }
        // The record is stored before the completion check, so a complete package replaces its
        // record and returns 1 without any download starting.
        packages.put(p.getPkgId(), p);
        if (p.getPackageState() == PkgRepresent.STATE_DOWNLOAD_COMPLETE) {
            return 1;
        }
        p.startDownload(this);
        save();
        return 0;
    }

    public synchronized void resumeDownload(int pkgId) {
        PkgRepresent p = packages.get(pkgId);
        // Unknown ids and complete packages are ignored.
        if (p != null && p.getPackageState() != PkgRepresent.STATE_DOWNLOAD_COMPLETE) {
            p.startDownload(this);
        }
    }

    public synchronized void pauseDownload(int pkgId) {
        PkgRepresent p = packages.get(pkgId);
        if (p != null) {
            p.pauseDownload();
        }
    }

    public synchronized void cancelDownload(int pkgId) {
        PkgRepresent p = packages.get(pkgId);
        // Only an incomplete download can be canceled. Its data and record are removed, the change
        // is saved, and listeners are told while the lock is still held.
        if (p != null && p.getPackageState() != PkgRepresent.STATE_DOWNLOAD_COMPLETE) {
            p.cancelDownload();
            p.deleteDownloadData();
            packages.remove(pkgId);
            save();
            for (INavVoiceListener l : listeners) {
                l.onStarPkgCanceled(pkgId);
            }
        }
    }

    public synchronized void deleteVoicePackage(int pkgId) {
        // Works on a package in any state, and clears the choice if that package was the chosen
        // one.
        PkgRepresent p = packages.remove(pkgId);
        if (p != null) {
            p.deletePkg();
            if (shouldUseId == pkgId) {
                shouldUseId = -1;
            }
            save();
        }
    }

    /** Records a setting of a package: "use" chooses it; a file type key names a replaced file. */
    public synchronized void updatePackageParam(int pkgId, String key, String value) {
        PkgRepresent p = packages.get(pkgId);
        if (p == null || key == null) {
            return;
        }
        if ("use".equals(key)) {
            // The value "1" or "true" chooses this package. Any other value clears the choice only
            // if this package held it: with 7 chosen, a call of (3, "use", "0") keeps 7.
            shouldUseId = "1".equals(value) || "true".equals(value) ? pkgId : (shouldUseId == pkgId ? -1 : shouldUseId);
        } else if ("speed".equals(key)) {
            p.setSpeechSpeed(value);
        } else if ("volume".equals(key)) {
            p.setSpeechVolume(value);
        }
        // Keys other than use, speed and volume change nothing but still rewrite the file.
        save();
    }

    // PkgDownloadListener: called on the main thread by PkgDownloader

    @Override
    public void onPackageSize(int pkgId, long totalSize) {
        synchronized (this) {
            PkgRepresent p = packages.get(pkgId);
            if (p != null) {
                p.setPkgSize(totalSize);
                save();
            }
        }
    }

    /**
     * These callbacks only forward events and touch no record, so they take no lock.
     */
    @Override
    public void onPaused(int pkgId) {
        for (INavVoiceListener l : listeners) {
            l.onStarPkgPaused(pkgId);
        }
    }

    @Override
    public void onProgress(int pkgId, int value) {
        for (INavVoiceListener l : listeners) {
            l.onStarPkgProgress(pkgId, value);
        }
    }

    @Override
    public void onCanceled(int pkgId) {
        for (INavVoiceListener l : listeners) {
            l.onStarPkgCanceled(pkgId);
        }
    }

    @Override
    public void onSuccess(int pkgId) {
        synchronized (this) {
            PkgRepresent p = packages.get(pkgId);
            if (p != null) {
                // Marks the package complete, removes its old package and makes it the choice.
                // Listeners are told after the lock is released, so they may call back into the
                // manager.
                p.setPackageState(PkgRepresent.STATE_DOWNLOAD_COMPLETE);
                p.updateLastModifyState();
                p.deleteOldPkg();
                shouldUseId = pkgId;
                save();
            }
        }
        for (INavVoiceListener l : listeners) {
            l.onStarPkgSuccess(pkgId);
            l.voicePkgDownSuccess();
        }
    }

    @Override
    public void onFailed(int pkgId, int errorCode) {
        for (INavVoiceListener l : listeners) {
            l.onStarPkgFailed(pkgId, errorCode);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        // Cleared first, so a second init reloads from the file instead of merging with what is in
        // memory.
        packages.clear();
        File f = new File(sRootDir, RECORD_FILE);
        if (!f.exists()) {
            return;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            // The read order must match save: the chosen id first, then the list.
            shouldUseId = in.readInt();
            List<PkgRepresent> list = (List<PkgRepresent>) in.readObject();
            for (PkgRepresent p : list) {
                p.parseJsonAndCheckProperty();
                // a completed package whose files changed on disk must be fetched again
                if (p.getPackageState() == PkgRepresent.STATE_DOWNLOAD_COMPLETE && !p.isVoiceDataConcurrent()) {
                    p.setPackageState(PkgRepresent.STATE_DOWNLOAD_UNCOMPLETE);
                }
                packages.put(p.getPkgId(), p);
            }
        } catch (Exception e) {
            // On a failure, the records loaded before it stay in the map, and shouldUseId keeps
            // whatever was read.
            LogImpl.i(TAG, "load records failed " + e);
        } finally {
            IO.safeClose(in);
        }
    }

    private void save() {
        if (sRootDir == null) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            // Each save rewrites the whole file.
            out = new ObjectOutputStream(new FileOutputStream(new File(sRootDir, RECORD_FILE)));
            out.writeInt(shouldUseId);
            // The map's values collection is a view, so it is copied into an ArrayList: that gives
            // a serializable List, which load casts back.
            out.writeObject(new ArrayList<>(packages.values()));
        } catch (Exception e) {
            LogImpl.i(TAG, "save records failed " + e);
        } finally {
            IO.safeClose(out);
        }
    }
}
