/*
 * Lists TV channels and lets the user narrow them by language, by category and by a text search.
 * onCreateView inflates the layout. onViewCreated then calls initViews to bind the widgets and
 * fill the language list, and after that installs the spinner adapters and listeners. Selection
 * state is kept in MainActivity.AppState, which other screens share. The language listener
 * rebuilds the category list and the channel adapter, then reselects the saved category. The
 * category listener filters the channels again. When the favorites label is picked in the language
 * list, both listeners use AppState.filteredChannelList instead of the full channel list, and
 * onResume restores the saved spinner positions.
 */
package com.quanotix.android.view.tv

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import androidx.navigation.Navigation
import com.quanotix.android.common.BaseFragment
import app.guide.channel.Channel
import app.tv.adapter.ChannelListAdapter
import app.common.ui.showLoadingDialog
import com.quanotix.android.view.activities.MainActivity
import app.viewmodel.ChannelViewModel
import com.quanotix.rediptv.R

class TvListFragment : BaseFragment<ChannelViewModel>() {

    lateinit var spinnerCategory:Spinner
    lateinit var spinnerLanguage:Spinner
    lateinit var listviewChannel:ListView
    lateinit var etSearchChannel:AppCompatEditText

    lateinit var ibSetting:ImageButton
    lateinit var dialog:Dialog

    /**
     * Backs the language spinner; filled in initViews from the full channel list.
     */
    val languageList = mutableListOf<String>()
    /**
     * Backs the category spinner once a language is picked. The category listener reads it by
     * position, so it must hold the same items as that spinner's adapter.
     */
    val categoryList = mutableListOf<String>()

    /**
     * Copy of AppState.filteredChannelList, taken each time favorites is chosen. While favorites
     * is active, the category listener filters this copy.
     */
    lateinit var favChannelList:MutableList<Channel>
    /**
     * The adapter that the search box filters. Each spinner selection replaces it and attaches the
     * new one to the list view.
     */
    lateinit var adapter:ChannelListAdapter

    init {
        // Reads the saved category index; the value itself is not used
        MainActivity.AppState.categoryIndex
    }

    fun initViews() {
        // view is non-null only after onCreateView has returned, so this must be called from
        // onViewCreated or later.
        val vi:View=view!!
        // Getting elements
         spinnerCategory = vi.findViewById(R.id.spinner_category)
         spinnerLanguage = vi.findViewById(R.id.spinner_language)
         listviewChannel = vi.findViewById(R.id.lv_channel_list)
         etSearchChannel = vi.findViewById(R.id.et_search_channel)
         ibSetting = vi.findViewById(R.id.ib_settings)

        // Setting up selected channels adapter
        adapter = ChannelListAdapter(activity!!, MainActivity.AppState.channelList)

        ArrayList<String>()

        // The loading dialog is shown only while the languages are computed and is dismissed right
        // after.
        dialog= showLoadingDialog(context)

        // Populating languages list
        languageList.addAll(viewModel.getLanguages(MainActivity.AppState.channelList))


        dialog.dismiss()
        favChannelList= mutableListOf<Channel>()

        ViewCompat.setNestedScrollingEnabled(listviewChannel, true)

    }


    override fun getViewModelClass(): Class<ChannelViewModel> {
        return ChannelViewModel::class.java
    }

    override fun onResume() {
        super.onResume()

        // Restores the choices kept in AppState, so returning from settings shows the same
        // language and category.
        spinnerLanguage.setSelection(MainActivity.AppState.savedPosition)
        spinnerCategory.setSelection(MainActivity.AppState.categoryIndex)
    }
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()


        // The spinner wraps languageList directly, so spinner positions match the indexes used by
        // the listeners and stored in AppState.savedPosition.
        spinnerLanguage.adapter =
            ArrayAdapter<String>(
                context!!,
                R.layout.custom_item_spinner,
                R.id.tv_spinner,
                languageList
            )

        // Populating categories list
        val cat:List<String> = viewModel.getCategoriesWithAll(MainActivity.AppState.channelList)

        // Setting categories spinner
        spinnerCategory.adapter = ArrayAdapter<String>(
            context!!,
            R.layout.custom_item_spinner,
            R.id.tv_spinner,
           cat
        )

