package app.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import app.guide.channel.Channel
import app.movies.model.vod.VodItem
import app.repository.ContentRepository
import app.series.SeriesItem
import com.quanotix.rediptv.R
import java.util.Random

class KidsViewModel(app: Application) : AndroidViewModel(app) {

    // ---------------- Repository ----------------
    private val repository by lazy { ContentRepository() }

    // ---------------- Channels Logic ----------------

    /** Filters the given list of channels by language code. */
    fun filterChannelsByLanguage(list: ArrayList<Channel>, lang: String): ArrayList<Channel> {
        // Determine if a filter is applied or if "All" is requested
        val filtered = if (lang == "All") {
            // "All" skips filtering and copies the list, so the caller's list is never changed.
            // Both branches then keep only the first channel for each id and name pair, in input
            // order.
            ArrayList(list)
        } else {
            // Matching uses the string form of each channel's language and is exact and
            // case-sensitive.
            list.filter { c -> lang == c.language.toString() }.toMutableList()
        }

        // Remove duplicates by ID and Name
        return filtered.distinctBy { c: Channel -> c.id to c.name }.toCollection(ArrayList())
    }

    /** Returns the unique list of all available channel languages. */
    fun getChannelLanguages(list: List<Channel>): List<String> {
        // Keep the first occurrence of each language
        val languages = ArrayList<String>()
        // Output keeps first-seen order with one entry per language. An empty input gives an empty
        // list.
        for (item in list) {
            if (!languages.contains(item.language)) {
                languages.add(item.language.toString())
            }
        }
        return languages
    }

    // ---------------- Kids Category Filtering ----------------

    /** Filters channels based on the "Kids" or "Animation" category. */
    fun filterKidsChannels(list: List<Channel>): List<Channel> {
        // Category match is exact and case-sensitive, so "kids" or "Kids TV" is left out. Input
        // order is kept.
        return list.filter { it.category == "Kids" || it.category == "Animation" }
    }

    /** Filters movies based on the "Kids" or "Animation" category. */
    fun filterKidsMovies(movieList: List<VodItem>): List<VodItem> {
        return movieList.filter { it.category == "Kids" || it.category == "Animation" }
    }

    /** Filters series based on the "Kids" or "Animation" category. */
    fun filterKidsSeries(movieList: List<SeriesItem>): List<SeriesItem> {
        return movieList.filter { it.category == "Kids" || it.category == "Animation" }
    }

    // ---------------- Language Filters ----------------

    /** Filters a channel list by a specific selected language. */
    fun getLanguageChannelList(channelList: List<Channel>, selectedLanguage: String): List<Channel> {
        // Every match is logged at error level, tagged with the selected language. also hands back
        // the filtered list itself.
        return channelList
            .filter { it.language.toString() == selectedLanguage }
            .also { filteredList ->
                filteredList.forEach { Log.e(selectedLanguage, it.toString()) }
            }
    }

    /** Filters a movie list by a specific selected language. */
    fun filterMoviesByLanguage(movieList: List<VodItem>, selectedLanguage: String): List<VodItem> {
        return movieList
            .filter { it.language.toString() == selectedLanguage }
            .also { filteredList ->
                filteredList.forEach { Log.e(selectedLanguage, it.toString()) }
            }
    }

    /** Filters a series list by a specific selected language. */
    fun filterSeriesByLanguage(seriesList: List<SeriesItem>, selectedLanguage: String): List<SeriesItem> {
        return seriesList
            .filter { it.language.toString() == selectedLanguage }
            .also { filteredList ->
                filteredList.forEach { Log.e(selectedLanguage, it.toString()) }
            }
    }

    // ---------------- Collect Unique Languages ----------------

    /** Returns the unique list of all available movie languages. */
    fun getMovieLanguages(list: List<VodItem>): List<String> {
        val languages = ArrayList<String>()
        for (item in list) {
            if (!languages.contains(item.language)) {
                languages.add(item.language.toString())
            }
        }
        return languages
    }

    /** Returns the unique list of all available series languages. */
    fun getSeriesLanguages(list: List<SeriesItem>): List<String> {
        val languages = ArrayList<String>()
        for (item in list) {
            if (!languages.contains(item.language)) {
                languages.add(item.language.toString())
            }
        }
        return languages
    }

    // ---------------- Random Wallpaper ----------------

    /** Returns a random Kids wallpaper from a predefined list. */
    fun randomKidsWallpaper(): Int {
        // Kids wallpapers list
        val list = ArrayList<Int>().apply {
            add(R.drawable.lego)
            add(R.drawable.minions)
            add(R.drawable.oteltrans)
            add(R.drawable.iceage)
            add(R.drawable.frozen)
        }
        // nextInt(size) returns 0 to size minus 1, so the index is always valid. With five entries
        // each wallpaper has a one in five chance.
        val randomIndex = Random().nextInt(list.size)
        return list[randomIndex]
    }
}
