package com.garmetro.charge.hybrid.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pages' image module (FusionModule's chooseImage / showImageBrowser); the station detail
 * sheet opens its pictures through {@link #goToPicturePreview}.
 */
public class ImageModule extends AbstractHybridModule {

    public ImageModule(HybridableContainer container) {
        super(container);
    }

    /** Shows the picture at {@code index} of {@code urls}, a JSON array of picture URLs. */
    public static void goToPicturePreview(Activity activity, String urls, int index) throws JSONException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A urls value that is not a JSON array, or an index outside it, makes this throw
        // JSONException.
        intent.setDataAndType(Uri.parse(new JSONArray(urls).getString(index)), "image/*");
        activity.startActivity(intent);
    }

    private ImageHelper mImageHelper;

    /**
     * Lets the user pick or take a picture through {@link ImageHelper#showImageChooser}; the page
     * gets the picture as ImageHelper's listener gives it: the base64 JPEG ("" when it can't be
     * decoded), nothing when none is picked.
     */
    public void chooseImage(JSONObject param, final CallbackFunction callback) {
        // One helper is made per module on first use. The activity must be a FragmentActivity, or
        // the cast throws.
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper((FragmentActivity) getActivity());
        }
        mImageHelper.showImageChooser(param, result -> {
            // A page may call without a callback, and the result is then dropped.
            if (callback != null) {
                callback.onCallBack(result);
            }
        });
    }

    /** Shows picture {"index"} of {"urls"} (a JSON array). */
    public void showImageBrowser(JSONObject param, CallbackFunction callback) {
        try {
            // A missing "urls" or a bad index is ignored: nothing is shown and the callback is
            // never called. The index defaults to 0.
            goToPicturePreview(getActivity(), param.getJSONArray("urls").toString(), param.optInt("index", 0));
        } catch (JSONException ignored) {
        }
    }
}
