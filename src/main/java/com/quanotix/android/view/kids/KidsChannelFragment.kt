/*
 * Shows the kids subset of the app-wide channel list and lets the user narrow it by language or by
 * search text. onCreateView inflates the layout, and onViewCreated then calls initViews to bind
 * views and build the lists before it attaches listeners. Each language change builds a fresh
 * ChannelListAdapter from kidsChannelList and attaches it to the list view. The search box filters
 * whichever adapter is attached at that moment. The spinner writes the chosen language into the
 * shared MainActivity.AppState.filter, and the dialog's filter button later reads it back from
 * there.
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
import android.widget.ListView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.tv.adapter.ChannelListAdapter
import app.ui.filter.LanguageAdapter
import com.quanotix.android.common.BaseFragment
import app.guide.channel.Channel
import com.quanotix.android.view.activities.MainActivity
import app.viewmodel.KidsViewModel
import com.quanotix.rediptv.R

/*
 Fragment class to display the kids channels
 */
class KidsChannelFragment : BaseFragment<KidsViewModel>() {

    /**
     * The kids subset that every adapter in this class is rebuilt from; the ArrayList casts below
     * require the view model to return that concrete type, or they throw ClassCastException.
     */
    lateinit var kidsChannelList : List<Channel>
    /**
     * Language names taken from kidsChannelList; spinner positions index straight into this list.
     */
    lateinit var languageList : List<String>
    lateinit var filterLanguage : FloatingActionButton
    lateinit var spinnerLanguage : Spinner
    lateinit var lvKidsChannelList : ListView
    lateinit var etSearchChannel : AppCompatEditText
    /**
     * The adapter currently attached to the list view; the search watcher always filters this
     * field, so it must be set before any text is typed.
     */
    lateinit var adapter: ChannelListAdapter

    override fun getViewModelClass(): Class<KidsViewModel> {
        return KidsViewModel::class.java
    }

    /*
        Initialize the views, load the kids channels and fill the language spinner
     */
    fun initViews() {
        // view!! throws unless onCreateView has already returned a view, so initViews may only run
        // from onViewCreated onward.
        lvKidsChannelList = view!!.findViewById(R.id.rv_kids_channel)
        filterLanguage = view!!.findViewById(R.id.float_filter_kids_language)
        etSearchChannel = view!!.findViewById(R.id.et_search_kids_channel)
        spinnerLanguage = view!!.findViewById(R.id.spinner_language)

        kidsChannelList = ArrayList()
        languageList = ArrayList()

        // Reads the shared channel list at call time, so channels added to it later appear only
        // when the view is created again.
        kidsChannelList = viewModel.filterKidsChannels(MainActivity.AppState.channelList)
        languageList = viewModel.getChannelLanguages(kidsChannelList)

        // The spinner is filled by the same call on the same list as languageList, so
        // onItemSelected reads its position as an index into languageList.
        spinnerLanguage.adapter = ArrayAdapter(context!!, R.layout.custom_subtitle_spinner, R.id.tv_spinner, viewModel.getChannelLanguages(kidsChannelList!!))

        ViewCompat.setNestedScrollingEnabled(lvKidsChannelList, true)
    }

    /*
        Shows the language filter dialog and handles its filter and clean buttons
     */
    @SuppressLint("ResourceType")
    fun showFilterDialog() {

        // activity!! throws if the fragment is detached when the button is tapped.
        val dialog = Dialog(activity!!)
        dialog.setContentView(R.layout.dialog_filter)
        // Setting the width to MATCH_PARENT and the window background to transparent leaves the
        // layout's own drawing as the visible dialog.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val filterText = dialog.findViewById(R.id.btn_filter) as Button
        val cleanText = dialog.findViewById(R.id.btn_clean) as Button

        var recyclerView = dialog.findViewById(R.id.rv_language_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL,false)
        // The filter button below takes no selection from this adapter; it uses AppState.filter
        // instead.
        recyclerView.adapter = LanguageAdapter(languageList,activity!!)

        filterText.setOnClickListener {

            // Reads AppState.filter at click time, so the language applied is whatever was last
            // stored there; "All" keeps every kids channel.
            adapter = ChannelListAdapter(
                activity!!,
                viewModel.filterChannelsByLanguage(kidsChannelList as ArrayList<Channel>, MainActivity.AppState.filter)
            )

            // Swapping in a new adapter replaces the list contents with the filtered set.
            lvKidsChannelList.adapter = adapter

            dialog.dismiss()
        }


        // Restores the full kids list but leaves AppState.filter unchanged, so the next filter tap
        // applies the stored language again.
        cleanText.setOnClickListener {

            adapter = ChannelListAdapter(
                activity!!,
                kidsChannelList as ArrayList<Channel>
            )

            lvKidsChannelList.adapter = adapter

            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, because every line below uses views or lists that initViews assigns.
        initViews()

        if(MainActivity.AppState.filter != "All")
            adapter = ChannelListAdapter(activity!!, viewModel.getLanguageChannelList(kidsChannelList,MainActivity.AppState.filter) as ArrayList<Channel>)
        else
            adapter = ChannelListAdapter(activity!!, kidsChannelList as ArrayList<Channel>)

        adapter = ChannelListAdapter(activity!!, kidsChannelList as ArrayList<Channel>)

        lvKidsChannelList.adapter = adapter

        // Settles the initial selection before the listener is set, so the listener hears only
        // the user's choices and the stored filter is kept until then.
        spinnerLanguage.setSelection(0, false)
        /* Handle the spinner item selection */
        spinnerLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                // If the user picks spinner position 2, languageList[2] is both stored as the
                // shared filter and used to filter the list, because the spinner was filled from
                // the same languages.
                MainActivity.AppState.filter = languageList!![position]
                adapter = ChannelListAdapter(activity!!, viewModel.filterChannelsByLanguage(kidsChannelList as ArrayList<Channel>, languageList!![position]))
                lvKidsChannelList.adapter = adapter
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        /* Handles the search text change */
        etSearchChannel.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                System.out.println("Text [$s]")
                // Filtering runs through the attached adapter's Filter, so each keystroke narrows
                // whatever language subset that adapter currently holds.
                adapter.filter.filter(s.toString())
            }
        })

        filterLanguage.setOnClickListener {
            showFilterDialog()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The flag goes on the host activity's window, so it covers the whole activity and not
        // only this fragment.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_kids_channel, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
