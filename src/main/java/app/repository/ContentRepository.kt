/*
 * Wraps the backend API for channels, login, on-demand videos, series, favorites, settings and
 * subtitles, and turns each RxJava request into a LiveData of Resource for the UI to observe.
 * Every method stores a loading value, then builds the same user-agent from the app version and
 * the same device key from the device serial. It then sends the request through the lazily built
 * api and writes the success result back on the main thread. Channel, VOD and series lists share
 * one LiveData per kind and are served from it once it holds data; most other calls get a fresh
 * LiveData each time. Every operation has a WithMainMac twin that also sends a main MAC, either
 * passed in or read from the mainmac preference. Callers must be on the main thread, because each
 * method sets a LiveData value directly before it returns.
 */
package app.repository

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.resource.Resource
import app.common.ui.DeviceSerial
import app.common.ui.crc32OfString
import app.common.ui.getPrefString
import app.common.ui.getWlanMacAddress
import app.guide.channel.Channel
import app.guide.favorite.Favorite
import app.guide.login.Login
import app.movies.model.vod.VodDetail
import app.movies.model.vod.VodItem
import app.network.ApiClient
import app.series.SeriesDescription
import app.series.SeriesDetail
import app.series.SeriesItem
import app.subtitle.Subtitle
import com.quanotix.android.view.activities.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds no request state besides the four shared LiveData fields. It implements AnkoLogger only so
 * the success handlers can log their results through info.
 */
class ContentRepository : AnkoLogger {
    /**
     * Shared by fetchChannels and fetchChannelsWithMainMac. Whichever runs first fills it, and a
     * later call of either returns it unchanged, even if the later call used a different user code
     * or MAC.
     */
    private val channelsLiveData = MutableLiveData<Resource<List<Channel>>>()
    private val vodLiveData = MutableLiveData<Resource<List<VodItem>>>()
    /**
     * Shared by fetchSeriesList and fetchSeriesListWithMainMac under the same cache rule as the
     * channel list.
     */
    private val seriesLiveData = MutableLiveData<Resource<List<SeriesItem>>>()
    /**
     * Written only by fetchEpisodesWithMainMac. fetchEpisodes returns a fresh LiveData of the same
     * type instead.
     */
    private val episodesLiveData = MutableLiveData<Resource<List<SeriesDescription>>>()

    /**
     * The API service is created on the first request, not when the repository is built.
     */
    private val api by lazy { ApiClient.createApi() }


    /**
     * The Disposable returned by subscribe is dropped, which is what CheckResult would flag, so
     * the request runs to its end and cannot be cancelled from here. The same holds for every
     * method below.
     */
    @SuppressLint("CheckResult")
    fun fetchChannels(
        userCode: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<Channel>>> {
        // Cache rule: once a value with non-null data is stored, no request is sent again. While a
        // request is running the value is loading with null data, so a second call in that window
        // starts another request that writes into the same LiveData.
        if (channelsLiveData.value?.data != null) {
            return channelsLiveData
        }
        // Setting value directly, rather than through postValue, throws off the main thread, so
        // this method must be called on the main thread.
        channelsLiveData.value = Resource.loading(null)
        // Every method builds this string the same way. With version "2.1" it becomes the fixed
        // prefix followed by " 2.1".
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Device key: upper-case hex CRC32 of the serial number, followed by the serial without spaces
        api.getChannels("chmobile.php", useragent, 1,
            userCode, macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), "acme", "eng", 0

        )
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            // run on an I/O thread
            .subscribeOn(Schedulers.io())
            .retry(3)
            .subscribe(
                { items ->
                    channelsLiveData.value = Resource.success(items)
                    // AnkoLogger logs the list at info level under this class's tag.
                    info { items }
                },
                { t ->
                    channelsLiveData.value = Resource.error(t.localizedMessage, null)
                    t.printStackTrace()
                })
        // Returned at once, before the request finishes. Observers see loading first, then success
        // or error.
        return channelsLiveData
    }

