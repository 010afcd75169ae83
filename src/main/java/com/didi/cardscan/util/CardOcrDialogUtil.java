/*
 * Builds the two custom AlertDialogs of the card scan flow: a camera-permission error prompt with
 * cancel and confirm buttons, and a scan result dialog showing the card image and number. Each
 * button first dismisses its dialog and then calls the caller's callback, if there is one. Neither
 * dialog can be cancelled by touching outside or by the back key, so the user must press a button.
 * The result dialog also records Omega tracking events through CardOcrOmegaUtil, when it is shown
 * and when it is confirmed.
 */
package com.didi.cardscan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.didi.cardscan.R;
import com.didi.cardscan.model.CardOcrResult;
import com.didi.cardscan.view.CardNumberContainer;

/**
 * 弹窗工具类
 */
public class CardOcrDialogUtil {

    /**
     * 扫描信用卡结果
     */
    public interface ScanCallBack {
        /**
         * 确认识别结果时回调
         * @param cardNumber 识别出的卡号
         */
        void scanResult(@Nullable String cardNumber);

        /**
         * 点叉叉回调
         */
        void onClose();
    }

    /**
     * 展示权限提示弹窗
     * @param context 上下文
     * @param cancelClick 左侧点击回调
     * @param confirmClick 右侧点击回调
     */
    public static void showPermissionError(Context context, View.OnClickListener cancelClick,
                                           View.OnClickListener confirmClick) {

        // The dialog is final so that the button listeners below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_camera_permission_error, null);
        contentView.findViewById(R.id.dialog_permission_error_cancel).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (cancelClick != null) {
                            cancelClick.onClick(view);
                        }
                    }
                });
        contentView.findViewById(R.id.dialog_permission_error_confirm).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (confirmClick != null) {
                            confirmClick.onClick(view);
                        }
                    }
                });
        dialog.setView(contentView);
        // Together with the next line, this keeps the user from leaving the prompt without
        // choosing one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 展示卡扫描页面结果
     * @param context 上下文
     * @param ocrResult 扫描出的结果
     * @param callBack 确认回调
     */
    public static void showCardScanResult(Context context, CardOcrResult ocrResult,
                                          @Nullable final CardOcrDialogUtil.ScanCallBack callBack) {
        // Nothing is shown and no event is tracked when there is no result or the card number is
        // empty.
        if (ocrResult == null || TextUtils.isEmpty(ocrResult.cardNumber)) {
            return;
        }

        // The show event is sent before the dialog is built, so it is recorded even if inflating
        // the layout fails.
        CardOcrOmegaUtil.getInstance().ocrBankCardResultShow();

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_bank_scan_result, null);

        Bitmap cardImage = ocrResult.cardImage;
        // Without a bitmap, the image view keeps whatever the layout gives it.
        if (cardImage != null) {
            ImageView imageView = contentView.findViewById(R.id.dialog_scan_result_image);
            imageView.setImageBitmap(cardImage);
        }

        final CardNumberContainer container = contentView.findViewById(R.id.dialog_scan_result_container);
        // The number is trimmed of surrounding whitespace before display.
        container.setCardNumber(ocrResult.cardNumber.trim());

        contentView.findViewById(R.id.dialog_scan_result_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CardOcrOmegaUtil.getInstance().ocrBankCardResultConfirm();

                if (callBack != null) {
                    // The number is read back from the container at click time rather than taken
                    // from ocrResult, so the callback receives whatever the container holds then.
                    callBack.scanResult(container.getCardNumber());
                }
            }
        });

        contentView.findViewById(R.id.dialog_scan_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (callBack != null) {
                    // Closing dismisses the dialog without tracking an event and without passing
                    // any number.
                    callBack.onClose();
                }
            }
        });

        dialog.setView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the first back-key event, the one with repeat count 0; combined
        // with setCancelable(false), the back key does not close this dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // disable back button
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        dialog.show();
    }
}
