package com.didi.commoninterfacelib.web;

/** A module's registration of its web page actions (registered by SPI). */
public interface IPlatformWebPageActionRegister {
}
