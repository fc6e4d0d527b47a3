/*
 * Declares the server's HTTP endpoints as a Retrofit interface, each returning an RxJava Flowable
 * that emits the decoded answer. Most answers are wrapped in ApiResponse; a few return the bean
 * itself or a raw ResponseBody, which the caller must check. Per-call headers come in through
 * @HeaderMap. Fixed query parameters written into some paths are sent together with those passed
 * as arguments.
 */
package app.api;

import okhttp3.ResponseBody;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.IntegralUserInfoBean;
import com.galvivo.request.net.data.IntegralUserPowerBean;
import com.galvivo.request.net.data.RequestAddress;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespAccountAddressDelete;
import com.galvivo.request.net.data.RespCategory;
import com.galvivo.request.net.data.RespCreateOrder;
import com.galvivo.request.net.data.RespDrama;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.request.net.data.RespProduct;
import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.request.net.data.RespShareUrl;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.net.data.RespUserAccount;
import com.galvivo.request.net.data.RespWithdrawRecord;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import net.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {


    /**
     * orderBy=type_id is fixed in the path. Retrofit rejects a null header map, and any null key
     * or value in it, when the request is built.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v3/drama/getCategory?orderBy=type_id")
    Flowable<ApiResponse<List<RespCategory>>> getDramaCategories( @HeaderMap Map<String, String> headerMap);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. Every entry of both maps becomes a query parameter or a header, and null
     * keys or values are rejected.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("api/ex/v3/security/drama/list")
    Flowable<RespDrama> getDramaList(@QueryMap Map<String, String > map, @HeaderMap Map<String,String> headerMap);


    /**
     * The count is added after the fixed parameters. Passing 10 requests
     * api/v3/drama/list?page=1&randomEnable=true&pagesize=10, again relative to the base URL.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("api/v3/drama/list?page=1&randomEnable=true")
    Flowable<RespDrama> getRandomDramaList(@Query("pagesize") int count);


    /**
     * The id is sent as decimal text. The answer wraps the room's data bean directly, not the
     * wrapper type that getLiveList returns.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("/api/live/get.do")
    Flowable<ApiResponse<RespRoomWrapper.DataBean>> getLiveRoom(@Query("id") int id , @HeaderMap Map<String, String> header);



    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/withdraw/address/getMyList")
    Flowable<ApiResponse<List<RespAccountAddress>>> getAddressList();

    /**
     * Retrofit URL-encodes the argument before putting it in the query string, so callers pass the
     * url unencoded.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v1/getShareUrl.do")
    Flowable<ApiResponse<RespShareUrl>> getShareUrl(@Query("url") String url);

    /**
     * The id travels as a string, unlike the int ids used by the live-room and rating calls.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v3/drama/getDetail")
    Flowable<ApiResponse<DramaBean>> getDramaDetail(@Query("id") String id, @HeaderMap Map<String,String> headerMap);

    /**
     * A POST that carries its data only in the query string, so the request body is empty.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/comment/getMovieCommentInfo.do")
    Flowable<ApiResponse<String>> getMovieCommentInfo(@Query("movieId") int movieId , @Query("movieKey") String movieKey);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v2/account/getUserAccount")
    Flowable<ApiResponse<RespUserAccount>> getUserAccount();


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v2/member/getProducts")
    Flowable<ApiResponse<List<RespProduct>>> getProducts();

    /**
     * Both values go into the query string. A null argument leaves that parameter out of the
     * request.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/v2/user/sendsms")
    Flowable<ApiResponse<Boolean>> sendSms(@Query("phone") String phone,
                                           @Query("type") String type);

    /**
     * The answer is the feedback bean itself, not an ApiResponse wrapper.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v1/feedback/getAllList")
    Flowable<RespFeedback> getFeedbackList(@Query("feedbackId") int feedbackId);


    /**
     * This is the only endpoint here that sends Cache-Control: no-cache. That header asks HTTP
     * caches on the way to revalidate with the server instead of answering from a stored copy.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json", "Cache-Control: no-cache"})
    @GET("/api/power/userpowerlist")
    Flowable<ApiResponse<IntegralUserPowerBean>> getUserPowerList();



    /**
     * The caller builds and serialises the whole request body; this method adds only the headers
     * and the path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v2/member/createOrder")
    Flowable<ApiResponse<RespCreateOrder>> createOrder(@Body RequestBody requestBody);

    /**
     * Retrofit's default string conversion sends the float as Java decimal text, so a score of
     * 4.5f becomes score=4.5.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v3/drama/ratingMovie.do")
    Flowable<ApiResponse<Float>> rateMovie(@Query("id") int id,
                                           @Query("type") int type,
                                           @Query("score") float score);




    /**
     * The delete is a GET, with the address id in the query string.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/withdraw/address/delete")
    Flowable<ApiResponse<RespAccountAddressDelete>> deleteAddress(@Query("id") int id);


    /**
     * page=1 and pagesize=20 are written into the path, so callers cannot change the paging
     * through this method.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @GET("/api/live/cate/getList.do?desc=true&page=1&pagesize=20")
    Flowable<ApiResponse<List<RespRoomCategory>>> getRoomCategories(@HeaderMap Map<String, String> headerMap);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/comment/addMovieComment.do")
    Flowable<ApiResponse<String>> addMovieComment(@Body RequestBody requestBody);


    /**
     * The boolean is sent as the text true or false.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/comment/optMovieComment.do")
    Flowable<ApiResponse<String>> optMovieComment(@Query("type") int type, @Query("commentId") int commentId, @Query("isUp") boolean isUp);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v3/favorites/deleteFavorite")
    Flowable<ApiResponse<String>> deleteFavorite(@Query("favoriteIds") String favoriteIds);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v1/feedback/post")
        Flowable<ApiResponse<String>> postFeedback(@Body RequestBody requestBody);

    /**
     * The amount argument travels as the coin parameter. For example, 12.5f is sent as coin=12.5.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/withdraw/apply")
    Flowable<ApiResponse<String>> applyWithdraw(@Query("addrId") int addrId, @Query("coin") float amount);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v3/favorites/addFavorite")
    Flowable<ApiResponse<String>> addFavorite(@Query("vodId") String vodId);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v3/drama/statistics")
    Flowable<ApiResponse<String>> postDramaStatistics(@Query("type") int type, @Query("id") int id);


    /**
     * This body is a bean rather than a RequestBody, so Retrofit needs a converter registered on
     * its instance to serialise it.
     */
    @Headers({"Content-Type: application/json;", "Accept: application/json"})
    @POST("/api/withdraw/address/add")
    Flowable<ApiResponse<String>> addAddress(@Body RequestAddress address);


    /**
     * Both ints are sent as decimal query parameters, and the count comes back as a string inside
     * ApiResponse.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("/api/live/count")
    Flowable<ApiResponse<String>> getLiveCount(@Query("id")int id, @Query("type") int type );



    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/v2/invite/getStatistic")
    Flowable<ApiResponse<RespStatistic>> getInviteStatistic( );


    /**
     * Every query-map entry is sent as given, and null entries are rejected. The answer is the
     * wrapper bean, not an ApiResponse.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8", "Accept: application/json"})
    @GET("/api/live/getList.do")
    Flowable<RespRoomWrapper> getLiveList(@QueryMap Map<String, String> query, @HeaderMap Map<String, String> headerMap);

    /** The points centre's user: points and the tasks still open today. */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/integral/userInfo")
    Flowable<ApiResponse<IntegralUserInfoBean>> getIntegralUserInfo();

    /** Authorises the web sign-in of a scanned login code for the signed-in user. */
    @POST("/api/v2/user/authLogin")
    Flowable<ResponseBody> authLogin(@Query("code") String code);

    /** Exchanges a scanned points code for the goods' coupon. */
    @POST("/api/v2/points/exchange")
    Flowable<ApiResponse<String>> exchangePoints(@Query("code") String code, @Query("goodsId") String goodsId);

    /** Exchanges a coupon for its goods. */
    @POST("/api/v2/coupon/exchange")
    Flowable<ApiResponse<String>> exchangeCoupon(@Query("code") String code);

    /** Buys goods with points. */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/integral/goods/exchange")
    Flowable<ApiResponse<String>> exchangeGoods(@Query("goodsId") String goodsId);

    /** Reports a task done (by its id or its key); the answer is the points it earned. */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/integral/task/finish")
    Flowable<ApiResponse<Integer>> finishTask(@Query("id") Integer id, @Query("tkey") String tkey);

    /** The user's withdrawals, newest first. */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("/api/withdraw/getMyList")
    Flowable<ApiResponse<List<RespWithdrawRecord>>> getWithdrawRecords();
}
