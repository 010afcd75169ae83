/*
 * Gets an image for a host activity from the system camera, an album or content picker, or one of
 * two masked camera screens, and turns it into a Base64 JPEG string for an Img2StrListener. The
 * public entry points store the target size, quality, listener and a temporary output file in
 * fields, then launch an activity through inlineStartActivity with a request code. Results come
 * back through mActivityResultListener to handleActivityResult, which routes them by request code
 * to the handlers. Every successful path ends in processImgAndCallback, which reads EXIF, resizes,
 * re-encodes and calls back. If the camera permission is missing, the launch stops, and
 * handleRequestPermissionsResult resumes it later from mScene. The fields must stay untouched
 * until the result arrives.
 */
package com.garmetro.charge.hybrid.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.didi.cardscan.permission.ActivityResultListener;
import com.didi.cardscan.permission.PermissionResultListener;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.util.IOUtil;
import com.didichuxing.gallery.CanvasActivity;
import com.didichuxing.gallery.CardMaskCameraPreviewActivity;
import com.didichuxing.gallery.FaceMaskCameraPreviewActivity;
import com.didichuxing.gallery.MediaStorage;
import com.didichuxing.gallery.exif.ExifInterface;
import com.didichuxing.gallery.exif.ExifTag;
import com.didichuxing.gallery.exif.Rational;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.lxj.xpopup.XPopup;
import com.garmetro.charge.R;
import com.garmetro.charge.utils.InlineActivityResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one activity, and its fields carry a request's options from the entry point
 * to the asynchronous result, so starting a second request before the first returns overwrites the
 * target size, listener and output file.
 */
public class ImageHelper {
    private Logger mLogger = LoggerFactory.getLogger(TAG);

    private final FragmentActivity mActivity;
    /**
     * Camera scene kept across a permission request: 0 is the system camera, 1 the card mask
     * preview and 2 the face mask preview; handleRequestPermissionsResult reads it after a grant.
     */
    private int mScene;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int REQ_SELECT_PICTURE = 100;
    public static final int REQ_TAKE_PICTURE = 101;

    /**
     * Request code for the CanvasActivity editing step; its result goes to handleEditImageResult.
     */
    public static final int REQ_EDIT_IMAGE = 110;
    /**
     * Defaults that computeInitialSampleSize uses when a limit is passed as -1; the upper bound is
     * 8 * 16 = 128.
     */
    private static final int DEFAULT_LOWER_BOUND = 1;
    private static final int DEFAULT_UPPER_BOUND = 8 * 16;
    /**
     * JPEG quality ceiling; showImageChooser also uses it when the JSON has no "quality".
     */
    private static final int MAX_QUALITY = 100;

    static final String TAG = "ImageHelper";

    /**
     * Static, so every instance in the process shares it; it stays empty until getCacheRoot first
     * fills it.
     */
    private static String sCacheRoot = "";

    /**
     * Receives the final Base64 string; each entry point replaces it.
     */
    private Img2StrListener mImage2StringListener;

    /**
     * A value of -1 means unspecified; resizeImageIfNecessary derives a missing side from the
     * aspect ratio and writes it back here.
     */
    private int mTargetWidth;
    private int mTargetHeight;

    /**
     * Passed straight to Bitmap.compress; the public entry points check that it lies in 1..100.
     */
    private int mTargetQuality;
    /**
     * The file the camera writes into. deleteTmpOutputFile deletes it and sets this to null after
     * each result, so a later result finds null here.
     */
    private File mOutPutFile;

    private QrCodeScanListener mQrCodeScanListener;

    // 功能开关
    private int mSource;
    /**
     * When true, a chosen image first goes to CanvasActivity for editing; showImageChooser sets it
     * to false.
     */
    private boolean mEditable;
    /**
     * Values of the JSON "source" field; showImageChooser also treats 3 like SOURCE_DEFAULT.
     */
    private static final int SOURCE_DEFAULT = 0;
    private static final int SOURCE_ALBUM = 1;
    private static final int SOURCE_CAMERA = 2;

    /**
     * 从相册打开
     */

