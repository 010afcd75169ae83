/*
 * Stand-in for the self-developed face algorithm SDK's facade: only the native part's model name,
 * which without the native library is empty.
 */
package com.didichuxing.sdk.alphaface.core;

public class AlphaFaceFacade {

    private static final AlphaFaceFacade INSTANCE = new AlphaFaceFacade();
    private final AfNative afNative = new AfNative();

    public static AlphaFaceFacade getInstance() {
        return INSTANCE;
    }

    public AfNative getAfNative() {
        return afNative;
    }

    public static class AfNative {
        public String getModel() {
            return "";
        }
    }
}
