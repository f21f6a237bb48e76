/*
 * Stand-in for the Alibaba Cloud OSS Android SDK (not served by any registry here). The client
 * really stores and fetches objects over HTTP: an object is at https://<bucket>.<endpoint host>/<key>,
 * requests carry the STS token in the x-oss-security-token header, and a GET passes its image
 * processing as the x-oss-process query parameter. Requests run in the background and the
 * callbacks come on a worker thread, as with the SDK. Called members only.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.HttpMethod;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.internal.RequestMessage;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

public class OSSClient implements OSS {
    private final URI endpoint;
    private final OSSStsTokenCredentialProvider credentialProvider;
    private final OkHttpClient http;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, new ClientConfiguration());
    }

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        endpoint = endpoint.trim();
        this.endpoint = URI.create(endpoint.startsWith("http") ? endpoint : "https://" + endpoint);
        this.credentialProvider = credentialProvider;
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(conf.maxConcurrentRequest);
        // Only OkHttp's own connection retry is switched on, and only when maxErrorRetry is above
        // zero, whereas the SDK retries a failed request up to maxErrorRetry times.
        http = new OkHttpClient.Builder().dispatcher(dispatcher)
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(conf.maxErrorRetry > 0)
                .build();
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        RequestBody body = new FileBody(request, new File(request.getUploadFilePath()));
        send(HttpMethod.PUT, request.getBucketName(), request.getObjectKey(), null, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, new ClientException(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody ignored = response.body()) {
                    ServiceException error = error(response);
                    if (error != null) {
                        callback.onFailure(request, null, error);
                    } else {
                        callback.onSuccess(request, new PutObjectResult());
                    }
                }
            }
        });
        // The returned task is not tied to the call, so it can neither cancel nor wait for it as
        // the SDK's task can.
        return new OSSAsyncTask<>();
    }

    @Override
    public OSSAsyncTask<GetObjectResult> asyncGetObject(final GetObjectRequest request,
            final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        send(HttpMethod.GET, request.getBucketName(), request.getObjectKey(), request.getxOssProcess(), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(request, new ClientException(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    ServiceException error = error(response);
                    if (error != null) {
                        callback.onFailure(request, null, error);
                    } else {
                        callback.onSuccess(request, new GetObjectResult(body.byteStream(), body.contentLength()));
                    }
                }
            }
        });
        return new OSSAsyncTask<>();
    }

    private void send(HttpMethod method, String bucket, String key, String process, RequestBody body, Callback callback) {
        RequestMessage message = new RequestMessage();
        message.setEndpoint(endpoint);
        message.setMethod(method);
        message.setBucketName(bucket);
        message.setObjectKey(key);
        HttpUrl.Builder url = HttpUrl.get(message.buildCanonicalURL()).newBuilder();
        if (process != null) {
            url.addQueryParameter("x-oss-process", process);
        }
        Request request = new Request.Builder().url(url.build()).method(message.getMethod().name(), body)
                .header("x-oss-security-token", credentialProvider.getSecurityToken()).build();
        OSSLog.logDebug(method + " " + request.url());
        http.newCall(request).enqueue(callback);
    }

    /** Null for a 2xx answer; else the service's error, its code being the answer's text. */
    private static ServiceException error(Response response) {
        if (response.isSuccessful()) {
            return null;
        }
        String raw;
        try {
            // The whole body text becomes the error code below, where the SDK reads the Code
            // element out of the service's XML error answer.
            raw = response.body().string();
        } catch (IOException e) {
            raw = "";
        }
        String requestId = response.header("x-oss-request-id", "");
        return new ServiceException(response.code(), response.message(), raw.trim(), requestId,
                response.request().url().host(), raw);
    }

    /** A file sent in chunks, telling the request's progress callback after each. */
    private static final class FileBody extends RequestBody {
        private final PutObjectRequest request;
        private final File file;

        FileBody(PutObjectRequest request, File file) {
            this.request = request;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            byte[] buffer = new byte[8 * 1024];
            long sent = 0;
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, file.length());
                    }
                }
            }
        }
    }
}