        // Setting channel list adapter
        listviewChannel.setAdapter(
            ChannelListAdapter(
                activity!!,
                MainActivity.AppState.channelList
            )
        )

        // Listener for changing language spinner
        spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Storing the position and the label in AppState lets onResume and other screens
                // recover the chosen language.
                MainActivity.AppState.savedPosition = position
                MainActivity.AppState.filter=languageList[position]

                // Rebuilt from scratch on every language change, so categories from the previous
                // language do not remain.
                categoryList!!.clear()

                // Any language other than the favorites label takes its categories and channels
                // from the full channel list. The favorites label uses
                // AppState.filteredChannelList instead.
                if( languageList[position] != getString(R.string.favs)) {
                    categoryList!!.addAll(
                        viewModel.getCategoriesByLanguage(
                            MainActivity.AppState.channelList,
                            languageList[position]
                        )
                    )

                    // Setting categories spinner
                    spinnerCategory.adapter = ArrayAdapter<String>(
                        context!!,
                        R.layout.custom_item_spinner,
                        R.id.tv_spinner,
                        categoryList
                    )



                    adapter = ChannelListAdapter(
                        activity!!,
                        viewModel.filterByLanguage(
                            MainActivity.AppState.channelList,
                            languageList[MainActivity.AppState.savedPosition]
                        )
                    )



                }else{
                    categoryList!!.addAll(
                        (viewModel.getCategories(
                            MainActivity.AppState.filteredChannelList
                        )))

                    // Refilled from AppState each time favorites is chosen, so later category
                    // filtering sees the current favorites.
                    favChannelList!!.clear()
                    favChannelList!!.addAll(MainActivity.AppState.filteredChannelList)
                    dialog.dismiss()

                    // Setting categories spinner
                    spinnerCategory.adapter = ArrayAdapter<String>(
                        context!!,
                        R.layout.custom_item_spinner,
                        R.id.tv_spinner,
                        categoryList
                    )

                    adapter = ChannelListAdapter(
                        activity!!,
                        viewModel.filterByLanguage(
                            favChannelList as ArrayList<Channel>,
                            languageList[MainActivity.AppState.savedPosition]
                        )
                    )

                }

                // indexOf returns -1 when the previously chosen category is not among the new
                // language's categories. maxOf turns that -1 into 0, so the first category is
                // selected instead. A saved category at index 3 in the new list is reselected at
                // position 3.
                spinnerCategory.setSelection(maxOf(0, categoryList.indexOf(MainActivity.AppState.selectedCategory)))
                listviewChannel.setAdapter(adapter)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Listener for changing category spinner
        spinnerCategory.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                // categoryList[position] relies on the spinner showing the adapter built from
                // categoryList in the language listener.
                MainActivity.AppState.categoryIndex = position
                MainActivity.AppState.selectedCategory=categoryList[position]

                // Filtering channel list by category
                if( languageList[MainActivity.AppState.savedPosition] != getString(R.string.favs)) {
                    adapter = ChannelListAdapter(
                        activity!!,
                        viewModel.filterByCategoryAndLanguage(
                            MainActivity.AppState.channelList,
                            categoryList[position],
                            languageList[MainActivity.AppState.savedPosition]
                        )
                    )
                }
                else{
                    // In favorites mode only the category filter is applied, over the favorites
                    // copy.
                    adapter = ChannelListAdapter(
                        activity!!,
                        viewModel.filterByCategory(
                            favChannelList as ArrayList<Channel>,
                            categoryList[position]
                        )
                    )
                }
                    listviewChannel.setAdapter(adapter)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })

        // Listener for typing to channel search
        etSearchChannel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // When user changed the Text
                System.out.println("Text [" + s + "]");
                // Filters whichever adapter the latest spinner selection installed, using the
                // typed text as the query.
                adapter.filter.filter(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

          ibSetting.setOnClickListener { view: View? ->
              val v = activity
              // The navigation controller is looked up in the activity's nav_container rather than
              // in this fragment, so the move to settings happens at the activity level.
              Navigation.findNavController(v!!, R.id.nav_container)
                  .navigate(R.id.action_homeFragment_to_settingsFragment)
    }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tv_list, container, false)

    }
}
