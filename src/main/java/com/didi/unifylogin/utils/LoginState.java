package com.didi.unifylogin.utils;

/**
 * The pages of the login flow; the login activity shows one fragment for each.
 */
public enum LoginState {
    STATE_INPUT_PHONE,
    STATE_NEW_PHONE,
    STATE_CODE,
    STATE_ONE_KEY,
    STATE_PASSWORD,
    STATE_PRE_FACE,
    STATE_VERIFY_EMAIL,
    STATE_CONFIRM_PHONE,
    STATE_CHECK_IDENTITY,
    STATE_CONFIRM_QRC,
    STATE_CONFIRM_SNATCH,
    STATE_IDENTITY_PHONE,
    STATE_LOGIN_PROBLEM,
    STATE_MULTI_IDENTITY,
    STATE_NEW_CODE,
    STATE_PRE_CERTIFICATION,
    STATE_RECOMMEND_THIRD,
    STATE_SETCELL_ERROR,
    STATE_SET_PWD
}
