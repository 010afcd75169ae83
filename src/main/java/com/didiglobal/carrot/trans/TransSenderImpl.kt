/*
 * Adapts the push client to the TransSender bridge. Requests are built into a PushRequest and sent
 * through the push client, and incoming messages and connection results are forwarded to bridge
 * callbacks. registerCallback subscribes two listeners. One handles app push messages and copies
 * their PushMsg field by field into the bridge's own PushMsg type. The other handles trans
 * responses and forwards only the sequence id. registerConnectCallback reports each drop from a
 * good connection once, after a short delay on a coroutine. The only state is the flag inside that
 * connection listener.
 */
package com.didiglobal.carrot.trans

import com.didi.sdk.protobuf.MsgType
import com.didi.sdk.push.ByteArrayPushResponse
import com.didi.sdk.push.PushClient
import com.didi.sdk.push.PushConnResult
import com.didi.sdk.push.PushConnectionListener
import com.didi.sdk.push.PushKey
import com.didi.sdk.push.PushMsgResponse
import com.didi.sdk.push.PushReceiveListener
import com.didi.sdk.push.PushRequest
import com.didiglobal.rabbit.bridge.TransSender
import com.didiglobal.rabbit.trans.pb.PushMessageType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TransSenderImpl : TransSender {

    override fun compressBase(): Int {
        return 0
    }

    override fun pushInited(): Boolean {
        // Initialization state comes from PushListener, not from the push client.
        return PushListener.connectInited()
    }

    /**
     * Returns whatever int the push client's sendRequest returns. All arguments go into the
     * request builder unchanged.
     */
    override fun sendRequest(msgType: Int, data: ByteArray, priority: Int, seqIdOut: ByteArray, needResponse: Boolean): Int {
        return PushClient.getClient().sendRequest(
                PushRequest.Builder()
                        .msgType(msgType)
                        .data(data)
                        .priority(priority)
                        .seqIdOut(seqIdOut)
                        .needResponse(needResponse)
                        .build()
        )
    }

    override fun pushConnected(): Boolean {
        // This starts false, so an exception from the push client reads as not connected.
        var ret = false
        runCatching {
            ret = PushClient.getClient().isConnected()
        }
        return ret
    }

    override fun registerCallback(pushCallback: TransSender.PushCallback) {
        // Any failure during registration is swallowed. If the first registration throws, the
        // second one is never made.
        try {
            // Here it is the app push message type value. It is used for the listener key and is
            // also passed as the second argument of response.
            PushMessageType.kPushMessageTypeTransBackendRsp.value.let {
                val callback = object : PushReceiveListener<PushMsgResponse> {
                    override fun onReceive(t: PushMsgResponse?) {
                        t?.run {
                            // A response without a pushMsg is dropped, and the callback is not
                            // called.
                            val msg = pushMsg ?: return
                            // Eight fields are copied one by one. A field of the incoming message
                            // that is not listed here is not carried over.
                            val rsp = com.didiglobal.rabbit.trans.pb.PushMsg.Builder().run {
                                activity_id(msg.activity_id)
                                msg_id(msg.msg_id)
                                need_rsp(msg.need_rsp)
                                p_id(msg.p_id)
                                payload(msg.payload)
                                product(msg.product)
                                task_id(msg.task_id)
                                type(msg.type)
                                build()
                            }
                            // seqId is read from the received PushMsgResponse through the run
                            // receiver.
                            pushCallback.response(
                                    MsgType.kMsgTypeAppPushMessageReq.value,//appPush消息
                                    it,
                                    seqId,
                                    rsp
                            )
                        }
                    }
                }
                // This listener is registered under an app-push key, while the trans response
                // below uses a plain push key.
                PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(it), callback)
            }
            MsgType.kMsgTypeTransRsp.value.let {
                val callback = object : PushReceiveListener<ByteArrayPushResponse> {
                    // Passes 0 as the second argument and no message. seqId is null when the
                    // response itself is null.
                    override fun onReceive(t: ByteArrayPushResponse?) {
                        /** 接收到rsp的业务回包 */
                        pushCallback.response(
                                MsgType.kMsgTypeTransRsp.value,
                                0,
                                t?.seqId,
                                null
                        )
                    }
                }
                PushClient.getClient().registerMessageListener(PushKey.Creator.createPushMsgKey(it), callback)
            }
        } catch (e: Throwable) {
        }
    }

    override fun registerConnectCallback(callback: TransSender.ConnectCallback) {
        runCatching {
            PushClient.getClient().registerConnectionListener(object : PushConnectionListener {
                // The flag is per listener, so one run of failures produces one onDisconnected
                // call. It starts false, so the first non-zero retCode fires even with no earlier
                // success.
                private var isDisconnected = false
                override fun onConnection(connResult: PushConnResult) {
                    // A zero retCode clears the flag and re-arms the notification.
                    if (connResult.retCode == 0) {
                        isDisconnected = false//connect success
                    }
                    // Example: retCodes 0, 5, 7, 0, 3 call onDisconnected twice, once for 5 and
                    // once for 3.
                    if (!isDisconnected && connResult.retCode != 0) {
                        isDisconnected = true
                        // onDisconnected runs on a GlobalScope coroutine after a 50 ms delay, not
                        // on the thread that delivered the result.
                        GlobalScope.launch {
                            delay(50)
                            callback.onDisconnected()
                        }
                    }
                }
            })
        }
    }
}
