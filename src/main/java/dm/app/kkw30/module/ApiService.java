/*
 * Declares the server endpoints as Retrofit calls, resolved against the base URL set in ApiModule.
 * Every argument travels in the query string or path, even on POST. Most calls pass the session
 * token as a token query value, while Login and Tril send an Access-Token header. Typed answers
 * come wrapped in ResponseData; the verification code and line-test calls return the raw body for
 * the caller to read.
 */
package dm.app.kkw30.module;

import dm.app.kkw30.HistoryDataModule.HistoryData;
import dm.app.kkw30.bet.BetData;
import dm.app.kkw30.gameDataModule.FeeData;
import dm.app.kkw30.gameDataModule.GameData;
import dm.app.kkw30.lobbyDataModule.LobbyData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @POST("user/login/submit")
    Call<ResponseData<LoginData>> Login(@Query("userName") String userName, @Query("password") String password, @Query("commandType") int commandType, @Query("phone") String phone, @Query("verifyCode") String verifyCode, @Header("Access-Token") String accessToken);

    @POST("user/login/guestSubmit")
    Call<ResponseData<LoginData>> Tril(@Query("verifyCode") String verifyCode, @Header("Access-Token") String accessToken);

    @POST("user/login/logout")
    Call<ResponseData> Logout(@Query("memberId") long memberId, @Query("token") String token);

    @POST("user/login/isLog")
    Call<ResponseData> checeklogout(@Query("memberId") long memberId, @Query("token") String token);

    @POST("user/login/editPasswordSubmit")
    Call<ResponseData> ChangePwd(@Query("memberId") long memberId, @Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword, @Query("newPassword2") String newPassword2, @Query("token") String token);

    @GET("common/gameTable/getDetail")
    Call<ResponseData<GameData>> Game(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("token") String token);

    /**
     * timestart and timeend are boxed so a caller can pass null; Retrofit leaves a null query
     * value out of the URL, so that bound is not sent.
     */
    @GET("common/hall/getBetRecordList")
    Call<ResponseData<HistoryData>> History(@Query("memberId") long memberId, @Query("token") String token, @Query("page") int page, @Query("limit") int limit, @Query("timestart") Long timestart, @Query("timeend") Long timeend);

    /**
     * Sends a game type code plus dealType and fastType, using the codes listed on DeskInfo:
     * dealType 1 machine, 2 manual; fastType 1 baccarat, 2 dragon tiger.
     */
    @GET("common/hall/getHallData")
    Call<ResponseData<LobbyData>> Lobby(@Query("gameTypeNo") String gameTypeNo, @Query("dealType") int dealType, @Query("fastType") int fastType, @Query("commandType") int commandType, @Query("token") String token);

    @POST("common/gameTable/operatStatus")
    Call<ResponseData> Hbs(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("status") int status, @Query("token") String token);

    @POST("common/gameTable/saveSeat")
    Call<ResponseData> saveseat(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("seatNo") int seatNo, @Query("token") String token);

    /**
     * shoeNo, juNo and gameNo name the round, matching the fields of DeskInfoExpand.
     */
    @POST("common/gameTable/flyBet")
    Call<ResponseData> FlyBet(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("shoeNo") long shoeNo, @Query("juNo") long juNo, @Query("gameNo") String gameNo, @Query("status") int status, @Query("token") String token);

    @POST("common/gameTable/pause")
    Call<ResponseData> Pause(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("status") int status, @Query("token") String token);

    @POST("common/gameTable/openPoke")
    Call<ResponseData> openCard(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("status") int status, @Query("token") String token);

    /**
     * Posts to the callGunner endpoint for the round named by shoeNo, juNo and gameNo, with
     * operateType choosing the action.
     */
    @POST("common/gameTable/callGunner")
    Call<ResponseData> BetType(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("shoeNo") long shoeNo, @Query("juNo") long juNo, @Query("gameNo") String gameNo, @Query("operateType") int operateType, @Query("token") String token);

    /**
     * Places a bet for one round; all five area amounts are primitives, so each is always sent,
     * zero included.
     */
    @POST("common/lottery/saveBet")
    Call<ResponseData<BetData>> Bet(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("shoeNo") long shoeNo, @Query("juNo") long juNo, @Query("gameNo") String gameNo, @Query("zhuang") double zhuang, @Query("he") double he, @Query("xian") double xian, @Query("zhuangDui") double zhuangDui, @Query("xianDui") double xianDui, @Query("token") String token);

    @POST("common/gameTable/giveFee")
    Call<ResponseData<FeeData>> Tips(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("feeAmount") double feeAmount, @Query("status") int status, @Query("token") String token);

    /**
     * Sends the verifyStatus codes listed on GunnerInfo: 0 pending, 1 approved, 2 rejected.
     */
    @POST("common/gameTable/giveFeeVerify")
    Call<ResponseData<FeeData>> GiveFeeVerify(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("status") int status, @Query("verifyStatus") int verifyStatus, @Query("feeAmount") double feeAmount, @Query("token") String token);

    /**
     * The timestamp is part of the path, so each request has a distinct URL.
     */
    @GET("common/public/verifycode/{time_stamp}")
    Call<ResponseBody> getVerifyCode(@Path("time_stamp") long timeStamp);

    /**
     * With encoded = true the urlPath text goes into the path as given, so slashes in it stay path
     * separators instead of being escaped.
     */
    @GET("{urlPath}")
    Call<ResponseBody> lineTest(@Path(encoded = true, value = "urlPath") String urlPath, @Query("safeUrl") String safeUrl);

    @GET
    Call<ResponseBody> getVerifyCodeByUrl(@Url String url);

    @POST("common/gameTable/changeTable")
    Call<ResponseData> changeTable(@Query("memberId") long memberId, @Query("tableId") long tableId, @Query("status") int status, @Query("token") String token);

}
