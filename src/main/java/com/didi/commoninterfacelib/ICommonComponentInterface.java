package com.didi.commoninterfacelib;

/** Marks a contract of a shared component that the host app implements. */
public interface ICommonComponentInterface {
}
