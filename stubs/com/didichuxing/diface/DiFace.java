/*
 * Stand-in for the face SDK's entry: set up once, then start a recognition that ends in one
 * result.
 */
package com.didichuxing.diface;

import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;

public class DiFace {

    public interface IDiFaceCallback {
        void onResult(DiFaceResult result);
    }

    public static void initialize(DiFaceConfig config) {
        DiFaceFacade.getInstance().initialize(config);
    }

    public static void startFaceRecognition(DiFaceParam param, IDiFaceCallback callback) {
        DiFaceFacade.getInstance().startFaceRecognition(param, callback);
    }
}
