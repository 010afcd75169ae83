/*
 * Fixed list of login scenes, each with a number that getSceneNum returns for request params that
 * take a sceneNum.
 */
package com.didi.unifylogin.base.net;

/**
 * Why the login flow runs; its number is sent with each request as "scene".
 */
public enum LoginScene {
    /**
     * -1 is also the scene number QRCodeBaseParam passes for every QR-code request.
     */
    SCENE_UNDEFINED(-1),
    SCENE_DEFAULT(0),
    SCENE_LOGIN(1),
    /**
     * Shares 1 with SCENE_LOGIN, so the number sent cannot tell the two apart, and code comparing
     * scenes by number treats them as equal.
     */
    SCENE_CODE_LOGIN(1),
    SCENE_PWD_LOGIN(2),
    SCENE_FACE_LOGIN(3),
    SCENE_RETRIEVE(4),
    SCENE_FORGETPWD(5),
    SCENE_SETPWD(6),
    SCENE_MODIFY_PHONE(7),
    SCENE_OLD_PHONE_NO_USE(8),
    SCENE_CERTIFICATION_LOGIN(9),
    SCENE_LOGINOUT(10),
    /**
     * Numbers from 100 up form a range separate from the flow scenes 0 to 10.
     */
    SCENE_CAR_MANAGER(100),
    SCENE_DROUTER_TARGET_PAGE_DOLPHIN_POI_TOP_LIST(101),
    SCENE_DROUTER_TARGET_PAGE_WEBPAGE(102),
    SCENE_HOME_AND_COMPANY(103),
    SCENE_MAP_COVERAGE(104),
    SCENE_NAVI(105),
    SCENE_POI_COLLECT(106),
    SCENE_ROUTE_SELECT(107),
    SCENE_SHARE(108),
    SCENE_START_ANY_CAR_SEND_ORDER_PAGE(109),
    SCENE_START_BUSTRANSIT_RESULT_PAGE(110);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
