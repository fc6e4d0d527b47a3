package net;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.base.model.proto.ApiResultProto;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.RequestInitializer;

import app.config.GlobalConfig;
import app.core.GlobalState;
import io.reactivex.Flowable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The client of the app's server. Requests take whole URLs, made from the server address in
 * GlobalState.apiBaseUrl, and carry the headers of RequestInitializer.
 */
public class ApiClient {

    interface Service {
        @GET
        Flowable<GlobalConfig> getConfigList(@Url String url);

        @GET
        Flowable<ResponseBody> getResponseBody(@Url String url);

        @GET
        Flowable<ApiResponse<DramaBean>> getDramaDetail(@Url String url, @Query("id") int id);

        @GET
        Flowable<ApiResponse<VersionInfoResp>> checkVersion(@Url String url, @Query("channel") String channel,
                                                           @Query("app") String app, @Query("versionCode") String versionCode);
    }

    /** List pages as JSON text. */
    public interface JsonApi {
        @GET
        Flowable<String> request(@Url String url, @HeaderMap Map<String, String> headers,
                                 @QueryMap Map<String, String> params);
    }

    /** Protobuf endpoints: the parameters go as a body, the answer is an ApiResult. */
    public interface ProtoApi {
        @POST
        Flowable<ApiResultProto.ApiResult> post(@Url String url, @HeaderMap Map<String, String> headers,
                                                @Body RequestBody body);
    }

    /** The watch-together rooms. */
    public interface ChatApi {
        @POST("/api/v2/chat/room/list")
        Flowable<ApiResultProto.ApiResult> roomList(@Body RequestBody body);

        @POST("/api/v2/chat/room/detail")
        Flowable<ApiResultProto.ApiResult> roomDetail(@Body RequestBody body);

        @POST("/api/v2/chat/room/create")
        Flowable<ApiResultProto.ApiResult> createRoom(@Body RequestBody body);

        @POST("/api/v2/chat/room/change")
        Flowable<ApiResultProto.ApiResult> changeRoom(@Body RequestBody body);
    }

    private static volatile ApiClient instance;
    private static Retrofit serverRetrofit;
    private static String serverBase;

    private final OkHttpClient client;
    private final Service service;

    private ApiClient() {
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : RequestInitializer.instance.getHeaders().entrySet()) {
                        request.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /** Retrofit on the server address, for the APIs whose paths are relative to it. */
    private static synchronized Retrofit serverRetrofit() {
        String base = GlobalState.apiBaseUrl.endsWith("/") ? GlobalState.apiBaseUrl : GlobalState.apiBaseUrl + "/";
        if (serverRetrofit == null || !base.equals(serverBase)) {
            serverBase = base;
            serverRetrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(getInstance().client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(ProtoConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return serverRetrofit;
    }

    /** The HTTP client with the app's request headers, for the other API clients to build on. */
    public OkHttpClient getClient() {
        return client;
    }

    public static JsonApi getJsonApi() {
        return serverRetrofit().create(JsonApi.class);
    }

    public static ProtoApi getProtoApi() {
        return serverRetrofit().create(ProtoApi.class);
    }

    /** The protobuf endpoints of the second API; the same server here. */
    public static ProtoApi getAltProtoApi() {
        return serverRetrofit().create(ProtoApi.class);
    }

    public static ChatApi getChatApi(boolean proto) {
        return serverRetrofit().create(ChatApi.class);
    }

    public Flowable<GlobalConfig> getConfigList(String url) {
        return service.getConfigList(url);
    }

    public Flowable<ResponseBody> getResponseBody(String url) {
        return service.getResponseBody(url);
    }

    /** A drama with its episodes. */
    public Flowable<ApiResponse<DramaBean>> getDramaDetail(int id) {
        return service.getDramaDetail(GlobalState.apiBaseUrl + "/api/v3/drama/getDetail", id);
    }

    /** The newest version of the app for this channel. */
    public Flowable<ApiResponse<VersionInfoResp>> checkVersion(String channel, String app, String versionCode) {
        return service.checkVersion(GlobalState.apiBaseUrl + "/api/v2/app/checkVersion", channel, app, versionCode);
    }
}
