/*
 * Shows a grid of series in a fragment and lets the user narrow it by language, category or search
 * text. initViews binds the views and either reuses MainActivity.AppState.seriesList or loads the
 * series through SeriesViewModel. bindSeries then copies them into seriesList, fills the language
 * and category lists and installs a SeriesAdapter. The spinners and the two dialogs share the
 * chosen filters through MainActivity.AppState.filter and selectedCategory. The dialogs filter
 * seriesList in place, and their clean buttons refill it from the cache. Several paths replace
 * adapter, so search text and notifications go to whichever adapter was installed last.
 */
package com.quanotix.android.view.series

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

import app.common.resource.ResourceStatus
import app.common.ui.initCategory
import app.common.ui.initLanguage
import app.common.ui.setCategoryFilter
import app.common.ui.setLangFilter
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.movies.adapter.SeriesAdapter
import app.series.SeriesItem
import app.ui.filter.CategoryAdapter
import app.ui.filter.LanguageAdapter
import com.quanotix.android.viewmodel.SeriesViewModel

class SeriesFragmentOld : BaseFragment<SeriesViewModel>() {

    /**
     * viewModel below is typed as SeriesViewModel, and loadSeriesList,
     * buildCategoryListForLanguage and filterSeries are called on it.
     */
    override fun getViewModelClass() = SeriesViewModel::class.java

    /**
     * Every lateinit field here is assigned in initViews, so any read before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerSeries: RecyclerView
    /**
     * This is the list the grid shows after bindSeries and after either dialog's filter button;
     * the dialogs narrow it in place and their clean buttons refill it from
     * MainActivity.AppState.seriesList.
     */
    lateinit var seriesList: MutableList<SeriesItem>
    lateinit var filterActionSeriesButton: FloatingActionButton
    lateinit var filterActionLanguageButton: FloatingActionButton
    lateinit var filterActionCategoryButton: FloatingActionButton
    lateinit var filterActionSeriesSearch: FloatingActionButton
    lateinit var etSearch: AppCompatEditText
    /**
     * Several paths reassign this: bindSeries, onViewCreated, the category spinner and both dialog
     * filter buttons. The search field and the clean buttons act on the latest one.
     */
    public lateinit var adapter: SeriesAdapter
    lateinit var spinnerCategory: AppCompatSpinner
    lateinit var spinnerLanguage: AppCompatSpinner

    /**
     * These hold the choices shown in the language and category dialogs; initViews starts them
     * empty and bindSeries fills them with initLanguage and initCategory.
     */
    lateinit var seriesLanguageList: ArrayList<String>
    lateinit var seriesCategoryList: ArrayList<String>