    public static final int REQ_ALBUM_ACTIVITY = 100;
    /**
     * These share the values 100 and 101 with REQ_SELECT_PICTURE and REQ_TAKE_PICTURE, so results
     * launched under either name are routed to handleSelectPicResult and handleTakePicResult.
     */
    public static final int REQ_CAMERA_ACTIVITY = 101;
    /**
     * Matched in handleRequestPermissionsResult; other request codes are ignored there.
     */
    public static final int REQ_CAMERA_PERMISSION_REQUEST_CODE = 120;
    /**
     * handleActivityResult routes these four codes to handleChooseImageResult; the system camera
     * code first gets a data Uri added.
     */
    public static final int REQ_CHOOSE_IMAGE_FROM_SYSTEM_ALBUM = 103;
    public static final int REQ_CHOOSE_IMAGE_FROM_SYSTEM_CAMERA = 104;
    public static final int REQ_CHOOSE_IMAGE_FROM_AVATAR_CAMERA = 105;
    public static final int REQ_CHOOSE_IMAGE_FROM_IDENTITY_CAMERA = 106;
    /**
     * Adapter passed with every launch so that results return to handleActivityResult.
     */
    private ActivityResultListener mActivityResultListener = (requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data);
    ;
    /**
     * Adapter passed with the camera permission request so that the outcome returns to
     * handleRequestPermissionsResult.
     */
    private PermissionResultListener mPermissionResultListener = (requestCode, permissions, grantResults) -> handleRequestPermissionsResult(requestCode, permissions, grantResults);

