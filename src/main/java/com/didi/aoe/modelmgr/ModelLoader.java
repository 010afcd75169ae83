package com.didi.aoe.modelmgr;

import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Finds a model by its folder name: shipped in the app's assets (assets/&lt;dir&gt;/model.config),
 * or downloaded into the model root (&lt;dir&gt;_&lt;version&gt;/model.config, the newest valid one).
 * A model found in neither is reported as installed but not contained. Each load asks the model
 * server (system property "aoe.model.server") for a newer version through {@link UpgradeHelper},
 * which tells the listener when a download is ready.
 */
public final class ModelLoader {

    static final String CONFIG = "model.config";

    private static final ModelLoader INSTANCE = new ModelLoader();

    private ModelLoader() {
    }

    public static ModelLoader getInstance() {
        return INSTANCE;
    }

    public ModelOption load(Context context, String modelDir, AoeClient.ReadyListener listener) {
        ModelOption option = readAssetsConfig(context, modelDir);
        ModelOption updated = newestDownload(context, modelDir);
        if (updated != null && (option == null
                || UpgradeHelper.getInstance().compareVersion(option.getVersion(), updated.getVersion()) < 0)) {
            option = updated;
        }
        if (option == null) {
            option = new ModelOption("installed", false, modelDir, modelDir);
        }
        option.setVersionCheckUrl(System.getProperty("aoe.model.server", "https://aoe-model.example")
                + "/aoe/model/check?model=" + modelDir);
        UpgradeHelper.getInstance().checkUpgrade(context, option, listener);
        return option;
    }

    private ModelOption readAssetsConfig(Context context, String modelDir) {
        try (InputStream in = context.getAssets().open(modelDir + "/" + CONFIG)) {
            ModelOption option = JsonUtil.objectFromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), ModelOption.class);
            option.setSource("assets");
            option.setContained(true);
            return option;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private ModelOption newestDownload(Context context, String modelDir) {
        ModelOption newest = null;
        File[] dirs = new File(FileUtil.prepareRootPath(context)).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (!dir.isDirectory() || !dir.getName().startsWith(modelDir + "_")) {
                    continue;
                }
                ModelOption option = readDownloadConfig(context, dir.getName());
                if (option != null && hasValidDownloadModel(context, option, dir.getName()) && (newest == null
                        || UpgradeHelper.getInstance().compareVersion(newest.getVersion(), option.getVersion()) < 0)) {
                    newest = option;
                }
            }
        }
        return newest;
    }

    public boolean hasDownloadConfig(Context context, String changeName) {
        return new File(FileUtil.prepareFilesDirPath(context, changeName), CONFIG).isFile();
    }

    /** The model.config of a downloaded model folder, as an updated model on the device. */
    public ModelOption readDownloadConfig(Context context, String changeName) {
        try {
            File config = new File(FileUtil.prepareFilesDirPath(context, changeName), CONFIG);
            ModelOption option = JsonUtil.objectFromJson(
                    new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8), ModelOption.class);
            option.setSource("updated");
            option.setContained(true);
            return option;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Whether the folder is the config's model and version and holds its model file. */
    public boolean hasValidDownloadModel(Context context, ModelOption option, String changeName) {
        return (option.getModelDir() + "_" + option.getVersion()).equals(changeName) && option.getModelName() != null
                && new File(FileUtil.prepareFilesDirPath(context, changeName), option.getModelName()).length() > 0;
    }
}
