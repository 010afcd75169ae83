package com.didi.aoe.core;

/** A model interceptor's failure to convert data or read its experiments. */
public class AoeException extends Exception {
}
