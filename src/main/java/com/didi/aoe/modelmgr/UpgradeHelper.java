/*
 * Checks a remote endpoint for a newer model, downloads its zip, verifies the archive's MD5
 * against the reported sign, unpacks it under the model root and reports the outcome through an
 * AoeClient.ReadyListener. checkUpgrade fetches the version JSON, pulls fields out with the
 * recursive findLong and findString, compares versions and then calls addTask. addTask queues a
 * DownloadRequest and starts one worker thread if none is alive. That thread sends queued requests
 * one at a time, while each request's progress callback unpacks, validates and removes the
 * request. The per-URL hit counter in cache is shared by both entry points and throttles repeated
 * URLs.
 */
package com.didi.aoe.modelmgr;

import android.content.Context;
import android.text.TextUtils;

import com.torlaren.downup.downloads.DownloadRequest;
import com.torlaren.downup.trans.TransRequest;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.AoeHttpManager;
import com.didi.aoe.utils.FileUtil;
import com.torlaren.downup.MD5Util;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型升级工具类
 * 使用Queue实现下载队列，需要处理下载成功和失败两种情况下的入/出队逻辑
 */
public class UpgradeHelper {

    /**
     * Number of calls allowed per URL; the fourth checkFlowProtectionStrategy call for the same
     * URL returns true.
     */
    private static final int MAX_CACHE_SIZE = 3;

    /**
     * Created eagerly, so all callers share one queue, listener map, hit counter and worker
     * thread.
     */
    private static UpgradeHelper helper = new UpgradeHelper();

    public static UpgradeHelper getInstance() {
        return helper;
    }

    // 下载任务缓存
    private HashMap<String, Integer> cache = new HashMap<>();

    private final Logger mLogger = LoggerFactory.getLogger("UpgradeHelper");

    /**
     * The worker thread; it is replaced by a new one only after the previous one has finished.
     */
    private Thread mThread;

    /**
     * The head of the queue is the request being sent. It leaves the queue only through
     * updateResult's finally block or dropRequest, which is what lets the worker loop advance.
     */
    private Queue<DownloadRequest> queue = new ConcurrentLinkedQueue<>();

    /**
     * Links each queued request to its caller so that dropRequest can report failure.
     */
    private final Map<DownloadRequest, AoeClient.ReadyListener> listeners = Collections.synchronizedMap(new HashMap<DownloadRequest, AoeClient.ReadyListener>());

    private UpgradeHelper() {

    }

