/*
 * Returns a number as soon as two calls in a row give the same string; otherwise it buffers each
 * new string in a nine-entry CardNumberBuffer and returns its fused vote, or null until that
 * buffer fills.
 */
package com.didi.aoe.ocr;

/**
 * 多值拟合处理器
 */
public class FittingCardNumProcessor extends AbsProcessor {

    private String mLastCardNum;

    private final CardNumberBuffer mCardNumberBuffer = new CardNumberBuffer(9);

    @Override
    public String process(String data) {
        if(data.equals(mLastCardNum)) {
            mCardNumberBuffer.clear();
            return data;
        }
        mLastCardNum = data;
        mCardNumberBuffer.addNumber(data);
        return mCardNumberBuffer.getCardNumber();
    }
}
