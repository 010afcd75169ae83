/*
 * Turns a RequestWrapperBuilder's settings into a Glide 4 request and starts it. The three public
 * load entries all go through internalInto. internalInto picks a RequestManager from the first
 * non-null host, chooses the resource type from the decode code, and passes typed builders to
 * realInto. realInto applies placeholder, error, model, size, disk cache, transforms and listener
 * in that order. It then loads into an ImageView, loads into a target adapter, or preloads.
 * pauseRequests and resumeRequests use the same host lookup to reach the matching RequestManager.
 */
package com.didi.nav.driving.glide4x.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.didi.nav.driving.glidewrapper.GlideWrapperBuilder
import com.didi.nav.driving.glidewrapper.RequestWrapperBuilder
import com.didi.nav.driving.glidewrapper.spi.GlideWrapperProvider
import com.didi.nav.driving.glidewrapper.target.SimpleTargetWrapper
import com.didi.nav.driving.glidewrapper.target.TargetWrapper
import com.didi.nav.driving.glidewrapper.transformation.BitmapTransformationWrapper
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.io.File

/**
 * GlideProvider
 */
@ServiceProvider(GlideWrapperProvider::class)
class GlideWrapperProviderImpl(): GlideWrapperProvider {
    /**
     * Log tag used for every error this class logs.
     */
    private val TAG = "GlideProviderImpl"

    /**
     * 加载一个ImageView
     */
    override fun <T> into(builder: RequestWrapperBuilder<T>, imageView: ImageView) {
        // No target is passed, so realInto takes its ImageView branch.
        internalInto(builder, imageView, null)
    }

    /**
     * 加载一个targetWrapper
     */
    override fun <T> into(builder: RequestWrapperBuilder<T>, TargetWrapper: TargetWrapper<T>) {
        // No ImageView is passed, so realInto wraps this target in one of the target adapters.
        internalInto(builder, null, TargetWrapper)
    }

    /**
     * 预加载
     */
    override fun <T> preload(builder: RequestWrapperBuilder<T>) {
        // With neither a view nor a target, realInto only starts a load when
        // glideBuilder.isPreload() is true, so a builder without the preload flag loads nothing.
        internalInto(builder, null,null)
    }

    /**
     * 继续加载
     */
    override fun resumeRequests(builder: GlideWrapperBuilder) {
        // Hosts are tried in a fixed order: context, activity, fragment activity, getxFragment,
        // fragment, view. The first non-null host wins, so a builder holding both a context and a
        // view resumes the context's manager. If every host is null, the method returns without
        // effect.
        var requestManager = if (builder.getContext()!=null) {
            Glide.with(builder.getContext()!!)
        } else if (builder.getActivity()!=null) {
            Glide.with(builder.getActivity()!!)
        } else if (builder.getFragmentActivity()!=null) {
            Glide.with(builder.getFragmentActivity()!!)
        } else if (builder.getxFragment()!=null) {
            Glide.with(builder.getxFragment()!!)
        }  else if (builder.getFragment()!=null) {
            Glide.with(builder.getFragment()!!)
        }  else if (builder.getView()!=null) {
            Glide.with(builder.getView()!!)
        } else  {
            null
        } ?: return
        requestManager.resumeRequests()
    }

    /**
     * 暂停加载
     */
    override fun pauseRequests(builder: GlideWrapperBuilder) {
        // Same host order as resumeRequests. Pausing affects every request held by the chosen
        // host's RequestManager, not only requests made through this builder.
        var requestManager = if (builder.getContext()!=null) {
            Glide.with(builder.getContext()!!)
        } else if (builder.getActivity()!=null) {
            Glide.with(builder.getActivity()!!)
        } else if (builder.getFragmentActivity()!=null) {
            Glide.with(builder.getFragmentActivity()!!)
        } else if (builder.getxFragment()!=null) {
            Glide.with(builder.getxFragment()!!)
        }  else if (builder.getFragment()!=null) {
            Glide.with(builder.getFragment()!!)
        }  else if (builder.getView()!=null) {
            Glide.with(builder.getView()!!)
        } else  {
          null
        } ?: return
        requestManager.pauseRequests()
    }

