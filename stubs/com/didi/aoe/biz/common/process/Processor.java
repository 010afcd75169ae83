/*
 * Stand-in for the AoE business kit's result processor.
 */
package com.didi.aoe.biz.common.process;

public interface Processor<I, O> {
    O process(I data);
}
