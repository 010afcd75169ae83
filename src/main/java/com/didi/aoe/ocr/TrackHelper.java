/*
 * Packs one processed card frame into a JSON string: the detected number's confidence, whether a
 * number was recognised, and the caller's extra text.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.CardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** The tracked summary of one processed frame. */
final class TrackHelper {
    private TrackHelper() {
    }

    static String wrapProcessTrackResult(CardInfo cardInfo, String extra) {
        JSONObject object = new JSONObject();
        try {
            // A frame with no detected card number reports a confidence of 0.
            object.put("num_conf", cardInfo.getDetectCardNum() == null ? 0 : cardInfo.getDetectCardNum().getConf());
            // True only when both the recognition info and its card number are non-null.
            object.put("recognized", cardInfo.getRecongnitionInfo() != null
                    && cardInfo.getRecongnitionInfo().getCardNumber() != null);
            // A null extra leaves the key out, because org.json's put with null removes the name.
            object.put("extra", extra);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