    /**
     * 内部调用加载
     */
    private fun internalInto(glideBuilder: RequestWrapperBuilder<*>, imageView: ImageView?, targetWrapper: TargetWrapper<*>?) {
        // Same host order as the public pause and resume methods, but this builder uses
        // getXFragment. When no host is set, the error is logged and the return skips
        // releaseAllContext at the end.
        var requestManager = if (glideBuilder.getContext()!=null) {
            Glide.with(glideBuilder.getContext()!!)
        } else if (glideBuilder.getActivity()!=null) {
            Glide.with(glideBuilder.getActivity()!!)
        } else if (glideBuilder.getFragmentActivity()!=null) {
            Glide.with(glideBuilder.getFragmentActivity()!!)
        } else if (glideBuilder.getXFragment()!=null) {
            Glide.with(glideBuilder.getXFragment()!!)
        }  else if (glideBuilder.getFragment()!=null) {
            Glide.with(glideBuilder.getFragment()!!)
        }  else if (glideBuilder.getView()!=null) {
            Glide.with(glideBuilder.getView()!!)
        } else {
           null
        } ?: run {
            Log.e(TAG, "requestManager==null!")
            return
        }
        // Decode codes are 0 bitmap, 1 drawable, 2 file and 3 gif. Any other code starts no
        // request but still reaches releaseAllContext.
        when (glideBuilder.getMdDecoDeType()) {
            0 -> {
                try {
                    // These generic casts are unchecked, so they do not verify the builder's or
                    // target's type argument. The catch logs any exception thrown while building
                    // or starting the request instead of propagating it.
                    val newTargetWrapper: TargetWrapper<Bitmap>? = targetWrapper as TargetWrapper<Bitmap>?
                    val requestBuilder: RequestBuilder<Bitmap> = requestManager.asBitmap()
                    val newGlideBuilder: RequestWrapperBuilder<Bitmap> = glideBuilder as RequestWrapperBuilder<Bitmap>
                    realInto(newGlideBuilder, requestBuilder, imageView, newTargetWrapper)
                } catch (e: Exception) {
                    Log.e(TAG, "AS_BITMAP as failed!$e")
                }
            }
            1 -> {
                try {
                    val newTargetWrapper: TargetWrapper<Drawable>? = targetWrapper as TargetWrapper<Drawable>?
                    val requestBuilder: RequestBuilder<Drawable> = requestManager.asDrawable()
                    val newGlideBuilder: RequestWrapperBuilder<Drawable> = glideBuilder as RequestWrapperBuilder<Drawable>
                    realInto(newGlideBuilder, requestBuilder, imageView, newTargetWrapper)
                } catch (e: Exception) {
                    Log.e(TAG, "AS_DRAWABLE as failed!$e")
                }

            }
            2 -> {
                try {
                    val newTargetWrapper: TargetWrapper<File>? = targetWrapper as TargetWrapper<File>?
                    val requestBuilder: RequestBuilder<File> = requestManager.asFile()
                    val newGlideBuilder: RequestWrapperBuilder<File> = glideBuilder as RequestWrapperBuilder<File>
                    realInto(newGlideBuilder, requestBuilder, imageView, newTargetWrapper)
                } catch (e: Exception) {
                    Log.e(TAG, "AS_FILE as failed!$e")
                }

            }
            3 -> {
                try {
                    val newTargetWrapper: TargetWrapper<GifDrawable>? = targetWrapper as TargetWrapper<GifDrawable>?
                    val requestBuilder: RequestBuilder<GifDrawable> = requestManager.asGif()
                    val newGlideBuilder: RequestWrapperBuilder<GifDrawable> = glideBuilder as RequestWrapperBuilder<GifDrawable>
                    realInto(newGlideBuilder, requestBuilder, imageView, newTargetWrapper)
                } catch (e: Exception) {
                    Log.e(TAG, "AS_GIF as failed!$e")
                }
            }
        }
        // Runs after every decode branch, including a caught exception or an unmatched code, once
        // a host was found.
        glideBuilder.releaseAllContext()
    }

