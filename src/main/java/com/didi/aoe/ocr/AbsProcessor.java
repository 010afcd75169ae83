package com.didi.aoe.ocr;

import com.didi.aoe.biz.common.process.Processor;

/** Turns a recognised card number into the number to answer (empty while unsure). */
public abstract class AbsProcessor implements Processor<String, String> {
}
