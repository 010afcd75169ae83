/*
 * Stand-in for the in-house pay SDK's page parameter models (package com.didi.didipay.pay.model.pay has no first-commit source): written from the app's callers.
 */
package com.didi.didipay.pay.model.pay;

/** Parameters of a face verification: the business scene, the use and the calling app. */
public class DDPSDKFaceParams extends AbsParams {
    public String usageScene;
    public String clientSource;
    public String appSource;
}
