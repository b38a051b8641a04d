/*
 * Shows the session's video-on-demand list as a searchable grid that the user narrows by language
 * and then by category. initViews reads the views and the shared MainActivity.AppState.vodList,
 * and onViewCreated then wires a language spinner whose choice rebuilds the category spinner,
 * whose choice in turn replaces the grid's MovieAdapter. The chosen language is kept in the shared
 * AppState.filter, which the category listener and the filter dialog read back later. The search
 * box filters whichever adapter is current, and the floating button opens a dialog that can
 * reapply the language filter or clear it.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import app.common.ui.showLoadingDialog
import app.movies.adapter.MovieAdapter
import app.movies.model.vod.VodItem
import app.ui.filter.LanguageAdapter
import app.viewmodel.MovieViewModel

class MovieNewFragment : BaseFragment<MovieViewModel>() {

    lateinit var rvMoviesList: RecyclerView
    lateinit var filterLanguage: FloatingActionButton
    lateinit var spLanguage: AppCompatSpinner
    lateinit var spCategory: AppCompatSpinner
    lateinit var etSearchMovies: AppCompatEditText
    /**
     * Starts empty so it can be read before initViews runs; initViews then points it at
     * AppState.vodList.
     */
    var movies: List<VodItem> = ArrayList()
    lateinit var languageList: List<String>
    /**
     * Replaced on every category pick and on either dialog button, so the search box reaches
     * whichever list was built last; a new adapter starts unfiltered even if the search box
     * already holds text.
     */
    lateinit var adapter: MovieAdapter
    lateinit var dialog: Dialog


    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews assigns the lateinit views and the adapter that every listener below uses, so
        // it must run first; it also needs the view returned by onCreateView.
        initViews()
        spLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
               // The position indexes a fresh getLanguages(vodList) result, the same call that fed
               // this spinner in initViews, so positions line up only while both calls return the
               // same order. Example: with languages [English, French], picking position 1 stores
               // French in AppState.filter and fills the category spinner with French's
               // categories.
               MainActivity.AppState.filter = viewModel.getLanguages(MainActivity.AppState.vodList)[position]
                spCategory.adapter = ArrayAdapter(
                    context!!,
                    R.layout.custom_subtitle_spinner,
                    R.id.tv_spinner,
                    viewModel.getCategories(viewModel.getLanguages(MainActivity.AppState.vodList)[position])
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }


        }
        spCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Looks the category up in getCategories of the stored language, the same list the
                // category spinner was built from; continuing the example, position 0 picks
                // French's first category.
                val category = viewModel.getCategories(MainActivity.AppState.filter)[position]
                // A new four-column grid manager is set on each pick, before the adapter that
                // holds that language and category's movies.
                rvMoviesList.layoutManager = GridLayoutManager(context!!,4)
                adapter = MovieAdapter(viewModel.filterMovies(MainActivity.AppState.filter,category),activity!!,R.layout.item_movies_content,dialog)
                rvMoviesList.adapter = adapter
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        filterLanguage.setOnClickListener {
           showFilterDialog()
        }

        etSearchMovies.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                println("Text [$s]")
                // Filters the current adapter by the whole text on each change; until a category
                // pick or a dialog button replaces it, this is the adapter built in initViews.
                adapter.filter.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

    }

    @SuppressLint("ResourceType")
    fun showFilterDialog(){
        // A new dialog is built on each tap; it spans the screen width, wraps its content's height
        // and has a transparent window background.
        val filterDialog = Dialog(activity!!).apply {
            setContentView(R.layout.dialog_filter)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val btnFilter = filterDialog.findViewById<View>(R.id.btn_filter) as Button
        val btnClean = filterDialog.findViewById<View>(R.id.btn_clean) as Button
        val languageRecyclerView = filterDialog.findViewById<View>(R.id.rv_language_list) as RecyclerView

        languageRecyclerView.layoutManager = LinearLayoutManager(context!!,LinearLayoutManager.VERTICAL,false)
        // Lists the languages computed once in initViews.
        languageRecyclerView.adapter = LanguageAdapter(languageList,activity!!)

        btnFilter.setOnClickListener {
            // Filters the full movies list by whatever AppState.filter holds at the tap, ignoring
            // the category chosen in the spinners.
            adapter = MovieAdapter(
                viewModel.filterByLanguage(
                    movies,
                    MainActivity.AppState.filter
                ), activity!!, R.layout.item_movies_content, filterDialog
            )
            rvMoviesList.adapter = adapter
            filterDialog.dismiss()
        }

        btnClean.setOnClickListener {
            // Clearing the shared filter also changes what the category listener reads from
            // AppState.filter.
            MainActivity.AppState.filter = ""
            adapter = MovieAdapter(movies,activity!!,R.layout.item_movies_content,filterDialog)
            rvMoviesList.adapter = adapter
            filterDialog.dismiss()
        }

        filterDialog.show()

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The keep-screen-on flag goes on the activity's window, so it outlasts this view; nothing
        // in this fragment clears it.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_movies_new, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initViews() {
        // The loading dialog is dismissed at once; it is then passed to the MovieAdapters built
        // here and in the category listener.
        dialog = showLoadingDialog(context)
        dialog.dismiss()
        spLanguage = view!!.findViewById(R.id.spinner_language)
        spCategory = view!!.findViewById(R.id.spinner_category)
        rvMoviesList = view!!.findViewById(R.id.rv_movies_list)
        filterLanguage = view!!.findViewById(R.id.float_filter_movies_language)
        etSearchMovies = view!!.findViewById(R.id.et_search_movies)
       filterLanguage.setColorFilter(Color.WHITE)
        // The filter dialog's buttons start from this list and offer these languages.
        movies = MainActivity.AppState.vodList
        languageList = viewModel.getLanguages(MainActivity.AppState.vodList)
        // This adapter is not attached to the grid here, so the grid stays empty until a category
        // pick or a dialog button sets an adapter.
        adapter = MovieAdapter(
            MainActivity.AppState.vodList,
            activity!!,
            R.layout.item_movies_content,
            dialog
        )

        spLanguage.adapter = ArrayAdapter(context!!,R.layout.custom_subtitle_spinner,R.id.tv_spinner,viewModel.getLanguages(
            MainActivity.AppState.vodList))

    }

    /**
     * Matches the class to BaseFragment's MovieViewModel type parameter.
     */
    override fun getViewModelClass(): Class<MovieViewModel> = MovieViewModel::class.java


}
