/*
 * Shows the kids series in a two-column grid that can be narrowed by language, through a spinner
 * or a dialog, and by typed text. onViewCreated runs initViews first, which finds the views and
 * builds kidsSeriesList and languageList from MainActivity.AppState.seriesList through the view
 * model; each language choice then builds a new KidsSeriesAdapter from kidsSeriesList. The shared
 * AppState.filter decides the first list shown and the list that the dialog's filter button
 * applies, and the clean button sets it to an empty string. Text search runs through the filter of
 * whichever adapter was built last.
 */
package com.quanotix.android.view.kids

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
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import app.series.SeriesItem
import app.ui.filter.LanguageAdapter
import app.ui.kids.KidsSeriesAdapter
import app.viewmodel.KidsViewModel

class KidsSeriesFragment : BaseFragment<KidsViewModel>() {
    lateinit var filterLanguage: FloatingActionButton
    /**
     * The full kids set that every language filter starts from, so filters are not applied on top
     * of one another.
     */
    lateinit var kidsSeriesList: List<SeriesItem>
    lateinit var adapter: KidsSeriesAdapter
    /**
     * The spinner's positions index into this list, although the spinner gets its entries from a
     * second getSeriesLanguages call, so both calls must return the same order.
     */
    lateinit var languageList: List<String>
    lateinit var etSearchSeries: AppCompatEditText
    lateinit var rvSeries: RecyclerView
    lateinit var spinnerLanguage: Spinner

    override fun getViewModelClass(): Class<KidsViewModel> {
        return KidsViewModel::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The flag is set on the host activity's window, not on this fragment's view.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_kids_series, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first: it assigns the lateinit fields, and reading rvSeries or spinnerLanguage
        // before that throws UninitializedPropertyAccessException.
        initViews()
        rvSeries.layoutManager = GridLayoutManager(requireContext(), 2)
        // Only the exact string "All" shows the whole kids list. Any other value, including the
        // empty string that the clean button stores, is passed to filterSeriesByLanguage as a
        // language.
        if (MainActivity.AppState.filter == "All") {
            val seriesList = viewModel.filterKidsSeries(MainActivity.AppState.seriesList)
            adapter = KidsSeriesAdapter(seriesList, requireActivity())
            rvSeries.adapter = adapter
        } else {
            val list = viewModel.filterSeriesByLanguage(
                kidsSeriesList, MainActivity.AppState.filter
            )
            adapter = KidsSeriesAdapter(list, requireActivity())
            rvSeries.adapter = adapter
        }
        rvSeries.adapter = adapter
        // A Spinner normally reports its first selection once it is laid out, so the language at
        // position 0 can replace the list chosen above.
        spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                val list =
                    viewModel.filterSeriesByLanguage(kidsSeriesList, languageList.get(position))
                // Each new adapter starts without the search text, so text already in
                // etSearchSeries has no effect until it is edited again.
                adapter = KidsSeriesAdapter(list, requireActivity())
                rvSeries.adapter = adapter
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        filterLanguage.setOnClickListener {
            showFilterDialog()
        }
        etSearchSeries.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No implementation 
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                println("Text [$s]")
                // Goes through the adapter field at call time, so the search covers only the list
                // from the latest language choice.
                adapter.getFilter().filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No implementation
            }
        })
    }

    fun initViews() {
        // These placeholders are replaced a few lines below, once the view model has been queried.
        kidsSeriesList = ArrayList()
        languageList = ArrayList()

        rvSeries = requireView().findViewById(R.id.rv_kids_series_detail_list)
        filterLanguage = requireView().findViewById(R.id.float_filter_kids_language)
        etSearchSeries = requireView().findViewById(R.id.et_search_kids_series)
        spinnerLanguage = requireView().findViewById(R.id.spinner_language)
        kidsSeriesList = viewModel.filterKidsSeries(MainActivity.AppState.seriesList)
        languageList = viewModel.getSeriesLanguages(kidsSeriesList)
        spinnerLanguage.adapter = ArrayAdapter(
            requireContext(),
            R.layout.custom_subtitle_spinner,
            R.id.tv_spinner,
            viewModel.getSeriesLanguages(kidsSeriesList)

        )
        filterLanguage.setColorFilter(Color.WHITE)
    }

    @SuppressLint("ResourceType")
    fun showFilterDialog() {
        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.dialog_filter)
        // Full width, with height set by the content. The window is read straight after
        // construction, and the code dereferences it with !!.
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Makes the dialog window itself transparent, so only the layout's own background is
        // drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        var btnFilter = dialog.findViewById<View>(R.id.btn_filter) as Button
        var btnClean = dialog.findViewById<View>(R.id.btn_clean) as Button

        val list = dialog.findViewById<View>(R.id.rv_language_list) as RecyclerView
        list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Lists the same languageList that the spinner positions index into.
        list.adapter = LanguageAdapter(languageList, requireActivity())

        btnFilter.setOnClickListener {
            // The language comes from AppState at click time, not from anything read out of
            // the dialog here.
            val seriesList = viewModel.filterSeriesByLanguage(
                kidsSeriesList, MainActivity.AppState.filter
            )

            adapter = KidsSeriesAdapter(seriesList, requireActivity())
            rvSeries.adapter = adapter
            dialog.dismiss()
        }
        //clear
        btnClean.setOnClickListener {
            // Stores an empty string rather than "All", so the next onViewCreated takes the
            // language branch with an empty value.
            MainActivity.AppState.filter = ""
            //remove all
            adapter = KidsSeriesAdapter(kidsSeriesList, requireActivity())
            rvSeries.adapter = adapter
            dialog.dismiss()
        }
        dialog.show()
    }
}
