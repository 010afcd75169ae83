package com.didi.aoe.modelmgr;

import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;

import java.io.File;
import java.io.IOException;

/**
 * Finds a model by its folder name: shipped in the app's assets, or installed under
 * files/aoe_models/&lt;dir&gt;. A model found in neither is reported as installed but not contained
 * (the download that would bring it is the model upgrade's, which is not in the build).
 */
public final class ModelLoader {

    private static final ModelLoader INSTANCE = new ModelLoader();

    private ModelLoader() {
    }

    public static ModelLoader getInstance() {
        return INSTANCE;
    }

    public ModelOption load(Context context, String modelDir, AoeClient.ReadyListener listener) {
        try {
            String[] files = context.getAssets().list(modelDir);
            if (files != null && files.length > 0) {
                return new ModelOption("assets", true, modelDir);
            }
        } catch (IOException ignored) {
        }
        File installed = new File(new File(context.getFilesDir(), "aoe_models"), modelDir);
        String[] files = installed.list();
        return new ModelOption("installed", files != null && files.length > 0, modelDir);
    }
}
