/*
 * Chooses which of three home entrances to show: reading bubbleZipLiveData registers three sources
 * on one shared mediator, and each emission stores the latest value and reruns one check that
 * posts the visibility flags. A non-empty guess hides the other two; once all three have emitted
 * with an empty guess, a rotation shows the bottom entry, otherwise tip text shows the tip.
 */
package com.didi.nav.driving.sdk.viewmodel

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.didi.nav.driving.sdk.homeact.model.ActRotation

class EntranceViewModel: ViewModel() {
    // 猜猜看
    var guess = MutableLiveData<Boolean>()
    var guessModel = MutableLiveData<String>()
    // 首页底部活动入口
    var entranceBottomAct = MutableLiveData<Boolean>()
    var entranceBottomActRotation = MutableLiveData<ActRotation>()
    // 辅助提示气泡
    var assistTip = MutableLiveData<Boolean>()
    var assistTipText = MutableLiveData<String>()

    /**
     * 合并猜猜看、底部活动轮播和辅助提示三个数据源，据此更新各入口的展示状态
     */
    val bubbleZipLiveData: LiveData<String>
        get() = zip3(
            guessModel,
            entranceBottomActRotation,
            assistTipText
        )

    var zipLiveData = MediatorLiveData<String>()

    private fun zip3(
        guessModel: MutableLiveData<String>,
        entranceActRotation: MutableLiveData<ActRotation>,
        assistTipText: MutableLiveData<String>
    ): LiveData<String> {
        val zipLiveData = this.zipLiveData
        // These flags are recreated on each call, so every read of bubbleZipLiveData restarts with
        // nothing received.
        var guessReceived = false
        var actRotationReveived = false
        var tipReceived = false
        var lastGuess: String? = null
        var lastActRotation: ActRotation? = null
        var lastTip: String? = null

        fun updateShowStatus() {
            // 在收到guess数据时，修改展示状态
            if (guessReceived) {
                if (!TextUtils.isEmpty(lastGuess ?: "")) {
                    guess.postValue(true)
                    // Dropping the rotation means that if the guess later turns empty, the bottom
                    // entry is treated as absent and its source is removed.
                    lastActRotation = null
                    entranceBottomAct.postValue(false)
                    assistTip.postValue(false)
                } else {
                    guess.postValue(false)
                }
            }

            // 三个数据源都收到后再判断是否显示底部活动入口
            if (guessReceived && actRotationReveived && tipReceived) {
                val listGuess = lastGuess ?: ""
                val listActRotation = lastActRotation
                val listTip = lastTip ?: ""
                if (TextUtils.isEmpty(listGuess)) {
                    if (listActRotation == null) {
                        // 移除底部活动轮播数据源
                        zipLiveData.removeSource(entranceBottomActRotation)

                        // 隐藏底部活动入口
                        entranceBottomAct.postValue(false)

                        // 显示辅助提示气泡
                        if (!TextUtils.isEmpty(listTip)) {
                            assistTip.postValue(true)
                        }
                    } else {
                        // 显示底部活动入口
                        entranceBottomAct.postValue(true)
                        assistTip.postValue(false)
                    }
                }
            }
            // Mediator callbacks run on the main thread, so setValue is allowed here, while the
            // flags above go through postValue and arrive later.
            zipLiveData.setValue("guessReceived: $guessReceived, actRotationReveived: $actRotationReveived, tipReceived: $tipReceived")
        }

        // 加入第一个数据源
        zipLiveData.removeSource(guessModel)
        zipLiveData.addSource(guessModel) {
            lastGuess = it
            guessReceived = true
            updateShowStatus()
        }

        // 加入第二个数据源，只保留第一次收到的轮播数据，之后收到的都按空处理
        zipLiveData.removeSource(entranceActRotation)
        zipLiveData.addSource(entranceActRotation) {
            // For example, a first rotation A is kept, but a second emission, even another
            // rotation, sets null, so with an empty guess the next check hides the bottom entry.
            if (!actRotationReveived) {
                lastActRotation = it
                actRotationReveived = true
            } else {
                lastActRotation = null
            }
            updateShowStatus()
        }

        // 加入第三个数据源
        zipLiveData.removeSource(assistTipText)
        zipLiveData.addSource(assistTipText) {
            lastTip = it
            tipReceived = true
            updateShowStatus()
        }
        return zipLiveData
    }


    /**
     * 清空底部活动轮播数据
     */
    fun removeSearchBoxTopActResource(){
        entranceBottomActRotation.postValue(null)
    }
}
