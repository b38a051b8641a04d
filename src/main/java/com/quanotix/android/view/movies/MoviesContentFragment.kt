/*
 * Shows a two-column grid of movies for the category named in MainActivity.AppState.movieCategory,
 * with a language filter dialog and a live search box. onCreateView inflates the layout, and
 * onViewCreated then calls initViews before attaching listeners, because initViews assigns the
 * lateinit views and adapter that those listeners use. initViews picks the source list, keeps the
 * unfiltered result in movies, and wraps it in a MovieAdapter; the filter dialog and the search
 * box later rebuild or filter that adapter. AppState is the shared state: vodList is the whole
 * catalogue and filter is the language string applied to movies.
 */
package com.quanotix.android.view.movies

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.movies.adapter.MovieAdapter
import app.ui.filter.LanguageAdapter
import com.quanotix.android.common.BaseFragment
import app.guide.favorite.Favorite
import app.movies.model.vod.VodItem as Vod
import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.showLoadingDialog
import com.quanotix.android.view.activities.MainActivity
import app.viewmodel.MovieViewModel
import com.quanotix.rediptv.R

class MoviesContentFragment : BaseFragment<MovieViewModel>() {
    override fun getViewModelClass(): Class<MovieViewModel> {
        return MovieViewModel::class.java
    }

    lateinit var toolbarTitle: TextView
    lateinit var rvMoviesList: RecyclerView
    lateinit var ibBack: ImageButton
    lateinit var filterLanguage: FloatingActionButton
    lateinit var etSearchMovies: AppCompatEditText

    lateinit var languageList: List<String>
    /**
     * Holds the unfiltered list for the current category, so each language filter starts again
     * from the full list rather than narrowing a previous result; it starts empty.
     */
    var movies: List<Vod> = mutableListOf()
    lateinit var adapter: MovieAdapter
    /**
     * The loading dialog, handed to each MovieAdapter built in initViews and dismissed once a list
     * is in place.
     */
    lateinit var dialog: Dialog

    @SuppressLint("ResourceType")
    fun initViews() {
        dialog = showLoadingDialog(context)
        dialog.show()
        // view!! only holds because initViews runs from onViewCreated, after onCreateView has
        // returned the inflated layout; calling it earlier throws.
        toolbarTitle = view!!.findViewById(R.id.tv_title_toolbar)
        ibBack = view!!.findViewById(R.id.ib_back)
        rvMoviesList = view!!.findViewById(R.id.rv_movies_list)
        filterLanguage = view!!.findViewById(R.id.float_filter_movies_language)
        etSearchMovies = view!!.findViewById(R.id.et_search_movies)

        filterLanguage.setColorFilter(Color.WHITE)
        toolbarTitle.text = MainActivity.AppState.movieCategory
        // Built over the still-empty movies so that adapter is set before the search listener can
        // use it, even while favourites are still loading.
        adapter = MovieAdapter(movies, activity!!, R.layout.item_movies_content, dialog)
        // Languages come from the whole vodList, not from this category, so the dialog can offer
        // languages that match none of the shown movies.
        languageList = viewModel.getLanguages(MainActivity.AppState.vodList)

        // The value of AppState.movieCategory selects the list. The favourites string loads
        // favourites, the newmovies string shows the whole catalogue sorted and deduplicated, and
        // any other value is treated as a category name.
        if (MainActivity.AppState.movieCategory == getString(R.string.favs)) {
            viewModel.loadFavorites().observe(
                viewLifecycleOwner,
                object : Observer<Resource<List<Favorite>>> {
                    override fun onChanged(value: Resource<List<Favorite>>) {
                        // Nothing is done while loading.
                        if (value.status == ResourceStatus.LOADING) {
                        }
                        if (value.status == ResourceStatus.SUCCESS) {
                            // Favourites arrive asynchronously, so until SUCCESS the movies field
                            // still holds the list it had before. The filter dialog and the clean
                            // button read that field, and the saved language filter is applied here.
                            movies = viewModel.getFavoriteMovies(value.data!!)
                            rvMoviesList.layoutManager = GridLayoutManager(context!!, 2)
                            // The saved filter is applied here because the check near the end of
                            // initViews runs synchronously, before favourites arrive, while movies
                            // still holds the previous list.
                            adapter = MovieAdapter(if (MainActivity.AppState.filter.isNotBlank()) viewModel.filterByLanguage(movies, MainActivity.AppState.filter) else movies,
                                activity!!, R.layout.item_movies_content, dialog)
                            rvMoviesList.adapter = adapter
                        }
                        // Runs for every status, so the loading dialog closes on the first
                        // emission whatever its status.
                        dialog.dismiss()
                    }
                }

            )
        } else if (MainActivity.AppState.movieCategory == getString(R.string.newmovies)) {
            movies = viewModel.sortAndDeduplicate(MainActivity.AppState.vodList)
            rvMoviesList.layoutManager = GridLayoutManager(context!!, 2)
            adapter = MovieAdapter(movies, activity!!, R.layout.item_movies_content, dialog)
            rvMoviesList.adapter = adapter

            dialog.dismiss()
        } else {
            movies = viewModel.filterByCategory(
                MainActivity.AppState.vodList,
                MainActivity.AppState.movieCategory
            )
            rvMoviesList.layoutManager = GridLayoutManager(context!!, 2)
            adapter = MovieAdapter(movies, activity!!, R.layout.item_movies_content, dialog)
            rvMoviesList.adapter = adapter

            dialog.dismiss()
        }

        // Apply the saved language filter, if any
        if (MainActivity.AppState.filter.isNotBlank()) {
            val filteredMovies = viewModel.filterByLanguage(movies, MainActivity.AppState.filter)
            adapter = MovieAdapter(filteredMovies, activity!!, R.layout.item_movies_content, dialog)
            rvMoviesList.adapter = adapter
        }
    }

