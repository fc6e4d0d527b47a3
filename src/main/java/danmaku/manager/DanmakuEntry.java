package danmaku.manager;

import java.util.ArrayList;
import java.util.HashMap;

import app.danmaku.model.DanmakuRecord;
import io.reactivex.Flowable;
import net.ApiResponse;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The danmu requests: the danmu of an episode in a time range, a third-party danmu list, and
 * sending a danmu.
 */
public interface DanmakuEntry {

    /** movieId, movieKey, danmuStart and danmuEnd (ms), and exDanmuUrl when set. */
    @GET("api/v2/danmu/list")
    Flowable<ArrayList<DanmakuRecord>> fetchLocalDanmu(@QueryMap HashMap<String, Object> params);

    @GET
    Flowable<String> fetchUrl(@Url String url, @HeaderMap HashMap<String, String> headers,
                              @QueryMap HashMap<String, String> params);

    /** The danmu as a form body (UrlUtils.buildQuery). */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/v2/danmu/send")
    Flowable<ApiResponse<String>> sendDanmu(@Body String query);
}
