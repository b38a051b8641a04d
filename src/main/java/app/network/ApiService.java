package app.network;

import io.reactivex.Observable;

import app.guide.channel.Channel;
import app.guide.favorite.Favorite;
import app.guide.login.Login;
import app.movies.model.vod.VodDetail;
import app.movies.model.vod.VodItem;
import app.series.SeriesDescription;
import app.series.SeriesDetail;
import app.series.SeriesItem;
import app.subtitle.Subtitle;

import java.util.List;

import retrofit2.http.GET;

import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<List<Object>> getUserPage(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("page") String page,
            @Query("userid") String userid,
            @Query("type") String type,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("customer") String customer,
            @Query("model") String model,
            @Query("cs") String cs,
            @Query("check") long check
    );

    @GET
    Observable<List<Object>> getUserPageExtended(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("page") String page,
            @Query("userid") String userid,
            @Query("type") String type,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("customer") String customer,
            @Query("model") String model,
            @Query("cs") String cs,
            @Query("check") long check
    );


    @GET
    Observable<List<Object>> getItemDetail(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemtype") int itemtype,
            @Query("itemid") int itemid,
            @Query("cs") String cs,
            @Query("check") long check
    );

    // getMainmacItemsByType
    @GET
    Observable<List<Object>> getMainmacItemsByType(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemtype") int itemtype,
            @Query("itemid") int itemid,
            @Query("cs") String cs,
            @Query("check") long check
    );

    // getPageLang
    @GET
    Observable<List<SeriesItem>> getPageLang(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("lang") String lang,
            @Query("check") long check
    );

    @GET
    Observable<List<VodItem>> getVodPageLang(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("lang") String lang,
            @Query("check") long check
    );

    // getMainmacPageLang
    @GET
    Observable<List<VodItem>> getMainmacPageLang(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("lang") String lang,
            @Query("check") long check
    );

    // getPageItems
    @GET
    Observable<List<SeriesDescription>> getPageItems(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("check") long check
    );

    // getUsercodeMainmacPage
    @GET
    Observable<List<VodDetail>> getUsercodeMainmacPage(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("check") long check
    );

    // getUsercodeItemsById
    @GET
    Observable<List<VodDetail>> getUsercodeItemsById(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("check") long check
    );

    @GET
    Observable<List<Subtitle>> getUsercodeItemDetail(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("usercode") String usercode,
            @Query("pid") int pid,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("itemtype") int itemtype,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("cs") String cs,
            @Query("check") long check
    );

    // getUsercodeItemsByType
    @GET
    Observable<List<Subtitle>> getUsercodeItemsByType(
        @Url String url,
        @Header("User-Agent") String userAgent,
        @Query("usercode") String usercode,
        @Query("pid") int pid,
        @Query("mac") String mac,
        @Query("sn") String sn,
        @Query("itemtype") int itemtype,
        @Query("itemid") int itemid,
        @Query("lang") String lang,
        @Query("cs") String cs,
        @Query("check") long check
    );


    // getPidCustomerItems
    @GET
    Observable<List<Login>> getPidCustomerItems(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("customer") String customer,
            @Query("model") String model,
            @Query("cs") String cs,
            @Query("check") long check
    );

    // getCustomerItems
    @GET
    Observable<List<Channel>> getCustomerItems(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("customer") String customer,
            @Query("lang") String lang,
            @Query("check") long check
    );

    // getMainmacCustomerLang
    @GET
    Observable<List<Channel>> getMainmacCustomerLang(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("customer") String customer,
            @Query("lang") String lang,
            @Query("check") long check
    );


    // getMainmacCustomerItems
    @GET
    Observable<List<Login>> getMainmacCustomerItems(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("customer") String customer,
            @Query("model") String model,
            @Query("cs") String cs,
            @Query("check") long check
    );

    // getMainmacPageLangAlt
    @GET
    Observable<List<SeriesItem>> getMainmacPageLangAlt(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("lang") String lang,
            @Query("check") long check
    );

    @GET
    Observable<List<Favorite>> getPageItemsByType(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemtype") int itemtype,
            @Query("cs") String cs,
            @Query("check") long check
    );

    @GET
    Observable<List<Favorite>> getMainmacPageItemsByType(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemtype") int itemtype,
            @Query("cs") String cs,
            @Query("check") long check
    );

    @GET
    Observable<List<SeriesDetail>> getEpisodes(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("check") long check
    );

    @GET
    Observable<List<SeriesDetail>> getMainmacEpisodes(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("check") long check
    );

    @GET
    Observable<List<SeriesDescription>> getMainmacDescription(
            @Url String url,
            @Header("User-Agent") String userAgent,
            @Query("pid") int pid,
            @Query("usercode") String usercode,
            @Query("mainmac") String mainmac,
            @Query("mac") String mac,
            @Query("sn") String sn,
            @Query("page") String page,
            @Query("itemid") int itemid,
            @Query("lang") String lang,
            @Query("check") long check
    );

}
