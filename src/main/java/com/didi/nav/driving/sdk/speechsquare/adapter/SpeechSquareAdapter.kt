/*
 * Shows a flat list of SpeechPackage entries as three kinds of row: a banner image, a group title
 * or a speech package row. getItemViewType picks the kind from each item's lockItemType,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from
 * getItem. updateData swaps in a new list and rebinds every row. Speech rows read their state and
 * download progress from the shared SpeechStateHelper, keyed by pkgId. Their clicks go to
 * onItemClickListener with the bind-time position and the pkgId.
 */
package com.didi.nav.driving.sdk.speechsquare.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.target.CustomTargetWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.byteToMb
import com.didi.nav.driving.sdk.base.utils.setMarginBottom
import com.didi.nav.driving.sdk.speechsquare.SpeechSquareManager
import com.didi.nav.driving.sdk.speechsquare.SpeechStateHelper
import com.didi.nav.driving.sdk.speechsquare.download.ProgressListener
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage
import com.didi.nav.driving.sdk.speechsquare.view.SpeechItemView
import com.didi.nav.driving.sdk.speechsquare.view.SpeechStateButton
import com.didi.sdk.map.web.utils.SelfDisplayUtils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

class SpeechSquareAdapter(var mContext: Context, var mStateManager: SpeechStateHelper) : RecyclerView.Adapter<SpeechSquareAdapter.BaseHolder>() {


    /**
     * 15 dp is converted to pixels once, at construction, using mContext; it is applied only to
     * the last speech row.
     */
    private val BOTTOM_MARGIN = SelfDisplayUtils.dip2px(mContext, 15f)

    /**
     * Starts empty, so getItemCount is 0 and nothing is drawn until updateData is called.
     */
    private var mSpeechList: List<SpeechPackage>  = listOf()

    /**
     * Replaces the whole list and calls notifyDataSetChanged with no diffing, so every visible row
     * is rebound and its positions and listeners are captured again.
     */
    fun updateData(speechList: List<SpeechPackage>) {
        this.mSpeechList = speechList
        notifyDataSetChanged()
    }

    /**
     * While this is null, option, long and audition clicks are silently dropped.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * IntDef limits annotated values to the three constants below; with SOURCE retention this is
     * checked only by lint, not at runtime.
     */
    @IntDef(Type.SPEECH, Type.BANNER, Type.GROUP)
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
    annotation class Type {
        companion object {
            const val SPEECH = 0
            const val BANNER = 1
            const val GROUP = 2
        }
    }

    /**
     * A common supertype so one adapter can hold all three holder kinds.
     */
    open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The SpeechItemView is itself the item view, so its state button and setters are reached
     * directly.
     */
    class SpeechHolder(var speechItem: SpeechItemView) : BaseHolder(speechItem)

    class GroupHolder(mGroupView: View) : BaseHolder(mGroupView) {
        var tvTitle: TextView = mGroupView.findViewById(R.id.iv_group_title)
    }

    class HeaderHolder(mHeadView: View) : BaseHolder(mHeadView) {
        var ivPic: ImageView = mHeadView.findViewById(R.id.iv_pic)
    }

    /**
     * Each callback gets the adapter position as it was at bind time, plus the package's pkgId as
     * voiceId.
     */
    interface OnItemClickListener{
        fun onItemLongClick(btn: SpeechStateButton, index: Int, voiceId: Int)
        fun onAuditionClick(index: Int, voiceId: Int)
        fun onOptionBtnClick(btn: SpeechStateButton, index: Int, voiceId: Int)
    }

