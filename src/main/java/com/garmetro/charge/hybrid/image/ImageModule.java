package com.garmetro.charge.hybrid.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.garmetro.charge.utils.InlineActivityResult;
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
        intent.setDataAndType(Uri.parse(new JSONArray(urls).getString(index)), "image/*");
        activity.startActivity(intent);
    }

    private static final int REQUEST_CHOOSE = 0x1A6;

    /** Lets the user pick a picture; the page gets {"images": [uri]}, or an empty list when none is picked. */
    public void chooseImage(JSONObject param, final CallbackFunction callback) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        InlineActivityResult.init((FragmentActivity) getActivity()).startActivityForResult(pick, REQUEST_CHOOSE,
                (requestCode, resultCode, data) -> {
                    JSONArray images = new JSONArray();
                    if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                        images.put(data.getData().toString());
                    }
                    if (callback != null) {
                        try {
                            callback.onCallBack(new JSONObject().put("images", images));
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    /** Shows picture {"index"} of {"urls"} (a JSON array). */
    public void showImageBrowser(JSONObject param, CallbackFunction callback) {
        try {
            goToPicturePreview(getActivity(), param.getJSONArray("urls").toString(), param.optInt("index", 0));
        } catch (JSONException ignored) {
        }
    }
}
