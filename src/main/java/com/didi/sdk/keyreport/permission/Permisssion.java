package com.didi.sdk.keyreport.permission;

/** The permissions the report SDK explains before asking for them. */
public enum Permisssion {
    /**
     * Names are used as written, so renaming a constant changes name() and valueOf().
     */
    LOCTION, CAMERA, CONTACT, EXTERNAL_STORAGE, RECORD_AUDIO
}
