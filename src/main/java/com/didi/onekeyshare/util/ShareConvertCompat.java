/*
 * Turns share requests between three shapes. A multi-platform ShareInfo fans out into one
 * OneKeyShareInfo per platform, and each OneKeyShareInfo maps to and from the SDK's
 * OneKeyShareModel. The platform travels as its platformName() string going to the model and comes
 * back through SharePlatform.valueName. The overload is chosen by the argument's static type, so a
 * bare null literal needs a cast.
 */
package com.didi.onekeyshare.util;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享数据转换工具
 */
public class ShareConvertCompat {

    /**
     * ShareInfo 转换为多个 OneKeyShareInfo，跳过空平台和 UNKNOWN 平台
     */
    public static List<OneKeyShareInfo> convert(ShareInfo info) {
        // An empty list rather than null comes back for missing input, so callers can iterate
        // without a check.
        List<OneKeyShareInfo> oneKeyShareInfos = new ArrayList<>();
        if (info == null || info.platforms == null || info.platforms.isEmpty()) {
            return oneKeyShareInfos;
        }

        for (SharePlatform platform : info.platforms) {
            // For example, platforms holding one valid entry, one null and one UNKNOWN produce a
            // list with one element.
            if (platform == null || platform == SharePlatform.UNKNOWN) continue;

            OneKeyShareInfo oneKeyShareInfo = new OneKeyShareInfo();
            oneKeyShareInfo.platform = platform;
            // Every entry gets the same content fields; values are assigned, not cloned, so
            // entries share any mutable objects.
            oneKeyShareInfo.title = info.title;
            oneKeyShareInfo.content = info.content;
            oneKeyShareInfo.url = info.url;
            oneKeyShareInfo.imageUrl = info.imageUrl;
            oneKeyShareInfo.imagePath = info.imagePath;
            oneKeyShareInfo.imageData = info.imageData;
            oneKeyShareInfo.imageShowData = info.imageShowData;
            oneKeyShareInfo.phone = info.phone;
            oneKeyShareInfo.smsMessage = info.smsMessage;
            oneKeyShareInfo.customName = info.customName;
            oneKeyShareInfos.add(oneKeyShareInfo);
        }

        return oneKeyShareInfos;
    }

    /**
     * OneKeyShareInfo 转换为 OneKeyShareModel
     */
    public static OneKeyShareModel convert(OneKeyShareInfo info) {
        if (info == null) return null;

        // The model is keyed by the platform's name string, so info.platform must be set before
        // this call.
        OneKeyShareModel oneKeyShareModel = new OneKeyShareModel(info.platform.platformName());
        oneKeyShareModel.title = info.title;
        oneKeyShareModel.content = info.content;
        oneKeyShareModel.url = info.url;
        oneKeyShareModel.imgUrl = info.imageUrl;
        oneKeyShareModel.imgPath = info.imagePath;
        oneKeyShareModel.bitmap = info.imageData;
        oneKeyShareModel.imageShowData = info.imageShowData;
        oneKeyShareModel.phone = info.phone;
        oneKeyShareModel.smsMessage = info.smsMessage;
        return oneKeyShareModel;
    }

    /**
     * OneKeyShareModel 转换为 OneKeyShareInfo
     */
    public static OneKeyShareInfo convert(OneKeyShareModel model) {
        if (model == null) return null;

        OneKeyShareInfo oneKeyShareInfo = new OneKeyShareInfo();
        // customName has no counterpart on the model here, so it is left unset on the rebuilt
        // info.
        oneKeyShareInfo.title = model.title;
        oneKeyShareInfo.content = model.content;
        oneKeyShareInfo.url = model.url;
        oneKeyShareInfo.imageUrl = model.imgUrl;
        oneKeyShareInfo.imagePath = model.imgPath;
        oneKeyShareInfo.imageData = model.bitmap;
        oneKeyShareInfo.imageShowData = model.imageShowData;
        // The platform is rebuilt from the model's name string by SharePlatform.valueName, the
        // reverse of platformName() above.
        oneKeyShareInfo.platform = SharePlatform.valueName(model.getPlatform());
        oneKeyShareInfo.phone = model.phone;
        oneKeyShareInfo.smsMessage = model.smsMessage;
        return oneKeyShareInfo;
    }



}
