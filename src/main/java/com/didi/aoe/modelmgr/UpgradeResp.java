package com.didi.aoe.modelmgr;

/** The model server's answer to a version check: the newest version, its zip's URL, size and MD5. */
class UpgradeResp {
    long size;
    String upgradeUrl;
    String version;
    String sign;
}