    /**
     * 重写宽度和高度
     */
    private fun <R> override(glideBuilder: RequestWrapperBuilder<R>, requestBuilder: RequestBuilder<R>): RequestBuilder<R> {
        // Size is overridden only when both values differ from -1. For example, width 200 with
        // height -1 leaves Glide's own sizing in place.
        if (glideBuilder.getOverrideWidth() != -1 && glideBuilder.getOverrideHeight() != -1) {
            return requestBuilder.override(glideBuilder.getOverrideWidth(), glideBuilder.getOverrideHeight())
        }
        return requestBuilder
    }

    /**
     * 设置磁盘缓存策略
     */
    private fun <T> diskCacheStrategy(glideBuilder: RequestWrapperBuilder<T>, requestBuilder: RequestBuilder<T>): RequestBuilder<T> {
        // Codes 1 to 5 map to Glide's strategies. Any other code, such as 0, keeps the strategy
        // already on the request.
        return when (glideBuilder.getDiskCacheStrategy()) {
            1 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
            2 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
            3 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA)
            4 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            5 -> requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            else -> requestBuilder
        }
    }

    /**
     * 变化,如缩放,圆形
     */
    private fun <T> singleTransform(glideBuilder: RequestWrapperBuilder<T>,
                                    requestBuilder: RequestBuilder<T>): RequestBuilder<T> {
        // Codes 1 to 8 map to Glide's built-in fit, crop, inside and circle options, with 5 to 8
        // being the optional variants. Code 9 builds a circle crop from the builder's border width
        // and color. Other codes leave the request unchanged.
        return when (glideBuilder.getDownsampleStrategy()) {
            1 -> requestBuilder.fitCenter()
            2 -> requestBuilder.centerCrop()
            3 -> requestBuilder.centerInside()
            4 -> requestBuilder.circleCrop()
            5 -> requestBuilder.optionalFitCenter()
            6 -> requestBuilder.optionalCenterCrop()
            7 -> requestBuilder.optionalCenterInside()
            8 -> requestBuilder.optionalCircleCrop()
            9 -> requestBuilder.transform(GlideCircleCropTransformation(glideBuilder.getBorderWidth(), glideBuilder.getBorderColor()))
            else -> requestBuilder
        }
    }

     /**
     * 多种变换
     */
    private fun <T> transforms(glideBuilder: RequestWrapperBuilder<T>,
                           glideRequestBuilder: RequestBuilder<T>): RequestBuilder<T> {
        // A null or empty array leaves the request unchanged.
        val transformations: Array<out BitmapTransformationWrapper>? = glideBuilder.getTransformations()
        if (transformations == null || transformations.isEmpty()) {
            return glideRequestBuilder
        }
        val requestOptions: RequestBuilder<T>
        // With one wrapper, only center crop and round rect are recognized, and any other wrapper
        // type adds no transform.
        if (transformations.size == 1) {
            requestOptions = if (transformations[0] is CenterCropTransformation) {
                glideRequestBuilder.transform(CenterCrop())
            } else if (transformations[0] is RoundRectTransformation) {
                val transformation: RoundRectTransformation = transformations[0] as RoundRectTransformation
                glideRequestBuilder.transform(GlideRoundRectTransform(transformation.radius))
            } else {
                glideRequestBuilder
            }
        } else {
            // Wrappers that are neither center crop nor round rect leave a null slot in this
            // array, and those nulls are dropped before the rest go to Glide. Array order is
            // the order in which Glide applies the transforms, so for center crop then round rect
            // the corners are rounded after cropping.
            val glideTransformations: Array<BitmapTransformation?> = arrayOfNulls(transformations.size)
            for (i in transformations.indices) {
                if (transformations[i] is CenterCropTransformation) {
                    glideTransformations[i] = CenterCrop()
                } else if (transformations[i] is RoundRectTransformation) {
                    val transformation: RoundRectTransformation = transformations[i] as RoundRectTransformation
                    glideTransformations[i] = GlideRoundRectTransform(transformation.radius)
                }
            }
            // Example: [center crop, unknown wrapper, round rect radius 8] becomes [CenterCrop,
            // GlideRoundRectTransform(8)] before reaching Glide.
            requestOptions = glideRequestBuilder.transform(*glideTransformations.filterNotNull().toTypedArray())
        }
        return requestOptions
    }

    /**
     * 应用配置并加载
     */
    private fun <T> realInto(
        glideBuilder: RequestWrapperBuilder<T>,
        requestBuilder: RequestBuilder<T>,
        imageView: ImageView?,
        targetWrapper: TargetWrapper<T>?
    ) {
        // Placeholder and error resources are set before the model is loaded. A value of -1 means
        // none for either.
        var mRequestBuilder = requestBuilder
        if (glideBuilder.getPlaceHolderResId() != -1) {
            mRequestBuilder = mRequestBuilder.placeholder(glideBuilder.getPlaceHolderResId())
        }
        if (glideBuilder.getErrResId() != -1) {
            mRequestBuilder = mRequestBuilder.error(glideBuilder.getErrResId())
        }
        // The builder's URL value is the model Glide fetches. All later options are applied to
        // this loaded builder in sequence, each helper returning the builder to continue with.
        var requestBuilder: RequestBuilder<T> = mRequestBuilder.load(glideBuilder.getUrl())
        requestBuilder = override(glideBuilder, requestBuilder)
        requestBuilder = diskCacheStrategy(glideBuilder, requestBuilder)
        requestBuilder = singleTransform(glideBuilder, requestBuilder)
        requestBuilder = transforms(glideBuilder, requestBuilder)
        //请求监听器
        if (glideBuilder.getListener() != null) {
            // Wraps the builder's listener so Glide's callbacks reach it without Glide's target
            // and data source arguments.
            requestBuilder = requestBuilder.listener(RequestAdapterListener(glideBuilder.getListener()))
        }
        //加载
        if (imageView != null) {
            // An ImageView takes precedence over a target. The public entry points pass at most
            // one of the two.
            requestBuilder.into(imageView)
        } else if (targetWrapper != null) {
            // A SimpleTargetWrapper gets the simple adapter. Any other wrapper gets the custom
            // adapter sized by its own width and height.
            if (targetWrapper is SimpleTargetWrapper<*>) {
                requestBuilder.into(SimpleTargetAdapter(targetWrapper))
            } else {
                requestBuilder.into(CustomTargetAdapter(targetWrapper, targetWrapper.width, targetWrapper.height))
            }
        } else {
            // Preload uses both stored sizes only when neither is -1. Otherwise it falls back to
            // Glide's no-argument preload size.
            if (glideBuilder.isPreload()) {
                if (glideBuilder.getPreloadWidth() != -1 && glideBuilder.getPreloadHeight() != -1) {
                    requestBuilder.preload(glideBuilder.getPreloadWidth(), glideBuilder.getPreloadHeight())
                } else {
                    requestBuilder.preload()
                }
            }
        }
    }

    /**
     * 获取上下文
     */
    private fun getApplicationContext(glideBuilder: RequestWrapperBuilder<*>): Context? {
        // Follows the same host order as the load paths. The fragment host yields its activity's
        // application context, while XFragment and view yield their context's. Any of these
        // returns null when that context or activity is null.
        return if (glideBuilder.getContext() != null) {
            if (glideBuilder.getContext() != null) glideBuilder.getContext()!!.applicationContext else null
        } else if (glideBuilder.getActivity() != null) {
            if (glideBuilder.getActivity() != null) glideBuilder.getActivity()!!.applicationContext else null
        } else if (glideBuilder.getFragmentActivity() != null) {
            if (glideBuilder.getFragmentActivity()
                != null
            ) glideBuilder.getFragmentActivity()!!.applicationContext else null
        } else if (glideBuilder.getXFragment() != null) {
            if (glideBuilder.getXFragment() != null && glideBuilder.getXFragment()!!.context
                != null
            ) glideBuilder.getXFragment()!!.context!!.applicationContext else null
        } else if (glideBuilder.getFragment() != null) {
            if (glideBuilder.getFragment() != null && glideBuilder.getFragment()!!.activity
                != null
            ) glideBuilder.getFragment()!!.activity!!.applicationContext else null
        } else if (glideBuilder.getView() != null) {
            if (glideBuilder.getView() != null && glideBuilder.getView()!!.context
                != null
            ) glideBuilder.getView()!!.context!!.applicationContext else null
        } else {
            null
        }
    }
}