    /**
     * Same flow and cache as fetchChannels, including retry(3). Note that the parameter order here
     * is userCode, mainMac, version.
     */
    @SuppressLint("CheckResult")
    fun fetchChannelsWithMainMac(
        userCode: String, mainMac: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<Channel>>> {
        if (channelsLiveData.value?.data != null) {
            return channelsLiveData
        }
        channelsLiveData.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // mainMac goes right before macAdress, and both come after userCode, matching the
        // getChannelsWithMainMac signature.
        api.getChannelsWithMainMac("chmobile.php", useragent, 1,
            userCode, mainMac, macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), "acme", "eng", 0
        )
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .retry(3)
            .subscribe(
                { items ->
                    channelsLiveData.value = Resource.success(items)
                    info { items }
                },
                { t ->
                    channelsLiveData.value = Resource.error(t.localizedMessage, null)
                    t.printStackTrace()
                })
        return channelsLiveData
    }

    /**
     * Not cached and not retried. Each call sends a new request and returns a new LiveData, so one
     * failure goes straight to Resource.error.
     */
    @SuppressLint("CheckResult")
    fun login(
        userCode: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<Login>>> {
        // A fresh LiveData per call means two logins in a row report on separate objects. An
        // observer of the first never sees the second result.
        val login: MutableLiveData<Resource<List<Login>>> = MutableLiveData()
        login.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // phoneModel and deviceCodename are read from MainActivity.AppState when the request
        // is built, not when it is sent.
        api.login("loginmobile.php",useragent, 1,
            userCode,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"acme",
            MainActivity.AppState.phoneModel,
            MainActivity.AppState.deviceCodename,
            0
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ tokenResponce: List<Login> ->
                login.value = Resource.success(tokenResponce)
               info { tokenResponce }
            }) { throwable: Throwable ->
                login.setValue(Resource.error(throwable.localizedMessage, null))
            }
        return login
    }

    /**
     * Parameter order differs from fetchChannelsWithMainMac: version comes before mainMac here. A
     * positional call copied from the channel method would swap the two strings.
     */
    @SuppressLint("CheckResult")
    fun loginWithMainMac(
        userCode: String, version: String, mainMac: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<Login>>> {

        val login: MutableLiveData<Resource<List<Login>>> = MutableLiveData()
        login.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        api.loginWithMainMac("loginmobile.php",useragent, 1,
            userCode,mainMac,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"acme",
            MainActivity.AppState.phoneModel,
            MainActivity.AppState.deviceCodename,
            0
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ tokenResponce: List<Login> ->
                login.value = Resource.success(tokenResponce)
                info { tokenResponce }
            }) { throwable: Throwable ->
                login.setValue(Resource.error(throwable.localizedMessage, null))
            }
        return login
    }

    /**
     * Shares vodLiveData and its cache rule with fetchVodListWithMainMac.
     */
    @SuppressLint("CheckResult")
    fun fetchVodList(
        userCode: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<VodItem>>> {
        // An error stores null data, so after a failure this check lets the next call request the
        // list again.
        if (vodLiveData.value?.data != null) {
            return vodLiveData
        }
        vodLiveData.value = Resource.loading(null)



        // The list request sends action "list" and language "eng" in place of the "acme" and
        // language pair sent by the channel call.
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Order matters here: retry(3) runs first (up to 4 attempts), then delay. After the last
        // failure the result is Resource.error with null data, so the next call asks again.
        api.getVodList("vodmobile.php",useragent, 1,
            userCode,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"list",
            "eng",0)
            .retry(3)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<VodItem> ->
                    vodLiveData.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                vodLiveData.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()
            }
        return vodLiveData
    }

    /**
     * Shares vodLiveData with fetchVodList under the same cache rule. It goes through
     * getVodListWithMainMac with mainMac before macAdress.
     */
    @SuppressLint("CheckResult")
    fun fetchVodListWithMainMac(
        userCode: String, mainMac: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<VodItem>>> {
        if (vodLiveData.value?.data != null) {
            return vodLiveData
        }
        vodLiveData.value = Resource.loading(null)



        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        api.getVodListWithMainMac("vodmobile.php",useragent, 1,
            userCode,mainMac,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"list",
            "eng",0)
            .retry(3)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<VodItem> ->
                    vodLiveData.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                vodLiveData.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()
            }
        return vodLiveData
    }

