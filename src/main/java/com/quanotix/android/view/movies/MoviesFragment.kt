/*
 * Builds the movie home screen: four horizontal lists for new, top and Oscar-winning movies and
 * for movie categories, each with a clickable title. Movies come from the shared AppState.vodList
 * cache or, when that is empty, from the view model's LiveData, whose success result is also added
 * to the cache. updateMovies then sorts them into the per-list collections and sets the adapters.
 * The lateinit views are looked up in loadMovies, which reads view!!, so it can only run once
 * onCreateView has returned the layout. Title clicks store a category name in AppState before
 * navigating.
 */
package com.quanotix.android.view.movies

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.movies.adapter.CategoryAdapter
import app.movies.adapter.MovieAdapter
import app.movies.model.vod.VodItem
import app.common.resource.Resource
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.common.ui.showLoadingDialog
import app.viewmodel.MovieViewModel
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.rediptv.R

@Suppress("DEPRECATION")
class MoviesFragment : BaseFragment<MovieViewModel>() {

    lateinit var dialog: Dialog
    /**
     * topMoviesList and oscarsMoviesList are filled by exact category text in updateMovies, while
     * newMoviesList is replaced by the view model's sorted result.
     */
    lateinit var topMoviesList: MutableList<VodItem>
    lateinit var newMoviesList: List<VodItem>
    lateinit var oscarsMoviesList: MutableList<VodItem>

    /**
     * Starts with the favourites label, then gains each distinct category once, in order of first
     * appearance: items in categories A, B, A give [favs, A, B].
     */
    lateinit var moviesCategoryList: MutableList<String>

    lateinit var rvTopMovies: RecyclerView
    lateinit var rvNewMovies: RecyclerView
    lateinit var rvCategoryMovies: RecyclerView
    lateinit var rvOscarsMovies: RecyclerView

    lateinit var txtTopMovies: TextView
    lateinit var txtNewMovies: TextView
    lateinit var txtCategory: TextView
    lateinit var txtOscarsMovies: TextView

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Must come before the layout managers are set, because the RecyclerView fields are
        // assigned only inside loadMovies and reading a lateinit field earlier throws.
        loadMovies()

        rvNewMovies.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvTopMovies.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvOscarsMovies.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
        rvCategoryMovies.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)

        txtTopMovies.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same literal that updateMovies matches to fill topMoviesList; it is stored
                // in AppState before navigating.
                AppState.movieCategory = "TOP Movies"
                val navController = Navigation.findNavController(activity!!, R.id.nav_container)
                navController.navigate(R.id.action_homeFragment_to_moviesContentFragment)
            }
        })

        txtOscarsMovies.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppState.movieCategory = "Oscar Winners"
                val navController = Navigation.findNavController(activity!!, R.id.nav_container)
                navController.navigate(R.id.action_homeFragment_to_moviesContentFragment)
            }
        })

        txtNewMovies.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike the two titles above, this category name comes from a string resource
                // rather than a literal.
                AppState.movieCategory = getString(R.string.newmovies)
                val navController = Navigation.findNavController(activity!!, R.id.nav_container)
                navController.navigate(R.id.action_homeFragment_to_moviesContentFragment)
            }
        })

        // No category is stored here; this title only navigates to the category screen.
        txtCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val navController = Navigation.findNavController(activity!!, R.id.nav_container)
                navController.navigate(R.id.action_homeFragment_to_moviesCategoryFragment)
            }
        })

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The flag is added to the whole activity window, so it is not limited to this fragment's
        // views.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        return inflater.inflate(R.layout.fragment_movies, container, false)
    }

    override fun getViewModelClass(): Class<MovieViewModel> {
        return MovieViewModel::class.java
    }

    @SuppressLint("ResourceType")
    fun loadMovies() {
        rvTopMovies = view!!.findViewById(R.id.rv_top_movies)
        rvNewMovies = view!!.findViewById(R.id.rv_new_movies)
        rvOscarsMovies = view!!.findViewById(R.id.rv_oscar_movies)
        rvCategoryMovies = view!!.findViewById(R.id.rv_movies_category)

        txtCategory = view!!.findViewById(R.id.tv_title_movies_category)
        txtNewMovies = view!!.findViewById(R.id.tv_title_new_movies)
        txtOscarsMovies = view!!.findViewById(R.id.tv_title_oscar_movies)
        txtTopMovies = view!!.findViewById(R.id.tv_title_top_movies)

        // The same dialog instance is later handed to each MovieAdapter.
        dialog = showLoadingDialog(context!!)

        // Fresh lists on each call, so loading again starts the per-category lists empty before
        // updateMovies appends.
        topMoviesList = mutableListOf()
        newMoviesList = mutableListOf()
        oscarsMoviesList = mutableListOf()

        moviesCategoryList = mutableListOf(getString(R.string.favs))

        // Clears the shared filter each time the movies are loaded.
        AppState.filter = ""

        // Fetch from the server only when no movies are cached yet
        if (AppState.vodList.isNullOrEmpty()) {
            viewModel.loadMovies(
                getPrefString(context!!, "usercode"),
                getPrefString(context!!, "mainmac"),
                getAppVersionName(context!!)
            ).observe(viewLifecycleOwner, object : Observer<Resource<List<VodItem>>> {

                // Every emission shows the dialog; only SUCCESS or ERROR dismisses it, so any
                // other status leaves it showing.
                override fun onChanged(movies: Resource<List<VodItem>>) {
                    dialog.show()

                    if (movies.status == ResourceStatus.SUCCESS) {
                        // Adding to the cache makes the next load take the cached branch.
                        AppState.vodList += movies.data!!
                        updateMovies(movies.data!!)
                        dialog.dismiss()
                    }
                    if (movies.status == ResourceStatus.ERROR) dialog.dismiss()
                }
            })
        } else {
            updateMovies(AppState.vodList)
        }
    }

    @SuppressLint("ResourceType")
    private fun updateMovies(movies: List<VodItem>) {
        // For an empty list the loop never runs, so the dismiss inside it is not reached.
        dialog.show()
        movies.forEachIndexed { index, vodItem ->
            when (vodItem.category.toString()) {
                "Oscar Winners" -> oscarsMoviesList.add(vodItem)
                "TOP Movies" -> topMoviesList.add(vodItem)
            }

            // Dismisses after the last item: with three movies this happens at index 2.
            if ((index + 1) == movies.size) dialog.dismiss()
            // Keeps moviesCategoryList free of duplicate category names.
            if (!moviesCategoryList.contains(vodItem.category.toString()))
                moviesCategoryList.add(vodItem.category.toString())

        }

        // Built from all movies, not only one category, so the new-movies row can include items
        // shown in the other rows.
        val sortedMovieList = viewModel.sortAndDeduplicate(movies)
        newMoviesList = sortedMovieList

        rvNewMovies.adapter = MovieAdapter(
            newMoviesList,
            activity!!,
            R.layout.item_movies,
            dialog
        )

        rvTopMovies.adapter = MovieAdapter(
            topMoviesList,
            activity!!,
            R.layout.item_movies,
            dialog
        )

        rvOscarsMovies.adapter = MovieAdapter(
            oscarsMoviesList,
            activity!!,
            R.layout.item_movies,
            dialog
        )

        // The category row gets the name list and, unlike the movie rows, no dialog.
        rvCategoryMovies.adapter = CategoryAdapter(
            moviesCategoryList,
            activity!!,
            R.layout.item_category_movies
        )

        // This stores the same list instance rather than a copy, so later changes to
        // moviesCategoryList also show through movieCategories.
        AppState.movieCategories = moviesCategoryList
    }
}