    /**
     * Any viewType other than BANNER or GROUP falls to the speech layout. The cast requires that
     * layout's root to be a SpeechItemView, or inflation throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {

            Type.BANNER -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.speech_item_banner_view, parent, false)
                HeaderHolder(view)
            }

            Type.GROUP -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.speech_item_group_view, parent, false)
                GroupHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.speech_square_item_view, parent, false) as SpeechItemView
                SpeechHolder(view)
            }
        }
    }

    override fun getItemCount() = mSpeechList.size

    /**
     * If getItem returns null for an out-of-range position, nothing is bound and the recycled
     * holder keeps its previous content.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val speechPackage = getItem(position)
        if (null != speechPackage){
            when (holder) {
                is GroupHolder -> {
                    // A null pkgName shows as empty text rather than the literal "null".
                    holder.tvTitle.text = speechPackage.pkgName ?: ""
                }

                is HeaderHolder -> {
                    // With no pkgIcon no load starts, and ivPic keeps whatever a previous bind
                    // left in it.
                    speechPackage.pkgIcon?.let {
                        GlideWrapper.with(mContext)
                                .load(it)
                                .into(object : CustomTargetWrapper<Drawable>() {
                                    override fun onResourceReady(resource: Drawable) {
                                        // FIT_XY stretches the drawable to the view's bounds; the
                                        // height computed below makes that stretch keep the
                                        // image's proportions.
                                        if (holder.ivPic.scaleType != ImageView.ScaleType.FIT_XY) {
                                            holder.ivPic.scaleType = ImageView.ScaleType.FIT_XY
                                        }
                                        val lp = holder.ivPic.layoutParams
                                        // Without layoutParams the height cannot be set, and the
                                        // drawable is never shown.
                                        if (lp != null) {
                                            // A width of 0 means the view has not been laid out
                                            // yet. The listener removes itself on the first layout
                                            // with a positive width and reruns this method, and
                                            // the return skips a ratio computed from zero width.
                                            if (holder.ivPic.width == 0) {
                                                holder.ivPic.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                                        if (v.width > 0) {
                                                            v.removeOnLayoutChangeListener(this)
                                                            onResourceReady(resource)
                                                        }
                                                    }
                                                })
                                                return
                                            }
                                            // Scale the height so the image keeps its aspect ratio at the view's width
                                            val ratio: Float = (holder.ivPic.width - holder.ivPic.paddingLeft - holder.ivPic.paddingRight).toFloat() / resource.intrinsicWidth.toFloat()
                                            // Worked example: a content width of 1080 px and a
                                            // 540×200 image give a ratio of 2.0, so the height is
                                            // 400 px plus vertical padding. If the image arrives
                                            // before the first layout, sizing waits until the
                                            // view has a width.
                                            lp.height = Math.round(resource.intrinsicHeight * ratio) + holder.ivPic.paddingTop + holder.ivPic.paddingBottom
                                            holder.ivPic.layoutParams = lp
                                            holder.ivPic.setImageDrawable(resource)
                                        }
                                    }

                                    // Nothing is cleared here, so the last drawable stays in ivPic
                                    // when the request is released.
                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }
                                })
                    }
                }

                is SpeechHolder -> {
                    holder.speechItem.setNameAndLabel(speechPackage.pkgName ?: "", speechPackage.pkgTagType)

                    // The button's state comes from mStateManager for this pkgId each time the row
                    // binds.
                    holder.speechItem.mStateButton?.switchState(mStateManager.getState(speechPackage.pkgId))
                    // The click reports the position captured in this bind, not the holder's
                    // current adapter position.
                    holder.speechItem.mStateButton?.setOnClickListener {
                        holder.speechItem.mStateButton?.let { stateButton ->
                            onItemClickListener?.onOptionBtnClick(stateButton, position, speechPackage.pkgId)
                        }
                    }

                    holder.speechItem.mStateButton?.updateProgress(mStateManager.getProgress(speechPackage.pkgId))
                    // A listener is attached on every bind and captures this holder. Progress is
                    // only shown while the holder is still bound to this package.
                    mStateManager.getPackageState(speechPackage.pkgId)?.setDownloadListener(object : ProgressListener {
                        override fun onProgress(voiceId: Int, progress: Int) {
                            // When the holder is detached, adapterPosition is NO_POSITION (-1).
                            // getItem then returns null, the ids differ and the update is dropped.
                            if (getItem(holder.adapterPosition)?.pkgId != speechPackage.pkgId) return
                            holder.speechItem.mStateButton?.updateProgress(progress)
                        }
                    })
                    holder.speechItem.setIcon(speechPackage.pkgIcon)
                    holder.speechItem.setDesc(speechPackage.pkgDesc)
                    // The byte size goes through byteToMb and is shown with an "M" suffix.
                    holder.speechItem.setPackageSize("${byteToMb(speechPackage.pkgSize)}M")
                    holder.speechItem.setOnLongClickListener {
                        holder.speechItem.mStateButton?.let {
                            onItemClickListener?.onItemLongClick(it, position, speechPackage.pkgId)
                        }
                        // Returning true consumes the long press, so a normal click does not also
                        // fire.
                        true
                    }
                    holder.speechItem.setOnAuditionClickListener {
                        onItemClickListener?.onAuditionClick(position, speechPackage.pkgId)
                    }
                    // Holders are recycled, so non-last rows are reset to 0. Otherwise a holder
                    // that was once the last row would keep the extra margin.
                    if (position == itemCount - 1) {
                        holder.speechItem.setMarginBottom(BOTTOM_MARGIN)
                    } else {
                        holder.speechItem.setMarginBottom(0)
                    }
                    // The play icon reflects whether SpeechSquareManager.audition is playing this
                    // pkgId at bind time; it updates only when the row is bound again.
                    holder.speechItem.switchPlayIcon(SpeechSquareManager.audition.isPlaying(speechPackage.pkgId))
                }
            }
        }
    }

    /**
     * An out-of-range position gives a null item, which maps to 0 and so to Type.SPEECH.
     */
    override fun getItemViewType(position: Int): Int {
        // lockItemType -1 marks a group title, -2 the banner; anything else is a speech package
        return when (getItem(position)?.lockItemType ?: 0) {
            -1 -> Type.GROUP
            -2 -> Type.BANNER
            else -> Type.SPEECH
        }
    }

    /**
     * Bounds-checks against itemCount instead of throwing. With 3 items, positions -1 and 3 both
     * return null and position 2 returns the last package.
     */
    private fun getItem(position: Int): SpeechPackage? {
        val itemCount = itemCount
        return when {
            position < 0 -> {
                null
            }
            itemCount <= position -> {
                null
            }
            else -> {
                mSpeechList[position]
            }
        }
    }
}
