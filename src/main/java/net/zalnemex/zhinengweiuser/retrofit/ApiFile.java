/*
 * Declares one streaming download call whose full address is passed in per call; FileDownloader
 * builds it from its own Retrofit instance.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiFile {

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

}
