package app.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.common.resource.Resource
import app.common.ui.getAppVersionName
import app.common.ui.getPrefBoolean
import app.common.ui.getPrefString
import app.guide.channel.Channel
import app.guide.favorite.Favorite
import app.movies.model.vod.VodItem
import app.repository.ContentRepository
import app.repository.RecentRepository
import app.series.SeriesItem
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import java.util.Random

class ContentViewModel(app: Application) : AndroidViewModel(app) {

    // ---------------- Repositories ----------------
    private val repository by lazy { ContentRepository() }
    /**
     * Created on first access, from the application context rather than an activity.
     */
    private val localRepository by lazy { RecentRepository(app.applicationContext) }

    // ---------------- Channels Logic ----------------

    /** Returns channel list for the Live TV section. */
    fun getChannelLiveData(userCode: String, mainMac: String, version: String): LiveData<Resource<List<Channel>>> {
        // The "qr" preference selects the MainMac request. Otherwise mainMac is not passed on.
        return if (getPrefBoolean(MainActivity.context, "qr")) {
            repository.fetchChannelsWithMainMac(userCode, mainMac, version)
        } else {
            repository.fetchChannels(userCode, version)
        }
    }

    /** Returns series list for the Series section. */
    fun getSeriesLiveData(userCode: String, mainMac: String, version: String): LiveData<Resource<List<SeriesItem>>> {
        return if (getPrefBoolean(MainActivity.context, "qr")) {
            repository.fetchSeriesListWithMainMac(userCode, mainMac, version)
        } else {
            repository.fetchSeriesList(userCode, version)
        }
    }

    /** Returns movies (VOD list) for the Movies section. */
    fun getMoviesLiveData(userCode: String, mainMac: String, version: String): LiveData<Resource<List<VodItem>>> {
        val isQrActive = getPrefBoolean(MainActivity.context, "qr")

        Log.e("Qr", isQrActive.toString())

        return if (isQrActive) {
            repository.fetchVodListWithMainMac(userCode, mainMac, version)
        } else {
            repository.fetchVodList(userCode, version)
        }
    }

    /** Returns channel list for the first page with pagination support. */
    val channelPage1: LiveData<Resource<List<Favorite>>>
        get() {
            // Every read of this property re-reads preferences and starts a new repository request
            // that returns a fresh LiveData. Callers should hold on to the result instead of
            // reading the property again.
            val isQrActive = getPrefBoolean(MainActivity.context, "qr")
            val userCode = getPrefString(MainActivity.context, "usercode")
            val appVersion = getAppVersionName(MainActivity.context)
            // The page number is fixed here. The page 2 and page 5 properties differ only in this
            // value.
            val page = 1

            return if (isQrActive) {
                repository.fetchFavoritesWithMainMac(userCode, appVersion, page)
            } else {
                repository.fetchFavorites(userCode, appVersion, page)
            }
        }

    /** Returns channel list for the second page with pagination support. */
    val channelPage2: LiveData<Resource<List<Favorite>>>
        get() {
            val isQrActive = getPrefBoolean(MainActivity.context, "qr")
            val userCode = getPrefString(MainActivity.context, "usercode")
            val appVersion = getAppVersionName(MainActivity.context)
            val page = 2

            return if (isQrActive) {
                repository.fetchFavoritesWithMainMac(userCode, appVersion, page)
            } else {
                repository.fetchFavorites(userCode, appVersion, page)
            }
        }

    /** Returns channel list for the fifth page with pagination support. */
    val channelPage5: LiveData<Resource<List<Favorite>>>
        get() {
            val isQrActive = getPrefBoolean(MainActivity.context, "qr")
            val userCode = getPrefString(MainActivity.context, "usercode")
            val appVersion = getAppVersionName(MainActivity.context)
            val page = 5

            return if (isQrActive) {
                repository.fetchFavoritesWithMainMac(userCode, appVersion, page)
            } else {
                repository.fetchFavorites(userCode, appVersion, page)
            }
        }

    // ---------------- Movies Sorting/Filtering ----------------

    /** Sorts a list of VodItem movies and removes duplicates. */
    fun sortAndDedupeMovies(movieList: List<VodItem>): List<VodItem> {
        // Sort ascending, then sort descending by date
        val sortedList = movieList
            .sortedWith(VodAscComparator()) // ASC
            .sortedWith(VodDescComparator()) // DESC

        // Both sorts are stable, and the second orders by date alone. The list therefore ends
        // newest first, and equal dates stay in input order. Example: dates 3, 1, 3 become 3, 3,
        // 1, with the two 3s in their original order.
        Log.e("list", sortedList.toString())

        // add returns false for a pair already seen, so only the first item for each id and name
        // survives. Because of the sort, that is the newest one.
        val seen = HashSet<Pair<Any?, Any?>>()

        // Keep the first item for each ID + Name
        return sortedList.filter { item ->
            seen.add(item.id to item.name)
        }.toList()
    }