    /**
     * Dispatches an activity result by request code; unknown codes are dropped without cleanup.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        mLogger.info(TAG, "handleActivityResult, data=" + data);
        switch (requestCode) {
            case REQ_SELECT_PICTURE:
                handleSelectPicResult(requestCode, resultCode, data);
                break;
            case REQ_TAKE_PICTURE:
                handleTakePicResult(requestCode, resultCode, data);
                break;
            case REQ_CHOOSE_IMAGE_FROM_SYSTEM_ALBUM:
            case REQ_CHOOSE_IMAGE_FROM_AVATAR_CAMERA:
            case REQ_CHOOSE_IMAGE_FROM_IDENTITY_CAMERA:
                handleChooseImageResult(requestCode, resultCode, data);
                break;
            case REQ_CHOOSE_IMAGE_FROM_SYSTEM_CAMERA:
                // A camera app given EXTRA_OUTPUT may return a null Intent, so one is created and
                // pointed at mOutPutFile. handleChooseImageResult then reads the photo from the
                // file the camera wrote.
                if (data == null){
                    data = new Intent();
                }
                if (mOutPutFile != null) {
                    data.setData(Uri.fromFile(mOutPutFile));
                }
                handleChooseImageResult(requestCode, resultCode, data);
                break;
            case REQ_EDIT_IMAGE:
                handleEditImageResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only REQ_CAMERA_PERMISSION_REQUEST_CODE. A grant re-runs the launch that
     * checkCameraPermission interrupted; a denial shows a dialog offering the app settings.
     */
    private void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, leads to no action at all.
            if (grantResults.length > 0) {
                if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // After a grant, the camera for the scene of the original request opens.
                    switch (mScene) {
                        case 0:
                            chooseCamera();
                            break;
                        case 1:
                            inlineStartActivity(
                                    new Intent(mActivity, CardMaskCameraPreviewActivity.class),
                                    REQ_CHOOSE_IMAGE_FROM_IDENTITY_CAMERA);
                            break;
                        case 2:
                            inlineStartActivity(
                                    new Intent(mActivity, FaceMaskCameraPreviewActivity.class),
                                    REQ_CHOOSE_IMAGE_FROM_AVATAR_CAMERA);
                            break;
                    }
                } else {
                    // 申请失败，可以选择弹出提示框，引导用户开启权限
                    new XPopup.Builder(mActivity)
                            .isDestroyOnDismiss(true)
                            .asConfirm("权限提示", "如果需要使用拍照功能，请点击去打开相机权限", "取消", "去打开权限", () -> {
                                // Opens this package's app details settings first; if that throws,
                                // it falls back to the general settings screen; if both fail, only
                                // the first exception is logged.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                                    mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        mActivity.startActivity(intent);
                                    } catch (Exception ie) {
                                        mLogger.error(TAG, "Choose image from camera failed", e);
                                    }
                                }
                            }, () -> {
                                // do nothing
                            }, false)
                            .show();
                }
            }
        }
    }


    /**
     * The activity is required for dialogs, the content resolver and every launch.
     */
    public ImageHelper(FragmentActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.mActivity = activity;
    }


    /**
     * Reads "height" and "width" (default -1) and "quality" (default 100) from the JSON. An int
     * "source" takes priority; without it, "type" picks the source: "photograph" gives the camera,
     * "album" the album and anything else the chooser dialog. For example, {"type":"album"} leaves
     * source at -1, maps it to SOURCE_ALBUM and opens the system album.
     */
    public void showImageChooser(JSONObject jsonObject, Img2StrListener listener) {
        mLogger.info(TAG, "handleChooseImage");
        mTargetHeight = jsonObject.optInt("height", -1);
        mTargetWidth = jsonObject.optInt("width", -1);
        mTargetQuality = jsonObject.optInt("quality", MAX_QUALITY);
        mEditable = false;
        mImage2StringListener = listener;
        // The output path is made before the source is known; the album path later deletes it
        // through deleteTmpOutputFile like the camera path.
        mOutPutFile = new File(MediaStorage.generateJpegPath(MediaStorage.generateImageFilename()));
        int source = jsonObject.optInt("source", -1);
        if (source == -1) {
            String type = jsonObject.optString("type");
            if ("photograph".equals(type)) {
                source = SOURCE_CAMERA;
            } else if ("album".equals(type)) {
                source = SOURCE_ALBUM;
            } else {
                source = SOURCE_DEFAULT;
            }
        }
        // A source value outside 0..3 launches nothing, and the listener is never called.
        switch (source) {
            case SOURCE_DEFAULT:
            case 3:
                new AlertDialog.Builder(mActivity)
                        .setTitle("选择图片来源")
                        .setItems(R.array.picture_chooser_with_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dialog items are handled by position: 0 is the camera, 1 the
                                // album and 2 cancel.
                                switch (which) {
                                    case 0:
                                        // 拍照
                                        chooseImageFromCamera(jsonObject);
                                        break;// 拍照

                                    case 1:
                                        // 选择本地照片
                                        chooseImageFromSystemAlbum();
                                        break;// 从相册中选取

                                    case 2:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .create()
                        .show();
                break;
            case SOURCE_ALBUM:
                chooseImageFromSystemAlbum();
                break;
            case SOURCE_CAMERA:

                chooseImageFromCamera(jsonObject);
                break;
        }

    }

    /**
     * Stores the scene before checking the permission so that handleRequestPermissionsResult can
     * resume the right camera after a grant. When the permission is missing, this returns after
     * the request and the launch happens later. A scene outside 0..2 launches nothing.
     */
    private void chooseImageFromCamera(JSONObject jsonObject) {
        mScene = jsonObject.optInt("scene", 0);
        if (checkCameraPermission()) {
            final int scene = jsonObject.optInt("scene", 0);
            switch (scene) {
                case 0:

                    chooseCamera();
                    break;
                case 1:
                    inlineStartActivity(
                            new Intent(mActivity, CardMaskCameraPreviewActivity.class),
                            REQ_CHOOSE_IMAGE_FROM_IDENTITY_CAMERA);
                    break;
                case 2:

                    inlineStartActivity(
                            new Intent(mActivity, FaceMaskCameraPreviewActivity.class),
                            REQ_CHOOSE_IMAGE_FROM_AVATAR_CAMERA);
                    break;
            }
        }
    }

    /**
     * 检查相机权限
     */
    private boolean checkCameraPermission() {
        // Returns true only when CAMERA is already granted. Otherwise it starts an asynchronous
        // request and returns false, and the caller must stop; the continuation is
        // handleRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            InlineActivityResult.init(mActivity).requestPermissions(new String[]{Manifest.permission.CAMERA}, REQ_CAMERA_PERMISSION_REQUEST_CODE, mPermissionResultListener);
            return false;
        }
    }

    /**
     * Launches the system capture screen writing into mOutPutFile, and does nothing when that file
     * is null. Any exception, such as no app handling ACTION_IMAGE_CAPTURE, is only logged.
     */
    private void chooseCamera() {
        try {
            if (mOutPutFile != null) {
                final Intent takePhotoActivity = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoActivity.putExtra(MediaStore.EXTRA_OUTPUT, getUriForPath(mActivity, mOutPutFile));
                inlineStartActivity(takePhotoActivity, REQ_CHOOSE_IMAGE_FROM_SYSTEM_CAMERA);
            }
        } catch (Exception e) {
            mLogger.error(TAG, "Choose image from camera failed", e);
        }
    }

    private Uri getUriForPath(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, getFilePath(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * The FileProvider authority is the package name from WsgSecInfo plus ".fileprovider", and it
     * must match the provider declared for the app.
     */
    private String getFilePath(Context context) {
        return WsgSecInfo.packageName(context) + ".fileprovider";
    }

    /**
     * ACTION_PICK on external images; the chosen Uri comes back in the result Intent under
     * REQ_CHOOSE_IMAGE_FROM_SYSTEM_ALBUM.
     */
    private void chooseImageFromSystemAlbum() {
        try {
            final Intent albumActivity = new Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            inlineStartActivity( albumActivity, REQ_CHOOSE_IMAGE_FROM_SYSTEM_ALBUM);
        } catch (ActivityNotFoundException e) {
            mLogger.error(TAG, e);
        }
    }

    /**
     * Does nothing, not even a callback, unless width and height are positive, quality is in
     * 1..100 and listener is non-null. Both sides are fixed, so resizeImageIfNecessary scales to
     * exactly width x height even when the aspect ratio differs.
     */
    public void handleResizeImage(int width, int height, int quality, Img2StrListener listener) {
        mLogger.info(TAG, "handleResizeImage");
        if (width > 0 && height > 0 && quality > 0 && quality <= MAX_QUALITY && listener != null) {
            mTargetHeight = height;
            mTargetWidth = width;
            mTargetQuality = quality;
            mImage2StringListener = listener;
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.select_pic_title)
                    .setItems(R.array.picture_chooser_with_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    dispatchTakePictureIntent();
                                    break;
                                case 1:
                                    dispatchSelectPictureIntent();
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                        }

                    }).create().show();
        }
    }

    /**
     * Same checks as handleResizeImage, but it goes straight to the camera without a dialog.
     */
    public void handleImageCamera(int width, int height, int quality, Img2StrListener listener) {
        mLogger.info(TAG, "handleImageCamera");
        if (width > 0 && height > 0 && quality > 0 && quality <= MAX_QUALITY && listener != null) {
            mTargetHeight = height;
            mTargetWidth = width;
            mTargetQuality = quality;
            mImage2StringListener = listener;
            dispatchTakePictureIntent();
        }
    }

    private void dispatchTakePictureIntent() {
        mLogger.info(TAG, "dispatchTakePictureIntent");
        // Scene 0 makes a later permission grant resume through chooseCamera, which reuses the
        // mOutPutFile set on the next line.
        mScene = 0;
        mOutPutFile = getPhotoOutputFile();
        if (!checkCameraPermission()) {
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app resolves the capture intent, the temporary file is removed and no callback
        // happens.
        if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            if (mOutPutFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForPath(mActivity, mOutPutFile));
                inlineStartActivity(takePictureIntent, REQ_CHOOSE_IMAGE_FROM_SYSTEM_CAMERA);
            } else {
                mLogger.warn(TAG, "dispatchTakePictureIntent, mOutPutFile is empty");
            }
        } else {
            mLogger.warn(TAG, "dispatchTakePictureIntent, takePictureIntent is empty");
            deleteTmpOutputFile();
        }
    }

    /**
     * ACTION_GET_CONTENT for any openable image; the result returns under REQ_SELECT_PICTURE to
     * handleSelectPicResult.
     */
    private void dispatchSelectPictureIntent() {
        mLogger.info(TAG, "dispatchSelectPictureIntent");
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.setType(IMAGE_UNSPECIFIED);
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (pickPictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            inlineStartActivity(pickPictureIntent, REQ_SELECT_PICTURE);
        } else {
            mLogger.warn(TAG, "dispatchSelectPictureIntent, pickPictureIntent is empty");
        }
    }

    /**
     * Only REQ_TAKE_PICTURE with RESULT_OK produces a callback, reading the photo from
     * mOutPutFile.
     */
    private void handleTakePicResult(int requestCode, int resultCode, Intent data) {
        mLogger.info(TAG, "handleTakePicResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_TAKE_PICTURE:
                    if (mOutPutFile != null) {
                        Uri uri = Uri.fromFile(mOutPutFile);
                        if (uri != null) {
                            processImgAndCallback(uri);
                        } else {
                            mLogger.warn(TAG, "handleTakePicResult, uri is empty");
                        }
                    } else {
                        mLogger.warn(TAG, "handleTakePicResult, mOutPutFile is empty");
                    }
                    break;
            }
        } else {
            mLogger.warn(TAG, "handleTakePicResult, resultCode is not RESULT_OK");
        }
        // Runs on every path; a second deletion after processImgAndCallback does nothing because
        // the field is already null.
        deleteTmpOutputFile();
    }

    /**
     * Takes the picked Uri from the result Intent; a missing Intent or Uri only logs, and the
     * listener is not called.
     */
    private void handleSelectPicResult(int requestCode, int resultCode, Intent data) {
        mLogger.info(TAG, "handleSelectPicResult");
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    processImgAndCallback(uri);
                } else {
                    mLogger.warn(TAG, "handleSelectPicResult, uri is null");
                }
            } else {
                mLogger.warn(TAG, "handleSelectPicResult, data is null");
            }
        } else {
            mLogger.warn(TAG, "handleSelectPicResult, resultCode is not RESULT_OK");
        }
        deleteTmpOutputFile();
    }

    /**
     * Reads the Uri from data; for REQ_CHOOSE_IMAGE_FROM_SYSTEM_CAMERA, handleActivityResult
     * always supplies a non-null Intent carrying the output file Uri.
     */
    private void handleChooseImageResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            final Uri uri;
            uri = data.getData();
            if (uri != null) {

                // The temporary file is kept here because CanvasActivity reads the Uri;
                // handleEditImageResult deletes it after the edit returns.
                if (mEditable) {
                    inlineStartActivity(new Intent(mActivity, CanvasActivity.class).setData(uri), REQ_EDIT_IMAGE);
                } else {
                    processImgAndCallback(uri);
                }

            } else {
                mLogger.warn(TAG, "handleChooseImageResult, data is null");
                deleteTmpOutputFile();
            }
        } else {
            mLogger.warn(TAG, "handleChooseImageResult, resultCode is not RESULT_OK");
            deleteTmpOutputFile();
        }
    }

    /**
     * Processes the edited image Uri returned by CanvasActivity, then deletes the temporary
     * capture file whatever the outcome.
     */
    private void handleEditImageResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            final Uri uri;
            uri = data.getData();
            if (uri != null) {
                processImgAndCallback(uri);

            } else {
                mLogger.warn(TAG, "handleEditImageResult, data is null");
            }
        } else {
            mLogger.warn(TAG, "handleEditImageResult, resultCode is not RESULT_OK");
        }
        deleteTmpOutputFile();
    }


    /**
     * Eight-byte prefixes that an EXIF UserComment value starts with under the EXIF standard;
     * getUserComment prepends USER_COMMENT_UNICODE.
     */
    private final static byte[] USER_COMMENT_ASCII = { 0x41, 0x53, 0x43, 0x49, 0x49, 0x0, 0x0, 0x0 };
    private final static byte[] USER_COMMENT_JIS = { 0x4a, 0x49, 0x53, 0x0, 0x0, 0x0, 0x0, 0x0 };
    private final static byte[] USER_COMMENT_UNICODE = { 0x55, 0x4E, 0x49, 0x43, 0x4F, 0x44, 0x45, 0x00 };
    private final static byte[] USER_COMMENT_UNDEFINED = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    /**
     * Masking keeps the low 16 bits, so the stored id is always in 0..65535 even when getTagId
     * yields a negative value.
     */
    private static final int TAG_ID_MASK = 0xffff;

    /**
     * Reads every EXIF tag of the source image and serialises each as JSON {id, ifd, type, count,
     * value}; a tag that throws while being serialised is skipped. It returns null when the read
     * fails or no tags exist; otherwise it returns the 8-byte prefix followed by the JSON array
     * text.
     */
    private byte[] getUserComment(ExifInterface exifInterface, Uri uri) {
        byte[] data = null;
        InputStream in = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            // readExif consumes the stream, which the finally block closes whether or not reading
            // succeeded.
            exifInterface.readExif(in);
        }catch (Exception e){
            return null;
        }finally {
            IOUtil.close(in);
        }

        final List<ExifTag> tags = exifInterface.getAllTags();
        if (tags == null || tags.isEmpty()) {
            return data;
        }
        final JSONArray restoreTags = new JSONArray();
        for (final ExifTag tag : tags) {
            final JSONObject tagSaveItem = new JSONObject();
            try {
                tagSaveItem.putOpt("id", tag.getTagId() & TAG_ID_MASK);
                tagSaveItem.putOpt("ifd", tag.getIfd());
                tagSaveItem.putOpt("type", tag.getDataType());
                tagSaveItem.putOpt("count", tag.getComponentCount());
                switch (tag.getDataType()) {
                    case 2: // ASCII
                        tagSaveItem.putOpt("value", tag.getValueAsString());
                        break;
                    case 5: // RATIONAL
                    case 10: // SIGNED RATIONAL
                        // Only component 0 is stored, as [numerator, denominator]; a value of 72/1
                        // becomes [72,1], and any further components are not written.
                        final Rational rational = tag.getValueAsRational(0);
                        final JSONArray rp = new JSONArray();
                        rp.put(rational.getNumerator());
                        rp.put(rational.getDenominator());
                        tagSaveItem.putOpt("value", rp);
                        break;
                    case 7: // UNDEFINED
                        tagSaveItem.putOpt("value", tag.getValueAsString());
                        break;
                    default:
                        // One-element arrays are stored as a scalar and longer ones as a JSON
                        // array. A zero-count array only breaks out of the switch, so the item is
                        // still added without a "value".
                        Object object = tag.getValue();
                        if (object.getClass().isArray()) {
                            if (tag.getComponentCount() == 0) {
                                break;
                            }
                            if (tag.getComponentCount() == 1) {
                                tagSaveItem.putOpt("value", Array.get(object, 0));
                            } else {
                                JSONArray array = new JSONArray(object);
                                tagSaveItem.putOpt("value", array);
                            }
                        } else {
                            tagSaveItem.putOpt("value", object);
                        }
                }
                restoreTags.put(tagSaveItem);
            } catch (Exception jsonException) {
            }
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android. The result is 8 +
        // n bytes for n bytes of JSON text.
        final byte userCommentBytes[] = restoreTags.toString().getBytes();
        data = new byte[USER_COMMENT_UNICODE.length + userCommentBytes.length];
        System.arraycopy(USER_COMMENT_UNICODE, 0, data, 0, USER_COMMENT_UNICODE.length);
        System.arraycopy(userCommentBytes, 0, data, USER_COMMENT_UNICODE.length, userCommentBytes.length);
        return data;
    }

    /**
     * EXIF is read first because resizeImageIfNecessary deletes the temporary file in its finally
     * block once it has decoded the image. A failed decode still calls the listener, with an empty
     * string.
     */
    private void processImgAndCallback(Uri uri) {
        mLogger.info(TAG, "processImgAndCallback, uri=" + uri);

        final byte[] data = getUserComment(new ExifInterface(), uri);

        Bitmap bitmap = resizeImageIfNecessary(uri);
        String result = encodeBitmapToString(bitmap, data);
        if (mImage2StringListener != null) {
            // result is never null, because encodeBitmapToString returns "" when it has nothing to
            // encode.
            mLogger.info(TAG, "processImgAndCallback, result length=" + result.length());
            mImage2StringListener.onResult(result);
        } else {
            mLogger.warn(TAG, "processImgAndCallback, mImage2StringListener is null");
        }
        deleteTmpOutputFile();
        recycleBmp(bitmap);
    }

    /**
     * Decodes in two passes: bounds only, then pixels with a power-of-two inSampleSize, and
     * finally an exact scale to the target. Example: a 4000x3000 source with width 1000 and height
     * -1 gives a ratio of 1.333 and a height of 750. The sample size grows from 2 (2000x1500) to 4
     * (1000x750) and stops at 8 (500 < 1000), so the decoded 1000x750 needs no scaling.
     */
    private Bitmap resizeImageIfNecessary(Uri uri) {
        InputStream input = null;
        Bitmap resizedBitmap = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            try {
                input = mActivity.getContentResolver().openInputStream(
                        uri);
                BitmapFactory.decodeStream(input, null, option);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
            float widthHeightRatio = option.outWidth * 1.0f / option.outHeight;

            if (mTargetWidth > 0 && mTargetHeight > 0) {
                // both target dimensions given, keep them
            } else if (mTargetWidth > 0) {
                mTargetHeight = (int) (mTargetWidth / widthHeightRatio);
            } else if (mTargetHeight > 0) {
                mTargetWidth = (int) (mTargetHeight * widthHeightRatio);
            } else if (mTargetHeight < 0 && mTargetWidth < 0) {
                mTargetWidth = option.outWidth;
                mTargetHeight = option.outHeight;
            }
            // The sample size is the largest power of two that keeps both decoded sides at least
            // as large as the target; the decoded bitmap is then scaled to the exact target.
            int sampleSize = 1;
            if (mTargetWidth > 0 && mTargetHeight > 0) {
                while (option.outWidth / (sampleSize * 2) >= mTargetWidth
                        && option.outHeight / (sampleSize * 2) >= mTargetHeight) {
                    sampleSize *= 2;
                }
            }
            option.inSampleSize = sampleSize;
            option.inJustDecodeBounds = false;
            try {
                // The first stream was consumed by the bounds pass, so the Uri is opened again.
                input = mActivity.getContentResolver().openInputStream(
                        uri);
                resizedBitmap = BitmapFactory.decodeStream(input, null, option);
            } catch (Throwable t) {
                IOUtil.close(input);
                return resizedBitmap;
            }
            IOUtil.close(input);
            // Scaling stretches to the exact target, so the aspect ratio changes when the caller
            // fixed both sides in a different ratio. createScaledBitmap can return the same
            // instance, so the old bitmap is recycled only when a new one was made.
            if (resizedBitmap != null && mTargetWidth > 0 && mTargetHeight > 0
                    && (resizedBitmap.getWidth() != mTargetWidth || resizedBitmap.getHeight() != mTargetHeight)) {
                Bitmap scaled = Bitmap.createScaledBitmap(resizedBitmap, mTargetWidth, mTargetHeight, true);
                if (scaled != resizedBitmap) {
                    recycleBmp(resizedBitmap);
                    resizedBitmap = scaled;
                }
            }
        } catch (Exception e) {
            mLogger.warn(TAG, "resizeImageIfNecessary: " + Log.getStackTraceString(e));
            recycleBmp(resizedBitmap);
            resizedBitmap = null;
        } finally {
            deleteTmpOutputFile();
        }

        return resizedBitmap;
    }

    /**
     * Compresses to JPEG at mTargetQuality. When comment bytes exist, it writes them as a
     * UserComment EXIF tag into the JPEG and Base64-encodes that; the source tags reach the output
     * only as JSON inside the comment. A null bitmap yields "".
     */
    private String encodeBitmapToString(Bitmap bitmap, byte[] data) {
        mLogger.info(TAG, "encodeBitmapToString");
        if (bitmap == null) {
            mLogger.warn(TAG, "encodeBitmapToString, bitmap is null");
            return "";
        }
        {

            ByteArrayOutputStream jpegByteArrayOutputStream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, mTargetQuality, jpegByteArrayOutputStream);

            // getUserComment returns either null or at least the 8 prefix bytes, so this test only
            // excludes null.
            if (data != null && data.length >= 8) {
                ByteArrayOutputStream targetOutputStream = new ByteArrayOutputStream();
                final ExifInterface exifInterface = new ExifInterface();
                try {
                    exifInterface.setExif(Arrays.asList(new ExifTag[] {
                            exifInterface.buildTag(ExifInterface.TAG_USER_COMMENT, 2, data),}));
                    exifInterface.writeExif(jpegByteArrayOutputStream.toByteArray(), targetOutputStream);
                    return encodeByBase64(targetOutputStream.toByteArray());
                } catch (Exception ie) {
                    mLogger.error(TAG, Log.getStackTraceString(ie));
                    // The same write is tried once more after logging; if it fails again, the
                    // plain JPEG without the comment is encoded below.
                    try {
                        exifInterface.writeExif(jpegByteArrayOutputStream.toByteArray(), targetOutputStream);
                        return encodeByBase64(targetOutputStream.toByteArray());
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
            }
            return encodeByBase64(jpegByteArrayOutputStream.toByteArray());
        }
    }

    /**
     * NO_WRAP gives a single line without line breaks; null or empty input, or an encoding
     * failure, yields "".
     */
    public String encodeByBase64(byte[] byteArray) {
        String result = "";
        if (byteArray != null && byteArray.length > 0) {
            try {
                result = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Safe to call with null or an already recycled bitmap, which is why the cleanup paths call it
     * unconditionally.
     */
    private void recycleBmp(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Setting the field to null makes repeated calls no-ops, because deleteFile returns at once on
     * null.
     */
    private void deleteTmpOutputFile() {
        deleteFile(mOutPutFile);
        mOutPutFile = null;
    }

    /**
     * Rounds the initial sample size up to a power of two up to 8, and up to a multiple of 8
     * beyond that. For example, 3 becomes 4, and 10 becomes (10 + 7) / 8 * 8 = 16.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength,
                                  int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * The lower bound comes from the pixel budget as ceil(sqrt(w*h/maxNumOfPixels)), and the upper
     * bound from the smallest side as min(floor(w/minSideLength), floor(h/minSideLength)); -1
     * disables either limit. For 4000x3000 with 1,000,000 pixels and a side of 500, the bounds are
     * 4 and 6, and the result is 6. With a side of 1000 the upper bound is 3 < 4, so 4 is
     * returned.
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
                                         int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? DEFAULT_LOWER_BOUND : (int) Math.ceil(Math.sqrt
                (w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? DEFAULT_UPPER_BOUND : (int) Math.min(Math.floor(w
                / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 获取 SDPath 外部存储根目录
     */
    public static String getSDPath(Context context) {
        // getExternalFilesDir(null) is the app-specific directory on external storage, which needs
        // no storage permission from API 19 on and is removed on uninstall.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * app缓存文件存放在sd卡里面的根路径
     *
     * @return 缓存文件路径字符串
     */
    public final String getCacheRoot() {
        // Computed once per process and shared by all instances; the "dd/" directory is created
        // the first time.
        if (TextUtils.isEmpty(sCacheRoot)) {
            sCacheRoot = getSDPath(mActivity) + "/dd/";
            File f = new File(sCacheRoot);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        return sCacheRoot;
    }

    /**
     * 照片缓存路径
     *
     * @return 字符串
     */
    public final String getPhotoCachePath() {
        // The photo subdirectory is created on each call if it is absent.
        String sImageUrlRoot = getCacheRoot() + "photo/";
        File f = new File(sImageUrlRoot);
        if (!f.exists()) {
            f.mkdirs();
        }
        return sImageUrlRoot;
    }

    public final File getPhotoOutputFile() {
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(getPhotoCachePath() + File.separator + "IMG_" + timestamp + ".jpg");
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFile(File file) {
        // For a directory, only its direct children are deleted before the directory itself;
        // File.delete fails on a non-empty directory, so nested non-empty subdirectories keep it
        // in place.
        if (null == file) {
            return;
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File f : files) {
                    f.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * base64编码转为bitmap
     */
    public static Bitmap getB64Image(String base64ImageStr) {
        try {
            byte[] decodedImage = Base64.decode(base64ImageStr, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called once per successful pipeline run with a Base64 JPEG string, or with "" when decoding
     * failed.
     */
    public interface Img2StrListener {
        void onResult(String result);
    }

    public interface QrCodeScanListener {
        void onResult(JSONObject result);
    }

    /**
     * Every launch passes the same adapter, so each result, whatever started it, is routed through
     * handleActivityResult.
     */
    private void inlineStartActivity(Intent data, int requestCode) {
        InlineActivityResult.init(mActivity).startActivityForResult(data, requestCode, mActivityResultListener);
    }
}
