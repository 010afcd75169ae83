/*
 * Installs a business bundle from the server. start fetches the remote bundle config and compares
 * its version with the config already in the app dir. It then either reuses matching built-in
 * assets, copies only the config, or looks up URLs for missing modules and downloads them into a
 * "normal" cache dir. preview skips the version check and downloads every module into a "preview"
 * cache dir. Both paths go through processDownloadResult, which unzips into the app dir, and end
 * in processResult, which traces and hands an error code and config to the callback.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadManager;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程安装业务包
 */
public class RemoteInstaller extends Installer {

	private static final String TAG = "RemoteInstaller";

	/**
	 * Reads the app values once. startTime is carried through every later step, so each trace and
	 * the final callback measure time from this call.
	 */
	public static void start(final IApp app, final CodeCallback<BundleConfig> callback) {
		final String appId = app.getAppId();
		final String appVersion = app.getAppVersion();
		final int env = app.getEnv();
		final int hostType = app.getHostType();
		final long startTime = System.currentTimeMillis();
		LogUtil.i(TAG, "start, appId: " + appId + ", appVersion = " + appVersion + ", env = " + env + ", hostType = " + hostType);
		BundleConfigHelper.requestBundleConfig(appId, appVersion, env, hostType, (errCode, remoteConfig) -> {
			LogUtil.i(TAG, "requestBundleConfig, errCode: " + errCode + ", remoteConfig: " + remoteConfig);
			// Only errCode 0 is traced as a successful fetch. Processing goes on even on error,
			// because processBundleConfig turns a null config into a callback that carries this
			// errCode.
			MasTraceUtil.trackBundleConfigFetchResult(appId, appVersion, errCode == 0,
					errCode, System.currentTimeMillis() - startTime);
			processBundleConfig(app, startTime, errCode, remoteConfig, callback);
		});
	}

	/**
	 * Fetches with a null version and env fixed at 3 instead of the app's own version and env, and
	 * does not trace the fetch result.
	 */
	public static void preview(final IApp app, final CodeCallback<BundleConfig> callback) {
		final String appId = app.getAppId();
		final int hostType = app.getHostType();
		final long startTime = System.currentTimeMillis();
		LogUtil.i(TAG, "preview, appId: " + appId + ", hostType = " + hostType);
		BundleConfigHelper.requestBundleConfig(appId, null, 3, hostType,
				(errCode, remoteConfig) -> processPreviewBundleConfig(app, startTime, errCode, remoteConfig, callback));
	}

	/**
	 * Returns true only when the remote version is strictly greater, so an equal version is not
	 * installed again.
	 */
	private static boolean hasNewVersion(String remoteVersion, String localVersion) {
		return BundleUtil.compareVersion(remoteVersion, localVersion) > 0;
	}

