/*
 * Builds one shared Retrofit lazily on the first getRetrofit call and reuses it afterwards. Its
 * interceptor reads the saved token each time a request is sent, so calls made after a login carry
 * the new token without a rebuild.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import android.text.TextUtils;

import com.baronzhang.retrofit2.converter.FastJsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * gpsapi 接口的 Retrofit：地址为 R.string.apiwork，返回用 fastjson 解析，调用返回 RxJava2 的 Observable；
 * 请求没带 X-Access-Token 时带上当前登录的 token
 */
public class RetrofitProvider {

    /**
     * Seconds, applied separately to connecting, writing and reading, so one call can run past 15
     * seconds in total.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    private static Retrofit retrofit;

    /**
     * Synchronized so that two threads arriving first cannot each build a client. The base URL is
     * read only here, so changing it later has no effect on the cached instance; Retrofit rejects
     * a base URL whose path does not end in '/'.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.apiwork))
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A header set by the caller wins; only requests without one get the stored token.
            if (request.header("X-Access-Token") == null) {
                String token = SystemConfigFactory.getInstance(MyApplication.getInstance()).getSystemConfig().getToken();
                // With no saved token the request goes out unchanged, without the header.
                if (!TextUtils.isEmpty(token)) {
                    request = request.newBuilder().header("X-Access-Token", token).build();
                }
            }
            return chain.proceed(request);
        }
    }
}
