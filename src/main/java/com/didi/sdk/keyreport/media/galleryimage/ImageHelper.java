/*
 * Lets an activity obtain one image, either from the camera or from a picker app.
 * handleImageChoose shows a BottomListMenu, the choice passes a camera permission check and then
 * starts an intent for result. The host activity must forward onActivityResult and
 * onRequestPermissionsResult to this object. A returned image is decoded with downsampling to a
 * pixel budget and handed to the callback. A background thread then saves a copy with the GPS EXIF
 * tags carried over, and getCompressImagePath reports that copy. mTakePictureFileUri links a
 * started capture to its result.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.permission.PermissionDescUtil;
import com.didi.sdk.keyreport.permission.Permisssion;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共组件, 封装Activity拍照和相册取图.
 */
public class ImageHelper {

    /**
     * handleActivityResult routes on these values, so results must reach it with the same request
     * codes.
     */
    public static final int REQ_ALBUM_ACTIVITY = 100;
    public static final int REQ_CAMERA_ACTIVITY = 101;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * onRequestPermissionsResult maps 102 to the camera action and 103 to the picking action.
     */
    private static final int ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0 = 102;
    private static final int ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1 = 103;

    private boolean isDriverClient = false;

    /**
     * The width times the height is the pixel budget passed to computeSampleSize, and the quality
     * is the JPEG quality for encodeBitmapToString. All three stay 0 until setImageSize accepts
     * values.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    private int mTargetQuality;
    /**
     * Holds the camera output location from dispatchTakePictureIntent until the result is handled.
     * deleteTmpOutputFile deletes that file and sets this back to null.
     */
    private Uri mTakePictureFileUri;
    private ImageCompressCallback mImageCompressListener;

    private BottomListMenu mAvatarMenu;
    private Activity mAcContext;
    /**
     * Written at the end of the background save in compressImage and cleared by
     * cleanCompressImage. Until a save finishes, getCompressImagePath returns the earlier value.
     */
    private String mCompressFilePath;

    /**
     * The listener may be null, because every call on it is null-checked.
     */
    public ImageHelper(Activity activity, ImageCompressCallback listener, boolean dclient) {
        if (activity == null) {
            throw new InvalidParameterException("the param should not be null");
        }
        isDriverClient = dclient;
        mAcContext = activity;
        mImageCompressListener = listener;
    }

    /**
     * Any other request code is ignored, so a host can forward every result here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case REQ_CAMERA_ACTIVITY:
                handleTakePicResult(requestCode, resultCode, result);
                break;
            case REQ_ALBUM_ACTIVITY:
                handleSelectPicResult(requestCode, resultCode, result);
                break;
            default:
                return;
        }
    }

    /**
     * 设置拍照后照片要保存到的路径
     *
     * @param uri
     */
    public ImageHelper setTokenPictureUri(Uri uri) {
        mTakePictureFileUri = uri;
        return this;
    }

    public Uri getTokenPictureUri() {
        return mTakePictureFileUri;
    }

    public ImageHelper setImageSize(int targetWidth, int targetHeight, int compressQuality) {
        // This is all or nothing. For example, setImageSize(800, 600, 0) or a quality of 101 keeps
        // all three earlier values, and the call still returns this for chaining.
        if (targetWidth > 0 && targetHeight > 0 && compressQuality > 0 && compressQuality <= 100) {
            mTargetHeight = targetHeight;
            mTargetWidth = targetWidth;
            mTargetQuality = compressQuality;
        }
        return this;
    }

    public void handleImageChoose() {
        showBottomMenu();
    }

