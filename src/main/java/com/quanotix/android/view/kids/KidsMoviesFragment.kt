/*
 * Shows the kids subset of the app-wide VOD list in a two-column grid and lets the user narrow it
 * by language or by search text. initViews binds the views and derives kidsMovieList and
 * languageList from MainActivity.AppState.vodList through the view model. onViewCreated must call
 * it first, because every later step reads those lateinit fields. Each language path (startup
 * filter, spinner, dialog buttons) builds a new KidsMoviesListAdapter and swaps it into the grid,
 * while typed text goes through the current adapter's filter.
 */
package com.quanotix.android.view.kids

import android.annotation.SuppressLint
import android.app.ActionBar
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
import android.widget.GridView
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import app.movies.model.vod.VodItem
import app.ui.filter.LanguageAdapter
import app.viewmodel.KidsViewModel
import kids.movies.adapter.KidsMoviesListAdapter

class KidsMoviesFragment : BaseFragment<KidsViewModel>(){

    override fun getViewModelClass(): Class<KidsViewModel> = KidsViewModel::class.java
    /**
     * Set in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var kidsMovieList: List<VodItem>
    lateinit var rvMovies: GridView
    lateinit var filterLanguage: FloatingActionButton
    lateinit var languageList: List<String>
    lateinit var etSearchMovie:AppCompatEditText
    /**
     * Replaced on every language change, and the text watcher reads it on each keystroke, so
     * search always runs against the adapter set last.
     */
    lateinit var adapter: KidsMoviesListAdapter
    lateinit var spinnerLanguage: Spinner

    private fun initViews(){
        rvMovies = view!!.findViewById(R.id.rv_kids_movies_detail_list)
        filterLanguage = view!!.findViewById(R.id.float_filter_kids_language)
        etSearchMovie = view!!.findViewById(R.id.et_search_kids_vod)
        spinnerLanguage = view!!.findViewById(R.id.spinner_language)
        languageList = ArrayList()
        rvMovies.numColumns = 2
        rvMovies.horizontalSpacing = 15
        rvMovies.verticalSpacing = 15
        val items = MainActivity.AppState.vodList
        kidsMovieList = viewModel.filterKidsMovies(items)
        // The spinner gets its own getMovieLanguages call, while onItemSelected indexes
        // languageList by spinner position, so both calls must return the same languages in the
        // same order.
        languageList = viewModel.getMovieLanguages(kidsMovieList)
        val langAdapter = ArrayAdapter(context!!,R.layout.custom_subtitle_spinner,R.id.tv_spinner,
        viewModel.getMovieLanguages(kidsMovieList))
        spinnerLanguage.adapter =langAdapter
        ViewCompat.setNestedScrollingEnabled(rvMovies, true)
    }
    @SuppressLint("ResourceType")
    private fun showFilterDialog(){
        // activity!! and context!! throw if the fragment is detached when the button is tapped.
        val dialogFilter = Dialog(activity!!)
        dialogFilter.setContentView(R.layout.dialog_filter)
        dialogFilter.window!!.setLayout(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT)
        dialogFilter.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        val btnFilter = dialogFilter.findViewById(R.id.btn_filter) as Button
        val btnClean = dialogFilter.findViewById(R.id.btn_clean) as Button
        val rvLanguage = dialogFilter.findViewById(R.id.rv_language_list) as RecyclerView
        rvLanguage.layoutManager =
            LinearLayoutManager(context!!,
                LinearLayoutManager.VERTICAL, false)
        rvLanguage.adapter =
            LanguageAdapter(languageList,activity!!)
        // Filters by MainActivity.AppState.filter, not by any value read from this dialog's views.
        btnFilter.setOnClickListener{
            adapter = KidsMoviesListAdapter(activity!!,viewModel.filterMoviesByLanguage(kidsMovieList,MainActivity.AppState.filter))
            rvMovies.adapter = adapter
            dialogFilter.dismiss()
        }
        btnClean.setOnClickListener{
            // Restores the full kids list but leaves AppState.filter unchanged, so the next
            // onViewCreated still applies the stored filter.
            adapter = KidsMoviesListAdapter(activity!!,kidsMovieList)
            rvMovies.adapter = adapter
            dialogFilter.dismiss()
        }
        dialogFilter.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        activity!!.window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_kids_movies, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()

        // For example, a stored filter of "English" starts the grid with English kids movies,
        // while "All" recomputes the unfiltered kids list from vodList.
        adapter = if(MainActivity.AppState.filter != "All"){
            KidsMoviesListAdapter(activity!!,viewModel.filterMoviesByLanguage(kidsMovieList,MainActivity.AppState.filter))
        } else{
            KidsMoviesListAdapter(activity!!,viewModel.filterKidsMovies(movieList = MainActivity.AppState.vodList))
        }

        rvMovies.adapter = adapter
        spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Spinner also reports its initial selection after layout, so position 0's language
            // can replace the adapter chosen in onViewCreated.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                adapter = KidsMoviesListAdapter(activity!!,viewModel.filterMoviesByLanguage(kidsMovieList,languageList[position]))
                rvMovies.adapter = adapter
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        filterLanguage.setOnClickListener{
            showFilterDialog()
        }
        etSearchMovie.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                println("Text [$s]")
                // The text stays in the field when a later language change swaps adapters, but the
                // new adapter starts unfiltered until the text changes again.
                adapter.filter.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
