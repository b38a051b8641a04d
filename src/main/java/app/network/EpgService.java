package app.network;

import g.b.j_2;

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

import m.x.d_2;

import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EpgService {
    @d_2
    j_2<List<Object>> getUserPage(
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

    @d_2
    j_2<List<Object>> getUserPageExtended(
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


    @d_2
    j_2<List<Object>> getItemDetail(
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
    @d_2
    j_2<List<Object>> getMainmacItemsByType(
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
    @d_2
    j_2<List<SeriesItem>> getPageLang(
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

    @d_2
    j_2<List<VodItem>> getVodPageLang(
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
    @d_2
    j_2<List<VodItem>> getMainmacPageLang(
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
    @d_2
    j_2<List<SeriesDescription>> getPageItems(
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
    @d_2
    j_2<List<VodDetail>> getUsercodeMainmacPage(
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
    @d_2
    j_2<List<VodDetail>> getUsercodeItemsById(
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

    @d_2
    j_2<List<Subtitle>> getUsercodeItemDetail(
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
    @d_2
    j_2<List<Subtitle>> getUsercodeItemsByType(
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
    @d_2
    j_2<List<Login>> getPidCustomerItems(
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
    @d_2
    j_2<List<Channel>> getCustomerItems(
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
    @d_2
    j_2<List<Channel>> getMainmacCustomerLang(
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
    @d_2
    j_2<List<Login>> getMainmacCustomerItems(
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
    @d_2
    j_2<List<SeriesItem>> getMainmacPageLangAlt(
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

    @d_2
    j_2<List<Favorite>> getPageItemsByType(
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

    @d_2
    j_2<List<Favorite>> getMainmacPageItemsByType(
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

    @d_2
    j_2<List<SeriesDetail>> getEpisodes(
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

    @d_2
    j_2<List<SeriesDetail>> getMainmacEpisodes(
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

    @d_2
    j_2<List<SeriesDescription>> getMainmacDescription(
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
