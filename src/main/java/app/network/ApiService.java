/*
 * Declares the GET requests the app makes to its content server as a Retrofit interface, whose
 * implementation Retrofit generates at run time. Every method takes the request path through @Url
 * and a User-Agent header, followed by query parameters that Retrofit appends in declaration
 * order, always ending with a numeric check value. The methods come in pairs: each XWithMainMac
 * method repeats its plain twin and inserts one extra mainmac query parameter just before mac.
 * Each call returns an RxJava Observable that emits the decoded JSON list, and with Retrofit's
 * RxJava adapter the request is sent on subscription rather than when the method is called.
 */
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
    /**
     * Unlike the other calls, this one identifies the account through userid instead of usercode.
     * The result is typed as a list of plain Objects, so its shape is left to the configured
     * converter and to the caller.
     */
    @GET
    Observable<List<Object>> updateSetting(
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

    /**
     * Twin of updateSetting. Because Retrofit keeps declaration order, the query reads type, then
     * mainmac, then mac.
     */
    @GET
    Observable<List<Object>> updateSettingWithMainMac(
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


    /**
     * itemtype and itemid name the item whose favourite state changes. Both are ints, so a caller
     * that leaves them at 0 still sends itemtype=0 and itemid=0.
     */
    @GET
    Observable<List<Object>> changeFavorite(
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

    /**
     * Twin of changeFavorite, with mainmac placed between usercode and mac.
     */
    @GET
    Observable<List<Object>> changeFavoriteWithMainMac(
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

    /**
     * Decodes the list as SeriesItem, with page and lang sent as strings. It sends no cs
     * parameter, unlike the setting, favourite, subtitle and login calls.
     */
    @GET
    Observable<List<SeriesItem>> getSeriesList(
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

    /**
     * Takes the same parameters as getSeriesList, in the same order, but decodes each element as
     * VodItem.
     */
    @GET
    Observable<List<VodItem>> getVodList(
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

    /**
     * Twin of getVodList that adds mainmac.
     */
    @GET
    Observable<List<VodItem>> getVodListWithMainMac(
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

    /**
     * Looks up one series by itemid, yet the result is still a list of SeriesDescription. A caller
     * wanting a single entry must pick it out itself, for example the first, and must handle an
     * empty list.
     */
    @GET
    Observable<List<SeriesDescription>> getSeriesDescription(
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

    /**
     * Twin of getVodPage. Neither of the two sends pid, unlike the list calls.
     */
    @GET
    Observable<List<VodDetail>> getVodPageWithMainMac(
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

    /**
     * Fetches detail for the movie itemid as a list of VodDetail, in lang. It takes no pid.
     */
    @GET
    Observable<List<VodDetail>> getVodPage(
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

    /**
     * Twin of getSubtitles. Here usercode comes before pid, so the query order differs from the
     * other calls that take pid.
     */
    @GET
    Observable<List<Subtitle>> getSubtitlesWithMainMac(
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

    /**
     * itemtype and itemid select the item whose subtitles are listed in lang. Like the favourite
     * and login calls, this one sends cs.
     */
    @GET
    Observable<List<Subtitle>> getSubtitles(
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


    /**
     * Sends customer and model alongside mac and sn; model is sent only by the updateSetting and
     * login pairs. The result decodes as a list of Login.
     */
    @GET
    Observable<List<Login>> login(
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

    /**
     * Fetches channels as Channel items. Like login it sends customer, but it sends neither model
     * nor page.
     */
    @GET
    Observable<List<Channel>> getChannels(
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

    /**
     * Twin of getChannels that adds mainmac before mac.
     */
    @GET
    Observable<List<Channel>> getChannelsWithMainMac(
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


    /**
     * Twin of login that adds mainmac before mac.
     */
    @GET
    Observable<List<Login>> loginWithMainMac(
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

    /**
     * Twin of getSeriesList that adds mainmac.
     */
    @GET
    Observable<List<SeriesItem>> getSeriesListWithMainMac(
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

    /**
     * Lists favourites for one itemtype, decoded as Favorite. itemtype goes out under the same
     * query name that changeFavorite uses.
     */
    @GET
    Observable<List<Favorite>> getFavorites(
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

    /**
     * Twin of getFavorites that adds mainmac.
     */
    @GET
    Observable<List<Favorite>> getFavoritesWithMainMac(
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

    /**
     * Fetches episodes for the series itemid as SeriesDetail items. It takes the same parameters
     * as getSeriesDescription and differs only in the type it decodes.
     */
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

    /**
     * Twin of getEpisodes that adds mainmac.
     */
    @GET
    Observable<List<SeriesDetail>> getEpisodesWithMainMac(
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

    /**
     * Twin of getSeriesDescription that adds mainmac.
     */
    @GET
    Observable<List<SeriesDescription>> getSeriesDescriptionWithMainMac(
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
