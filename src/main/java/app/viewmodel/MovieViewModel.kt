/*
 * Filters, groups and loads video-on-demand items for the movie screens, working on the shared
 * lists MainActivity.AppState.vodList and vodResults. The string resources for "all" and "favs"
 * act as special choices: getLanguages and getCategories put them at the front of their lists, and
 * filterMovies and getCategories read them back to decide which source list to scan and how to
 * match. Every network method reads the boolean preference "qr" on each call and uses the
 * repository's WithMainMac variant when it is true. Each of these returns the repository's
 * LiveData of Resource as it is.
 */
package app.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.common.ui.getAppVersionName
import app.common.ui.getPrefBoolean
import app.common.ui.getPrefString
import app.guide.favorite.Favorite
import app.subtitle.Subtitle
import app.movies.model.vod.VodDetail
import app.movies.model.vod.VodItem
import app.repository.ContentRepository
import app.common.resource.Resource
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class MovieViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Built on first use, so the repository is only created when a load, add or remove method is
     * first called.
     */
    private val contentRepository: ContentRepository by lazy { ContentRepository() }

    private fun getRepository(): ContentRepository = contentRepository

    /**
     * Walks vodList and, for each item, every favorite, matching the favorite's id string against
     * the item id's toString(). An item that several favorites match is added once per match. For
     * example, favorite ids "5" and "5" add item 5 twice, and distinctBy then leaves one. The
     * result keeps vodList order.
     */
    fun getFavoriteMovies(list: List<Favorite>): List<VodItem> {
        val accumulator = ArrayList<VodItem>()
        accumulator.clear()

        for (item in MainActivity.AppState.vodList) {
            for (j in list.indices) {
                if (list[j].id == item.id.toString()) {
                    // This check only decides whether to log, so the add below still runs for
                    // repeats.
                    if (!accumulator.contains(item)) {
                        Log.e("added item ", item.name.toString())
                    }
                    accumulator.add(item)
                }
            }
        }

        Log.e("fav Movies size ", accumulator.size.toString())

        // Keep only the first entry for each (id, name) pair
        return accumulator.distinctBy { Pair(it.id, it.name) }
    }

    /**
     * The "all" and "favs" labels always come first, at indices 0 and 1, then each new language in
     * the order first seen. If a language is null, toString() turns it into the text "null", which
     * is listed like any other value.
     */
    fun getLanguages(movieList: List<VodItem>): List<String> {
        val languages = ArrayList<String>()
        languages.add(0, MainActivity.context.getString(R.string.all))
        languages.add(1, MainActivity.context.getString(R.string.favs))

        for (i in movieList) {
            if (!languages.contains(i.language.toString())) {
                languages.add(i.language.toString())
            }
        }

        return languages
    }

    /**
     * Equal to filterMovies' non-favorites branch with the category set to the "all" label, except
     * that it works on the list passed in rather than on vodList.
     */
    fun filterByLanguage(movieList: List<VodItem>, selectedLanguage: String): List<VodItem> {
        val filtered = ArrayList<VodItem>()
        for (vod in movieList) {
            // The "all" label keeps every item, as in filterMovies.
            if (vod.language.toString() == selectedLanguage || selectedLanguage == MainActivity.context.getString(R.string.all)) {
                filtered.add(vod)
                Log.e(selectedLanguage, vod.toString())
            }
        }
        return filtered
    }

    fun sortAndDeduplicate(movieList: List<VodItem>): List<VodItem> {
        val temp = ArrayList<VodItem>()

        // Both sorts are stable and use the same key, so the final order is by date, largest
        // first, and items with equal dates keep their input order. The distinctBy below therefore
        // keeps, for each (id, name), the entry with the largest date.
        val sortedList = movieList.sortedBy { it.date }.sortedByDescending { it.date }.toMutableList()
        Log.e("list", sortedList.toString())

        // Keep only the first entry for each (id, name) pair
        return sortedList.distinctBy { Pair(it.id, it.name) }
    }

    /**
     * Matching is by substring, so categoryName "Action" also keeps an item whose category is
     * "Action Comedy".
     */
    fun filterByCategory(movieList: List<VodItem>, categoryName: String): List<VodItem> {
        val filtered = ArrayList<VodItem>()
        for (it in movieList) {
            // An item with a null category is skipped. contains is used rather than equality, so
            // this is not an exact match.
            if (it.category?.contains(categoryName) == true) {
                filtered.add(it)
            }
        }
        return filtered
    }

    /**
     * With the favs label, categories come from vodResults. With the all label, they come from all
     * of vodList. Otherwise they come only from vodList items whose language equals lang exactly,
     * without toString(). The "all" label is always at index 0, and the rest follow in the order
     * first seen.
     */
    fun getCategories(lang: String): MutableList<String> {
        val categories = ArrayList<String>()
        categories.add(0, MainActivity.context.getString(R.string.all))

        if (lang == MainActivity.context.getString(R.string.favs)) {
            for (i in MainActivity.AppState.vodResults) {
                if (!categories.contains(i.category.toString())) {
                    categories.add(i.category.toString())
                }
            }
        } else {
            for (i in MainActivity.AppState.vodList) {
                when (lang) {
                    MainActivity.context.getString(R.string.all) -> {
                        if (!categories.contains(i.category.toString())) {
                            categories.add(i.category.toString())
                        }
                    }
                    else -> {
                        if (i.language == lang) {
                            if (!categories.contains(i.category.toString())) {
                                Log.d("Added Category : ", i.category.toString())
                                categories.add(i.category.toString())
                            }
                        }
                    }
                }
            }
        }

        return categories
    }

    /**
     * With the favs label, vodResults is filtered by category alone. Otherwise a vodList item is
     * kept when its language equals lang or lang is the all label, and its category equals
     * category or category is the all label. For example, lang "all" with category "Drama" keeps
     * every Drama item in vodList.
     */
    fun filterMovies(lang: String, category: String): List<VodItem> {
        val filtered = mutableListOf<VodItem>()

        if (lang == MainActivity.context.getString(R.string.favs)) {
            for (i in MainActivity.AppState.vodResults) {
                if (category == i.category.toString() || category == MainActivity.context.getString(R.string.all)) {
                    filtered.add(i)
                }
            }
        } else {
            for (i in MainActivity.AppState.vodList) {
                val shouldAdd = if (i.language.toString() == lang) {
                    category == i.category.toString() || category == MainActivity.context.getString(R.string.all)
                } else {
                    lang == MainActivity.context.getString(R.string.all) &&
                        (category == i.category.toString() || category == MainActivity.context.getString(R.string.all))
                }
                if (shouldAdd) {
                    filtered.add(i)
                }
            }
        }

        Log.d("vodList ", filtered.toString())
        return filtered
    }

    fun loadMovies(
        userCode: String,
        mainMac: String,
        version: String
    ): LiveData<Resource<List<VodItem>>> {
        // The "qr" preference decides, on each call, whether mainMac is sent. When it is false,
        // mainMac is ignored.
        val qr = getPrefBoolean(MainActivity.context, "qr")
        return if (qr) {
            getRepository().fetchVodListWithMainMac(userCode, mainMac, version)
        } else {
            getRepository().fetchVodList(userCode, version)
        }
    }

    /**
     * The user code and app version come from preferences and the package rather than from
     * parameters, and no mainMac is passed to either variant.
     */
    fun loadFavorites(): LiveData<Resource<List<Favorite>>> {
        val qr = getPrefBoolean(MainActivity.context, "qr")
        return if (qr) {
            getRepository().fetchFavoritesWithMainMac(
                getPrefString(MainActivity.context, "usercode"),
                getAppVersionName(MainActivity.context),
                2
            )
        } else {
            getRepository().fetchFavorites(
                getPrefString(MainActivity.context, "usercode"),
                getAppVersionName(MainActivity.context),
                2
            )
        }
    }

    /**
     * One entry per subtitle in input order, so duplicates are kept and indices line up with list.
     */
    fun subtitleLanguages(list: List<Subtitle>): ArrayList<String> {
        val languages = arrayListOf<String>()
        for (s in list) {
            languages.add(s.language.toString())
        }
        return languages
    }

    /**
     * The same "qr" choice as loadMovies. The fixed 2 is passed through unchanged, as in the
     * favorite calls.
     */
    fun loadSubtitles(
        userCode: String,
        mainMac: String,
        version: String,
        vodId: Int
    ): LiveData<Resource<List<Subtitle>>> {
        val qr = getPrefBoolean(MainActivity.context, "qr")
        return if (qr) {
            getRepository().fetchSubtitlesWithMainMac(userCode, mainMac, version, 2, vodId)
        } else {
            getRepository().fetchSubtitles(userCode, version, 2, vodId)
        }
    }

    /**
     * Both variants request the "detail" page for vodId.
     */
    fun loadVodDetail(
        userCode: String,
        mainMac: String,
        version: String,
        vodId: String
    ): LiveData<Resource<List<VodDetail>>> {
        val qr = getPrefBoolean(MainActivity.context, "qr")
        return if (qr) {
            getRepository().fetchVodPageWithMainMac(userCode, mainMac, version, vodId, "detail")
        } else {
            getRepository().fetchVodPage(userCode, version, vodId, "detail")
        }
    }

    /**
     * Scans the whole list without stopping early and returns true if any favorite id equals
     * itemId exactly. An empty list gives false.
     */
    fun isFavorite(itemId: String, favList: List<Favorite>): Boolean {
        var fav = false

        for (i in favList) {
            if (itemId == i.id) {
                fav = true
            }
        }

        return fav
    }

    /**
     * Uses the same stored user code, app version and fixed 2 as loadFavorites. Only the
     * repository method differs by "qr".
     */
    fun removeFavorite(itemId: String): LiveData<Resource<List<Any>>> {
        val qr = getPrefBoolean(MainActivity.context, "qr")
        return if (qr) {
            getRepository().removeFavoriteWithMainMac(
                getPrefString(MainActivity.context, "usercode"),
                getAppVersionName(MainActivity.context),
                2,
                itemId
            )
        } else {
            getRepository().removeFavorite(
                getPrefString(MainActivity.context, "usercode"),
                getAppVersionName(MainActivity.context),
                2,
                itemId
            )
        }
    }

    /**
     * Mirrors removeFavorite with the add calls. The returned LiveData comes straight from the
     * repository.
     */
    fun addFavorite(itemId: String): LiveData<Resource<List<Any>>> {
        val qr = getPrefBoolean(MainActivity.context, "qr")
        return if (qr) {
            getRepository().addFavoriteWithMainMac(
                getPrefString(MainActivity.context, "usercode"),
                getAppVersionName(MainActivity.context),
                2,
                itemId
            )
        } else {
            getRepository().addFavorite(
                getPrefString(MainActivity.context, "usercode"),
                getAppVersionName(MainActivity.context),
                2,
                itemId
            )
        }
    }
}