    @SuppressLint("ResourceType")
    fun showFilterDialog(){
        // A new dialog is built on every press of the filter button, so the language list is set
        // up fresh each time.
        val filterDialog = Dialog(activity!!)
        filterDialog.setContentView(R.layout.dialog_filter)
        filterDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        filterDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        val btnFilter = filterDialog.findViewById<View>(R.id.btn_filter) as Button
        val btnClean = filterDialog.findViewById<View>(R.id.btn_clean) as Button

        val rvLanguageList = filterDialog.findViewById<View>(R.id.rv_language_list) as RecyclerView
        rvLanguageList.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        val languageAdapter = LanguageAdapter(languageList, activity!!)
        rvLanguageList.adapter = languageAdapter

        btnFilter.setOnClickListener {
            // Reads AppState.filter at click time and filters movies, the unfiltered list, so
            // choosing a second language replaces the first instead of stacking.
            val filteredMovies = viewModel.filterByLanguage(movies, MainActivity.AppState.filter)
            // The filter dialog, not the loading dialog, is passed to this adapter.
            adapter = MovieAdapter(filteredMovies, activity!!, R.layout.item_movies_content, filterDialog)
            rvMoviesList.adapter = adapter
            filterDialog.dismiss()
        }
        btnClean.setOnClickListener {
            // Clearing the stored filter keeps initViews from reapplying it the next time the view
            // is built.
            MainActivity.AppState.filter = ""
            adapter = MovieAdapter(movies, activity!!, R.layout.item_movies_content, filterDialog)
            rvMoviesList.adapter = adapter
            filterDialog.dismiss()
        }
        filterDialog.show()

    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        ibBack.setOnClickListener {
            activity!!.onBackPressed()
        }
        filterLanguage.setOnClickListener {
            showFilterDialog()
        }
      etSearchMovies.addTextChangedListener(object: TextWatcher {
          override fun beforeTextChanged(
              s: CharSequence?,
              start: Int,
              count: Int,
              after: Int
          ) {
              // Do nothing
          }

          override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
              println("Text [$s]")

              // Filters through whichever adapter is current, so after a language filter the
              // search covers only that language's movies.
              adapter.filter.filter(s.toString())
          }

          override fun afterTextChanged(s: Editable?) {
          }
      })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This fragment never clears the flag, so it stays on the activity's window after the
        // fragment leaves.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_movies_content, container, false)
    }
}
