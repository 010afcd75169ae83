/*
 * Builds OneKeyShareInfo entries from share data and passes them to ShareBuilder, either for one
 * fixed platform or as a list behind a share panel. shareWX and shareChannel each build a single
 * entry and call shareToPlatform directly. showSharePopupMenu first turns a ShareModel into a list
 * through addInternationalShareChannels, which sends each channel type to addCommonChannel,
 * addSmsShareChannel or addRefreshIcon. It then builds the panel fragment and attaches the click
 * and dismiss listeners. The class holds no state and cannot be instantiated.
 */
package com.garmetro.charge.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.garmetro.charge.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分享类
 */

public final class ShareManager {
    private ShareManager() {
    }

    /**
     * 微信分享
     */
    public static void shareWX(FragmentActivity activity, String title,
                               String content, String shareUrl, String imageUrl, boolean isWxMoment) {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.title = title;
        info.content = content;
        info.url = shareUrl;
        info.imageUrl = imageUrl;
        // Besides imageUrl, the launcher icon bitmap is attached as imageData, so the entry
        // carries an in-memory image as well as the URL.
        Bitmap shareBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        info.imageData = shareBitmap;
        if (isWxMoment) {
            info.platform = SharePlatform.WXMOMENTS_PLATFORM;
        } else {
            info.platform = SharePlatform.WXCHAT_PLATFORM;
        }
        // A null callback is passed, so the outcome of this share is not reported back to the
        // caller.
        ShareBuilder.shareToPlatform(activity, info, null);
    }

