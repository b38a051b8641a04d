/*
 * SeriesViewModel sends series, episode, subtitle and favourite requests to ContentRepository and
 * shapes the returned lists for the UI. On each call, every fetch reads the "qr" preference to
 * choose between the repository's main-MAC variant and its plain variant. The filter helpers read
 * the shared AppState.seriesList and AppState.seriesResults and treat the localized "all" and
 * "favs" strings as wildcard entries. buildLanguageList and buildCategoryListForLanguage produce
 * those entries, and filterSeries matches against them. The season helpers group and order
 * SeriesDetail lists by parsing episode numbers as integers.
 */
package com.quanotix.android.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.common.ui.getAppVersionName
import app.common.ui.getPrefBoolean
import app.common.ui.getPrefString
import app.guide.favorite.Favorite
import app.series.SeriesDescription
import app.series.SeriesDetail
import app.series.SeriesItem
import app.subtitle.Subtitle
import app.repository.ContentRepository
import app.common.resource.Resource
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.android.view.activities.MainActivity.Companion.context as activityContext
import com.quanotix.rediptv.R

class SeriesViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Created on first use and then reused by every request this view model makes.
     */
    private val repository by lazy { ContentRepository() }

    /**Fetches the series list.*/
    fun loadSeriesList(
        userCode: String,
        mainMac: String,
        version: String
    ): LiveData<Resource<List<SeriesItem>>> {
        // The flag is read on every call and not cached, so a changed preference applies to the
        // next request. When it is false, mainMac is not passed on.
        return if (getPrefBoolean(activityContext, "qr")) {
            repository.fetchSeriesListWithMainMac(userCode, mainMac, version)
        } else {
            repository.fetchSeriesList(userCode, version)
        }
    }

    /**
     * Returns each distinct season label in the order it first appears, without sorting. For
     * seasons 2, 1, 2 the result is ["2", "1"].
     */
    fun getSeasonNumbers(seriesDetailList: List<SeriesDetail>): MutableList<String> {
        val seasonNumbers = mutableListOf<String>()
        for (item in seriesDetailList) {
            if (!seasonNumbers.contains(item.season.toString())) {
                seasonNumbers.add(item.season.toString())
            }
        }
        return seasonNumbers
    }

    fun getEpisodeNumbers(
        seriesDetailList: List<SeriesDetail>,
        season: String
    ): MutableList<String> {
        val episodeNumbers = mutableListOf<String>()
        // Sorting first returns the episode labels in numeric order. The season must equal the
        // given text exactly, as in getSeasonDetails.
        for (item in seriesDetailList.sortedWith(EpisodeOrderComparator())) {
            // The sort runs over the whole list before this filter. An entry of any season whose
            // number is null or not an integer therefore makes the sort throw, even if it is not
            // in the requested season.
            if (item.season == season) {
                episodeNumbers.add(item.number.toString())
            }
        }
        return episodeNumbers
    }

    fun getSeasonDetails(
        seriesDetailList: List<SeriesDetail>,
        season: String,
        includeAll: Boolean
    ): MutableList<SeriesDetail> {
        val seasonDetails = mutableListOf<SeriesDetail>()
        // Filtering happens before sorting, so only this season's numbers have to parse. Numbers
        // "10", "2", "1" come out as 1, 2, 10, where plain string order would give "1", "10", "2".
        for (item in seriesDetailList) {
            if (item.season == season) {
                seasonDetails.add(item)
            }
        }
        // Keeps entries whose season equals the given season, then orders them by numeric
        // episode number. includeAll does not affect the result.
        return seasonDetails.sortedWith(EpisodeSortComparator()) as MutableList<SeriesDetail>
    }


    /**
     * Compares by episode number parsed as Int. A null number throws NullPointerException from !!,
     * and non-numeric text throws NumberFormatException. Equal numbers return 0, and because
     * sortedWith is stable they keep their input order.
     */
    internal class EpisodeSortComparator : Comparator<SeriesDetail> {
        override fun compare(oldItem: SeriesDetail, newItem: SeriesDetail): Int {
            return compareValues(oldItem.number!!.toInt(), newItem.number!!.toInt())
        }
    }

    /**
     * Uses the same comparison as EpisodeSortComparator and is the comparator getEpisodeNumbers
     * sorts with.
     */
    internal class EpisodeOrderComparator : Comparator<SeriesDetail> {
        override fun compare(oldItem: SeriesDetail, newItem: SeriesDetail): Int {
            return compareValues(oldItem.number!!.toInt(), newItem.number!!.toInt())
        }
    }

    /**
     * The user code comes from the "usercode" preference and the version from the installed app.
     * The fixed argument 5 is the same one the add, remove and subtitle calls pass.
     */
    fun loadFavorites(): LiveData<Resource<List<Favorite>>> {
        return if (getPrefBoolean(activityContext, "qr")) {
            repository.fetchFavoritesWithMainMac(
                getPrefString(activityContext, "usercode"),
                getAppVersionName(activityContext),
                5
            )
        } else {
            repository.fetchFavorites(
                getPrefString(activityContext, "usercode"),
                getAppVersionName(activityContext),
                5
            )
        }
    }

    /**The language filter entries: all, favourites, then each language once.*/
    fun buildLanguageList(seriesList: List<SeriesItem>): MutableList<String> {
        // "all" is fixed at index 0 and "favs" at index 1, followed by languages in first-seen
        // order. A language whose text equals either localized label is not added a second time.
        val addedLanguages = mutableListOf<String>()
        addedLanguages.add(0, activityContext.getString(R.string.all))
        addedLanguages.add(1, activityContext.getString(R.string.favs))
        for (item in seriesList) {
            if (!addedLanguages.contains(item.language.toString())) {
                addedLanguages.add(item.language.toString())
            }
        }
        return addedLanguages
    }

    /**The category filter entries for a language.*/
    fun buildCategoryListForLanguage(lang: String): MutableList<String> {
        // The list always starts with "all". For "favs" the categories come from
        // AppState.seriesResults. For "all" they are every category in AppState.seriesList, and
        // for any other value only categories of series whose language equals lang. Duplicates are
        // skipped.
        val newGenreList = mutableListOf<String>()
        newGenreList.add(0, activityContext.getString(R.string.all))

        when (lang) {
            activityContext.getString(R.string.favs) -> {
                for (item in AppState.seriesResults) {
                    if (!newGenreList.contains(item.category.toString())) {
                        newGenreList.add(item.category.toString())
                    }
                }
            }

            else -> {
                for (item in AppState.seriesList) {
                    if (lang == activityContext.getString(R.string.all)) {
                        if (!newGenreList.contains(item.category.toString())) {
                            newGenreList.add(item.category.toString())
                        }
                    } else if (item.language == lang && !newGenreList.contains(
                            item.category.toString()
                        )
                    ) {
                        Log.d("Added Category : ", item.category.toString())
                        newGenreList.add(item.category.toString())
                    }
                }
            }
        }
        return newGenreList
    }

    /**The series that pass the language and category filters.*/
    fun filterSeries(
        lang: String,
        category: String
    ): List<SeriesItem> {

        val filteredMovies = mutableListOf<SeriesItem>()
        // This localized text acts as the wildcard for both lang and category.
        val showAllGenres = activityContext.getString(R.string.all)

        when (lang) {

            activityContext.getString(R.string.favs) -> {
                for (item in AppState.seriesResults) {
                    val shouldAdd =
                        category == item.category.toString() || category == showAllGenres
                    if (shouldAdd) {
                        filteredMovies.add(item)
                    }
                }
            }

            else -> {
                for (item in AppState.seriesList) {
                    // Trace with lang "all" and category "Drama": a series in "English" fails the
                    // first test, so the else branch checks that lang is "all" and the category
                    // matches, and the series is added. With lang "English" and category "all",
                    // every English series is added.
                    val shouldAdd = if (item.language.toString() == lang) {
                        category == item.category.toString() || category == showAllGenres
                    } else {
                        lang == showAllGenres &&
                                (category == item?.category.toString() || category == showAllGenres)
                    }
                    if (shouldAdd) {
                        filteredMovies.add(item)
                    }
                }
            }
        }
        return filteredMovies
    }

    /**Removes the series from the user's favourites.*/
    fun removeFavorite(itemId: String): LiveData<Resource<List<Any>>> {
        // The user code, app version and itemId are passed to whichever variant the "qr" flag
        // selects.
        return if (getPrefBoolean(activityContext, "qr")) {
            repository.removeFavoriteWithMainMac(
                getPrefString(activityContext, "usercode"),
                getAppVersionName(activityContext),
                5,
                itemId
            )
        } else {
            repository.removeFavorite(
                getPrefString(activityContext, "usercode"),
                getAppVersionName(activityContext),
                5,
                itemId
            )
        }
    }

    /**Adds the series to the user's favourites.*/
    fun addFavorite(itemId: String): LiveData<Resource<List<Any>>> {
        // Follows the same flag-based choice and arguments as removeFavorite, calling the add
        // endpoints.
        return if (getPrefBoolean(activityContext, "qr")) {
            repository.addFavoriteWithMainMac(
                getPrefString(activityContext, "usercode"),
                getAppVersionName(activityContext),
                5,
                itemId
            )
        } else {
            repository.addFavorite(
                getPrefString(activityContext, "usercode"),
                getAppVersionName(activityContext),
                5,
                itemId
            )
        }
    }

    fun loadSeriesDetail(
        userCode: String,
        mainMac: String,
        version: String,
        seriesID: String
    ): LiveData<Resource<List<SeriesDescription>>> {
        // The literal "detail" is passed as the last argument, where loadSeriesEpisodes passes
        // "episode" to different repository methods.
        return if (getPrefBoolean(activityContext, "qr")) {
            repository.fetchEpisodesWithMainMac(
                userCode,
                mainMac,
                version,
                seriesID,
                "detail"
            )
        } else {
            repository.fetchEpisodes(userCode, version, seriesID, "detail")
        }
    }

    fun loadSeriesEpisodes(userCode: String, mainMac: String, version: String, seriesID: String): LiveData<Resource<List<SeriesDetail>>> {
        return if (getPrefBoolean(activityContext, "qr")) {
            repository.fetchSeasonEpisodesWithMainMac(userCode, mainMac, version, seriesID, "episode")
        } else {
            repository.fetchSeasonEpisodes(userCode, version, seriesID, "episode")
        }
    }

    /**
     * episodeId is converted with toInt in both branches, so the same NumberFormatException rule
     * applies whatever the flag is.
     */
    fun loadSubtitles(userCode: String, mainMac: String, version: String, episodeId: String): LiveData<Resource<List<Subtitle>>> {
        return if (getPrefBoolean(activityContext, "qr")) {
            // episodeId must be a decimal integer string; toInt throws NumberFormatException
            // otherwise.
            repository.fetchSubtitlesWithMainMac(userCode, mainMac, version, 5, episodeId.toInt())
        } else {
            repository.fetchSubtitles(userCode, version, 5, episodeId.toInt())
        }
    }

    /**
     * Scans the whole list without stopping at the first match and returns true if any favourite
     * id equals itemId. An empty list gives false.
     */
    fun isFavorite(itemId: String, favList: List<Favorite>): Boolean {
        var itemFound = false
        for (item in favList) {
            if (itemId == item.id) {
                itemFound = true
            }
        }
        return itemFound
    }
}
