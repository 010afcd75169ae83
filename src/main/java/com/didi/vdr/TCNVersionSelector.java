/*
 * Picks a model configuration from a semicolon-separated preference list. getUseTCNVersion walks
 * the list in order and returns the first entry registered in the static sTcnConfigs map. It falls
 * back to getDefaultTcnConfig when the input is null, nothing matches, or parsing throws. The map
 * is filled once in a static block with two pairings of AoeSDK.Version and engine number, and
 * TCNConfig holds one such pair.
 */
package com.didi.vdr;

import com.didi.aoe.didivdr.AoeSDK;
import com.didichuxing.coordinate.transformation.LogHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 根据apollo中的配置，自动选择使用的tcn版本
 */
public class TCNVersionSelector {

    // AOESDK版本，和TCN版本是一一对应的
    public static class TCNConfig {
        private AoeSDK.Version aoeVersion;

        /**
         * -1 marks an unset engine number, which invalid() checks for.
         */
        private int tcnEngineVersion = -1;

        public TCNConfig(AoeSDK.Version aoeVersion, int tcnEngineVersion) {
            this.aoeVersion = aoeVersion;
            this.tcnEngineVersion = tcnEngineVersion;
        }

        public AoeSDK.Version getAoeVersion() {
            return aoeVersion;
        }

        public int getTcnEngineVersion() {
            return tcnEngineVersion;
        }

        /**
         * True when either half of the pairing is missing; both entries registered in the static
         * block are valid.
         */
        public boolean invalid(){
            return aoeVersion == null || tcnEngineVersion == -1;
        }

        @Override
        public String toString() {
            return "TCNConfig{" +
                    "aoeVersion=" + aoeVersion +
                    ", tcnEngineVersion=" + tcnEngineVersion +
                    '}';
        }
    }

    public static final int TCN_ENGINE_VERSION_401 = 0;

    public static final int TCN_ENGINE_VERSION_402p = 1;

    public static final int TCN_ENGINE_VERSION_404 = 2;

    public static final int TCN_ENGINE_VERSION_501 = 3;

    public static final int TCN_ENGINE_VERSION_502 = 4;

    public static final String DEFAULT_TCN_VERSION = "501";

    /**
     * Public and mutable; LinkedHashMap keeps insertion order, which the first-entry fallback in
     * getDefaultTcnConfig relies on.
     */
    public static Map<String, TCNConfig> sTcnConfigs = new LinkedHashMap<>();

    static {
        sTcnConfigs.put("501", new TCNConfig(AoeSDK.Version.NINTH_MODEL, TCN_ENGINE_VERSION_501));
        sTcnConfigs.put("502", new TCNConfig(AoeSDK.Version.TENTH_MODEL, TCN_ENGINE_VERSION_502));
    }

    /**
     * @param tcnVersions 模型版本号，格式为v1;v2;v3,如果V1模型不存在，尝试使用v2，直到使用v3，如果都不存在，使用默认配置
     */
    public static TCNConfig getUseTCNVersion(String tcnVersions) {
        if (tcnVersions == null) {
            return getDefaultTcnConfig();
        }

        try{
            // Example: "503;502;501" tries 503 (absent), then 502, and returns the TENTH_MODEL
            // config with engine 4. An empty string splits to one empty entry that matches
            // nothing, so the default is used.
            String[] versions = tcnVersions.split(";");
            if (versions != null && versions.length > 0) {
                for (String v : versions) {
                    TCNConfig tcnConfig = sTcnConfigs.get(v);
                    if (tcnConfig != null) {
                        return tcnConfig;
                    }
                }
            }
        }catch (Exception e){
            LogHelper.getInstance().printForceLog("解析apollo Tcn 配置异常：" + e.getMessage());
        }

        return getDefaultTcnConfig();
    }

    private static TCNConfig getDefaultTcnConfig() {
        LogHelper.getInstance().printForceLog("use default tcn config !!!");
        TCNConfig config = sTcnConfigs.get(DEFAULT_TCN_VERSION);
        if (config != null) {
            return config;
        }

        // 默认版本不存在时取第一个配置
        for (Map.Entry<String, TCNConfig> next : sTcnConfigs.entrySet()) {
            return next.getValue();
        }

        return null;
    }

}
