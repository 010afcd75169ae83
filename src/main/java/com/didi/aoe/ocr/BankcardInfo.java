/*
 * Mutable result of a card scan: its state, the card number, the expiry date, the frame image and
 * where each text was found. The scanner fills it through the setters. Only state and card number
 * can be read back through getters here.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.model.VisionImage;

/** What a scan answers: its state and, when recognised, the card's number, expiry and frame. */
public class BankcardInfo {
    /**
     * The meaning of each value is set by whoever fills the scan result.
     */
    private int state;
    private String cardNumber;
    private String expiryDate;
    private VisionImage image;
    private DetectInfo cardNumberDetectInfo;
    private DetectInfo cardExpiryDateDetectInfo;
    /**
     * Kept as a string, apart from the VisionImage itself.
     */
    private String imageUri;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setImage(VisionImage image) {
        this.image = image;
    }

    public void setCardNumberDetectInfo(DetectInfo cardNumberDetectInfo) {
        this.cardNumberDetectInfo = cardNumberDetectInfo;
    }

    public void setCardExpiryDateDetectInfo(DetectInfo cardExpiryDateDetectInfo) {
        this.cardExpiryDateDetectInfo = cardExpiryDateDetectInfo;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
