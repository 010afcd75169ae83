/*
 * Chooses server base addresses from the mode held by EnvSet. getApiDomain first honours the
 * LOCAL_API_DOMAIN system property and then maps the mode to one of the four API constants.
 * getSlsDomain has no such override.
 */
package com.weldavel.biz_core.model;

/**
 * @desc ApiUrl
 */
public class ApiUrlFactory {

    public static final String ONLINE_URL_API = "https://online.oil-api.example";
    public static final String SANDBOX_URL_API = "https://sandbox.oil-api.example";
    public static final String TEST_URL_API = "http://test.oil-api.example";
    public static final String DEV_URL_API = "http://dev.oil-api.example";
    /** System property naming the base URL of a local replacement of the servers. */
    public static final String LOCAL_API_DOMAIN = "charge.api.domain";

    /**
     * Matches EnvSet.getCurrentServerHost step for step: same property check, same
     * mode-to-constant mapping.
     */
    public static String getApiDomain(){
        // a local replacement of the servers, set by the tests and the start command
        String local = System.getProperty(LOCAL_API_DOMAIN);
        // Any non-null property value wins, even an empty string, so the server mode is then
        // ignored.
        if (local != null) {
            return local;
        }
        int serverMode = EnvSet.getInstance().getServerMode();
        switch (serverMode) {
            case EnvSet.SERVER_MODE_SANDBOX:
                return SANDBOX_URL_API;
            case EnvSet.SERVER_MODE_TEST:
                return TEST_URL_API;
            case EnvSet.SERVER_MODE_DEV:
                return DEV_URL_API;
            case EnvSet.SERVER_MODE_ONLINE:
            // An unknown mode such as 7 falls through to the online address.
            default:
                return ONLINE_URL_API;
        }
    }

    /**
     * Test and dev share one endpoint. A mode outside 1 to 4 skips the switch and reaches the
     * online endpoint at the end.
     */
    public static String getSlsDomain(){
        int serverMode = EnvSet.getInstance().getServerMode();
        switch (serverMode) {
            case EnvSet.SERVER_MODE_SANDBOX:
                return "http://sls-pre.oil-api.example/mq-pub-pre";
            case EnvSet.SERVER_MODE_TEST:
            case EnvSet.SERVER_MODE_DEV:
                return "http://sls-test.oil-api.example/mq-pub-test";
            case EnvSet.SERVER_MODE_ONLINE:
                return "https://sls.oil-api.example/mq-pub";
        }
        return "https://sls.oil-api.example/mq-pub";
    }
}