    private void showBottomMenu() {
        // The menu is built once and reused on later calls. Entry 0 leads to the camera and entry
        // 1 to the gallery picker.
        if (null == mAvatarMenu) {
            mAvatarMenu = new BottomListMenu(mAcContext, mAcContext.findViewById(android.R.id.content), mAcContext.getResources().getStringArray(R.array.avatar_menu), isDriverClient);
            mAvatarMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
                @Override
                public void onItemSelected(int which) {
                    if (which == 0) {
                        checkPermissionAndAction(0);
                    } else if (which == 1) {
                        checkPermissionAndAction(1);
                    }
                }
            });
        }
        mAvatarMenu.showDialog();
    }

    //检测权限并处理
    private void checkPermissionAndAction(int action) {
        if (mAcContext == null) {
            return;
        }
        // Below API 23 permissions are granted at install, so the action runs at once. Only the
        // camera action can add a required permission, so picking goes straight to its intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean cameraGranted = ContextCompat.checkSelfPermission(mAcContext.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager
                    .PERMISSION_GRANTED;
            //权限集合
            List<String> permissionsRequired = new ArrayList<>();
            if (action == 0 && !cameraGranted) {
                permissionsRequired.add(Manifest.permission.CAMERA);
            }
            String[] permissions = null;
            if (permissionsRequired.size() > 0) {
                permissions = permissionsRequired.toArray(new String[permissionsRequired.size()]);
            }
            // When the camera permission is missing, a description is shown and the request is
            // made. The action continues only if the host forwards the outcome to
            // onRequestPermissionsResult.
            if (permissions != null && permissions.length > 0) {
                PermissionDescUtil.INSTANCE.showPermissionDesc(mAcContext, Permisssion.EXTERNAL_STORAGE);
                // Uses request code 102; onRequestPermissionsResult maps 102 to the camera.
                ActivityCompat.requestPermissions(mAcContext, permissions, ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0);
            } else {
                if (action == 0) {
                    dispatchTakePictureIntent(mAcContext);
                } else if (action == 1) {
                    dispatchPickPictureIntent();
                }
            }
        } else {
            if (action == 0) {
                dispatchTakePictureIntent(mAcContext);
            } else if (action == 1) {
                dispatchPickPictureIntent();
            }
        }
    }

    private void dispatchTakePictureIntent(Activity activity) {
        // If the permission is still missing, the user is either shown the description and asked
        // again with code 1024, or shown a toast when the platform suggests no rationale.
        if (CommonUtil.selfPermissionGranted(activity, Manifest.permission.CAMERA)) {
            File tmpFile = CommonUtil.createTakePictureFile(mAcContext);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 a file URI cannot be passed to another app in an intent, so a
            // FileProvider content URI is used, and the authority must match a provider declared
            // in the manifest. The authority is chosen from the package name and the client flag.
            // A driver client whose package matches neither name gets an empty authority, and if
            // getUriForFile fails the capture is abandoned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = "";
                if (isDriverClient && WsgSecInfo.packageName(mAcContext.getApplicationContext()).equalsIgnoreCase("com.sdu.didi.gsui")) {
                    tmpFile = CommonUtil.createTakePictureFile1(mAcContext);
                    authority = "com.sdu.didi.gsui.fileprovider";
                } else if (WsgSecInfo.packageName(mAcContext.getApplicationContext()).equalsIgnoreCase("com.didi.sdk.onekey_report")) {
                    authority = "com.didi.sdk.keyreport.fileprovider";
                } else if (!isDriverClient) {
                    authority = WsgSecInfo.packageName(mAcContext.getApplicationContext()) + ".com.didi.sdk.fileprovider";
                }
                try {
                    mTakePictureFileUri = FileProvider.getUriForFile(mAcContext.getApplicationContext(), authority, tmpFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                mTakePictureFileUri = Uri.fromFile(CommonUtil.createTakePictureFile(mAcContext));
            }
            // When no camera app can handle the intent, the pending output file is deleted and
            // nothing starts.
            if (takePictureIntent.resolveActivity(mAcContext.getPackageManager()) != null) {
                if (mTakePictureFileUri != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakePictureFileUri);
                    mAcContext.startActivityForResult(takePictureIntent, REQ_CAMERA_ACTIVITY);
                }
            } else {
                deleteTmpOutputFile();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                PermissionDescUtil.INSTANCE.showPermissionDesc(mAcContext, Permisssion.CAMERA);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1024);
            } else {
                Toast.makeText(activity, activity.getString(R.string.report_more_address_permission_camera), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void dispatchPickPictureIntent() {
        final Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
        picIntent.setType(IMAGE_UNSPECIFIED);
        picIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (picIntent.resolveActivity(mAcContext.getPackageManager()) != null) {
            mAcContext.startActivityForResult(picIntent, REQ_ALBUM_ACTIVITY);
        }
    }


    /**
     * Any result other than RESULT_OK discards the output file. On success, the file is deleted
     * later, in resizeImageIfNecessary's finally block.
     */
    protected void handleTakePicResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (mTakePictureFileUri != null) {
                processImgAndCallback(mTakePictureFileUri);
            } else {
                deleteTmpOutputFile();
            }
        } else {
            deleteTmpOutputFile();
        }
    }

    protected void handleSelectPicResult(int requestCode, int resultCode, Intent data) {
        // The MIME type comes from CommonUtil for the picked URI. A non-image choice is only
        // logged, and the callback is not called.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            final Uri uri = data.getData();
            if (uri != null) {
                final String mime = CommonUtil.getMimeType(mAcContext, uri);
                if (mime == null || !mime.startsWith("image/")) {
                    LogUtils.e("ReportJoey", "No Choosing a image uri:%s", uri);
                } else {
                    processImgAndCallback(uri);
                }
            }
        }
    }

    /**
     * Reports a null bitmap to the callback, deletes the saved copy and any pending camera output,
     * and always returns true.
     */
    public boolean cleanCompressImage() {
        if (mImageCompressListener != null) {
            mImageCompressListener.onImageCompressFinish(null);
        }
        CommonUtil.deleteFile(mCompressFilePath);
        mCompressFilePath = null;
        deleteTmpOutputFile();
        return true;
    }

    public String getCompressImagePath() {
        return mCompressFilePath;
    }

    /**
     * The decode runs on the calling thread, then the background save starts, then the callback
     * gets the same bitmap. The callback therefore usually runs before the new path is set. A
     * failed decode gives a null bitmap, and compressImage then saves nothing.
     */
    private void processImgAndCallback(Uri uri) {
        Bitmap bmp = resizeImageIfNecessary(uri);
        compressImage(uri, bmp);
        if (mImageCompressListener != null) {
            mImageCompressListener.onImageCompressFinish(bmp);
        }
        Toast.makeText(mAcContext, mAcContext.getString(R.string.report_more_address_permission_sdcard_write), Toast.LENGTH_LONG).show();
    }

    private void compressImage(final Uri uri, final Bitmap bitmap) {
        if (uri == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Naming, writing and EXIF copying run on a new thread. An empty file name ends the thread
        // without touching mCompressFilePath.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = uri.getPath();
                String fileNameWithExtension = "";
                // A content URI gets its display name through the resolver. Any other URI takes
                // its last path segment, for example /a/b/IMG_1.jpg gives IMG_1.jpg.
                if ("content".equals(uri.getScheme())) {
                    fileNameWithExtension = CommonUtil.getNameFromContentUri(uri, mAcContext.getContentResolver());
                } else {
                    fileNameWithExtension = path.substring(path.lastIndexOf(File.separator) + 1);
                }
                if (TextUtils.isEmpty(fileNameWithExtension)) {
                    LogUtils.e("ReportJoey", "fileNameWithExtension empty!");
                    return;
                }
                String compressFilePath = CommonUtil.galleryImageBitmapToFile(mAcContext, fileNameWithExtension, bitmap);
                LogUtils.w("ReportJoey", "Compress Image, compressFilePath:%s", compressFilePath);
                // Copies only GPS longitude and latitude, and only when the source has both. Any
                // failure, such as no file path for the URI, is swallowed and the saved copy is
                // kept without them.
                try {
                    final String filePath = CommonUtil.getFilePathFromContentUri(uri, mAcContext.getContentResolver());
                    ExifInterface oldExif = new ExifInterface(filePath);
                    String longitude = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    String latitude = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    if (longitude != null && latitude != null) {
                        ExifInterface newExif = new ExifInterface(compressFilePath);
                        newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
                        newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
                        newExif.saveAttributes();
                    }
                } catch (Exception e) {
                    // Ignore error
                }
                mCompressFilePath = compressFilePath;
            }
        }).start();
    }

    /**
     * Opens the stream twice. The first pass with inJustDecodeBounds reads only the dimensions,
     * and the second pass decodes with the sample size chosen from them.
     */
    private Bitmap resizeImageIfNecessary(Uri uri) {
        Bitmap resizedBitmap = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(mAcContext.getContentResolver().openInputStream(uri), null, option);

            if (option.outHeight > 0 && option.outWidth > 0) {
                // For example, a 1000x1000 target gives a budget of 1,000,000. A 4000x3000 image
                // then gets sample size 4 and decodes to about 1000x750.
                option.inSampleSize = computeSampleSize(option, -1, mTargetHeight * mTargetWidth);
            } else {
                // With no dimensions, the sample size is one step per 200 KiB of file size. For
                // example, 2,048,000 bytes gives 10, and any file under 204,800 bytes gives 0,
                // which the decoder treats as 1.
                if (uri != null) {
                    String path = uri.getPath();
                    if ("content".equals(uri.getScheme())) {
                        path = CommonUtil.getFilePathFromContentUri(uri, mAcContext.getContentResolver());
                    }
                    if (TextUtils.isEmpty(path)) {
                        LogUtils.e("ReportJoey", "resizeImageIfNecessary null bitmap.");
                        return null;
                    }
                    File file = new File(path);
                    option.inSampleSize = (int) (Long.valueOf(file.length())/200/1024);
                }
            }
            option.inJustDecodeBounds = false;
            resizedBitmap = BitmapFactory.decodeStream(mAcContext.getContentResolver().openInputStream(uri), null, option);
        } catch (Exception e) {
            recycleBmp(resizedBitmap);
            LogUtils.e("ReportJoey", e, "resizeImageIfNecessary.");
        } finally {
            // Runs on success and on failure, so a pending camera output file is always removed
            // once decoding has been tried.
            deleteTmpOutputFile();
        }
        return resizedBitmap;
    }

    /**
     * Compresses to JPEG at mTargetQuality and then encodes to Base64. A null bitmap gives an
     * empty string.
     */
    private String encodeBitmapToString(Bitmap bitmap) {
        String data = "";
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, mTargetQuality, bos);
            byte[] byteArray = bos.toByteArray();
            data = encodeByBase64(byteArray);
        }
        return data;
    }

    /**
     * NO_WRAP keeps the output on one line. Null or empty input and encoding errors all return an
     * empty string.
     */
    public String encodeByBase64(byte[] source) {
        String encodeStr;
        if (source == null || source.length <= 0) {
            return "";
        }
        try {
            encodeStr = Base64.encodeToString(source, Base64.NO_WRAP);
        } catch (Exception e) {
            encodeStr = "";
        }
        return encodeStr;

    }

    private void recycleBmp(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    private void deleteTmpOutputFile() {
        // Clearing the URI means a later cleanup does not touch a file from an earlier capture.
        // The result of the delete is ignored.
        if (mTakePictureFileUri != null) {
            deleteFile(new File(mTakePictureFileUri.getPath()));
            mTakePictureFileUri = null;
        }
    }

    private void deleteFile(File file) {
        if (file == null) {
            return;
        }
        file.delete();
    }

    /**
     * Rounds the initial size up. Up to 8 it becomes the next power of two (3 gives 4, 5 gives 8),
     * and above 8 it becomes the next multiple of 8 (10 gives 16).
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize = 1;
        if (initialSize <= 8) {
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
                // Do nothing
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that keeps w*h/size^2 within the budget. For example,
        // 4000x3000 with a budget of 1,000,000 gives ceil(sqrt(12)) = 4. This class passes -1 for
        // minSideLength, so upperBound is 128 and the result is lowerBound.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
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

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The description is hidden first, and the action proceeds only when every result is
        // granted. An empty grantResults array, as from a cancelled request, does nothing.
        PermissionDescUtil.INSTANCE.hidePermissionDesc();
        // Code 102 is requested when taking a picture needs the camera permission.
        if (requestCode == ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX0 && grantResults.length > 0) {
            boolean foundAllPermissions = true;
            List<String> permissionsRequired = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsRequired.add(permissions[i]);
                    foundAllPermissions = false;
                }
            }
            if (foundAllPermissions) {
                dispatchTakePictureIntent(mAcContext);
            }
        } else if (requestCode == ONE_KEY_REPORT_RECORD_CAMERA_PERMISSION_REQUEST_CODE_INDEX1 && grantResults.length > 0) {
            boolean foundAllPermissions = true;
            List<String> permissionsRequired = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsRequired.add(permissions[i]);
                    foundAllPermissions = false;
                }
            }
            if (foundAllPermissions) {
                dispatchPickPictureIntent();
            }
        }
    }


    /**
     * onImageCompressFinish gets the decoded bitmap, which can be null, and also gets null from
     * cleanCompressImage. RESULT_CODE_ERROR is the value defined for onImageCompressError.
     */
    public interface ImageCompressCallback {
        int RESULT_CODE_ERROR = 1;

        void onImageCompressFinish(Bitmap bitmap);

        void onImageCompressError(int result);
    }
}
