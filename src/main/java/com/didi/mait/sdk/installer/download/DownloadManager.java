/*
 * Runs a group of download tasks under a group id and reports one success flag once every task has
 * finished. download marks the group as in progress and starts each task with a callback that
 * retries failures and counts outcomes in a shared two-slot array. checkDownloadResult fires the
 * group callback once that count reaches the task total, then marks the group succeeded or failed.
 * While a group is in progress, further calls with the same id are dropped.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

	public static final String TAG = "DownloadManager";

	/**
	 * Retries per task after the first attempt. Failures 1 and 2 restart the task and the third is
	 * counted as failed, so each task gets up to three attempts.
	 */
	private static final int MAX_RETRY_COUNT = 2; // 重试次数

	private static volatile DownloadManager instance;

	private Map<String, TaskGroup> taskGroupMap = new ConcurrentHashMap<>();

	private DownloadManager() {

	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	public synchronized void download(String groupId, List<DownloadTask> tasks, Callback<Boolean> callback) {
		LogUtil.i(TAG, "download, groupId: " + groupId);
		// An empty id or task list returns without ever calling the callback.
		if (TextUtils.isEmpty(groupId) || tasks == null || tasks.isEmpty()) {
			return;
		}

		if (isGroupDownloading(groupId)) {
			LogUtil.i(TAG, "download, isDownloading... ignore");
			return;
		}

		TaskGroup taskGroup = new TaskGroup(groupId, tasks);
		taskGroup.state = TaskGroup.GROUP_STATE_DOING;
		taskGroupMap.put(groupId, taskGroup);

		// Shared by every task callback in this group. It is an array so the anonymous classes can
		// change it.
		final int[] resCount = new int[]{0, 0}; // 第一位：成功数量，第二位：失败数量
		for (final DownloadTask task : tasks) {
			startTask(task, new DownloadCallback() {
				private int retryCount = 0;

				@Override
				public void onStart() {

				}

				@Override
				public void onProgress(float progress) {

				}

				@Override
				public void onSucceed(File file) {
					resCount[0] += 1;

					checkDownloadResult(taskGroup, resCount, callback);
				}

				@Override
				public void onFailed(Exception e) {
					LogUtil.i(TAG, "download, onFailed: retryCount = " + retryCount + ", e = " + e);
					// 尝试重试
					if (retryCount >= MAX_RETRY_COUNT) {
						resCount[1] += 1;
						checkDownloadResult(taskGroup, resCount, callback);
					} else {
						retryCount++;
						// Restarting with a null callback keeps this callback registered only
						// once; passing it again would add it a second time and double every later
						// notice. The task is already FAILED here, so start does not treat it as
						// busy.
						startTask(task, null);
					}
				}
			});
		}
	}

	private void startTask(DownloadTask task, DownloadCallback callback) {
		if (callback != null) {
			task.addDownloadCallback(callback);
		}
		task.start();
	}

	public boolean isGroupDownloading(String groupId) {
		TaskGroup group = taskGroupMap.get(groupId);
		return group != null && group.state == TaskGroup.GROUP_STATE_DOING;
	}

	private void checkDownloadResult(TaskGroup group, int[] resCount, Callback<Boolean> callback) {
		// Waits until successes plus failures equal the task count; for example, 3 tasks with 2
		// successes and 1 failure fire false. The state is set after the callback, so the group
		// still counts as in progress while the callback runs.
		if (resCount[0] + resCount[1] < group.tasks.size() || callback == null) {
			return;
		}
		boolean isSuccess = resCount[1] == 0;
		LogUtil.i(TAG, "** checkDownloadResult, isSuccess: " + isSuccess);
		callback.onResult(isSuccess);
		group.state = isSuccess ? TaskGroup.GROUP_STATE_SUCCEED : TaskGroup.GROUP_STATE_FAILED;
	}

	private class TaskGroup {

		public static final int GROUP_STATE_IDLE = 0;
		public static final int GROUP_STATE_DOING = 1;
		public static final int GROUP_STATE_SUCCEED = 2;
		public static final int GROUP_STATE_FAILED = 3;

		public String id;
		public List<DownloadTask> tasks;
		public volatile int state = GROUP_STATE_IDLE;

		public TaskGroup(String id, List<DownloadTask> tasks) {
			this.id = id;
			this.tasks = tasks;
		}
	}
}
