/*
 * Retrofit interface: each call builds a form-encoded POST to "submit", relative to the client's
 * base URL, with five fields, and returns a Call that sends nothing until it is executed or
 * enqueued.
 */
package app.subtitle.video.core.data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The log server: a failed export's ffmpeg log is posted as a form under the base URL.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("submit")
    Call<String> submitSubtitle(@Field("api_key") String apiKey,
                                @Field("device_file_name") String deviceFileName,
                                @Field("sdk_version") String sdkVersion,
                                @Field("app_version_name") String appVersionName,
                                @Field("log") String log);
}
