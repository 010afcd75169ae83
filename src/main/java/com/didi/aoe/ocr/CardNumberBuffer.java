/*
 * Gathers recognized card-number strings into buckets by length, 13 to 19, and once the total
 * count reaches capacity, fuses the largest bucket into one number by voting on each position.
 * Strings of other lengths are dropped without counting. addNumber empties a full buffer before
 * adding, and getCardNumber empties it after producing a result, so a result must be read right
 * after the add that fills it.
 */
package com.didi.aoe.ocr;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 拟合用的卡号buffer
 */
class CardNumberBuffer {

    private static final int MIN_CARD_NUMBER_LENGTH = 13;
    private static final int MAX_CARD_NUMBER_LENGTH = 19;

    /**
     * Each key from 13 to 19 is given a list in the constructor, so get() in the loops below never
     * misses.
     */
    private final SparseArray<List<String>> mBuffer = new SparseArray<>();
    private int mSize = 9;

    public CardNumberBuffer(int size) {
        mSize = size;
        for(int i= MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; ++i) {
            mBuffer.append(i, new ArrayList<String>());
        }
    }

    public void addNumber(String cardNumber) {
        // A full buffer whose result was never read is discarded rather than grown.
        if(isFull()) {
            clear();
        }

        if(MIN_CARD_NUMBER_LENGTH <= cardNumber.length() && MAX_CARD_NUMBER_LENGTH >= cardNumber.length()) {
            mBuffer.get(cardNumber.length()).add(cardNumber);
        }
    }

    public boolean isFull() {
        int totalSize = 0;
        for(int i= MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; ++i) {
            totalSize += mBuffer.get(i).size();
        }
        return (totalSize >= mSize);
    }

    public void clear() {
        for(int i= MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; ++i) {
            mBuffer.get(i).clear();
        }
    }

    public String getCardNumber() {

        if (isFull()) {
            List<String> maxList = null;

            // On equal sizes the shorter length wins, since only a strictly larger bucket replaces
            // maxList. Example at capacity 9: seven 16-digit and two 15-digit reads pick the 16
            // bucket.
            for(int i= MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; ++i) {
                if (null == maxList) {
                    maxList = mBuffer.get(i);
                } else {
                    if (maxList.size() < mBuffer.get(i).size()) {
                        maxList = mBuffer.get(i);
                    }
                }
            }

            String result = null;

            if (maxList != null) {
                // All strings in a bucket share a length, so charAt(i) is valid for each.
                // Characters must have codes below 127 to index vals.
                if (maxList.size() > 2) {
                    int resultLen = maxList.get(0).length();
                    StringBuffer sbResult = new StringBuffer(resultLen);
                    for (int i = 0; i < resultLen; i++) {
                        char maxVal = '0';
                        int vals[] = new int[127];
                        int maxCount = 0;
                        int listSize = maxList.size();
                        for (int j = 0; j < listSize; j++) {
                            char currVar = maxList.get(j).charAt(i);
                            vals[(int)currVar]++;
                            // With >=, a tie goes to the character that reached the count last.
                            // For '1','2','2','1', '1' wins at count 2.
                            if (vals[(int)currVar] >= maxCount) {
                                maxCount = vals[(int)currVar];
                                maxVal = currVar;
                            }
                        }
                        sbResult.append(maxVal);
                    }
                    result = sbResult.toString();
                } else if (maxList.size() > 0) {
                    result = maxList.get(0);
                }

                clear();
            }

            return result;
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for(int i = MIN_CARD_NUMBER_LENGTH; i <= MAX_CARD_NUMBER_LENGTH; ++i) {
            buffer.append(i);
            buffer.append(' ');
            buffer.append(mBuffer.get(i).size());
            buffer.append(", ");
        }
        return buffer.toString();
    }
}
