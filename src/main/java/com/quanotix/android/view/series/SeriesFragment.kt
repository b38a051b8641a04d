/*
 * Shows series in a four-column grid and narrows them by language, category and typed text. On
 * first display the series are loaded through the view model with the "usercode" and "mainmac"
 * preferences and the app version. They are appended to MainActivity.AppState.seriesList and used
 * to fill the language spinner; later views fill it straight from that stored list. Picking a
 * language stores it in AppState.filter and rebuilds the category spinner, and picking a category
 * swaps in a fresh adapter from viewModel.filterSeries. The language listener must run before the
 * category listener reads AppState.filter.
 */
package com.quanotix.android.view.series

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.resource.ResourceStatus
import app.common.ui.getAppVersionName
import app.common.ui.getPrefString
import app.movies.adapter.SeriesAdapter
import app.series.SeriesItem
import com.quanotix.android.viewmodel.SeriesViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import java.util.ArrayList
import java.util.HashMap

/**
 * Grid of series with a language spinner, a category spinner and a text search. The loaded series
 * list lives in MainActivity.AppState, so it outlives this fragment.
 */
class SeriesFragment : BaseFragment<SeriesViewModel>() {

	lateinit var recyclerSeries: RecyclerView
	lateinit var seriesList: List<SeriesItem>
	lateinit var filterActionSeriesButton: FloatingActionButton
	lateinit var filterActionLanguageButton: FloatingActionButton
	lateinit var filterActionCategoryButton: FloatingActionButton
	lateinit var filterActionSeriesSearch: FloatingActionButton
	lateinit var etSearch: AppCompatEditText
	lateinit var adapter: SeriesAdapter
	lateinit var spinnerCategory: AppCompatSpinner
	lateinit var spinnerLanguage: AppCompatSpinner

	/**
	 * Stays null unless set elsewhere; clearViewCache calls clear() on it only when it is not
	 * null.
	 */
	private var cache: HashMap<*, *>? = null

	/**
	 * The language list always comes from the session list. The list passed in is not read.
	 */
	private fun setupLanguageSpinner(list: List<SeriesItem>) {
		// Replaces the adapter field with one over the whole session list; this adapter is not
		// attached to the grid here.
		adapter = SeriesAdapter(activity!!, MainActivity.AppState.seriesList)
		val languages = viewModel.buildLanguageList(MainActivity.AppState.seriesList)
		val newAdapter = ArrayAdapter(
			context!!,
			R.layout.custom_subtitle_spinner,
			R.id.tv_spinner,
			languages
		)
		spinnerLanguage.setAdapter(newAdapter)
	}


	private fun initViews() {
		recyclerSeries = view!!.findViewById(R.id.rv_series_list)
		filterActionSeriesButton = view!!.findViewById(R.id.float_action_series_all)
		filterActionCategoryButton = view!!.findViewById(R.id.float_filter_series_category)
		filterActionLanguageButton = view!!.findViewById(R.id.float_filter_series_language)
		filterActionSeriesSearch = view!!.findViewById(R.id.float_filter_series_search)
		spinnerCategory = view!!.findViewById(R.id.spinner_category)
		spinnerLanguage = view!!.findViewById(R.id.spinner_language)
		etSearch = view!!.findViewById(R.id.et_search)

		seriesList = ArrayList()
		var countries = mutableListOf<String>()
		var categories = mutableListOf<String>()

		filterActionSeriesButton.setColorFilter(Color.WHITE)
		filterActionCategoryButton.setColorFilter(Color.WHITE)
		filterActionLanguageButton.setColorFilter(Color.WHITE)
		filterActionSeriesSearch.setColorFilter(Color.WHITE)

		// ------------------------------------------------------------
		// Load the series list once; reuse the stored one afterwards
		// ------------------------------------------------------------
		if (MainActivity.AppState.seriesList.isNullOrEmpty()) {

			// Observing with viewLifecycleOwner ties the observer to this view, so it stops when
			// the view is destroyed; statuses other than SUCCESS are ignored.
			viewModel.loadSeriesList(
				getPrefString(context!!, "usercode"),
				getPrefString(context!!, "mainmac"),
				getAppVersionName(context!!)
			).observe(viewLifecycleOwner) { resource ->
				if (resource.status == ResourceStatus.SUCCESS) {

					// Once this list is non-empty, later views of this fragment skip the load and
					// take the else branch.
					MainActivity.AppState.seriesList += resource.data!!

					setupLanguageSpinner(resource.data!!)
				}
			}
		} else {
			setupLanguageSpinner(MainActivity.AppState.seriesList)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		initViews()
		recyclerSeries.layoutManager = GridLayoutManager(context!!, 4)
		// Built over the still-empty seriesList, so the grid stays blank until the category
		// listener replaces this adapter.
		adapter = SeriesAdapter(activity!!, seriesList)
		recyclerSeries.adapter = adapter

		spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(
				parent: AdapterView<*>?,
				selectedView: View?,
				position: Int,
				id: Long
			) {
				// Kept in session state so the category listener can read the chosen language. The
				// position indexes a freshly rebuilt list, so buildLanguageList must return the
				// same order each time.
				MainActivity.AppState.filter =
					viewModel.buildLanguageList(MainActivity.AppState.seriesList)[position]
				spinnerCategory.setAdapter(
					ArrayAdapter(
						context!!,
						R.layout.custom_subtitle_spinner,
						R.id.tv_spinner,
						viewModel.buildCategoryListForLanguage(
							viewModel.buildLanguageList(
								MainActivity.AppState.seriesList
							)[position]
						)
					)
				)

			}

			override fun onNothingSelected(parent: AdapterView<*>?) {

			}

		}

		spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(
				parent: AdapterView<*>?,
				selectedView: View?,
				position: Int,
				id: Long
			) {
				// Rebuilt from the stored language rather than read from the spinner, so the
				// position only matches if buildCategoryListForLanguage returns the same order as
				// when the spinner's adapter was made.
				val cats =
					viewModel.buildCategoryListForLanguage(MainActivity.AppState.filter)
				val cat = cats[position]
				recyclerSeries.layoutManager = GridLayoutManager(context!!, 4)
				// Replacing the field means later search text filters only this
				// language-and-category subset, e.g. typing after picking a category searches that
				// category, not the full list.
				adapter = SeriesAdapter(
					activity!!,
					viewModel.filterSeries(
						MainActivity.AppState.filter,
						cat
					)
				)
				recyclerSeries.adapter = adapter

			}

			override fun onNothingSelected(parent: AdapterView<*>?) {

			}

		}
		// Registered once, but it reads the adapter field at each keystroke, so it follows every
		// later replacement of that field.
		etSearch.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				println("Text [$s]")
				// Every keystroke refilters the current adapter with the whole field text, not
				// just the changed characters.
				adapter.filter.filter(s.toString());
			}

			override fun afterTextChanged(s: Editable?) {

			}
		})
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// The flag goes on the activity's window, so it applies to the whole screen, not only this
		// fragment's view.
		activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		return inflater.inflate(R.layout.fragment_series, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	override fun clearViewCache() {
		cache?.clear()
	}

	override fun getViewModelClass(): Class<SeriesViewModel> = SeriesViewModel::class.java


}
