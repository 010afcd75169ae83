/*
 * Stand-in for the card SDK's OCR check answer (package without first-commit files): what the card
 * server says when a typed number differs from the scanned card.
 */
package com.didi.payment.creditcard.global.model.bean;

import java.io.Serializable;

public class OCRVerifyInfo implements Serializable {
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
}
