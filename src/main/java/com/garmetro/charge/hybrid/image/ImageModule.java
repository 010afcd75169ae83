package com.garmetro.charge.hybrid.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.didi.onehybrid.container.HybridableContainer;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The pages' image module; the station detail sheet opens its pictures through
 * {@link #goToPicturePreview}.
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
}
