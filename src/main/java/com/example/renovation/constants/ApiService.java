/*
 * Declares the app's HTTP endpoints for Retrofit: each method maps a path relative to the base
 * URL, with arguments sent as query parameters, form fields or a converted request body. Methods
 * returning Observable start their request only when subscribed, while those returning Call are
 * sent by execute or enqueue, and a Call runs once unless cloned. Calls typed as ResponseBody hand
 * back the raw bytes for the caller to parse. Several paths are declared by more than one method
 * with different return types or parameters, so a server change to one path affects each of those
 * methods.
 */
package com.example.renovation.constants;

import model.ProjectMessage;

import json.JsonResult;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.example.renovation.entity.NearbyWorkRequestEntity;
import com.example.renovation.entity.UserMobileInfo;
import com.example.renovation.entity.WorkTypesBean;
import com.example.renovation.entity.city.ProvinceInfoEntity;
import com.example.renovation.entity.getVersion.GetVersionEntity;
import com.example.renovation.entity.gonggao.GongGaoBaseResponseEntity;
import com.example.renovation.entity.projectList.ProjectIngInfoEntity;
import com.example.renovation.entity.projectList.ProjectListResponseEntity;
import com.example.renovation.entity.projectRelease.ProjectReleaseEntity;
import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.CreateOrderResponseEntity;
import com.example.renovation.entity.response.GeneralResponseEntity;
import com.example.renovation.entity.response.GetUserServicesResponseEntity;
import com.example.renovation.entity.response.GetWorkInfoByTypeResponseEntity;
import com.example.renovation.entity.response.LoginResponseEntity;
import com.example.renovation.entity.response.ReceiveOrderResponseEntity;
import com.example.renovation.entity.response.UserInfoResponseEntity;
import com.example.renovation.entity.response.YanzhengmaResponseEntity;
import com.example.renovation.entity.weixin.weixin;
import com.example.renovation.modle.CheckVersionModle;
import com.example.renovation.modle.CityListJSONBean;
import com.example.renovation.modle.IsApplyBean;
import com.example.renovation.modle.OrderNumBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface ApiService {

    /**
     * Credentials travel as query strings in a GET. Retrofit leaves out any query parameter whose
     * String argument is null, while the int mobileType is always sent.
     */
    @GET("sysapi/loginOn")
    Observable<LoginResponseEntity> login1(@Query("mobile") String phone, @Query("code") String yanzhengma
        , @Query("citycode") String citycode, @Query("version") String version, @Query("mobileType") int mobileType
        , @Query("uuid") String uuid, @Query("mobileinfo") String mobileinfo
        , @Query("InviteCode")String InviteCode);

    @GET("sysapi/getcitys")
    Observable<CityListJSONBean> getCityList();

    /**
     * Each argument is written in its toString form, so a lat of 31.2 goes out as lat=31.2.
     */
    @GET("sysapi/synclocation")
    Observable<BaseResponseEntity> syncLocal(@Query("userid") int userid, @Query("token") String token,
                                              @Query("lat") double lat, @Query("lon") double lon);

    /**
     * The leading slash makes Retrofit resolve this against the host root, dropping any path
     * segments of the base URL; a base ending in api/ would not keep api here.
     */
    @GET("/sysapi/getuser")
    Observable<UserInfoResponseEntity> getUserInfo(@Query("userid") int userid);

    @GET("sysapi/getworktypes")
    Observable<WorkTypesBean> getWorkType();

    /**
     * Unlike receiveOrder and refuseOrder below, this sends orderid as an int and targets callapi
     * rather than orderapi.
     */
    @GET("callapi/updateorder")
    Observable<BaseResponseEntity> updateorder(@Query("userid") int userid, @Query("token") String token,
                                        @Query("orderid") int orderid,
                                        @Query("type") int type, @Query("msg") String msg);

    /**
     * Shares its path with refuseOrder; the two differ only in refuseOrder adding msg, and type is
     * passed through exactly as the caller gives it.
     */
    @GET("orderapi/UpdateOrder")
    Observable<ReceiveOrderResponseEntity> receiveOrder(@Query("orderid") String orderid,
                                                 @Query("type") int type,
                                                 @Query("token") String token, @Query("userid") int userid);

    @GET("orderapi/UpdateOrder")
    Observable<ReceiveOrderResponseEntity> refuseOrder(@Query("orderid") String orderid,
                                                 @Query("type") int type, @Query("msg") String msg,
                                                 @Query("token") String token, @Query("userid") int userid);

    /**
     * Lives under callapi and names the worker parameter workerid; createOrder below uses
     * orderapi, the spelling workerId, and adds servicetime.
     */
    @GET("callapi/createorder")
    Observable<CreateOrderResponseEntity> createorder(@Query("userid") int userid,
                                               @Query("token") String token,
                                               @Query("workerid") int workerid,
                                               @Query("address") String address);

    @GET("orderapi/createorder")
    Observable<CreateOrderResponseEntity> createOrder(@Query("userid") int userid, @Query("workerId") int workerid,
                                               @Query("address") String address, @Query("token") String token,
                                               @Query("servicetime") String servicetime);

    @GET("orderapi/getacceptorder")
    Observable<GeneralResponseEntity> getAcceptOrder(@Query("userid") int userid,
                                                 @Query("token") String token);

    @GET("orderapi/getordercount")
    Observable<OrderNumBean> getOrderNum(@Query("userid") int userid);

    @GET("orderapi/GetServiceUsers")
    Observable<GetUserServicesResponseEntity> getUserService(@Query("workerid") int workerid);

    /**
     * The request entity is serialized as the POST body by whichever converter the Retrofit
     * instance was built with.
     */
    @POST("sysapi/getmapusers")
    Observable<GetWorkInfoByTypeResponseEntity> getNearbyWorkInfo(@Body NearbyWorkRequestEntity bean);

    @GET("sysapi/SendMessageCode")
    Observable<YanzhengmaResponseEntity> getMessageCode(@Query("mobileno")String mobile);

    /**
     * Same path as login1 but posts the device info as a body instead of query parameters, and
     * maps the reply to a different entity type.
     */
    @POST("sysapi/loginOn")
    Observable<YanzhengmaResponseEntity> login(@Body UserMobileInfo entity);

    @GET("projectv2api/GetProjectInfo")
    Observable<ProjectIngInfoEntity> getProjectInfo(@Query("projectID") int projectId);

    /**
     * Sends projectworkid, while JoinProject below sends projectid to the same path and returns
     * the raw body.
     */
    @GET("projectv2api/JoinProject")
    Observable<ProjectReleaseEntity> joinProject(@Query("userid") int userid, @Query("token") String token, @Query("projectworkid") int projectworkid );

    /**
     * Path case is sent exactly as written, so Projectapi and projectapi reach the server as
     * different strings.
     */
    @GET("Projectapi/JoinProjectPay")
    Observable<ProjectReleaseEntity> joinProjectPay(@Query("userid") int userid, @Query("token") String token, @Query("ProjectWorkId") int projectworkid);

    /**
     * Every argument becomes a URL-encoded query parameter, so long text such as Remark lengthens
     * the request URL; null Strings are omitted.
     */
    @GET("projectv2api/CreateProjectOrder")
    Observable<ProjectReleaseEntity> createProjectOrder(
            @Query("userid") int userid,
            @Query("token") String token,
            @Query("Address") String Address,
            @Query("CityCode")String CityCode,
            @Query("Title") String Title,
            @Query("LinkMan")String LinkMan,
            @Query("LinkPhone")String LinkPhone,
            @Query("Remark") String Remark,
            @Query("isLongTerm") int isLongTerm,
            @Query("WorksType") int WorksType,
            @Query("BeginTime") String BeginTime,
            @Query("EndTime") String EndTime
            );

    @GET("projectapi/CreateProjectMessage")
    Observable<BaseResponseEntity> createProjectMessage(@Query("userid") int userid, @Query("token") String token, @Query("Content") String Content, @Query("projectid") int projectid);

    /**
     * Despite the method name, this calls publishproject, sending ProjectID and the caller's
     * Status value.
     */
    @GET("projectapi/publishproject")
    Observable<ProjectReleaseEntity> changeprojectstatus(@Query("userid") int userid, @Query("token") String token, @Query("ProjectID") int projectid,@Query("Status") int Status);

    /**
     * FormUrlEncoded sends the fields as an application/x-www-form-urlencoded body, keeping the
     * body text out of the URL.
     */
    @POST("projectapi/createprojectorder")
    @FormUrlEncoded
    Observable<ProjectReleaseEntity> createprojectorder(@Field("userid") int userid, @Field("token") String token, @Field("projectID") int projectid, @Field("body") String body);

    @GET("projectapi/GetUserProjects")
    Observable<ProjectReleaseEntity> getworkerProjects(@Query("userid") int userid, @Query("status") int status);

    @GET("Projectapi/GetProjectStatus")
    Observable<ProjectReleaseEntity> getProjectStatus(@Query("userid") int userid, @Query("token") String token, @Query("ProjectID") int projectid);

    /**
     * Paged with pageindex and pagesize; getCityProjects below takes the same paging but no userid
     * or token, and hits projectapi instead of projectv2api.
     */
    @GET("projectv2api/GetCityProjects")
    Observable<ProjectListResponseEntity> GetCityProject(@Query("userid") int userid, @Query("token") String token, @Query("status") int status, @Query("citycode") String citycode, @Query("type") int type, @Query("pageindex") int pageindex,@Query("pagesize") int pagesize);

    @GET("projectapi/GetCityProjects")
    Observable<ProjectReleaseEntity> getCityProjects(@Query("citycode") String citycode, @Query("status") int status, @Query("type") int type, @Query("pageindex") int pageindex,@Query("pagesize") int pagesize);

    @GET("PayApi/GetJoinProjectStatus")
    Observable<ProjectReleaseEntity> getJoinProjectStatus(@Query("userid") int userid, @Query("token") String token, @Query("ProjectWorkId") int ProjectWorkId);

    @GET("ProjectApi/QuitProject")
    Observable<BaseResponseEntity> quitProject(@Query("userid") int userid, @Query("token") String token, @Query("projectworkid") int projectworkid);

    @GET("ProjectApi/CancelProject")
    Observable<BaseResponseEntity> cancelProject(@Query("userid") int userid, @Query("token") String token, @Query("projectid") int projectid);

    @GET("MessageApi/GetMessageCount")
    Observable<JsonResult> getMessageCount(@Query("userid") int userid, @Query("type") int type);

    @GET("MessageApi/MessageQueueisreads")
    Observable<BaseResponseEntity> messageQueueisreads(@Query("App_MessageQueueORuserid") int App_MessageQueueORuserid);

    @GET("MessageApi/MessageList")
    Observable<BaseResponseEntity> getMessageList(@Query("userid") int userid, @Query("identityType") int type,@Query("pageindex") int pageindex,@Query("pagesize") int pagesize);

    /**
     * The orderType argument is sent under the query name type.
     */
    @GET("projectv2api/UpdateProjectOrder")
    Observable<BaseResponseEntity> UpdateProjectOrder(@Query("userid") int userid, @Query("token") String token, @Query("projectid") int projectid, @Query("type") int orderType);

    @GET("projectv2api/UpdateJoinProjectStatus")
    Observable<CreateOrderResponseEntity> UpdateJoinProjectStatus(@Query("userid") int userid, @Query("token") String token, @Query("joinid") int joinid, @Query("type") int type, @Query("msg") String msg);

    @GET("projectapi/GetProjectMessage")
    Observable<ProjectMessage> getProjectMessage(@Query("projectid") int projectid, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    /**
     * Raw ResponseBody: no converter is applied, so the caller parses the bytes itself.
     */
    @GET("projectv2api/GetWorkerProjects")
    Call<ResponseBody> getWorkerProjects(@Query("userid") int userid, @Query("status") int status);

    /**
     * weixinlogin2 and weixinlogin hit one path with the same parameter; the Call form suits
     * execute or enqueue and the Observable form suits Rx chains.
     */
    @GET("sysapi/weixinlogin")
    Call<JsonResult> weixinlogin2(@Query("opentoken") String opentoken);

    @GET("sysapi/weixinlogin")
    Observable<JsonResult> weixinlogin(@Query("opentoken") String opentoken);

    @GET("projectv2api/GetUserProjects")
    Call<ResponseBody> GetUserProjects(@Query("userid") int userid, @Query("status") int status);


    /**
     * Same path as getProjectInfo, but adds userid and spells the id parameter projectId rather
     * than projectID.
     */
    @GET("projectv2api/GetProjectInfo")
    Observable<ProjectIngInfoEntity> GetCallOrderInfo(@Query("userid") int userid, @Query("projectId") int projectId );

    @GET("projectv2api/JoinProject")
    Call<ResponseBody> JoinProject(@Query("userid") int userid, @Query("token") String token, @Query("projectid") int projectid);

    @GET("projectapi/GetUserProjects")
    Call<ResponseBody> getUserProjects(@Query("userid") int userid, @Query("status") int status);


    @GET("sysapi/weixintoken")
    Call<weixin> get_access_token(@Query("code") String code);

    /**
     * The leading slash resolves against the host root. Form encoding percent-escapes baseStr, so
     * each character such as +, / or = in it grows to three characters in the body.
     */
    @FormUrlEncoded
    @POST("/file/fileuploadfy")
    Call<ResponseBody> fileuploadfy0(@Field("userid") int userId, @Field("baseStr") String str);

    @GET("sysapi/BindPhone")
    Call<JsonResult> BindWeiXinPhone(@Query("opentoken") String openToken, @Query("mobileno") String mobileno, @Query("Code") String code);

    @GET("sysapi/addMerchant")
    Observable<BaseResponseEntity> addMerchant(@Query("userid") int userid,
                                        @Query("company") String company,
                                        @Query("linkman") String linkman,
                                        @Query("linkphone") String linkphone);

    /**
     * orderid is a String here, as in receiveOrder, while updateorder sends it as an int.
     */
    @GET("orderapi/GetOrderStatus")
    Observable<GeneralResponseEntity> getOrderState(@Query("orderid") String orderid);

    @GET("sysapi/getaccountstatusremind")
    Observable<IsApplyBean> IsApply(@Query("userid") int userid, @Query("token") String token);

    @GET("Sysapi/GetPublicNotice")
    Observable<GongGaoBaseResponseEntity> GetPublicNotice();

    @GET("Sysapi/GetActivity")
    Observable<BaseResponseEntity> getActivity();

    @GET("Sysapi/GetVersion")
    Observable<GetVersionEntity> GetVersion(@Query("type") int type);

    @GET("sysapi/checkVersion")
    Observable<CheckVersionModle> CheckVersion(@Query("version") String version);

    /**
     * userid is a String here, unlike the int used by most endpoints; worktype and sex are ints
     * and so are always sent.
     */
    @GET("userapi/updateuserinfo")
    Observable<BaseResponseEntity> wanShanUserInfo(@Query("userid") String userid, @Query("username") String username,
                                            @Query("description") String description, @Query("worktype") int worktype,
                                            @Query("price") String price, @Query("areaid") String areaid,
                                            @Query("cityid") String cityid, @Query("age") String age, @Query("sex") int sex);

    /**
     * The leading slash again resolves against the host root rather than the base path.
     */
    @GET("/userapi/switchstatus")
    Observable<BaseResponseEntity> changeStatus(@Query("userid") int userid, @Query("status") int status);

    /**
     * Declared as a bare List, with no response wrapper around it, unlike getCityList.
     */
    @GET("sysapi/getallcitys")
    Observable<List<ProvinceInfoEntity>> getCityInfo();

    /**
     * syncphoneinfo and syncphoneinfo2 share path and parameters; the second returns a Call with
     * the raw body instead of a parsed UserInfoResponseEntity.
     */
    @GET("sysapi/loginSuccess")
    Observable<UserInfoResponseEntity> syncphoneinfo(@Query("userid") int userid, @Query("Citycode") String citycode,
                                              @Query("Version") String version, @Query("Uuid") String uuid,
                                              @Query("mobileInfo") String mobileInfo, @Query("mobileType") int mobileType);
    @GET("sysapi/loginSuccess")
    Call<ResponseBody> syncphoneinfo2(@Query("userid") int userid, @Query("Citycode") String citycode,
                                              @Query("Version") String version, @Query("Uuid") String uuid,
                                              @Query("mobileInfo") String mobileInfo, @Query("mobileType") int mobileType);

    /**
     * Same endpoint and fields as fileuploadfy0, but the reply is parsed into
     * GeneralResponseEntity and delivered through an Observable.
     */
    @FormUrlEncoded
    @POST("/file/fileuploadfy")
    Observable<GeneralResponseEntity> fileuploadfy(@Field("userid") int userid, @Field("baseStr") String baseStr);

    @GET("projectapi/GetworkerProjectInfo")
    Observable<BaseResponseEntity> getworkerProjectInfo(@Query("userid") int userid, @Query("projectid") int projectid);

    /**
     * Payment result recorded as form fields; total_fee is an int, so fractional amounts cannot be
     * expressed.
     */
    @POST("PayApi/RecordThirdPay")
    @FormUrlEncoded
    Observable<BaseResponseEntity> recordThirdPay(@Field("userid")String UserId, @Field("out_trade_no") String out_trade_no
            , @Field("total_fee") int total_fee, @Field("ip")String ip, @Field("returnCode") String returnCode
            , @Field("returnMsg")String returnMsg, @Field("ProjectId") String projectId, @Field("ProjectWorkIds") String ProjectWorkIds
            ,@Field("Type") int Type);

    /**
     * Same fields as recordThirdPay minus the project ids and Type, sent as query parameters under
     * orderapi.
     */
    @GET("orderapi/recordweixinpay")
    Observable<BaseResponseEntity> weiXinZhifu(@Query("userid")String UserId, @Query("out_trade_no") String out_trade_no
            , @Query("total_fee") int total_fee, @Query("ip")String ip, @Query("returnCode") String returnCode
            , @Query("returnMsg")String returnMsg);//记录微信支付结果

    /**
     * type is forwarded unchanged, and the reply uses the generic JsonResult wrapper.
     */
    @GET("projectapi/BusinessOrderType")
    Observable<JsonResult> queryOrder(@Query("userid")int userid, @Query("token")String token, @Query("type")int type);

}
