package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Replacement for zhy's okhttputils (not served by any registry): a multipart form POST with fields and
 * files, handed on to OkHttp.
 */
public class PostFormBuilder {

    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private final Request.Builder request = new Request.Builder();

    public PostFormBuilder addParams(String key, String value) {
        body.addFormDataPart(key, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        body.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public PostFormBuilder url(String url) {
        request.url(url);
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(request.post(body.build()).build());
    }
}
