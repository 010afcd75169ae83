/*
 * Stand-in for the login SDK's page messenger: what one login page hands the next (phone, code,
 * user type, backup ways), kept by the login activity.
 */
package com.didi.unifylogin.base.model;

import com.didi.unifylogin.base.net.LoginScene;

import java.io.Serializable;

public class FragmentMessenger implements Serializable {

    private String cell;
    private String code;
    private int codeType;
    private int userType;
    private String hideEmail;
    private String credential;
    private String faceDes;
    private String backUpEntry;
    private String signupText;
    private int preFaceOtherWayType;
    private boolean voiceSupport;
    private String tempData;
    private String channel;
    private boolean prefetchFromInputPhone;
    private LoginScene scene = LoginScene.SCENE_LOGIN;
    private String encryptedCell;
    private String newCell;
    private String newCode;
    private int newCodeType;
    private String sessionId;
    private Object promptPageData;
    private String webUrl;
    private String email;
    private String name;
    private String lastName;
    private String idNum;
    private String verifyCodeKey;

    public String getEmail() {
        return email;
    }

    public FragmentMessenger setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getName() {
        return name;
    }

    public FragmentMessenger setName(String name) {
        this.name = name;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public FragmentMessenger setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getIdNum() {
        return idNum;
    }

    public FragmentMessenger setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    /** The key the verify-code service gave for the checked code. */
    public FragmentMessenger setVerifyCOdeKey(String verifyCodeKey) {
        this.verifyCodeKey = verifyCodeKey;
        return this;
    }

    public String getEncryptedCell() {
        return encryptedCell;
    }

    public String getNewCell() {
        return newCell;
    }

    public FragmentMessenger setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public String getNewCode() {
        return newCode;
    }

    public FragmentMessenger setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public int getNewCodeType() {
        return newCodeType;
    }

    public FragmentMessenger setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public FragmentMessenger setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public Object getPromptPageData() {
        return promptPageData;
    }

    public FragmentMessenger setPromptPageData(Object promptPageData) {
        this.promptPageData = promptPageData;
        return this;
    }

    public FragmentMessenger setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public LoginScene getScene() {
        return scene;
    }

    public FragmentMessenger setScene(LoginScene scene) {
        this.scene = scene;
        return this;
    }

    public String getCell() {
        return cell;
    }

    public FragmentMessenger setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCode() {
        return code;
    }

    public FragmentMessenger setCode(String code) {
        this.code = code;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public FragmentMessenger setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public FragmentMessenger setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public String getHideEmail() {
        return hideEmail;
    }

    public FragmentMessenger setHideEmail(String hideEmail) {
        this.hideEmail = hideEmail;
        return this;
    }

    public FragmentMessenger setCredential(String credential) {
        this.credential = credential;
        return this;
    }

    public FragmentMessenger setFaceDes(String faceDes) {
        this.faceDes = faceDes;
        return this;
    }

    public FragmentMessenger setBackUpEntry(String backUpEntry) {
        this.backUpEntry = backUpEntry;
        return this;
    }

    public FragmentMessenger setSignupText(String signupText) {
        this.signupText = signupText;
        return this;
    }

    public FragmentMessenger setPreFaceOtherWayType(int type) {
        this.preFaceOtherWayType = type;
        return this;
    }

    public boolean isVoiceSupport() {
        return voiceSupport;
    }

    public FragmentMessenger setVoiceSupport(boolean voiceSupport) {
        this.voiceSupport = voiceSupport;
        return this;
    }

    /** The third-party channel a page recommends or signs in with. */
    public String getChannel() {
        return channel;
    }

    public FragmentMessenger setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getTempData() {
        return tempData;
    }

    public FragmentMessenger setTempData(String tempData) {
        this.tempData = tempData;
        return this;
    }

    public FragmentMessenger setPrefetchFromInputPhone(boolean prefetch) {
        this.prefetchFromInputPhone = prefetch;
        return this;
    }

    public int getSceneNum() {
        return scene == null ? LoginScene.SCENE_UNDEFINED.getSceneNum() : scene.getSceneNum();
    }

    /** How the identity is checked: 1 by the name and ID number entered, 2 by the certification service. */
    private int verifyType;

    public int getVerifyType() {
        return verifyType;
    }

    public FragmentMessenger setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }
}
