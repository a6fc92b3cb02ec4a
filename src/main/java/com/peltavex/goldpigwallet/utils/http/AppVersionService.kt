/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps to one endpoint and
 * returns an RxJava Observable of BaseResponse wrapping the typed payload. Methods marked
 * FormUrlEncoded send their Field arguments as a form body, while Query arguments are appended to
 * the URL, including on the POST methods that have no form annotation. Paths beginning with a
 * slash resolve from the host root of the Retrofit base URL, whereas the AddApply path, lacking
 * one, resolves relative to the base URL's own path.
 */
package com.peltavex.goldpigwallet.utils.http

import com.peltavex.goldpigwallet.base.BaseResponse
import com.peltavex.goldpigwallet.mvp.model.entity.BannerEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ContactDetail
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageCategoryEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.HomePageTextBookEntity
import com.peltavex.goldpigwallet.mvp.model.entity.LoginEntity
import com.peltavex.goldpigwallet.mvp.model.entity.NoticeEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductClickEntity
import com.peltavex.goldpigwallet.mvp.model.entity.ProductDetail
import com.peltavex.goldpigwallet.mvp.model.entity.ProductEntity
import com.peltavex.goldpigwallet.mvp.model.entity.UserEntity
import com.peltavex.goldpigwallet.mvp.model.entity.VersionInfoEntity

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, and the Observable return type needs
 * an RxJava call adapter on the Retrofit instance that creates it. getCourseList and
 * getProductList call the same GetProductList path but send different query keys, page, size and
 * categoryId versus type, min and max, so the server tells the two lookups apart by their
 * parameters. Int arguments such as money and daynum go out as decimal text, so
 * applyForProduction(id, 5000, 30) sends money=5000&daynum=30 in the form body.
 */
interface AppVersionService {
    /**
     * 检查新版本
     */
    @GET("/api/Sys/GetAppVersion")
    fun getVersionCode(): Observable<BaseResponse<VersionInfoEntity>>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/api/User/Login")
    fun loginForCode(@Field("phone") phone: String, @Field("code") code: String): Observable<BaseResponse<LoginEntity>>

    /**
     * 用密码登录
     */
    @FormUrlEncoded
    @POST("/api/User/LoginPwd")
    fun loginForPsd(@Field("phone") phone: String, @Field("pwd") pwd: String): Observable<BaseResponse<LoginEntity>>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/api/User/SendSms")
    fun getMessageVerificationCode(@Field("phone")  phone: String, @Field("type") type:Int): Observable<BaseResponse<String>>

    /**
     * 获取注册guid
     */
    @GET("/api/Sys/GetGuid")
    fun getGuid(): Observable<BaseResponse<String>>

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/api/User/UpPwd")
    fun resetPassword(@Field("phone") phone: String, @Field("pwd") pwd: String, @Field("code") code: String): Observable<BaseResponse<String>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/api/User/UpdatePwd")
    fun changePassword(@Field("oldpwd") oldpwd: String, @Field("pwd") pwd: String): Observable<BaseResponse<String>>

    /**
     * 获取分类列表
     */
    @GET("/api/Sys/GetCategoryList")
    fun getHomePageCategoryList(): Observable<BaseResponse<List<HomePageCategoryEntity>>>

    /**
     * 获取分类产品列表
     */
    @GET("/api/Product/GetProductList")
    fun getCourseList(@Query("page") page: Int, @Query("size") size: Int, @Query("categoryId") categoryId: String): Observable<BaseResponse<List<HomePageProductEntity>>>

    /**
     * 获取教材列表
     */
    @GET("/api/Sys/GetTextBookList")
    fun getTextBookList(@Query("page") page: Int, @Query("size") size: Int): Observable<BaseResponse<List<HomePageTextBookEntity>>>

    /**
     * 获取首页推荐商品
     */
    @GET("/api/Sys/GetHomeProductList")
    fun getHomePageProductList(): Observable<BaseResponse<List<HomePageProductEntity>>>

