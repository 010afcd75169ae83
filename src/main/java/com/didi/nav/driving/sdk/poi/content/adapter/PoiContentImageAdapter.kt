/*
 * Pager adapter for the POI content image gallery: each page inflates an image item, loads its
 * label's url into the big image with Glide, and adds any tag to the page's tag container. setData
 * supplies the labels plus a content id and request id that are kept only for click tracking.
 * Pages save no state, and destroyItem releases a page's tag container before removing the page.
 */
package com.didi.nav.driving.sdk.poi.content.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.content.model.ImageLabel
import com.didi.nav.driving.sdk.poi.content.view.PoiContentTagContainer
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.imageloader.GlideSimpleTarget
import com.didi.sdk.util.Utils

class PoiContentImageAdapter(private val context: Context) : PagerAdapter() {

    private var mCId: String? = ""

    private var mRequestId: String? = ""

    /**
     * Starts as an empty list; setData replaces the reference, and a null list gives a count of 0.
     */
    private var dataList = ArrayList<ImageLabel>() as List<ImageLabel>?

    fun setData(data: List<ImageLabel>?, cId:String?, requestId:String?) {
        this.dataList = data
        this.mCId = cId
        this.mRequestId = requestId
    }

    override fun getCount(): Int {
        return this.dataList?.size ?: 0
    }

    /**
     * Returning null and ignoring restore means the pager rebuilds pages from dataList rather than
     * from saved state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view : View = LayoutInflater.from(context)
            .inflate(R.layout.selfdriving_poi_content_image_item, container, false)

        view.tag = position

        this.dataList?.let {dataList ->

            if(dataList.isNotEmpty() && position < dataList.size) {

                val imageView = view.findViewById<ImageView>(R.id.selfdriving_poi_content_big_image)

                val imageLabel = dataList[position]

                imageLabel?.let { label ->
                    val url = label.url
                    if(!url.isNullOrBlank()){
                        // The application context is used for loading, and the placeholder
                        // drawable shows both while loading and when the load fails.
                        GlideWrapper.with(context.applicationContext)
                            .asBitmap()
                            .load(url)
                            .placeholder(R.drawable.selfdriving_poi_content_placeholder)
                            .error(R.drawable.selfdriving_poi_content_placeholder)
                            .into(object: GlideSimpleTarget<Bitmap>(url) {
                                override fun onResourceReady(resource: Bitmap) {
                                    imageView.setImageBitmap(resource)
                                }
                            })

                        val tagContainer = view.findViewById<PoiContentTagContainer>(R.id.selfdriving_label_container)
                        // Decided once when the page is built, so later clicks use the label's tag
                        // state from that moment.
                        val hasTag = !(label.tag.isNullOrEmpty())
                        imageView.setOnClickListener(object: View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Taps in quick succession are dropped, so neither the tracking
                                // event nor clickAction fires twice.
                                if (Utils.isFastDoubleClick()) {
                                    return
                                }
                                SelfDrivingOmega.trackContPageImgCK(mCId, mRequestId, position, getTagStatus(hasTag, tagContainer))
                                if(hasTag) {
                                    tagContainer.clickAction()
                                }
                            }
                        })

                        if (hasTag) {
                            tagContainer.addTag(label.tag)
                        }
                    }
                }
                container.addView(view)
            }
        }

        return view

    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Searches obj, so it finds the tag container of the page being removed.
        val tagContainer = (obj as View).findViewById<View>(R.id.selfdriving_label_container)
        if(tagContainer != null && tagContainer is PoiContentTagContainer) {
            tagContainer.onDestroy()
        }
        container.removeView(obj as View)
    }

    /**
     * Maps the tag state to a tracking code: 1 for a tag whose container is VISIBLE, 2 for GONE,
     * and 0 for no tag or any other visibility, so hasTag true with INVISIBLE gives 0.
     */
    fun getTagStatus(hasTag: Boolean, tagContainer: PoiContentTagContainer): Int {
        if(hasTag && tagContainer.visibility == View.VISIBLE) {
            return 1
        } else if(hasTag && tagContainer.visibility == View.GONE) {
            return 2
        }
        return 0
    }

}