    private class VodAscComparator : Comparator<VodItem> {
        /**
         * compareValues puts null dates before any date. The descending comparator below puts them
         * last.
         */
        override fun compare(o1: VodItem, o2: VodItem): Int = compareValues(o1.date, o2.date)
    }

    private class VodDescComparator : Comparator<VodItem> {
        override fun compare(o1: VodItem, o2: VodItem): Int = compareValues(o2.date, o1.date)
    }

    /** Sorts a list of SeriesItem and removes duplicates. */
    fun sortAndDedupeSeries(movieList: List<SeriesItem>): List<SeriesItem> {
        // Sort ascending, then sort descending by ID
        val sortedList = movieList
            .sortedWith(SeriesAscComparator()) // ASC
            .sortedWith(SeriesDescComparator()) // DESC

        // The list is now ordered by ID from highest to lowest, and equal IDs keep input order.
        // The filter then keeps the first item for each id and name pair.
        Log.e("list", sortedList.toString())

        val seen = HashSet<Pair<Any?, Any?>>()

        return sortedList.filter { item ->
            seen.add(item.id to item.name)
        }.toList()
    }

    private class SeriesAscComparator : Comparator<SeriesItem> {
        override fun compare(o1: SeriesItem, o2: SeriesItem): Int = compareValues(o1.id, o2.id)
    }

    private class SeriesDescComparator : Comparator<SeriesItem> {
        override fun compare(o1: SeriesItem, o2: SeriesItem): Int = compareValues(o2.id, o1.id)
    }

    // ---------------- Recent Channels & Category Filtering ----------------

    /** Gets recent channels from the local repository. */
    fun getChannels(): List<Channel> {
        // The first call creates the local repository.
        return localRepository.recent
    }

    /** Setter whose value is not stored. */
    fun setChannels(list: List<Favorite>) {
    }

    /** Filters the main channel list from the session based on favorite IDs. */
    fun filterChannelsByCategory(list: List<Favorite>): List<Channel> {
        val filteredList = ArrayList<Channel>()

        filteredList.clear()

        // The result follows the order of the session list, not the favorites. Favorites with no
        // matching channel are dropped, and repeated favorite IDs add nothing extra.
        val fullChannelList = MainActivity.AppState.channelList

        // Use a set lookup for favorite IDs
        val favoriteIds = list.map { it.id }.toSet()
        fullChannelList.forEach { channel ->
            if (channel.id in favoriteIds) {
                filteredList.add(channel)
            }
        }

        // Remove duplicates by ID + Name; an ArrayList, which PersonalArea keeps as AppState.filteredChannelList
        return filteredList.distinctBy { it.id to it.name }.toCollection(ArrayList())
    }

    /** Filters the main VOD list from the session based on favorite IDs. */
    fun filterMoviesByCategory(list: List<Favorite>): List<VodItem> {
        val filteredList = ArrayList<VodItem>()

        filteredList.clear()

        val fullMovieList = MainActivity.AppState.vodList

        // Use efficient lookup for IDs
        val favoriteIds = list.map { it.id }.toSet()

        // The movie ID is converted to its string form before it is looked up among the favorite
        // IDs.
        fullMovieList.forEach { movie ->
            if (movie.id.toString() in favoriteIds) {
                filteredList.add(movie)
            }
        }

        // Remove duplicates by ID + Name
        return filteredList.distinctBy { it.id to it.name }.toList()
    }

    /** Filters the main series list from the session based on favorite IDs. */
    fun filterSeriesByCategory(list: List<Favorite>): List<SeriesItem> {
        val filteredList = ArrayList<SeriesItem>()

        filteredList.clear()

        val fullSeriesList = MainActivity.AppState.seriesList

        val favoriteIds = list.map { it.id }.toSet()

        // As with movies, the series ID is matched in string form. Output order follows the
        // session series list.
        fullSeriesList.forEach { series ->
            if (series.id.toString() in favoriteIds) {
                filteredList.add(series)
            }
        }

        // Remove duplicates by ID + Name
        return filteredList.distinctBy { it.id to it.name }.toList()
    }

    // ---------------- Random Wallpapers ----------------

    /** Returns a random series wallpaper resource ID. */
    fun getRandomSeriesWallpaper(): Int {
        // Series wallpapers list
        val list = ArrayList<Int>().apply {
            add(R.drawable.breaking_bad)
            add(R.drawable.peaky_blenders)
            add(R.drawable.thwd)
            add(R.drawable.got_wallpaper)
            add(R.drawable.lcdp)
            add(R.drawable.avengers)
            add(R.drawable.justiceleague)
            add(R.drawable.starwas)
            add(R.drawable.laland)
            add(R.drawable.parasite)
        }
        // Randomize based on list size
        val randomIndex = Random().nextInt(list.size)
        // nextInt(size) keeps the index in range. Each of the ten images has a one in ten chance.
        return list[randomIndex]
    }
}
