/*
 * Exposes plugin message storage to outside callers: writing plugin data onto a session's
 * messages, one at a time or in a batch, and loading history by message id. A single write first
 * checks that the plugin id is listed in the business config. It then moves to the main dispatcher
 * and passes through the nullable variant, which checks its arguments and the message model before
 * delegating. A batch write runs each message through that same variant on the IO dispatcher and
 * reports one combined success or error on the main dispatcher. Results reach callers only through
 * callbacks.
 */
package com.didi.beatles.im.access.outAbility

import com.didi.beatles.im.IMCommonContextInfoHelper
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.manager.IMManager
import com.didi.beatles.im.plugin.IMPluginDBSearchCallBack
import com.didi.beatles.im.plugin.IMPluginDbCallBack
import com.didi.beatles.im.plugin.outMsg.PluginOutMsg
import com.didi.beatles.im.utils.IMLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IMDaoOutAbility {

    /**
     * 向db插入一条自定义消息, 对于已经存在的消息将会更新。<p/>
     * <p></p>
     *
     * @param mid         该消息在处于这段会话中的id<p/>
     * @param sid         该消息所处的会话ID<p/>
     * @param pluginId    插件ID, 需已在当前业务配置中注册
     * @param plugin      插件数据,
     */
    fun insertOrReplacePlugin(sid: Long, mid: Long, businessId: Int, pluginId: Int, plugin: String, callBack: IMPluginDbCallBack) {
        // An unregistered plugin id fails at once on the calling thread, and nothing is written.
        if (!checkPluginId(businessId, pluginId)) {
            callBack.error("PluginId is not register")
            return
        }
        // The write is launched in GlobalScope on the main dispatcher, so this method returns
        // before the write finishes and the callback fires later.
        GlobalScope.launch(Dispatchers.Main) {
            insertOrReplacePlugin(sid, mid, plugin, callBack)
        }

    }

    fun insertOrReplacePluginList(list: List<PluginOutMsg>, callBack: IMPluginDbCallBack) {
        // Messages read back from the store carry no business ID, so each check here only logs
        // and the list is written whatever it finds.
        list.forEach {
            checkPluginId(it.businessId, it.pluginId)
        }
        GlobalScope.launch(Dispatchers.Main) {
            // Suspends while the IO-side loop runs, then resumes on main to pick the callback;
            // null means no message reported an error.
            val errorMsg = insertOrReplacePluginList(list)
            if (errorMsg == null) {
                callBack.success()
            } else {
                callBack.error(errorMsg)
            }
        }
    }

    /**
     * 验证插件ID是否在注册列表中
     */
    @JvmSynthetic
    private fun checkPluginId(businessId: Int?, pluginId: Int?): Boolean {
        // Null ids, such as those on messages read back from the store, count as unregistered.
        if (pluginId == null || businessId == null) {
            IMLog.i("IMDaoOutAbility [checkPluginId] parameter is invalid pluginId=${pluginId},businessId=${businessId}")
            return false
        }
        // Looks up the config for this business through the engine bound to the shared context;
        // the plugin id must appear in its pluginList.
        val businessCfg = IMEngine.getInstance(IMCommonContextInfoHelper.getContext()).getCurrentBusinessConfig(businessId)
        if (!businessCfg.pluginList.contains(pluginId)) {
            IMLog.i("IMDaoOutAbility pluginId is not register")
            return false
        }
        return true
    }

    /**
     * 在IO线程逐条写入, 返回写入失败的消息mid拼接结果, 无失败时为null
     */
    @JvmSynthetic
    suspend fun insertOrReplacePluginList(list: List<PluginOutMsg>): String? {
        // Every message is attempted even after one fails; each failure appends its mid to
        // errorMsg in list order, with no separator.
        return withContext(Dispatchers.IO) {
            var errorMsg: String? = null
            list.forEach {
                insertOrReplacePlugin(it.sid, it.msgId, it.plugin, object : IMPluginDbCallBack {
                    override fun error(msg: String?) {
                        IMLog.i("insertOrReplacePlugin fail mid=${it.msgId}")
                        errorMsg += it.msgId
                    }

                    override fun success() {

                    }

                });
            }
            // The last expression of the withContext block, so it stays null unless some error
            // callback ran before this point.
            errorMsg
        }
    }

    /**
     * This variant skips the registration check. On null arguments or a missing message model it
     * logs and reports an error through the callback.
     */
    @JvmSynthetic
    fun insertOrReplacePlugin(sid: Long?, mid: Long?, plugin: String?, callBack: IMPluginDbCallBack) {
        if (sid == null || mid == null || plugin == null) {
            IMLog.i("[insertOrReplacePlugin] parameter is invalid sid=$sid,mid=$mid,plugin=$plugin")
            callBack.error("parameter is invalid")
            return
        }
        // The message model comes from the IMManager singleton and may be absent, so it is checked
        // on every call.
        val messageModule = IMManager.getInstance().messageModel
        if (messageModule == null) {
            IMLog.i("[insertOrReplacePlugin] messageModule null")
            callBack.error("messageModule null")
            return
        }
        // From here the message model owns the callback and decides when success or error fires.
        messageModule.insertOrReplacePlugin(sid, mid, plugin, callBack)
    }

    /**
     * 获取消息列表
     * @param mid 消息位置
     * @param sid sessionId
     * @param type 指定查询方式。
     * @param callBack 回调
     */
    fun getIMMessageList(sid: Long, mid: Long, type: IMPluginDBSearchCallBack.SEARCHMODE, callBack: IMPluginDBSearchCallBack) {
        val messageModule = IMManager.getInstance().messageModel
        // With no message model this only logs; the search callback is never called, so the caller
        // gets no reply.
        if (messageModule == null) {
            IMLog.e("[getIMMessageList] messageModule null")
            return
        }
        // Loads history at mid in session sid using the given search mode, and the results go
        // straight to the caller's callback.
        messageModule.loadHistoryMessageByMid(sid, mid, -1, type, callBack)
    }
}
