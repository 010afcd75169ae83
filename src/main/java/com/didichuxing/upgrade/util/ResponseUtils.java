/*
 * Turns JSON strings from the upgrade server into CubeResponse or UpdateResponse objects. Both
 * parsers read err_no and err_msg at the top level, then re-parse the "data" member as its own
 * JSON text. The opt getters turn missing keys into 0, "" or false instead of failing. Malformed
 * input is printed and yields null, so callers must check for it.
 */
package com.didichuxing.upgrade.util;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.bean.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * update response解析
 */
public class ResponseUtils {
  private static final String TAG = "UpgradeSDK_ResponseUtils";

  /**
   * A missing "data" member makes optString return "", which the nested JSONObject constructor
   * rejects, so the result is null; err_no is not checked here, so a non-zero code still needs a
   * valid data member.
   */
  public static CubeResponse parseToCubeResponse(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      int errNo = jsonObject.optInt("err_no");
      String errMsg = jsonObject.optString("err_msg");
      String strContent = jsonObject.optString("data");
      JSONObject contentObject = new JSONObject(strContent);
      boolean isUpdate = contentObject.optBoolean("update");
      int interval = contentObject.optInt("interval");
      CubeResponse cubeResponse = new CubeResponse();
      cubeResponse.setErrno(errNo);
      cubeResponse.setErrMsg(errMsg);
      cubeResponse.setUpdate(isUpdate);
      cubeResponse.setInterval(interval);
      UpLogger.d(TAG, "cube response = " + cubeResponse);
      return cubeResponse;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 解析Json数据到Update实体
   */
  public static UpdateResponse parseToUpdateResponse(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      int errNo = jsonObject.optInt("err_no");
      String errMsg = jsonObject.optString("err_msg");
      if (0 != errNo) {//返回是错误码则直接返回构造的错误UpdateResponse实类
        return new UpdateResponse(errNo, errMsg);
      }
      // Past the early return err_no is 0, which includes an absent err_no; an error reply such as
      // {"err_no":3,"err_msg":"x"} therefore needs no data member.
      String strContent = jsonObject.optString("data");
      JSONObject contentObject = new JSONObject(strContent);
      String abnStrContent = contentObject.optString("abn_content");
      String ignoreStr = contentObject.optString("abn_ignore");
      String updateTitle = contentObject.optString("abn_title");
      String updateStr = contentObject.optString("abn_update");
      boolean isForce = contentObject.optBoolean("is_force");
      boolean needUpdate = contentObject.optBoolean("need_update");
      String packageMD5 = contentObject.optString("package_md5");
      long packageSize = contentObject.optLong("package_size");
      String patchMD5 = contentObject.optString("patch_md5");
      long patchSize = contentObject.optLong("patch_size");
      String patchUrl = contentObject.optString("patch_url");
      int taskId = contentObject.optInt("task_id");
      int updateType = contentObject.optInt("update_type");
      String updateLocation = contentObject.optString("update_url");
      String updateVesion = contentObject.optString("version");
      int versionCode = contentObject.optInt("version_code");
      int versionId = contentObject.optInt("version_id");

      // JSON keys and builder fields use different names, e.g. package_md5 goes to apkMD5 and
      // update_url to apkUrl, so both sides must be changed together when the server keys change.
      UpdateResponse.Builder builder = new UpdateResponse.Builder();
      builder.errNum(errNo)
              .errMsg(errMsg)
              .updateDesc(abnStrContent)
              .ignoreBtn(ignoreStr)
              .updateTitle(updateTitle)
              .isForce(isForce)
              .updateBtn(updateStr)
              .needUpdate(needUpdate)
              .apkMD5(packageMD5)
              .apkSize(packageSize)
              .patchMd5(patchMD5)
              .patchSize(patchSize)
              .patchUrl(patchUrl)
              .taskId(taskId)
              .updateType(updateType)
              .apkUrl(updateLocation)
              .version(updateVesion)
              .versionCode(versionCode)
              .versionId(versionId);
      return builder.builder();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