    /**
     * 教材id增加点击量
     */
    @POST("/api/Sys/ClickTextBook")
    fun clickTextBook(@Query("tId") tId: String): Observable<BaseResponse<Boolean>>

    /**
     * 商品id增加点击量
     */
    @FormUrlEncoded
    @POST("/api/Product/ProductLog")
    fun recordProductClick(@Field("ProductId") productId: String): Observable<BaseResponse<Any>>

    /**
     * 获取用户信息
     */
    @GET("/api/User/GetUserInfo")
    fun getUserInfo(): Observable<BaseResponse<UserEntity>>

    /**
     * 获取顶部banner图列表
     */
    @GET("/api/Sys/GetTopList")
    fun getBannerList(): Observable<BaseResponse<List<BannerEntity>>>

    /**
     * 获取商品详情
     */
    @POST("/api/Product/ProductDetailById")
    fun getProductDetail(@Query("id") id: String): Observable<BaseResponse<ProductDetail>>

    /**
     * 获取系统客服联系方式
     */
    @GET("/api/Sys/GetSysInfo")
    fun getContactDetails(): Observable<BaseResponse<ContactDetail>>

    /**
     * 获取消息列表
     */
    @GET("/api/Sys/GetMyMsg")
    fun getMyNoticeList(@Query("userId") userId: String, @Query("page") page: Int, @Query("size") size: Int): Observable<BaseResponse<List<NoticeEntity>>>

    /**
     * 删除消息
     */
    @POST("/api/Sys/DelMsg")
    fun deleteNotice(@Query("msgId") userId: String): Observable<BaseResponse<Boolean>>

    /**
     * 读取消息
     */
    @POST("/api/Sys/ReadMsg")
    fun readNotice(@Query("msgId") userId: String): Observable<BaseResponse<Boolean>>
    /**
     * 获取未读消息数量
     */
    @GET("/api/Sys/GetMyMsgCount")
    fun getNoticeNum(): Observable<BaseResponse<Int>>

    /**
     * 申请自选产品
     */
    @FormUrlEncoded
    @POST("api/Product/AddApply")
    fun applyForProduction(@Field("ProductId") productId: String, @Field("money") money: Int, @Field("daynum") daynum: Int): Observable<BaseResponse<ProductClickEntity>>

    /**
     * 获取金融计算计算中心链接
     */
    @GET("/api/User/GetMenuUrl")
    fun getCalcPage(): Observable<BaseResponse<String>>

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("/api/User/UpUserInfo")
    fun updateRealNameAuthentication(@Field("UpdateType") type: String, @Field("UpdateVal") content: String): Observable<BaseResponse<Any>>

    /**
     * 职业信息填写
     */
    @FormUrlEncoded
    @POST("/api/User/UpSocialType")
    fun updateOccupationalInformation(@Field("UpdateType") type: String, @Field("UpdateVal") content: Int): Observable<BaseResponse<Any>>
    /**
     * 个人信息填写
     */
    @FormUrlEncoded
    @POST("/api/User/UpCreditInfo")
    fun updatePersonalCreditInfo(@Field("UpdateType") type: String, @Field("UpdateVal") content: Int): Observable<BaseResponse<Any>>
    /**
     * 激活
     */
    @POST("/api/Sys/AddActivation")
    fun updateActivation(): Observable<BaseResponse<Any>>
    /**
     * 获取最近申请记录
     */
    @GET("/api/User/GetUserOrders")
    fun getRecentlyApplyForRecord(): Observable<BaseResponse<List<ProductEntity>>>

    /**
     * 获取商品列表
     */
    @GET("/api/Product/GetProductList")
    fun getProductList(@Query("type") type: Int, @Query("min") min: Int, @Query("max") max: Int): Observable<BaseResponse<List<HomePageProductEntity>>>
}
