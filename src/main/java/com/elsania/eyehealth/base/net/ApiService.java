/*
 * Declares the Retrofit endpoints for login, student screening and recheck uploads, and adult
 * screening records; Retrofit builds the implementation from these annotations in Api.initService.
 * Each call returns a cold Observable, so the request goes out only when it is subscribed. Paths
 * starting with a slash resolve against the host root of the base URL and drop any path the base
 * URL has, while relative paths such as "text" are appended to it. Form-encoded methods send each
 * @Field as a key=value pair, and a String field passed as null is left out of the body.
 */
package com.elsania.eyehealth.base.net;

import com.elsania.common.http.BaseResponse;
import com.elsania.eyehealth.common.entity.AddressBook;
import com.elsania.eyehealth.common.entity.AdultEntity;
import com.elsania.eyehealth.common.entity.AdultScreenEntity;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.IopRequestEntity;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.NdkPressureRequestEntity;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.Wanandroid;
import com.elsania.eyehealth.common.entity.request.DiopterRequestEntity;
import com.elsania.eyehealth.common.entity.request.MydriasisDiopterRequestEntity;
import com.elsania.eyehealth.common.entity.request.PressureRequestEntity;
import com.elsania.eyehealth.common.entity.request.SlitLampRequestEntity;
import com.elsania.eyehealth.common.entity.request.VisionRequestEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Credentials go as form fields; an HTTP error status reaches the subscriber as an error, not
     * as a LoginResponse.
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("/user/logout")
    Observable<BaseResponse> logout(@Field("id") String userId);

    //修改个人信息
    @POST("/UnicomAppManageApi/v1/app/refreshUser")
    Observable<BaseResponse<Object>> updateUser();

    @GET("text")
    Observable<AddressBook> getAddressBook();

    /**
     * Returns the Wanandroid type rather than BaseResponse, so the reply is parsed without the
     * shared response wrapper.
     */
    @GET("wxarticle/chapters/json")
    Observable<Wanandroid> testApi();

    /**
     * Body-annotated calls serialize the whole entity with the converter set on the Retrofit
     * instance, instead of sending form fields.
     */
    @POST("/v3/admin/recheck/avivaVision")
    Observable<BaseResponse> avivaVision(@Body VisionRequestEntity entity);

    /**
     * Eleven form fields plus saveType, which travels as an HTTP header rather than in the form
     * body. Strings passed as null are dropped from the form, while glasses is always sent because
     * an int cannot be null.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/visionInfo")
    Observable<BaseResponse> saveVisionResult(@Field("glasses") int glasses,         //是否佩戴眼镜
                                              @Field("cardNo") String cardNo,         //学生的学号
                                              @Field("oneDevicename") String oneDevicename,     //视力检测设备
                                              @Field("nakedVisionLeft") String nakedVisionLeft,     //左眼裸眼视力
                                              @Field("nakedVisionRight") String nakedVisionRight,    //右眼裸眼视力
                                              @Field("cvaLeft") String cvaLeft,              //左眼矫正视力
                                              @Field("cvaRight") String cvaRight,             //右眼矫正视力
                                              @Field("visionReason") String visionReason,       //视力不能测量原因
                                              @Field("versionDeviceNo") String versionDeviceNo,// 设备序列号
                                              @Header("saveType") int saveType,
                                              @Field("oklNakedVisionLeft") String oklNakedVisionLeft,
                                              @Field("oklNakedVisionRight") String oklNakedVisionRight);

    /**
     * Each double is written in its Java string form, so -1.25 becomes "-1.25" and 0.0 is sent as
     * "0.0" rather than omitted; saveType again goes as a header. The device serial key here is
     * oneDevicenameNo, whereas saveVisionResult uses versionDeviceNo.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/dioptricInfo")
    Observable<BaseResponse> saveVisualResult(@Field("pupillaryDistance") double pupillaryDistance,//瞳距
                                              @Field("cardNo") String cardNo,                    //学号
                                              @Field("spotCheckFlag") int spotCheckFlag,
                                              @Field("oneLeftAxis") double oneLeftAxis,             //左眼轴位
                                              @Field("oneLeftDc") double oneLeftDc,                //左眼柱镜
                                              @Field("oneLeftDs") double oneLeftDs,                //左眼球镜
                                              @Field("oneLeftSe") double oneLeftSe,                //左眼SE
                                              @Field("oneRightAxis") double oneRightAxis,            //右眼轴位
                                              @Field("oneRightDc") double oneRightDc,              //右眼柱镜
                                              @Field("oneRightDs") double oneRightDs,                //右眼球镜
                                              @Field("oneRightSe") double oneRightSe,               //右眼SE
                                              @Field("oneDevicename") String oneDevicename,      //设备
                                              @Field("refractReason") String refractReason,      //屈光不能测量原因
                                              @Field("oneDevicenameNo") String oneDevicenameNo, // 设备序列号
                                              @Header("saveType") int saveType);

    @POST("/v3/admin/recheck/nonContactTonometer")
    Observable<BaseResponse> nonContactTonometer(@Body PressureRequestEntity entity);

    /**
     * Sends only cardNo and the reason refraction could not be measured, with no readings.
     */
    @FormUrlEncoded
    @POST("/admin/screening/noCheckRefractReason")
    Observable<BaseResponse> noCheckRefractReason(@Field("cardNo") String cardNo,
                                                  @Field("refractReason") String refractReason);

    /**
     * saveAnalogRefract and dioptricData both post a DiopterEntity, to different paths that lack
     * the /v3 prefix.
     */
    @POST("/admin/screening/saveAnalogRefract")
    Observable<BaseResponse> saveAnalogRefract(@Body DiopterEntity entity);

    /**
     * The adult uploads return an AdultScreenEntity inside BaseResponse's generic wrapper.
     */
    @POST("/v3/admin/adults_screening/insertVisionInfo")
    Observable<BaseResponse<AdultScreenEntity>> insertVisionInfo(@Body VisionRequestEntity entity);

    @POST("/v3/admin/adults_screening/insertIopInfo")
    Observable<BaseResponse<AdultScreenEntity>> insertIopInfo(@Body IopRequestEntity entity);

    @POST("/v3/admin/adults_screening/insertAnteriorSegmentInfo")
    Observable<BaseResponse> insertAnteriorSegmentInfo();

    @POST("/admin/screening/v1/dioptricData")
    Observable<BaseResponse> dioptricData(@Body DiopterEntity entity);

    // 获取所有成人信息
    @GET("/v3/admin/adults/findAllAdultsInfo")
    Observable<BaseResponse<List<AdultEntity>>> findAllAdultsInfo();

    // 按id查询成人信息
    @FormUrlEncoded
    @POST("/v3/admin/adults/findAdultsById")
    Observable<BaseResponse<List<AdultEntity>>> findAdultsById(@Field("_id") String _id);

    /**
     * Issues a HEAD to the URL passed at call time, which may be absolute or relative to the base
     * URL. Response<Void> exposes the status code and headers with no body, and an error status
     * arrives as an ordinary Response rather than as an error.
     */
    @HEAD
    Observable<Response<Void>> testHead(@Url String route);

    @POST("/v3/admin/recheck/mydriasis")
    Observable<BaseResponse> diopterMydriasisRecheck(@Body MydriasisDiopterRequestEntity entity);

    @POST("/v3/admin/recheck/niederk")
    Observable<BaseResponse> diopterRecheck(@Body DiopterRequestEntity entity);

    /**
     * Wrapping BaseResponse in Response lets the caller read the HTTP status and headers. A
     * non-2xx reply arrives through onNext with a null body instead of as an error.
     */
    @FormUrlEncoded
    @POST("/v3/admin/sz/screeningStudentLocal/getScreeningStudentLocalInfoByCardNo")
    Observable<Response<BaseResponse<StudentEntity>>> getScreeningStudentLocalInfoByCardNo(@Field("cardNo") String cardNo,
                                                                                           @Field("checkType") int checkType);

    @POST("/v3/admin/recheck/slitLamp")
    Observable<BaseResponse> slitLamp(@Body SlitLampRequestEntity entity);

    @POST("/v3/admin/recheck/ndkNonContactTonometer")
    Observable<BaseResponse> ndkNonContactTonometer(@Body NdkPressureRequestEntity entity);

    /**
     * Looks the record up by identityCard, the same key that AdultScreenEntity and
     * AnteriorSegmentRequestEntity carry.
     */
    @FormUrlEncoded
    @POST("/v3/admin/adults_screening/findAdultsScreeningInfo")
    Observable<BaseResponse<AdultScreenEntity>> findAdultsScreeningInfo(@Field("identityCard") String identityCard);
}
