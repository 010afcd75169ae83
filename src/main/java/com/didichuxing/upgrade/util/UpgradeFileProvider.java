package com.didichuxing.upgrade.util;

import androidx.core.content.FileProvider;

/**
 * The upgrade SDK's FileProvider, declared for the authority {@code <package>.mas.upgrade.fileProvider}
 * that {@link FileUtils#installApk} and the install notification ask, so the downloaded APK can be
 * handed to the installer. Its own class, so its manifest entry does not collide with the app's.
 */
public class UpgradeFileProvider extends FileProvider {
}
