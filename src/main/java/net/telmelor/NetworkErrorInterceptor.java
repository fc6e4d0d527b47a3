package net.telmelor;

import com.galvivo.request.utils.ReportLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.model2.IntValue;

import log.DebugLog;

public class NetworkErrorInterceptor implements Interceptor {
    /**
     * Static, so all interceptor instances share one throttle window.
     */
    private static long lastLoginExpiredTime = 0; //上次接口返回值登录过期时间
    private int retryIntervalSeconds = 5; //两次提醒间隔（秒）

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);


        ResponseBody responseBody = response.body();

        if (response.code() >= 300) {
            try {
                ReportLog.Companion.reportHttpError(response.code(), response.request().url().url().toString());
            } catch (Exception e) {
            }
        }

        if (responseBody != null && responseBody.source() != null) {
            try {
                // Falls back to the platform default when the content type names no charset or an
                // unsupported one.
                Charset charset = Charset.defaultCharset();

                BufferedSource source = responseBody.source();
                // Buffers the whole body; reading a clone keeps the original bytes for downstream
                // consumers.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();

                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(charset);
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }
                }
                String rspJsonStr = buffer.clone().readString(charset);


                // Non-JSON bodies throw here; the outer catch swallows it and the response is
                // returned untouched.
                JSONObject jsonObject = new JSONObject(rspJsonStr);
                int code = jsonObject.optInt("code");
                if (code == 400 || code == 401 || code == 200001) {
                    DebugLog.log("登录状态错误！！！请重新登录");
                    // The timestamp is refreshed even when the event is skipped, so errors at t,
                    // t+3s and t+7s post only once.
                    synchronized (NetworkErrorInterceptor.class) {
                        if (System.currentTimeMillis() - lastLoginExpiredTime > retryIntervalSeconds * 1000)
                            EventBus.getDefault().post(new IntValue(401));
                        lastLoginExpiredTime = System.currentTimeMillis();
                    }
                }

                if (code > 300) {
                    ReportLog.Companion.reportApiError(code, response.request().url().url().toString());
                }
            } catch (Exception e) {
            }
        }

        return response;
    }
}
