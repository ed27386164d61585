/*
 * Retrofit description of the server's GET endpoints, resolved against the base URL MainPresenter
 * configures. Every call returns an RxJava 1 Observable of the same MainModel envelope, so each
 * screen reads only the parts of resultvalue its endpoint fills. All arguments travel as query
 * parameters, and nothing is sent until the Observable is subscribed.
 */
package com.sollevik.dianxianhaoyisheng.mvp.main;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** 服务端接口 (相对 HttpConstants.HOST) */
public interface ApiStores {
    @GET("api/login")
    Observable<MainModel> login(@Query("tel") String tel, @Query("pwd") String pwd);

    @GET("api/register")
    Observable<MainModel> register(@Query("tel") String tel, @Query("pwd") String pwd);

    @GET("api/findpwd")
    Observable<MainModel> findpwd(@Query("tel") String tel, @Query("pwd") String pwd);

    /**
     * The endpoints without arguments take no user context; their responses differ only in which
     * resultvalue fields are filled.
     */
    @GET("api/rotate")
    Observable<MainModel> rotate();

    @GET("api/aboutme")
    Observable<MainModel> aboutme();

    @GET("api/version")
    Observable<MainModel> version();

    @GET("api/keyword")
    Observable<MainModel> keyword();

    @GET("api/updateuname")
    Observable<MainModel> updateuname(@Query("uid") String uid, @Query("uname") String uname);

    @GET("api/cpwd")
    Observable<MainModel> cpwd(@Query("oldpwd") String oldpwd, @Query("uid") String uid, @Query("newpwd") String newpwd);

    /**
     * Retrofit drops a query parameter whose value is null, so the same endpoint serves both
     * filtered and unfiltered paging.
     */
    @GET("api/complex")
    Observable<MainModel> complex(@Query("gid") String gid, @Query("gtitle") String gtitle, @Query("page") String page, @Query("size") String size);

    @GET("api/qadetail")
    Observable<MainModel> qadetail(@Query("aid") String aid, @Query("page") String page, @Query("size") String size);

    @GET("api/businesslinks")
    Observable<MainModel> businesslinks(@Query("city") String city, @Query("diseasetype") String diseasetype);

    @GET("api/find")
    Observable<MainModel> find();

    @GET("api/home")
    Observable<MainModel> home();

    /**
     * Called with null page and size, this sends no paging parameters at all.
     */
    @GET("api/pushs")
    Observable<MainModel> pushs(@Query("page") String page, @Query("size") String size);

    @GET("api/personalcenter")
    Observable<MainModel> personalCenter();

    @GET("api/userscore")
    Observable<MainModel> userScore(@Query("uid") String uid);

    @GET("api/signin")
    Observable<MainModel> signin(@Query("uid") String uid);

    /** type: appointment / consult / phone */
    @GET("api/click")
    Observable<MainModel> click(@Query("type") String type);

    @GET("api/collect")
    Observable<MainModel> collect(@Query("uid") String uid);

    @GET("api/luckybag")
    Observable<MainModel> luckybag(@Query("uid") String uid);

    @GET("api/updateface")
    Observable<MainModel> updateface(@Query("uid") String uid, @Query("uface") String uface);

    @GET("api/signinrecord")
    Observable<MainModel> signinrecord(@Query("uid") String uid);
}
