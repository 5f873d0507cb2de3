/*
 * Retrofit service for the video backend: a form-encoded POST fetches the recording setup for a
 * transaction and response code, and a multipart POST uploads the recorded video with the same two
 * identifiers.
 */
package com.dalvetix.emvideorecordersdk.helper.webapi.interfaces;

import com.dalvetix.emvideorecordersdk.models.GetResponseCodeInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface EmApiInterface {

    @FormUrlEncoded
    @POST("GetResponseCodeInfo")
    Call<GetResponseCodeInfo> doCallGetResponseCodeInfoAPI (@Field("transactionId") String transactionId,
                                                            @Field("responseCode") String responseCode);

    @Multipart
    @POST("UploadVideoTXN")
    Call<ResponseBody> doCallUploadVideoAPI (@Part("transactionId") RequestBody transactionId,
                                             @Part("responseCode") RequestBody responseCode,
                                             @Part MultipartBody.Part video);
}