    // 0 = filter buttons hidden, 1 = filter buttons shown
    var filterState = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // activity!! throws if the fragment is not attached; the keep-screen-on flag goes on the
        // host activity's window.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_series, container, false)
    }

    /**
     * Appends to seriesList rather than replacing it. The spinners are filled from the lists
     * returned by initLanguage and initCategory.
     */
    private fun bindSeries(list: List<SeriesItem>) {
        seriesList.addAll(list)
        seriesCategoryList.initCategory(list)
        seriesLanguageList.initLanguage(list)
        // Each call builds a new two-column layout and a new adapter over the whole of seriesList.
        recyclerSeries.layoutManager = GridLayoutManager(context!!, 2)
        adapter = SeriesAdapter(activity!!, seriesList)
        recyclerSeries.adapter = adapter
        spinnerLanguage.adapter = ArrayAdapter(
            context!!,
            R.layout.custom_subtitle_spinner,
            R.id.tv_spinner,
            seriesLanguageList.initLanguage(
                list
            )
        )
        spinnerCategory.adapter = ArrayAdapter(
            context!!,
            R.layout.custom_subtitle_spinner,
            R.id.tv_spinner,
            seriesCategoryList.initCategory(
                list
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViews must run first, because every listener below uses fields that it assigns.
        initViews()

        // When bindSeries has already run from the cache inside initViews, this replaces its
        // 2-column grid and adapter with 4 columns. When the series arrive later from
        // loadSeriesList, the 2-column grid from bindSeries is what stays.
        recyclerSeries.layoutManager = GridLayoutManager(context!!, 4)
        adapter = SeriesAdapter(activity!!, seriesList)
        recyclerSeries.adapter = adapter

        // The button toggles the three filter buttons. For example, with filterState 0 a tap shows
        // them, sets ic_down and moves filterState to 1; the next tap hides them with GONE, sets
        // ic_up and moves it back to 0.
        filterActionSeriesButton.setOnClickListener {
            if (filterState == 0) {
                filterActionCategoryButton.visibility = View.VISIBLE
                filterActionLanguageButton.visibility = View.VISIBLE
                filterActionSeriesSearch.visibility = View.VISIBLE
                filterActionSeriesButton.setImageResource(R.drawable.ic_down)
                filterActionSeriesButton.setColorFilter(Color.WHITE)
                filterState = 1
            } else {
                filterActionCategoryButton.visibility = View.GONE
                filterActionLanguageButton.visibility = View.GONE
                filterActionSeriesSearch.visibility = View.GONE
                filterActionSeriesButton.setImageResource(R.drawable.ic_up)
                filterActionSeriesButton.setColorFilter(Color.WHITE)
                filterState = 0
            }

        }

        filterActionLanguageButton.setOnClickListener {
            showLanguageFilterDialog()
        }

        filterActionCategoryButton.setOnClickListener {
            showCategoryFilterDialog()
        }

        // Hiding the search field resets the current adapter's filter to the empty string so the
        // full list shows again; showing it leaves the filter unchanged until the text changes.
        filterActionSeriesSearch.setOnClickListener {
            if (etSearch.visibility == View.VISIBLE) {
                adapter.filter.filter("")
                etSearch.visibility = View.GONE
            } else {
                etSearch.visibility = View.VISIBLE
            }
        }

        spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                // The spinner position is used as an index into seriesLanguageList. The stored
                // language is later read by the category spinner and the language dialog's filter
                // button.
                MainActivity.AppState.filter = seriesLanguageList[position]

                // The category spinner's choices are replaced with the categories the view model
                // builds for the chosen language.
                spinnerCategory.adapter = ArrayAdapter(
                    context!!,
                    R.layout.custom_subtitle_spinner,
                    R.id.tv_spinner,
                    viewModel.buildCategoryListForLanguage(
                        seriesLanguageList[position]
                    )
                )

                Log.d("Selected", "${seriesLanguageList[position]}")
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


        spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                // Refills seriesCategoryList, the category dialog's choices, from the full cached
                // series. selectedCategory is the chosen item of the spinner's list, which the
                // language spinner may have narrowed.
                seriesCategoryList.initCategory(
                    MainActivity.AppState.seriesList
                )
                // The category string comes from the spinner's own list, not from
                // seriesCategoryList.
                MainActivity.AppState.selectedCategory = parent!!.getItemAtPosition(position).toString()


                recyclerSeries.layoutManager = GridLayoutManager(context!!, 4)

                // The grid now shows the list returned by filterSeries for the stored language and
                // category, not seriesList. Either dialog's filter button puts seriesList back in
                // the grid.
                adapter = SeriesAdapter(
                    activity!!,
                    viewModel.filterSeries(MainActivity.AppState.filter, MainActivity.AppState.selectedCategory)
                )

                recyclerSeries.adapter = adapter

                // filterSeries is called a second time here only to log its result.
                android.util.Log.e(
                    "Series :",
                    viewModel.filterSeries(
                        MainActivity.AppState.filter,
                        MainActivity.AppState.selectedCategory
                    ).toString()
                )

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }


        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke filters whichever adapter is current with the whole field text; the
            // other two callbacks do nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                println("Text [$s]")
                adapter.filter.filter(s.toString())
            }

        })
    }

    /**
     * view!! only works once onCreateView has returned a view, which is why this runs from
     * onViewCreated. Fresh empty lists are created on each call, so a recreated view starts from
     * nothing before the series are bound.
     */
    fun initViews() {
        recyclerSeries = view!!.findViewById(R.id.rv_series_list)
        filterActionSeriesButton = view!!.findViewById(R.id.float_action_series_all)
        filterActionCategoryButton = view!!.findViewById(R.id.float_filter_series_category)
        filterActionLanguageButton = view!!.findViewById(R.id.float_filter_series_language)
        filterActionSeriesSearch = view!!.findViewById(R.id.float_filter_series_search)

        spinnerCategory = view!!.findViewById(R.id.spinner_category)
        spinnerLanguage = view!!.findViewById(R.id.spinner_language)
        etSearch = view!!.findViewById(R.id.et_search)

        seriesList = arrayListOf()
        seriesLanguageList = arrayListOf()
        seriesCategoryList = arrayListOf()

        filterActionSeriesButton.setColorFilter(Color.WHITE)
        filterActionCategoryButton.setColorFilter(Color.WHITE)
        filterActionLanguageButton.setColorFilter(Color.WHITE)
        filterActionSeriesSearch.setColorFilter(Color.WHITE)


        // The cache counts as missing when it is null or empty. In that case the series come from
        // the view model, using the saved "usercode" and "mainmac" preferences and the app version
        // name.
        if (MainActivity.AppState.seriesList.isNullOrEmpty()) {
            viewModel.loadSeriesList(
                getPrefString(context!!, "usercode"),
                getPrefString(context!!, "mainmac"),
                getAppVersionName(context!!)
            ).observe(viewLifecycleOwner, Observer {
                // The observer is tied to viewLifecycleOwner, so it stops once the view is
                // destroyed. Statuses other than SUCCESS are ignored, and a SUCCESS with null data
                // throws at the !!.
                if (it.status == ResourceStatus.SUCCESS) {
                    // The result is added to the shared cache before binding, so later views of
                    // this fragment take the else branch.
                    MainActivity.AppState.seriesList += it.data!!
                    bindSeries(it.data)
                }

            })
        } else {
            bindSeries(MainActivity.AppState.seriesList)
        }
    }

    /**
     * The dialog lists seriesCategoryList through CategoryAdapter. Its filter button reads
     * MainActivity.AppState.selectedCategory, which this method does not set itself.
     */
    fun showCategoryFilterDialog() {
        val dialog = Dialog(activity!!)
        dialog.setContentView(R.layout.dialog_category_filter)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnFilter: Button = dialog.findViewById<View>(R.id.btn_filter_category) as Button
        val btnCleanFilter: Button = dialog.findViewById<View>(R.id.btn_clean_category) as Button
        val recyclerLanguages: RecyclerView = dialog.findViewById<View>(R.id.rv_category_list) as RecyclerView
        recyclerLanguages.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        recyclerLanguages.adapter = CategoryAdapter(seriesCategoryList, activity!!)


        btnFilter.setOnClickListener {
            // Filters seriesList in place by MainActivity.AppState.selectedCategory, and shows
            // it again in place of a list the category spinner put in the grid.
            seriesList.setCategoryFilter(MainActivity.AppState.selectedCategory)
            adapter = SeriesAdapter(activity!!, seriesList)
            adapter.notifyDataSetChanged()
            recyclerSeries.adapter = adapter
            dialog.dismiss()
        }
        // Clean resets the category choice and restores seriesList to the full cache. For example,
        // with 10 cached series filtered down to 3, the list is cleared and refilled to 10, then
        // the current adapter is notified.
        btnCleanFilter.setOnClickListener {
            seriesList.clear()
            MainActivity.AppState.selectedCategory = ""
            seriesList.addAll(MainActivity.AppState.seriesList)
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * The dialog lists seriesLanguageList through LanguageAdapter. Its filter button reads
     * MainActivity.AppState.filter, which the language spinner also writes.
     */
    fun showLanguageFilterDialog() {
        val dialog = Dialog(activity!!)
        dialog.setContentView(R.layout.dialog_filter)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnFilter: Button = dialog.findViewById<View>(R.id.btn_filter) as Button
        val btnCleanFilter: Button = dialog.findViewById<View>(R.id.btn_clean) as Button
        val recyclerLanguages: RecyclerView = dialog.findViewById<View>(R.id.rv_language_list) as RecyclerView
        recyclerLanguages.layoutManager =
            LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        recyclerLanguages.adapter = LanguageAdapter(seriesLanguageList, activity!!)


        btnFilter.setOnClickListener {
            // Filters seriesList in place by the language stored in MainActivity.AppState.filter,
            // and shows it again in place of a list the category spinner put in the grid.
            seriesList.setLangFilter(MainActivity.AppState.filter)
            adapter = SeriesAdapter(activity!!, seriesList)
            recyclerSeries.adapter = adapter
            recyclerSeries.adapter!!.notifyDataSetChanged()
            dialog.dismiss()
        }
        // Clean empties the stored language and refills seriesList from the full cache in the same
        // way as the category dialog's clean button.
        btnCleanFilter.setOnClickListener {
            seriesList.clear()
            MainActivity.AppState.filter = ""
            seriesList.addAll(MainActivity.AppState.seriesList)
            adapter.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Only the base class's teardown runs here; the views held in the lateinit fields are not
     * cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