	private static void processBundleConfig(final IApp app, final long startTime,
											int errCode, final BundleConfig config,
											CodeCallback<BundleConfig> callback) {
		// A null config ends the flow here, and the fetch errCode is passed on unchanged.
		if (config == null) {
			processResult(app, startTime, errCode, config, callback);
			return;
		}
		BundleConfig localConfig = BundleUtil.getLocalBundleConfig(app.getAppDir());
		LogUtil.i(TAG, "processBundleConfig, localConfig version: " + (localConfig != null ? localConfig.version : "null"));
		// A missing local config always counts as an update. Example: remote 1.2.0 against local
		// 1.2.0 gives compareVersion 0, so the callback gets -121 with the remote config and
		// nothing is installed.
		if (localConfig != null
				&& !hasNewVersion(config.version, localConfig.version)) { // 远端获取的版本 <= 本地版本，忽略安装
			LogUtil.i(TAG, "processBundleConfig, has no new version...");
			processResult(app, startTime, -121, config, callback);
		} else {
			LogUtil.i(TAG, "processBundleConfig, has a new version!");
			final String cacheDir = BundleUtil.getCacheDir(app.getContext(), app.getAppId(), "normal");
			// 判断是否需要使用Asset内置的业务包，而不下载
			BundleConfig assetsBundleConfig = BundleUtil.getAssetsBundleConfig(app.getContext(), app.getAssetsDir());
			// Assets are used only when their version string equals the remote version exactly.
			// They are copied to cacheDir and then installed like a download, but only when a
			// callback is given.
			boolean isUseAssets = assetsBundleConfig != null && !TextUtils.isEmpty(assetsBundleConfig.version)
					&& assetsBundleConfig.version.equals(config.version);
			if (isUseAssets) {
				boolean fetchSuccess = LocalInstaller.fetchBundleFiles(app.getContext(), app.getAssetsDir(), cacheDir);
				if (callback != null) {
					processDownloadResult(app, startTime, cacheDir, fetchSuccess ? 0 : -122, config, callback);
				}
				return;
			}
			// 保存下需要安装的Bundle配置
			BundleUtil.saveLocalBundleConfig(cacheDir, config);

			// 判断需要下载的Modules及keyList
			final List<BundleConfig.Module> modules = new ArrayList<>();
			final List<String> keyList = new ArrayList<>();
			// Picks modules that are eager (lazy_download 0) and not yet installed at the same
			// name and version. Example: A is eager and installed, B is eager and missing, C is
			// lazy, which gives modules [B] and keyList [B.key]. Both lists grow together, so
			// index i in one matches index i in the other.
			for (BundleConfig.Module module : config.modules) {
				// 非懒加载模块，并且没安装的，执行下载
				if (module.lazy_download == 0
						&& !BundleUtil.isModuleExist(app.getAppDir(), module.moduleName, module.version)) {
					modules.add(module);
					keyList.add(module.key);
				}
			}
			LogUtil.i(TAG, "processBundleConfig, keys = " + keyList);
			// When every eager module is already installed, only config.json is copied from
			// cacheDir into the app dir, and 0 is reported without any download or unzip.
			if (modules.isEmpty() || keyList.isEmpty()) { // 没有需要下载的模块，拷贝下Config文件过去就行了
				String appDir = BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv());
				FilesUtil.copyFile(cacheDir + "/config.json", appDir + "/config.json");
				processResult(app, startTime, 0, config, callback);
				return;
			}

			// 获取Modules对应的下载地址
			String url = MTConstant.getBundleUrlRequestUrl(app.getHostType());
			String referer = MTConstant.getHeaderReferer(app.getHostType());
			// The config's own channel is used first; an empty one falls back to the host type's
			// default channel.
			String channel = config.channel;
			channel = TextUtils.isEmpty(channel) ? MTConstant.getHeaderChannel(app.getHostType()) : channel;
			BundleConfigHelper.requestModulesUrls(url, referer, channel, keyList, new HttpCallback<List<String>>() {
				@Override
				public void onSucceed(final List<String> data) {
					// URLs are paired with modules by position, so the reply must hold exactly one
					// URL per requested key. A null, empty or mismatched reply fails the whole
					// install with -122.
					if (data == null || data.isEmpty() || data.size() != modules.size()) {
						processResult(app, startTime, -122, config, callback);
						return;
					}

					List<DownloadTask> downloadTasks = new ArrayList<>();
					for (int i = 0;i < modules.size(); i++) {
						BundleConfig.Module module = modules.get(i);
						// Each module is saved as cacheDir/<moduleName>.zip, inside the same
						// cacheDir that processDownloadResult later passes to install.
						String saveFilePath = cacheDir + "/" + module.moduleName + ".zip";
						DownloadTask downloadTask = new DownloadTask(module.id, module.md5, data.get(i), saveFilePath);
						downloadTask.setSupportBreakPoint(app.isSupportBreakPoint());
						downloadTasks.add(downloadTask);
					}

					// The app id is the download group id, so while this app's downloads are
					// running, DownloadManager drops a second install and never fires its
					// callback.
					DownloadManager.getInstance().download(app.getAppId(), downloadTasks, isSuccess -> {
						if (callback != null) {
							processDownloadResult(app, startTime, cacheDir, isSuccess ? 0 : -122, config, callback);
						}
					});
				}

				@Override
				public void onFailed(Exception e) {
					processResult(app, startTime, -122, config, callback);
				}
			});
		}
	}

	/**
	 * There is no version check, lazy filter or installed check here. Every module is downloaded,
	 * module.key is used directly as the download address, and breakpoint support is left unset.
	 */
	private static void processPreviewBundleConfig(final IApp app, final long startTime,
												   int errCode, final BundleConfig config,
												   CodeCallback<BundleConfig> callback) {
		// A null or module-less config ends here with the fetch errCode.
		if (config == null || config.modules == null || config.modules.isEmpty()) {
			processResult(app, startTime, errCode, config, callback);
			return;
		}
		final String cacheDir = BundleUtil.getCacheDir(app.getContext(), app.getAppId(), "preview");

		List<DownloadTask> downloadTasks = new ArrayList<>();
		for (int i = 0;i < config.modules.size(); i++) {
			BundleConfig.Module module = config.modules.get(i);
			String saveFilePath = cacheDir + "/" + module.moduleName + ".zip";
			DownloadTask downloadTask = new DownloadTask(module.id, module.md5, module.key, saveFilePath);
			downloadTasks.add(downloadTask);
		}
		DownloadManager.getInstance().download(app.getAppId(), downloadTasks, isSuccess -> {
			if (callback != null) {
				processDownloadResult(app, startTime, cacheDir, isSuccess ? 0 : -122, config, callback);
			}
		});
	}

	/**
	 * Traces the download outcome, passing the config only on success. Then, on success only,
	 * unzips cacheDir into the app dir.
	 */
	private static void processDownloadResult(IApp app, final long startTime, final String cacheDir, int errCode,
											   BundleConfig config, CodeCallback<BundleConfig> callback) {
		MaitTraceUtil.traceRemoteDownload(app.getAppId(), app.getAppVersion(),
				errCode == 0 ? config : null, app.getEnv(), app.getHostType());
		MasTraceUtil.trackDownloadResult(app.getAppId(), app.getAppVersion(), errCode == 0,
				errCode, System.currentTimeMillis() - startTime);
		BundleConfig installConfig = config;
		if (errCode == 0) {
			// 执行解压操作，将所有包安装到bundles目录
			final long unzipStart = System.currentTimeMillis();
			installConfig = install(cacheDir, BundleUtil.getAppDir(app.getContext(), app.getAppId(), app.getEnv()));
			// A null install result is reported as -123 and also replaces the config given to the
			// callback. On download failure the original config is kept along with the incoming
			// code.
			errCode = installConfig == null ? -123 : errCode;
			String appId = app.getAppId();
			String appVersion = app.getAppVersion();
			boolean isSuccess = installConfig != null;
			MasTraceUtil.trackUnzipResult(appId, appVersion, isSuccess, errCode,
					System.currentTimeMillis() - unzipStart);
		}
		processResult(app, startTime, errCode, installConfig, callback);
	}

	/**
	 * Final step of every path: traces the app's last config against the new one, then passes
	 * errCode and config to the callback if there is one.
	 */
	private static void processResult(IApp app, final long startTime, int errCode, BundleConfig config, final CodeCallback<BundleConfig> callback) {
		final String appId = app.getAppId();
		final String appVersion = app.getAppVersion();
		final BundleConfig lastConfig = app.getLastConfig();
		final int env = app.getEnv();
		MaitTraceUtil.traceRemoteInstall(appId, appVersion, lastConfig, config, errCode, env, app.getHostType());
		TraceUtil.traceRemoteInstall(appId, appVersion, lastConfig, config, env, errCode,
				System.currentTimeMillis() - startTime);
		if (callback != null) {
			callback.onResult(errCode, config);
		}
	}
}
