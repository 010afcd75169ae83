/*
 * Bridges Apollo remote toggles and the decisions the OCR interceptor needs. getExperiments polls
 * the image-upload toggle, its result-code threshold and the expiry-date toggle, turning each into
 * a string. setExperiments stores a map that expiryDateDetectEnable and needUploadImage consult,
 * and both return false until a map is stored. Map values count only when they are strings.
 */
package com.didi.aoe.bankocr;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Map;

public class BankcardOcrExperiments {

    private final Logger mLogger = LoggerFactory.getLogger("BankcardOcrExperiments");

    public static final String KEY_IMAGE_UPLOAD = "aoe_biz_bank_card_china_image_upload";
    private static final String KEY_DATE_EXPIRE_ENABLE = "aoe_biz_bank_card_date_expire_swich";

    private static final String PARAM_UPLOAD_IMAGE_ENABLE = "param_upload_image_enable";
    private static final String PARAM_UPLOAD_IMAGE_LEVEL = "param_upload_image_level";
    private static final String PARAM_PROCESS_RESULT_CODE = "process_result_code";
    private static final String PARAM_DATE_EXPIRE_ENABLE = "param_date_expire_enable";

    private Map<String, Object> experiments;

    /**
     * A missing toggle counts as not allowed.
     */
    private boolean toggleAllow(String toggle) {
        IToggle tg = Apollo.getToggle(toggle);
        return tg != null && tg.allow();
    }

    /**
     * Returns the default when the toggle is missing, not allowed or has no experiment; the
     * default also fixes the returned type.
     */
    private <T> T toggleParam(String toggle, String param, T defaultValue) {
        IToggle tg = Apollo.getToggle(toggle);
        if (tg != null && tg.allow()) {
            IExperiment ex = tg.getExperiment();
            if (ex != null) {
                return ex.getParam(param, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * 获取与图片上传相关的实验参数
     *
     * @return map有key-value组成，value全是String类型
     */
    public Map<String, String> getExperiments() {
        Map<String, String> experiments = new HashMap<>();
        // 是否上传图片
        experiments.put(PARAM_UPLOAD_IMAGE_ENABLE, String.valueOf(toggleAllow(KEY_IMAGE_UPLOAD)));
        // Falls back to 0, stored as "0", when no threshold is configured.
        experiments.put(PARAM_UPLOAD_IMAGE_LEVEL,
                String.valueOf(toggleParam(KEY_IMAGE_UPLOAD, PARAM_PROCESS_RESULT_CODE, Integer.valueOf(0)))
        );
        experiments.put(PARAM_DATE_EXPIRE_ENABLE, String.valueOf(toggleAllow(KEY_DATE_EXPIRE_ENABLE)));

        return experiments;
    }

    public void setExperiments(Map<String, Object> experiments) {
        this.experiments = experiments;
    }

    /**
     * Only a string that Boolean.parseBoolean reads as true, such as "true" or "TRUE", enables the
     * expiry-date pass.
     */
    public boolean expiryDateDetectEnable() {
        if (experiments == null) {
            return false;
        }
        Object dateExpire = experiments.get(PARAM_DATE_EXPIRE_ENABLE);
        if (dateExpire instanceof String) {
            return Boolean.parseBoolean((String) dateExpire);
        }
        return false;
    }

    /**
     * 根据{@link #KEY_IMAGE_UPLOAD}的{@link #getExperiments()} 参数，结合当前{@code resultCode}
     * 判断是否需要上传图片<br>
     * 比如设置PARAM_UPLOAD_IMAGE_ENABLE:true, PARAM_UPLOAD_IMAGE_LEVEL:10
     * 如果当前识别错误为1( >=1 < 10) 不需要上传，
     * 如果错误码为12 (>=12, > 10)  需要上传
     *
     * @param resultCode 当前识别的结果码
     * @return 是否需要上传图片
     */
    public boolean needUploadImage(int resultCode) {
        // With enable "true" and level "10", result code 12 uploads while 10 does not. A
        // non-numeric level string makes Integer.parseInt throw NumberFormatException.
        if (experiments == null) {
            return false;
        }

        boolean needUpload = false;
        // uploadImage
        Object uploadImage = experiments.get(PARAM_UPLOAD_IMAGE_ENABLE);
        if (uploadImage instanceof String && Boolean.parseBoolean((String) uploadImage)) {
            Object level = experiments.get(PARAM_UPLOAD_IMAGE_LEVEL);
            if (level instanceof String) {
                mLogger.debug("needUploadImage level : " + level + ", resultCode: " + resultCode);
                // resultCode > uploadLevel, 实验level配置对应步骤（即resultCode）之后继续出错的结果才上传
                if (resultCode > Integer.parseInt((String) level)) {
                    needUpload = true;
                }
            }
        }

        return needUpload;
    }
}
