/*
 * Loads images for the map, either decoded from an asset path or taken from a BitmapDescriptor,
 * and wraps them as Texture objects built from the shared Resources. Each loadBitmap result
 * reports the texture's bitmap key and pixel size. If the image can't be decoded, or no Resources
 * were given, it gets an empty LoadedBitmap with its default fields, so callers must check it
 * rather than expect null.
 */
package com.didi.hawaii.mapsdkv2.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.hawaii.mapsdkv2.core.Resources;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.outer.map.ILoadResource;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;

import java.io.InputStream;

public class LoadResourceHelper implements ILoadResource {
    private Context context;
    private Resources resources;

    public LoadResourceHelper(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * The asset is decoded first, then passed through MapUtil.adaptFromXhResource and a
     * BitmapDescriptor before texture creation.
     */
    private Texture getTexture(String path) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(
                readAssetsImg(context, path)));
        Texture texture = null;
        Bitmap temp = bitmap.getBitmap(context);
        if (temp != null && resources != null) {
            texture = Texture.bitmap(resources, temp);
        }
        return texture;
    }
    private Texture getTexture(BitmapDescriptor bitmap) {
        Texture texture = null;
        Bitmap temp = bitmap.getBitmap(context);
        if (temp != null && resources != null) {
            texture = Texture.bitmap(resources, temp);
        }
        return texture;
    }
    /**
     * Any failure, such as a missing asset, is printed and gives a null bitmap instead of an
     * exception.
     */
    private Bitmap readAssetsImg(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public LoadedBitmap loadBitmap(String bitmapPath) {
        Texture texture = getTexture(bitmapPath);
        LoadedBitmap bitmap = new LoadedBitmap();
        if (texture != null) {
            bitmap.key = texture.getBitmapKey();
            bitmap.width = texture.getBitmap().getWidth();
            bitmap.height = texture.getBitmap().getHeight();
        }
        return bitmap;
    }

    @Override
    public LoadedBitmap loadBitmap(BitmapDescriptor bitmap) {
        Texture texture = getTexture(bitmap);
        LoadedBitmap loadedBitmap = new LoadedBitmap();
        if (texture != null) {
            loadedBitmap.key =  texture.getBitmapKey();
            loadedBitmap.width = texture.getBitmap().getWidth();
            loadedBitmap.height = texture.getBitmap().getHeight();
            // The descriptor is recorded only when a texture was built.
            loadedBitmap.bitmapDescriptor = bitmap;
        }
        return loadedBitmap;
    }
}
