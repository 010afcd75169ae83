/*
 * A header button that can show an icon, a label or both. setData decodes the icon from base64
 * text, optionally wrapped as a data URI, and hides either child when its input is empty.
 * setTextColor parses a color string and ignores empty or unparsable input.
 */
package com.didi.didipay.web.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import java.util.Base64;

public class RightButton extends RelativeLayout {
    private ImageView mImageView;
    private TextView mTextView;

    public RightButton(Context context) {
        this(context, null);
    }

    public RightButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Width wraps the content and height fills the parent.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated directly into this view, so the lookups below find its children.
        inflater.inflate(R.layout.didipay_webview_right, this);

        mImageView = (ImageView) findViewById(R.id.didipay_webview_right_icon);
        mTextView = (TextView) findViewById(R.id.didipay_webview_right_text);
    }

    public void setData(String imgUrl, String text) {
        // A null or empty string hides the icon; otherwise it is shown even if decoding later
        // fails.
        if (TextUtils.isEmpty(imgUrl)) {
            mImageView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(VISIBLE);
            String base64Str = imgUrl;
            // For a data URI, the base64 payload is the text after the first comma.
            if (imgUrl.startsWith("data:")) {
                base64Str = imgUrl.split(",")[1];
            }
            try {
                // Bad base64 throws and is caught, leaving the previous image. Undecodable image
                // bytes make decodeByteArray return null, which clears the image.
                byte[] datas = Base64.getDecoder().decode(base64Str);
                Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
                mImageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Text visibility is decided on its own, so a button may show only the icon, only the
        // text, both or neither.
        if (TextUtils.isEmpty(text)) {
            mTextView.setVisibility(GONE);
        } else {
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(text);
        }
    }

    public void setTextColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        try {
            // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any other string throws,
            // which is caught here, leaving the current color unchanged.
            mTextView.setTextColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
