/*
 * Contract for a push-channel client. It reports whether push is initialised and connected, and
 * sends a request made of a command code, header bytes, uri and body, with an encrypt flag,
 * returning an int. It also delivers push messages and disconnects to registered callbacks. NONE
 * answers 0 or false everywhere, and its register methods only log that they were reached.
 */
package com.didiglobal.rabbit.bridge;

import com.didiglobal.rabbit.trans.pb.PushMsg;
import com.didiglobal.rabbit.util.Logger;

/**
 * 主和客户端接口
 *
 */
public interface TransSender {



    /**
     * 定义一个push消息的监听接口
     *
     */
    interface PushCallback {

        /**
         * Called for each incoming push with its code, sequence id, raw header bytes and decoded
         * message.
         */
        void response(int code, int seqId, byte[] header, PushMsg pushMsg);

    }

    /**
     * 自定义连接监听接口
     *
     */
    interface ConnectCallback {

        void onDisconnected();
    }

    int compressBase();

    boolean pushInited();

    boolean pushConnected();

    int    sendRequest(int cmdCode, byte[] header, final int uri, byte[] body, boolean isEncrypt);

    void registerCallback(PushCallback pushCallback);

    void registerConnectCallback(ConnectCallback connectCallback);

    /**
     * Default installed by RabbitConfig.Builder; sendRequest returns 0 and sends nothing, and
     * callbacks are never stored or invoked.
     */
    TransSender NONE = new TransSender() {

        @Override
        public int compressBase() {
            return 0;
        }

        @Override
        public boolean pushInited() {
            return false;
        }

        @Override
        public boolean pushConnected() {
            return false;
        }

        @Override
        public int sendRequest(int cmdCode, byte[] header, final int uri, byte[] body, boolean isEncrypt) {
            return 0;
        }

        @Override
        public void registerCallback(PushCallback pushCallback) {
            Logger.i("TransSender", "registerCallback走到了NONE中，逻辑不对！！！");
        }

        @Override
        public void registerConnectCallback(ConnectCallback connectCallback) {
            Logger.i("TransSender", "registerConnectCallback走到了NONE中，逻辑不对！！！");
        }
    };
}
