/*
 * Shows channels grouped by category in a RecyclerView, optionally filtered by language.
 * onCreateView locks portrait, keeps the screen on and calls initViews, which binds the views and
 * creates the lists. It also copies the shared AppState lists into the view model. onViewCreated
 * picks what to display from AppState.filter, and the filter dialog rebuilds AppState.genres
 * through loadCategories. The grouping helpers append one ChannelCategory per distinct category
 * name to AppState.genres, so that list must be cleared before a rebuild or groups repeat.
 */
package com.quanotix.android.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.filter.LanguageAdapter
import app.tv.adapter.SectionAdapter
import app.guide.ChannelCategory
import app.guide.channel.Channel
import app.common.ui.showLoadingDialog
import app.viewmodel.ChannelViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quanotix.android.common.BaseFragment
import com.quanotix.android.view.activities.MainActivity.AppState
import com.quanotix.rediptv.R

class TvFragment : BaseFragment<ChannelViewModel>() {
    /**
     * Loading dialog from showLoadingDialog, handed to every SectionAdapter created here.
     */
    lateinit var dialog: Dialog
    lateinit var iBtnSettings: ImageButton
    lateinit var filterLanguageButton: FloatingActionButton
    lateinit var rViewLast: RecyclerView
    lateinit var linearLayoutManager: RecyclerView.LayoutManager

    /**
     * Only created in initViews and cleared by the clean button.
     */
    lateinit var filteredcategoriesList: MutableList<ChannelCategory>
    lateinit var languageList: ArrayList<String>
    lateinit var categoryList: ArrayList<String>

    /**
     * Category names already grouped by loadFilteredCategories; a name found here is not grouped
     * again.
     */
    lateinit var filteredCategoryList: ArrayList<String>

    /**
     * Creates a new SectionAdapter on each call, replacing whatever the RecyclerView showed
     * before.
     */
    private fun setChannelAdapter(channels: List<ChannelCategory>) {
        rViewLast.adapter =
            SectionAdapter(activity!!, channels, dialog)
    }

    /**
     * Collects, in list order, the channels whose category string equals category, then appends
     * one group to AppState.genres. After the loop count always equals the list size, so the
     * append happens even for an empty list. For categories [News, Sports, News] and "News", the
     * group holds 2 channels.
     */
    private fun addCategoryChannels(category: String, channelsList: MutableList<Channel>) {
        val channels = ArrayList<Channel>()
        var count = 0
        for (i in channelsList) {
            count++
            if (category == i.category.toString())
                channels.add(i)
            Log.v("Downloading ", "${i.category}")
            Log.v("Downloading ", " Started")
        }
        if (count == channelsList.size) {
            AppState.genres.add(ChannelCategory(category, channels))
            Log.e("Downloading ", " Finished")
        }

    }

    /**
     * Rebuilds groups only when AppState.genres is empty; otherwise the existing groups are shown
     * as they are. Each new category name, in order of first appearance, scans the whole list
     * once: [News, Sports, News] gives categoryList [News, Sports] and groups News(2), Sports(1).
     */
    private fun loadCategories(channelsList: MutableList<Channel>) {
        if (AppState.genres.isNullOrEmpty()) {
            // categoryList records the names grouped into AppState.genres, so it starts empty too.
            categoryList.clear()
            var count = 0
            for (i in channelsList) {
                count++
                if (!categoryList.contains(i.category.toString())) {
                    categoryList.add(i.category.toString())
                    addCategoryChannels(
                        i.category.toString(),
                        channelsList
                    )
                }
            }
            if (count == channelsList.size) {
                viewModel.recentList = AppState.genres
                setChannelAdapter(viewModel.recentList)

            }
        } else {
            viewModel.recentList = AppState.genres
            setChannelAdapter(viewModel.recentList)
            Log.e("Category and Channel", AppState.categories.toString())


        }
    }

    /**
     * Same grouping as loadCategories, but it does not check whether AppState.genres is already
     * filled, and it groups through addCategoryGroup.
     */
    private fun loadFilteredCategories(channelsList: MutableList<Channel>) {
        var count = 0
        for (i in channelsList) {
            count++
            if (!filteredCategoryList.contains(i.category.toString())) {
                filteredCategoryList.add(i.category.toString())
                addCategoryGroup(i.category.toString(), channelsList)
            }

        }
        if (count == channelsList.size) {
            viewModel.recentList = AppState.genres
            setChannelAdapter(viewModel.recentList)

        }
    }


