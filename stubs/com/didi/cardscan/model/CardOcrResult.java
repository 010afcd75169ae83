/*
 * Stand-in for the card-scan SDK's scan result (package without first-commit files): the number
 * read from the card and the card's picture.
 */
package com.didi.cardscan.model;

import android.graphics.Bitmap;

public class CardOcrResult {
    public String cardNumber;
    public Bitmap cardImage;
}