    /**
     * A request is refused with notify(false) when its URL is already queued, its hit count is
     * over the limit, or the unpacked directory or zip name resolves outside the model root. For
     * example, modelDir "../x" is refused. The worker check below runs on both branches.
     */
    public synchronized void addTask(Context context, String url, String modelDir, String version, String sign, AoeClient.ReadyListener listener) {

        // Short-circuit order matters: a URL that is already queued returns before
        // checkFlowProtectionStrategy, so it adds no hit.
        if (hasUrl(url) || checkFlowProtectionStrategy(url)
                || !isInsideRoot(context, generateChangeName(modelDir, version))
                || !isInsideRoot(context, generateChangeName(modelDir, version) + ".zip")) {
            listener.notify(false);
        } else {
            DownloadRequest req = new DownloadRequest(context, url);
            // For example, modelDir "ocr" with version "1.2" downloads to root/ocr_1.2.zip and
            // unpacks to root/ocr_1.2.
            final String zipPath = prepareDestination(context, modelDir, version);
            req.setProgressListener(new TransRequest.ProgressListener() {
                @Override
                public void updateProgress(long bytesTransferred, long totalSize) {

                }

                @Override
                public void updateResult(boolean success) {
                    try {
                        boolean unpackResult = false;
                        boolean checkValidResult = false;
                        // A sign mismatch skips unpacking and leaves both flags false, so the
                        // caller gets false. A failed download also reports false.
                        if (success) {
                            String zipSign = MD5Util.md5sum(zipPath);
                            mLogger.debug("addTask zipSign : " + zipSign + " sign: " + sign);
                            if (zipSign != null && zipSign.equals(sign)) {
                                String changeName = generateChangeName(modelDir, version);
                                unpackResult = ZipUtil.unpackZipAndRename(zipPath, FileUtil.prepareRootPath(context), changeName);
                                checkValidResult = checkDownloadValid(context, changeName);
                            }
                            // After any successful download the zip is deleted, whether or not the
                            // sign matched.
                            boolean deleteResult = new File(zipPath).delete();
                            mLogger.debug("addTask unpackResult:" + unpackResult + " checkValidResult:" + checkValidResult + " deleteResult:" + deleteResult);
                        }
                        if (listener != null) {
                            if (unpackResult && checkValidResult) {
                                listener.notify(true);
                            } else {
                                listener.notify(false);
                            }
                        }
                    } catch (Exception e) {
                        mLogger.error("addTask failed:", e);
                        listener.notify(false);
                    } finally {
                        // Removing the request here lets the worker's peek reach the next request;
                        // otherwise the loop would send the same head again.
                        queue.remove(req);
                        listeners.remove(req);
                    }
                }

                @Override
                public void notifyTooLarge(long totalSize, TransRequest.AllowLargeFileListener allowLargeFileListener) {
                    // too large, how to handle?
                    listener.notify(false);
                }
            });

            req.setDestination(zipPath);
            // The listener is registered before the request is queued, so dropRequest can find it
            // as soon as the worker sees the request.
            listeners.put(req, listener);
            queue.add(req);
        }

        // If a worker is still alive, its loop picks up the new request, so only one download runs
        // at a time.
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread() {
                @Override
                public void run() {
                    while (!queue.isEmpty()) {
                        // peek, not poll: the request stays at the head until its callback or
                        // dropRequest removes it.
                        DownloadRequest request = queue.peek();
                        try {
                            // 下载
                            mLogger.info("addTask start to download: " + request.mUri);
                            // An existing file at mHint is deleted before sending. If it cannot be
                            // deleted, the request fails and the loop moves on to the next head.
                            File f = new File(request.mHint);
                            if (f.exists()) {
                                if (!f.delete()) {
                                    dropRequest(request);
                                    continue;
                                }
                            }

                            request.send();

                            // Joining the request's execute thread keeps the worker from starting
                            // the next download before this one finishes.
                            Thread httpThread = request.getExecuteThread();
                            if (null != httpThread && httpThread.isAlive()) {
                                httpThread.join();
                            }

                        } catch (Exception e) {
                            mLogger.error("addTask failed:", e);
                            dropRequest(request);
                        }
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * Linear scan over the pending queue; a null url never matches.
     */
    private boolean hasUrl(String url) {
        boolean has = false;
        for (DownloadRequest req : queue) {
            if ( url != null && url.equals(req.mUri)) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Because the listener is removed from the map, a request already cleaned up by updateResult
     * gets no second notification from here.
     */
    private void dropRequest(DownloadRequest request) {
        queue.remove(request);
        AoeClient.ReadyListener requestListener = listeners.remove(request);
        if (requestListener != null) {
            requestListener.notify(false);
        }
    }

    /**
     * 校验模型配置文件是否合法
     */
    private boolean checkDownloadValid(Context context, String changeName) {
        // On success every other directory for the model is deleted except option.getModelDir()
        // and changeName, so only the new version remains. On any failure only the changeName
        // directory is deleted.
        boolean isValid = false;
        if (ModelLoader.getInstance().hasDownloadConfig(context, changeName)) {
            ModelOption option = ModelLoader.getInstance().readDownloadConfig(context, changeName);
            if (option != null && ModelLoader.getInstance().hasValidDownloadModel(context, option, changeName)) {
                FileUtil.deleteDirsExcept(FileUtil.prepareRootPath(context), option.getModelDir(), changeName);
                isValid = true;
            } else {
                FileUtil.deleteDirs(FileUtil.prepareRootPath(context), changeName);
            }
        } else {
            FileUtil.deleteDirs(FileUtil.prepareRootPath(context), changeName);
        }
        return isValid;
    }

    /**
     * Every call adds a hit, even calls that return true. Counts 1, 2 and 3 return false, and 4
     * and later return true. The shown code never lowers a count.
     */
    public boolean checkFlowProtectionStrategy(String url) {
        int hit = 0;
        if (cache.containsKey(url)) {
            hit = cache.get(url);
        }
        hit += 1;
        cache.put(url, hit);
        mLogger.warn("checkFlowProtectionStrategy hit: " + hit + " url:" + url);
        if (hit > MAX_CACHE_SIZE) {
            return true;
        }
        return false;
    }

    /**
     * Depth-first search in key iteration order, where a match at the current level wins. A nested
     * result of 0 counts as not found, so a nested value of 0 is skipped. Arrays are not searched,
     * and 0 means absent.
     */
    public long findLong(JSONObject json, String key) throws JSONException {
        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String s = keys.next();

            if (key.equals(s)) {
                return json.getLong(s);
            }

            Object object = json.get(s);

            if (object instanceof JSONObject) {
                long found = findLong((JSONObject) object, key);
                if (found != 0L) {
                    return found;
                }
            }
        }

        return 0L;
    }

    /**
     * Same search as findLong, with null meaning not found; getString also returns non-string
     * values as text.
     */
    public String findString(JSONObject json, String key) throws JSONException {
        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String s = keys.next();

            if (key.equals(s)) {
                return json.getString(s);
            }

            Object object = json.get(s);

            if (object instanceof JSONObject) {
                String found = findString((JSONObject) object, key);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    public void checkUpgrade(final Context context, final ModelOption option, final AoeClient.ReadyListener listener) {

        // When throttled, only a bundled ("installed") model that is not contained gets
        // notify(false); every other case returns without notifying.
        if (checkFlowProtectionStrategy(option.getVersionCheckUrl())) {
            if ("installed".equals(option.getSource())) {
                if (!option.isContained()) {
                    listener.notify(false);
                }
            }
            return;
        }

        AoeHttpManager.getInstance(context).performRequest(option.getVersionCheckUrl(), new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                try {

                    InputStream inputStream = response.getEntity().getContent();

                    String strResp = new StringDeserializer().deserialize(inputStream);

                    // An empty body ends the check without calling the listener.
                    if (TextUtils.isEmpty(strResp)) {
                        mLogger.debug("strResp is empty");
                        return;
                    }

                    UpgradeResp resp = new UpgradeResp();
                    mLogger.debug("strResp:" + strResp);
                    JSONObject jsonObject = new JSONObject(strResp);

                    resp.size = findLong(jsonObject, "size");
                    resp.upgradeUrl = findString(jsonObject, "upgradeUrl");
                    resp.version = findString(jsonObject, "version");
                    resp.sign = findString(jsonObject, "sign");

                    // A missing sign or upgrade URL also ends the check silently.
                    if (TextUtils.isEmpty(resp.sign) || TextUtils.isEmpty(resp.upgradeUrl) || TextUtils.isEmpty(resp.sign)) {
                        mLogger.debug("checkUpgrade resp is empty.");
                        return;
                    }

                    // An upgrade runs when a bundled model is not contained, or when the remote
                    // version compares higher. For example, "1.9" against "1.10" gives a negative
                    // result. Otherwise the listener is never called.
                    mLogger.debug("oldVersion(" + option.getVersion() + ") vs newVersion(" + resp.version + ") ");

                    // 如果是用的是安装包中模型，一定更新为线上模型
                    if (("installed".equals(option.getSource()) && !option.isContained()) ||

                            (option.getVersion() != null && resp.version != null && compareVersion(option.getVersion(), resp.version) < 0)) {

                        mLogger.debug("url: " + resp.upgradeUrl);

                        // The same listener is handed on, so the download's result reaches the
                        // original caller.
                        addTask(context, resp.upgradeUrl, option.getModelDir(), resp.version, resp.sign, listener);

                    }
                } catch (Exception e) {
                    mLogger.error(e.toString());
                    listener.notify(false);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                mLogger.error(e.toString());
                listener.notify(false);
            }
        });
    }

    /**
     * Canonical paths resolve "..", so "../x" lands outside the root and is rejected. The trailing
     * separator rejects the root itself and a sibling such as "root2".
     */
    private boolean isInsideRoot(Context context, String name) {
        try {
            File root = new File(FileUtil.prepareRootPath(context)).getCanonicalFile();
            File target = new File(root, name).getCanonicalFile();
            return target.getPath().startsWith(root.getPath() + File.separator);
        } catch (IOException e) {
            mLogger.error("isInsideRoot failed:", e);
            return false;
        }
    }

    /**
     * prepareDestination builds the same modelDir_version form; the two must stay in step or
     * unpacking and validation would look at a different name.
     */
    private String generateChangeName(String modelDir, String version) {
        return modelDir + "_" + version;
    }

    private String prepareDestination(Context context, String modelDir, String version) {
        return FileUtil.prepareRootPath(context) + File.separator + modelDir + "_" + version + ".zip";
    }

    /**
     * 线上版本比较
     */
    public int compareVersion(String version1, String version2) {
        // Compares dot-separated segments. A longer segment wins first, then a string comparison
        // decides, so "1.10" against "1.9" gives 1. If every shared segment is equal, the extra
        // segment count decides, so "1.2" against "1.2.1" gives -1. The result is a signed
        // difference, not only -1, 0 or 1.
        try {
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            int idx = 0;
            int minLength = Math.min(versionArr1.length, versionArr2.length);// 取最小长度值
            int diff = 0;
            // diff is assigned inside the condition, so when the loop stops it holds the first
            // non-zero length or character difference.
            while (idx < minLength
                    && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0 // 先比较长度
                    && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {// 再比较字符
                ++idx;
            }
            //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
            diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
            return diff;
        } catch (Exception e) {
            mLogger.error("compareVersion failed:", e);
            // Any exception, such as a null version, counts as equal, so checkUpgrade will not
            // upgrade on that comparison.
            return 0;
        }
    }

}
