/*
 * Download callbacks: the full byte array on success, a failure signal, or an integer percent.
 */
package com.valrelin.function.net;

public interface DidiPayDownCallBack {
    void onSuccess(byte[] data);

    void onFailure();

    void onProgress(int progress);
}
