/*
 * Bottom dialog that lists a place's phone numbers and calls the one tapped. newInstance packs
 * PhoneInfo and optional PoiDetailParams into the arguments. onViewCreated reads them back, builds
 * a PhoneAdapter over the numbers and wires the tap and cancel actions, which log through
 * MapWebTrack only when POI params exist and then close the dialog. onStart makes the window
 * background transparent, and onResume sets full width, content height and bottom gravity.
 */
package com.didi.sdk.map.web.phone

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.sdk.map.web.R
import com.didi.sdk.map.web.model.PhoneInfo
import com.didi.sdk.map.web.params.PoiDetailParams
import com.didi.sdk.map.web.utils.MapWebTrack

class PhoneDialogFragment : DialogFragment() {
    private var mPhoneInfo: PhoneInfo? = null
    private var mPoiDetailParams: PoiDetailParams? = null
    private lateinit var mAdapter: PhoneAdapter

    companion object {
        /**
         * Argument keys shared by newInstance and onViewCreated; both must agree.
         */
        const val PHONE_INFO_DATA = "phone_info_data"
        const val POI_INFO_DATA = "poi_data"
        /**
         * The phone info is always stored, even when null, but the POI params only when present,
         * so onViewCreated reads null for a missing key.
         */
        fun newInstance(phoneInfo: PhoneInfo?, poiDetailParams: PoiDetailParams?): PhoneDialogFragment {
            val args = Bundle()
            args.putSerializable(PHONE_INFO_DATA, phoneInfo)
            poiDetailParams?.apply {
                args.putSerializable(POI_INFO_DATA, poiDetailParams)
            }
            val fragment = PhoneDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.mapweb_fragemnt_phone_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for a window without a title before the dialog content is shown.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // 获取数据
        arguments?.run {
            (getSerializable(PHONE_INFO_DATA) as PhoneInfo?)?.apply {
                mPhoneInfo = this
            }
            (getSerializable(POI_INFO_DATA) as PoiDetailParams?)?.apply {
                mPoiDetailParams = this
            }
        }

        // With no host, or a host that is finishing, the dialog closes at once without building
        // the list.
        if (activity == null || activity!!.isFinishing) {
            dismiss()
        } else {
            // A missing or empty number list shows a toast when a context exists, then closes and
            // returns, so mAdapter is never set on that path.
            if (mPhoneInfo == null || mPhoneInfo!!.number == null || mPhoneInfo!!.number!!.isEmpty()) {
                if (context != null) {
                    SelfDrivingProvider.getToastProvider().showShortInfoToast(context!!.getString(R.string.map_web_no_phone_notice))
                }
                dismiss()
                return
            }
            // 设置数据
            mAdapter = PhoneAdapter(activity!!.applicationContext, mPhoneInfo!!.number)
            // A tap logs the call event only when POI params were given, then closes the dialog;
            // PhoneAdapter has already started the call.
            mAdapter.setOnItemClickListener(object : PhoneAdapter.OnItemClickListener{
                override fun onItemClick() {
                    mPoiDetailParams?.run { MapWebTrack.trackPoiDetailPanelCallingCK(this) }
                    dismiss()
                }
            })
            val phoneList = view.findViewById<RecyclerView>(R.id.phone_list)
            phoneList.adapter = mAdapter
            val cancelButton = view.findViewById<TextView>(R.id.cancel_button)
            // Cancel logs its own event under the same POI rule and closes.
            cancelButton.setOnClickListener { view1: View? ->
               mPoiDetailParams?.run { MapWebTrack.trackPoiDetailPanelCallingCancel(this) }
                dismiss()
            }
        }
    }

    /**
     * A transparent color (0) replaces the window's default background, so no frame shows around
     * the layout.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // 设置为透明背景,这样就没有边框了，如果不设置，会出现边框
            this.setBackgroundDrawable(ColorDrawable(0))
        }
    }

    /**
     * Window size and place are set before super.onResume, each time the dialog resumes.
     */
    override fun onResume() {
        // 设置适当大小和显示位置
        dialog?.window?.run {
            val layoutParams = attributes
            layoutParams?.apply {
                // 设置铺满宽度
                width = WindowManager.LayoutParams.MATCH_PARENT
                // 设置自适应高度
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // 设置BottomNavi展示的位置
                gravity = Gravity.BOTTOM
                // Writes the changed attributes back, since editing the attributes object alone
                // does not apply them.
                setAttributes(this)
            }
        }

        super.onResume()
    }
}
