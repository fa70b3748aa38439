/*
 * Declares Retrofit HTTP endpoints whose responses arrive as RxJava Observables: a form-encoded
 * password change, a streamed file download, a container-number check that sends a token header,
 * and a paged sulfur report list filtered by vehicle number.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import io.reactivex.Observable;

import net.zalnemex.zhinengweiuser.shebei.bean.OilDetectionLog;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api1
{
    // 修改密码
    @FormUrlEncoded
    @PUT("gpsapi/sys/user/updatePasswordByToken")
    Observable<BaseResponse<String>>  changePassword(@Field("oldpassword") String  oldPassword, @Field("password") String password);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    // 校验容器编号
    @GET("gpsapi/sulfur/report/checkBottleNo")
    Observable<BaseResponse<Boolean>> checkBottleNo(@Header("X-Access-Token")String token, @Query("STR_BottleNo")String STR_BottleNo);

    // 测硫列表
    @GET("gpsapi/sulfur/report/list")
    Observable<BaseResponse<CommonListResult<OilDetectionLog>>> oilDetectionList(
            @Query("STR_Vcl_No")String licence,
            @Query("page")int page,
            @Query("page_size")int page_size);




}