    /**
     * Not cached: each page request gets its own LiveData. Here version comes before itemId and
     * page, and there is no flag argument of 1 between useragent and userCode.
     */
    @SuppressLint("CheckResult")
    fun fetchVodPage(
        userCode: String, version: String, itemId: String, page: String, macAdress: String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<VodDetail>>> {
        // onErrorReturn below turns a failed request into an empty list. So a network failure
        // reaches this LiveData as a success with an empty list, and the error branch only handles
        // errors raised after that point.
        val vod: MutableLiveData<Resource<List<VodDetail>>> = MutableLiveData()
        vod.value = Resource.loading(null)

        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // itemId.toInt() runs while the arguments are built, so a non-numeric id throws
        // NumberFormatException to the caller before any request. The LiveData already holds
        // loading but is never returned. Locale.getDefault() gives the same key as Locale.ROOT
        // elsewhere, because hex digits a to f upper-case the same in every locale.
        api.getVodPage("vodmobile.php",useragent,userCode, macAdress, Integer.toHexString(
            DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(java.util.Locale.getDefault()) + DeviceSerial.getSerialNumber().toString().replace(" ", ""), page, itemId.toInt(),"eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<VodDetail> ->
                    vod.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                vod.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()
            }
        return vod
    }

    /**
     * Same flow as fetchVodPage, with mainMac placed between userCode and macAdress.
     */
    @SuppressLint("CheckResult")
    fun fetchVodPageWithMainMac(
        userCode: String, mainMac: String, version: String, itemId: String, page: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<VodDetail>>> {
        val vod: MutableLiveData<Resource<List<VodDetail>>> = MutableLiveData()
        vod.value = Resource.loading(null)

        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // The device key comes from the serial. Integer.toHexString drops leading zeros, so a CRC
        // of 0x0A1B gives "A1B", and a negative CRC gives all eight digits. A serial of "AB 12"
        // then appends "AB12".
        api.getVodPageWithMainMac("vodmobile.php",useragent,userCode, mainMac, macAdress, Integer.toHexString(
            DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(java.util.Locale.getDefault()) + DeviceSerial.getSerialNumber().toString().replace(" ", ""), page, itemId.toInt(),"eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<VodDetail> ->
                    vod.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                vod.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()

            }
        // A new LiveData per call, so paging through a title creates one object per page.
        return vod
    }

    /**
     * mediaType is sent as is to tell the server which favorites list to return. With no
     * subscribeOn here, the request is still subscribed on the IO scheduler: ApiClient's call
     * adapter does that for every call.
     */
    @SuppressLint("CheckResult")
    fun fetchFavorites(
        userCode: String, version: String, mediaType: Int, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Favorite>>> {
        // Not cached; each call returns a new LiveData.
        val favorites: MutableLiveData<Resource<List<Favorite>>> = MutableLiveData()
        favorites.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // The flag argument of 1 follows useragent here, as in the channel and VOD calls.
        api.getFavorites("favmobile.php",useragent,1,
            userCode,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"list",
            mediaType, MainActivity.AppState.deviceCodename, 0

        )
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items ->
                    favorites.value = Resource.success(items)
                    // Because of onErrorReturn, an empty list here can mean either no favorites or
                    // a failed request.
                    info { items }
                },
                { t ->
                    favorites.value = Resource.error(t.localizedMessage, null)

                })
        return favorites
    }

    /**
     * Unlike the other WithMainMac methods, this one has no mainMac parameter. The value comes
     * from preferences at call time.
     */
    @SuppressLint("CheckResult")
    fun fetchFavoritesWithMainMac(
        userCode: String, version: String, mediaType: Int, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Favorite>>> {
        // The mainMac sent is read from the "mainmac" preference through
        // MainActivity.context, not passed in by the caller.
        val favorites: MutableLiveData<Resource<List<Favorite>>> = MutableLiveData()
        // MainActivity.context must already be set when this runs, because getPrefString reads
        // through it while the request arguments are built.
        favorites.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // If the preference changes later, requests already sent keep the value read here.
        api.getFavoritesWithMainMac("favmobile.php",useragent,1,
            userCode, getPrefString(MainActivity.context,"mainmac"),macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"list",
            mediaType,MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items ->
                    favorites.value = Resource.success(items)
                    info { items }
                },
                { t ->
                    favorites.value = Resource.error(t.localizedMessage, null)

                })
        return favorites
    }

    /**
     * Uses the same endpoint and changeFavorite call as removeFavorite. Only the action string
     * "add" versus "del" differs.
     */
    @SuppressLint("CheckResult")
    fun addFavorite(
        userCode: String, version: String, mediaType: Int, itemId: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Any>>> {
        // The result is typed List<Any>, so callers can only check the state or whether the list
        // is empty, not read a typed reply.
        val favorite: MutableLiveData<Resource<List<Any>>> = MutableLiveData()
        favorite.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Integer.parseInt(itemId) throws before the request for a non-numeric id. The caller then
        // gets the exception, not a LiveData.
        api.changeFavorite("favmobile.php",useragent,1,
            userCode,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"add",
            mediaType, Integer.parseInt(itemId),MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // observeOn puts this callback on the main thread, so the direct value setter
                    // is allowed here.
                    favorite.value = Resource.success(it)
                    info { it }
                },
                {
                    // postValue schedules the update on the main thread instead of setting it at
                    // once. A success and an error will not both arrive, so the ordering does not
                    // matter.
                    favorite.postValue(Resource.error(it.localizedMessage, null))
                })
        return favorite
    }

    /**
     * Reads mainMac from the mainmac preference like fetchFavoritesWithMainMac, and needs
     * MainActivity.context to be ready.
     */
    @SuppressLint("CheckResult")
    fun addFavoriteWithMainMac(
        userCode: String, version: String, mediaType: Int, itemId: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Any>>> {
        val favorite: MutableLiveData<Resource<List<Any>>> = MutableLiveData()
        favorite.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Integer.parseInt(itemId) runs before the request is sent, so a non-numeric id throws to
        // the caller here too.
        api.changeFavoriteWithMainMac("favmobile.php",useragent,1,
            userCode,
            getPrefString(MainActivity.context,"mainmac"),
            macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"add",
            mediaType, Integer.parseInt(itemId),MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    favorite.value = Resource.success(it)
                    info { it }
                },
                {
                    favorite.postValue(Resource.error(it.localizedMessage, null))
                })
        return favorite
    }

    /**
     * Mirror of addFavorite: the same arguments, with action "del" in place of "add".
     */
    @SuppressLint("CheckResult")
    fun removeFavorite(
        userCode: String, version: String, mediaType: Int, itemId: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Any>>> {
        val favorite: MutableLiveData<Resource<List<Any>>> = MutableLiveData()
        favorite.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // As with add, a failed request becomes an empty list through onErrorReturn, so the caller
        // cannot tell a removal that failed from one that returned nothing.
        api.changeFavorite("favmobile.php",useragent,1,
            userCode,macAdress,
            Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"del",
            mediaType, Integer.parseInt(itemId),MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    favorite.value = Resource.success(it)
                    info { it }
                },
                {
                    // postValue is used here just as in addFavorite, so the error update lands on
                    // the main thread asynchronously.
                    favorite.postValue(Resource.error(it.localizedMessage, null))
                })
        return favorite
    }

    /**
     * Mirror of addFavoriteWithMainMac with action "del". The main MAC comes from preferences, not
     * from a parameter.
     */
    @SuppressLint("CheckResult")
    fun removeFavoriteWithMainMac(
        userCode: String, version: String, mediaType: Int, itemId: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Any>>> {
        val favorite: MutableLiveData<Resource<List<Any>>> = MutableLiveData()
        favorite.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // The argument order must match changeFavoriteWithMainMac: userCode, mainMac, macAdress,
        // device key, action, mediaType, parsed id.
        api.changeFavoriteWithMainMac("favmobile.php",useragent,1,
            userCode,
            getPrefString(MainActivity.context,"mainmac"),
            macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"del",
            mediaType, Integer.parseInt(itemId),MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    favorite.value = Resource.success(it)
                    info { it }
                },
                {
                    favorite.postValue(Resource.error(it.localizedMessage, null))
                })
        return favorite
    }

    /**
     * Takes userId rather than userCode, and sends action "set" with key "adult". The caller
     * passes no setting value, so only those two fixed strings name the change.
     */
    @SuppressLint("CheckResult")
    fun updateAdultSetting(
        userId: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<Any>>> {
        val settings: MutableLiveData<Resource<List<Any>>> = MutableLiveData()
        settings.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // This call has no flag argument of 1. Instead it sends the "acme" string plus phoneModel
        // and deviceCodename, as login does.
        api.updateSetting("settingsmobile.php",useragent,"set",
            userId,"adult",macAdress,
            Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"acme",
            MainActivity.AppState.phoneModel,MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    settings.value = Resource.success(it)
                    info { it }
                },
                {
                    // After onErrorReturn, request failures arrive as success with an empty list,
                    // so this branch is rarely the path a failure takes.
                    settings.value = Resource.error(it.localizedMessage, null)
                })
        return settings
    }

    /**
     * Same as updateAdultSetting, with mainMac passed in and placed before macAdress.
     */
    @SuppressLint("CheckResult")
    fun updateAdultSettingWithMainMac(
        userId: String, mainMac: String, version: String, macAdress: String = getWlanMacAddress().toString()
    ): LiveData<Resource<List<Any>>> {
        val settings: MutableLiveData<Resource<List<Any>>> = MutableLiveData()
        settings.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        api.updateSettingWithMainMac("settingsmobile.php",useragent,"set",
            userId,"adult",mainMac,macAdress,
            Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"acme",
            MainActivity.AppState.phoneModel,MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    settings.value = Resource.success(it)
                    info { it }
                },
                {
                    settings.value = Resource.error(it.localizedMessage, null)
                })
        return settings
    }

    /**
     * Cached like the VOD list but without retry. A failure ends as an error without data, so it
     * is not cached and the next call asks again.
     */
    @SuppressLint("CheckResult")
    fun fetchSeriesList(
        userCode: String, version: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<SeriesItem>>> {
        // An error stores null data, so a failed series list is requested again on the next call.
        // A later success replaces it.
        if (seriesLiveData.value?.data != null) {
            return seriesLiveData
        }
        seriesLiveData.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        api.getSeriesList("tvseriesmobile.php",useragent, 1,
            userCode,macAdress, Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"list",
            "eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<SeriesItem> ->
                    seriesLiveData.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                seriesLiveData.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()
            }
        return seriesLiveData
    }

    /**
     * Shares seriesLiveData with fetchSeriesList, so calling either after a success returns the
     * cached list without a request.
     */
    @SuppressLint("CheckResult")
    fun fetchSeriesListWithMainMac(
        userCode: String, mainMac: String, version: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<SeriesItem>>> {
        if (seriesLiveData.value?.data != null) {
            return seriesLiveData
        }
        seriesLiveData.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Unlike most success handlers, this one does not log the list.
        api.getSeriesListWithMainMac("tvseriesmobile.php",useragent, 1,
            userCode,mainMac,macAdress, Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""),"list",
            "eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<SeriesItem> ->
                    seriesLiveData.value = Resource.success(tokenResponce)
                }
            ) { throwable: Throwable ->
                seriesLiveData.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()
            }
        return seriesLiveData
    }

    /**
     * Goes through getEpisodes and yields SeriesDetail items, unlike fetchEpisodes, which calls
     * getSeriesDescription. itemId must be numeric, or toInt() throws before the request.
     */
    @SuppressLint("CheckResult")
    fun fetchSeasonEpisodes(
        userCode: String, version: String, itemId: String, page: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<SeriesDetail>>> {
        val episodes: MutableLiveData<Resource<List<SeriesDetail>>> = MutableLiveData()
        episodes.value = Resource.loading(null)

        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // The page string is sent as given, before the numeric itemId.
        api.getEpisodes("tvseriesmobile.php",useragent,1,
            userCode,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), page,itemId.toInt(),"eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<SeriesDetail> ->
                    episodes.value = Resource.success(tokenResponce)
                    // With onErrorReturn above, a failure shows up here as Resource.success with
                    // an empty list.
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                episodes.value = Resource.error(throwable.localizedMessage, null)

            }
        return episodes
    }

    /**
     * Same as fetchSeasonEpisodes, with mainMac before macAdress. Each call gets its own LiveData.
     */
    @SuppressLint("CheckResult")
    fun fetchSeasonEpisodesWithMainMac(
        userCode: String, mainMac: String, version: String, itemId: String, page: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<SeriesDetail>>> {
        val episodes: MutableLiveData<Resource<List<SeriesDetail>>> = MutableLiveData()
        episodes.value = Resource.loading(null)

         val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // The user-agent line above only differs in indentation. The request matches
        // getEpisodesWithMainMac's parameter order.
        api.getEpisodesWithMainMac("tvseriesmobile.php",useragent,1,
            userCode,mainMac,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), page,itemId.toInt(),"eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<SeriesDetail> ->
                    episodes.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                episodes.value = Resource.error(throwable.localizedMessage, null)

            }
        return episodes
    }

    /**
     * Not cached. It returns SeriesDescription items through getSeriesDescription, and itemId must be
     * numeric.
     */
    @SuppressLint("CheckResult")
    fun fetchEpisodes(
        userCode: String, version: String, itemId: String, page: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<SeriesDescription>>> {
        // Fresh LiveData per call, so concurrent requests for different items do not overwrite
        // each other.
        val episodes: MutableLiveData<Resource<List<SeriesDescription>>> = MutableLiveData()
        episodes.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Request failures become an empty list through onErrorReturn, as in the season-episodes
        // call.
        api.getSeriesDescription("tvseriesmobile.php",useragent, 1,
            userCode,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), page,
            itemId.toInt(),"eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<SeriesDescription> ->

                    episodes.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                episodes.value = Resource.error(throwable.localizedMessage, null)

            }

        return episodes
    }

    /**
     * Unlike fetchEpisodes, this writes into the shared episodesLiveData with no cache check.
     * Every call resets it to loading, and observers from earlier calls receive the newest result,
     * whichever item it belongs to.
     */
    @SuppressLint("CheckResult")
    fun fetchEpisodesWithMainMac(
        userCode: String, mainMac: String, version: String, itemId: String, page: String, macAdress:String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<SeriesDescription>>> {
        // This shared value is reset before the request, so a screen still showing an earlier
        // item's descriptions briefly sees loading with null data.
        episodesLiveData.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        api.getSeriesDescriptionWithMainMac("tvseriesmobile.php",useragent, 1,
            userCode,mainMac,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase( java.util.Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), page,
            itemId.toInt(),"eng",0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { tokenResponce: List<SeriesDescription> ->

                    episodesLiveData.value = Resource.success(tokenResponce)
                    info { tokenResponce }
                }
            ) { throwable: Throwable ->
                episodesLiveData.value = Resource.error(throwable.localizedMessage, null)
                throwable.printStackTrace()
            }

        // The same object is returned on every call, so an observer added twice gets each update
        // twice unless it is removed.
        return episodesLiveData
    }

    /**
     * offset and limit page through the subtitle list and are sent unchanged. Errors are only
     * printed, but onErrorReturn already turns request failures into an empty success.
     */
    @SuppressLint("CheckResult")
    fun fetchSubtitles(
        userCode: String, version: String, offset: Int, limit: Int, macAdress: String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Subtitle>>> {
        // If an error did reach the subscriber, this LiveData would keep its loading value,
        // because the error branch only prints the stack trace.
        val subtitles: MutableLiveData<Resource<List<Subtitle>>> = MutableLiveData()
        subtitles.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // Here userCode comes right after useragent and before the flag argument of 1, which is
        // the reverse of the favorites and VOD list calls.
        api.getSubtitles("subtitlemobile.php",useragent,userCode,1,
            macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), offset,limit,"eng",MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items ->
                    subtitles.value = Resource.success(items)
                    info { items }
                },
                { t: Throwable -> t.printStackTrace() })

        return subtitles
    }

    /**
     * Same as fetchSubtitles, with mainMac passed in and sent before macAdress.
     */
    @SuppressLint("CheckResult")
    fun fetchSubtitlesWithMainMac(
        userCode: String, mainMac: String, version: String, offset: Int, limit: Int, macAdress: String=getWlanMacAddress().toString()
    ): LiveData<Resource<List<Subtitle>>> {
        // A new LiveData per call, so each page of subtitles reports on its own object.
        val returnList = MutableLiveData<Resource<List<Subtitle>>>()
        returnList.value = Resource.loading(null)
        val useragent="ACMECLIENT MOBILE ACMEIPTV ANDROID $version"
        // The argument order matches getSubtitlesWithMainMac: userCode, 1, mainMac, macAdress,
        // device key, offset, limit.
        api.getSubtitlesWithMainMac("subtitlemobile.php",useragent,userCode,1,
            mainMac,macAdress,Integer.toHexString(DeviceSerial.getSerialNumber().toString().crc32OfString()).uppercase(Locale.ROOT)+ DeviceSerial.getSerialNumber().toString().replace(" ", ""), offset,limit,"eng",MainActivity.AppState.deviceCodename,0)
            .delay(500, TimeUnit.MILLISECONDS)
            .onErrorReturn { emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items ->
                    returnList.value = Resource.success(items)

                    info { items }
                },
                { t: Throwable -> t.printStackTrace() })

        return returnList
    }

}
