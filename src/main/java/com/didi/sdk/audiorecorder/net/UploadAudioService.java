/*
 * Declares the RPC calls that upload a recorded voice file with its metadata, one for drivers and
 * one for passengers. Each call is a multipart POST. The audio file and the caller, business and
 * extra-info strings go in the body. Identity, order, time, size and encryption values go in the
 * query. The JSON reply is parsed into an UploadResponse and handed to the callback.
 */
package com.didi.sdk.audiorecorder.net;

import com.didi.sdk.audiorecorder.model.UploadResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.http.MultipartSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.io.File;

public interface UploadAudioService extends RpcService {
    /**
     * The file is sent as a multipart part through MultipartSerializer, and since the method
     * returns void, the result arrives only through the callback.
     */
    @Post(contentType = "multipart/form-data")
    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    void driverUpload(@QueryParameter("ticket") String ticket,
                      @QueryParameter("oids") String oids,
                      @QueryParameter("utc_offset") int utcOffset,
                      @BodyParameter("voice_file") File voiceFile,
                      @QueryParameter("file_size") long fileSize,
                      @QueryParameter("voice_length") long voiceDuration,
                      @QueryParameter("start_time") String startTime,
                      @QueryParameter("end_time") String endTime,
                      @BodyParameter("caller") String caller,
                      @BodyParameter("business_id") String bid,
                      @BodyParameter("extra_info") String extraInfo,
                      @QueryParameter("encrypt_key") String encryptKey,
                      Callback<UploadResponse> cb);

    /**
     * Differs from driverUpload in taking a token and a single oid instead of a ticket and oids,
     * and in adding a lang query value; the body parts and reply parsing are the same.
     */
    @Post(contentType = "multipart/form-data")
    @Deserialization(GsonDeserializer.class)
    @Serialization(MultipartSerializer.class)
    void passengerUpload(@QueryParameter("token") String token,
                         @QueryParameter("oid") String oid,
                         @QueryParameter("utc_offset") int utcOffset,
                         @BodyParameter("voice_file") File voiceFile,
                         @QueryParameter("file_size") long fileSize,
                         @QueryParameter("voice_length") long voiceDuration,
                         @QueryParameter("start_time") String startTime,
                         @QueryParameter("end_time") String endTime,
                         @QueryParameter("lang") String language,
                         @BodyParameter("caller") String caller,
                         @BodyParameter("business_id") String bid,
                         @BodyParameter("extra_info") String extraInfo,
                         @QueryParameter("encrypt_key") String encryptKey,
                         Callback<UploadResponse> cb);
}