    /**
     * Must run before onViewCreated, because it assigns the lateinit views and lists used there;
     * onCreateView calls it. It also resets the personal-area flag, the selected category and the
     * unused count.
     */
    fun initViews(view: View) {
        AppState.fromPersonalArea = false
        rViewLast = view.findViewById(R.id.rv_last_watched)
        iBtnSettings = view.findViewById(R.id.ib_settings)
        dialog = showLoadingDialog(context)
        filterLanguageButton = view.findViewById(R.id.float_filter_language)
        linearLayoutManager = LinearLayoutManager(activity!!)
        rViewLast.setHasFixedSize(true)
        rViewLast.layoutManager = linearLayoutManager
        val recentChannels: ArrayList<Channel> = ArrayList()
        val allChannels: ArrayList<String> = ArrayList()
        categoryList = ArrayList()
        val categoryNames: ArrayList<String> = ArrayList()
        filteredcategoriesList = ArrayList()
        filteredCategoryList = ArrayList()
        val genreCategories: ArrayList<String> = ArrayList()
        val contents: ArrayList<String> = ArrayList()
        val size: ArrayList<String> = ArrayList()
        val countryImages: ArrayList<Int> = ArrayList()
        val countryName: HashMap<String, Int> = hashMapOf()
        languageList = arrayListOf()

        AppState.setUnusedCount(0)
        AppState.selectedCategory = ""
        // The cast needs getLanguages to return an ArrayList at runtime, otherwise it throws
        // ClassCastException.
        languageList = viewModel.getLanguages(AppState.channelList) as ArrayList<String>
        // favorites is what the "All" or empty filter shows.
        viewModel.favorites = AppState.categories
        viewModel.recentList = AppState.genres

    }

    /**
     * Unlike addCategoryChannels, the append check sits inside the loop and fires on the last
     * element. An empty list therefore adds no group.
     */
    fun addCategoryGroup(category: String, list: List<Channel>) {
        val channels: MutableList<Channel> = arrayListOf()
        var count = 0


        for (i in list) {
            count++
            if (i.category.toString() == category) {
                channels.add(i)

            }
            Log.e("Downloading ", "${i.category}")
            Log.e("Downloading ", " Started")
            if (count == list.size) {
                AppState.genres.add(ChannelCategory(category, channels))
            }
        }
    }


    @SuppressLint("WrongConstant", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // "All", or "" as the filter dialogs leave it when cleared, shows viewModel.favorites. Any
        // other filter reuses viewModel.recentList unless AppState.genres is empty.
        if (AppState.filter == "All" || AppState.filter == "") {
            setChannelAdapter(viewModel.favorites)
        } else {
            if (AppState.genres.isNullOrEmpty()) {
                // Only the channels matching the current language filter are grouped.
                loadFilteredCategories(
                    viewModel.filterByLanguageList(
                        AppState.channelList,
                        AppState.filter
                    )
                )
            } else
                setChannelAdapter(viewModel.recentList)
        }

        filterLanguageButton.setOnClickListener {
            showFilterDialog()

        }
        iBtnSettings.setOnClickListener {
            Navigation.findNavController(activity!!, R.id.nav_container)
                .navigate(R.id.action_homeFragment_to_settingsFragment)
        }
    }

    /**
     * The filter button reads AppState.filter when it is clicked, not when the dialog opens.
     */
    @SuppressLint("ResourceType")
    fun showFilterDialog() {
        val filterDialog = Dialog(activity!!)
        filterDialog.setContentView(R.layout.dialog_filter)
        filterDialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        filterDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val filterButton = filterDialog.findViewById<View>(R.id.btn_filter) as Button
        val cleanButton = filterDialog.findViewById<View>(R.id.btn_clean) as Button
        val languageRecycler = filterDialog.findViewById<View>(R.id.rv_language_list) as RecyclerView
        languageRecycler.layoutManager =
            LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        languageRecycler.adapter =
            LanguageAdapter(
                languageList,
                activity!!
            )
        filterDialog.show()
        filterButton.setOnClickListener {
            // Emptying genres makes loadCategories rebuild the groups instead of reusing the old
            // ones.
            AppState.genres.clear()
            viewModel.recentList.clear()
            // An empty filter shows favorites without regrouping anything.
            if (AppState.filter == "") {
                setChannelAdapter(viewModel.favorites)
            } else {
                loadCategories(viewModel.filterByLanguageList(AppState.channelList, AppState.filter))
                Log.e("Clicked ", "Filtered" + AppState.filter)
        }
            filterDialog.dismiss()
        }
        // The clean button is hidden, so its listener only runs if the button is made visible
        // again. When it runs, it regroups the full, unfiltered channel list.
        cleanButton.visibility=View.GONE
        cleanButton.setOnClickListener {
            AppState.genres.clear()
            filteredcategoriesList.clear()
            filteredCategoryList.clear()
            loadCategories(AppState.channelList)
        }


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Orientation and keep-screen-on are set on the hosting activity and its window, not on
        // this fragment.
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //Screen Always on
        val view: View = inflater.inflate(R.layout.fragment_tv, container, false)
        // Called here so every lateinit field exists before onViewCreated runs.
        initViews(view)
        return view
    }


    override fun getViewModelClass(): Class<ChannelViewModel> {
        return ChannelViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
