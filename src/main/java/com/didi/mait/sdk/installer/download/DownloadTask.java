/*
 * Downloads one file over HTTP to a fixed path and checks it against an expected MD5 before
 * telling its listeners. start checks its parameters, ignores calls while already running, and
 * hands HttpUtil a callback. On success that callback checks the hash; on a mismatch or an error
 * it deletes the file. Listeners stay registered across restarts, so each attempt notifies all of
 * them. State moves from IDLE to DOING, then to SUCCEED or FAILED, and cancel puts it back to
 * IDLE.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.utils.EncryptUtils;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DownloadTask {

	private static final String TAG = "DownloadTask";

	public static final int DOWNLOAD_STATE_IDLE = 0;
	public static final int DOWNLOAD_STATE_DOING = 1;
	public static final int DOWNLOAD_STATE_SUCCEED = 2;
	public static final int DOWNLOAD_STATE_FAILED = 3;

	/**
	 * The request from the latest start, kept so cancel can abort it.
	 */
	private Call call;

	private long id;

	private String md5;

	private String url;

	private String saveFilePath;

	/**
	 * Only DOING blocks start, so a task that failed or succeeded can be started again.
	 */
	private volatile int state = DOWNLOAD_STATE_IDLE;

	/**
	 * Never cleared, so listeners pile up across start calls.
	 */
	private List<DownloadCallback> callbackList = new ArrayList<>();

	private boolean isSupportBreakPoint;

	public DownloadTask(long id, String md5, String url, String saveFilePath) {
		this.id = id;
		this.md5 = md5;
		this.url = url;
		this.saveFilePath = saveFilePath;
	}

	public long getId() {
		return id;
	}

	public void setSupportBreakPoint(boolean supportBreakPoint) {
		isSupportBreakPoint = supportBreakPoint;
	}

	public DownloadTask addDownloadCallback(DownloadCallback callback) {
		if (callback != null) {
			callbackList.add(callback);
		}
		return this;
	}

	public DownloadTask start() {
		// Bad parameters throw instead of going through the callbacks, so listeners get no notice;
		// the id must be positive.
		if (id <= 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(saveFilePath)) {
			throw new RuntimeException("download task params is invalid");
		}

		if (isDownloading()) {
			LogUtil.i(TAG, "DownloadTask isDownloading, return");
			return this;
		}
		this.state = DOWNLOAD_STATE_DOING;

		final long startTime = System.currentTimeMillis();
		call = HttpUtil.download(url, saveFilePath, isSupportBreakPoint, new DownloadCallback() {
			@Override
			public void onStart() {
				LogUtil.i(TAG, "DownloadTask onStart ~~~~~~~~~~~~~~~~~~~~~ taskId = " + id + ", url = " + url + ", saveFilePath = " + saveFilePath);
				processOnStart();
			}

			@Override
			public void onProgress(float progress) {
				processOnProgress(progress);
			}

			@Override
			public void onSucceed(File file) {
				String fileMd5 = EncryptUtils.encryptMD5File2String(file);
				LogUtil.i(TAG, "DownloadTask onSucceed ~~~~~~~~~~~~~~~~~~~~~ md5 = " + fileMd5);
				LogUtil.i(TAG, "DownloadTask onSucceed, time cost: " + (System.currentTimeMillis()  - startTime));
				if (checkMd5Valid(fileMd5)) {
					processOnSucceed(file);
				} else {
					// A hash mismatch deletes the file and is reported as an ordinary failure, so
					// DownloadManager can retry it.
					FilesUtil.deleteFile(saveFilePath);
					processOnFailed(new RuntimeException("download bundle md5 is invalid"));
				}
			}

			@Override
			public void onFailed(Exception e) {
				LogUtil.e(TAG, "DownloadTask onFailed ~~~~~~~~~~~~~~~~~~~~~ e = " + e);
				LogUtil.i(TAG, "DownloadTask onFailed, time cost: " + (System.currentTimeMillis()  - startTime));
				e.printStackTrace();
				// The file at saveFilePath is deleted on failure, so a retry starts without it.
				FilesUtil.deleteFile(saveFilePath);
				processOnFailed(e);
			}
		});

		return this;
	}

	/**
	 * Aborts the request and resets state to IDLE without notifying any listener.
	 */
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
		LogUtil.i(TAG, "DownloadTask cancel");
		state = DOWNLOAD_STATE_IDLE;
	}

	public boolean isDownloading() {
		return state == DOWNLOAD_STATE_DOING;
	}

	private boolean checkMd5Valid(String fileMd5) {
		// An empty expected hash accepts any file. Otherwise the expected value is upper-cased and
		// compared exactly, so the computed string must be upper case too.
		boolean md5Valid = TextUtils.isEmpty(md5) || md5.toUpperCase().equals(fileMd5);
		LogUtil.i(TAG, "DownloadTask checkMd5Valid: " + md5Valid);
		return md5Valid;
	}

	private void processOnStart() {
		if (callbackList == null || callbackList.isEmpty()) {
			return;
		}
		for (DownloadCallback callback : callbackList) {
			if (callback != null) {
				callback.onStart();
			}
		}
	}

	private void processOnProgress(float progress) {
		if (callbackList == null || callbackList.isEmpty()) {
			return;
		}
		for (DownloadCallback callback : callbackList) {
			if (callback != null) {
				callback.onProgress(progress);
			}
		}
	}

	private void processOnSucceed(File file) {
		state = DOWNLOAD_STATE_SUCCEED;
		if (callbackList == null || callbackList.isEmpty()) {
			return;
		}
		for (DownloadCallback callback : callbackList) {
			if (callback != null) {
				callback.onSucceed(file);
			}
		}
	}

	private void processOnFailed(Exception e) {
		// State is set before listeners run, so a listener that restarts the task is not blocked
		// by isDownloading.
		state = DOWNLOAD_STATE_FAILED;
		for (DownloadCallback callback : callbackList) {
			if (callback != null) {
				callback.onFailed(e);
			}
		}
	}
}