    /**
     * 一键分享 直接分享到指定渠道
     */
    public static void shareChannel(Context activity, JSONObject json, final SharePlatform platform) {
        // Nothing is shared when either argument is null. Missing keys do not stop the share,
        // because optString returns an empty string for them; the image URL is read from the
        // "icon" key.
        if (json == null || platform == null) {
            return;
        }
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.title = json.optString("title");
        info.content = json.optString("content");
        info.url = json.optString("url");
        info.imageUrl = json.optString("icon");
        info.platform = platform;
        ShareBuilder.shareToPlatform(activity, info, new ICallback.IH5ShareCallback() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onComplete(final SharePlatform platform) {
            }

            @Override
            public void onError(final SharePlatform platform) {
            }

            @Override
            public void onCancel(final SharePlatform platform) {
            }
        });
    }

    public static void showSharePopupMenu(final FragmentActivity activity, ShareModel shareModel) {
        showSharePopupMenu(activity, shareModel, null, null, null);
    }

    /**
     * 一键分享，分享弹窗
     *
     * @param activity 当前界面
     * @param shareModel 分享模型
     * @param iPlatformShareCallback 分享结果监听
     */
    public static void showSharePopupMenu(final FragmentActivity activity, ShareModel shareModel,
                                          final ICallback.IPlatformShareCallback iPlatformShareCallback,
                                          ShareFragment.OnPlatformClickListener onPlatformChannelListener,
                                          DialogInterface.OnDismissListener onDismissListener) {

        // The list is filled in place by addInternationalShareChannels, so entry order follows the
        // order of shareModel.channelModels.
        ArrayList<OneKeyShareInfo> infos = new ArrayList<>();

        // A null model, a null channel list or an empty list returns before buildShare is called,
        // so no panel is built and no listener is attached.
        if (shareModel == null || shareModel.channelModels == null || shareModel.channelModels.isEmpty()) {
            return;
        }
        //国内的分享入口存放ShareModel类实体
        addInternationalShareChannels(shareModel, infos);
        // The result callback goes to buildShare, while the click and dismiss listeners are set on
        // the returned fragment afterwards. The two-argument overload passes null for all three.
        ShareFragment fragment = ShareBuilder.buildShare(activity, infos, iPlatformShareCallback);
        fragment.setPlatformClickListener(onPlatformChannelListener);
        fragment.setOnDismissListener(onDismissListener);
    }

    //国际化分享采用旧格式的插入方法
    public static void addInternationalShareChannels(ShareModel shareModel, ArrayList<OneKeyShareInfo> infos) {

        if (infos == null || shareModel == null || shareModel.channelModels == null || shareModel.channelModels.isEmpty()) {
            return;
        }

        for (ShareModel.ChannelModel channelModel : shareModel.channelModels) {
            if (TextUtils.isEmpty(channelModel.type)) {   //为了安全，type必须不能为空，为空跳过
                continue;
            }
            if (channelModel.data == null) {      //为了安全，data不能为空
                continue;
            }
            // Types are matched by exact, case-sensitive String equality. Only the eight types
            // listed add an entry. Other ShareModel constants, such as SHARE_QQ or SHARE_FACEBOOK,
            // hit no case and are dropped. SHARE_PAGE_REFRESH ignores its data, yet the check
            // above still requires that data to be non-null.
            switch (channelModel.type) {

                case ShareModel.SHARE_WECHAT:
                    ShareManager.addCommonChannel(channelModel.data, infos, SharePlatform.WXCHAT_PLATFORM);
                    break;
                case ShareModel.SHARE_WECHATMOMENTS:
                    ShareManager.addCommonChannel(channelModel.data, infos, SharePlatform.WXMOMENTS_PLATFORM);
                    break;
                case ShareModel.SHARE_SMS:
                    ShareManager.addSmsShareChannel(channelModel.data, infos);
                    break;
                case ShareModel.SHARE_EMAIL:
                    ShareManager.addCommonChannel(channelModel.data, infos, SharePlatform.EMAIL_PLATFORM);
                    break;
                case ShareModel.SHARE_COPYLINK:
                    ShareManager.addCommonChannel(channelModel.data, infos, SharePlatform.COPY_LINK);
                    break;
                case ShareModel.SHARE_PAGE_REFRESH:
                    ShareManager.addRefreshIcon(infos);
                    break;
                case ShareModel.SHARE_SAVE_PICTURE:
                    ShareManager.addCommonChannel(channelModel.data, infos, SharePlatform.SAVE_PICTURE);
                    break;
                case ShareModel.SHARE_DIDI_TRIBE:
                    ShareManager.addCommonChannel(channelModel.data, infos, SharePlatform.DIDI_TRIBE);
                    break;

            }
        }
    }

    /**
     * Copies title, URL, icon, content and type into a new entry for shareTo and appends it. A
     * null channelData adds nothing.
     */
    public static void addCommonChannel(ShareModel.ChannelData channelData, ArrayList<OneKeyShareInfo> infos, SharePlatform shareTo) {
        // 如果渠道中存在 分享复制连接/保存图片/分享微信好友/分享微信朋友圈 
        if (channelData == null) {
            return;
        }
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.title = channelData.share_title;
        info.url = channelData.share_url;
        info.imageUrl = channelData.icon;
        info.content = channelData.share_content;
        info.platform = shareTo;
        info.type = channelData.type;

        // The mini-program fields are copied only when ext is present; otherwise info.ext is left
        // untouched.
        if (channelData.ext != null) {
            info.ext = new OneKeyShareInfo.ExtInfo();
            info.ext.appId = channelData.ext.appId;
            info.ext.path = channelData.ext.path;
            info.ext.miniprogramType = channelData.ext.miniprogramType;
        }

        infos.add(info);
    }

    /**
     * The SYSTEM_MESSAGE entry carries only the phone and, as the message body, share_content;
     * title, URL and icon are not copied.
     */
    public static void addSmsShareChannel(ShareModel.ChannelData channelData, ArrayList<OneKeyShareInfo> infos) {
        if (channelData == null) {
            return;
        }
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.phone = channelData.phone;
        info.smsMessage = channelData.share_content;
        info.platform = SharePlatform.SYSTEM_MESSAGE;
        infos.add(info);
    }

    /**
     * The entry has only its platform set and carries no content.
     */
    public static void addRefreshIcon(ArrayList<OneKeyShareInfo> infos) {
        // 如果渠道中存在 刷新页面
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.REFRESH_ICON;
        infos.add(info);
    }
}
