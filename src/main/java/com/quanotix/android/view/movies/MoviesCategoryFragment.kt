/*
 * Inflates the category layout with the screen kept on, then fills a RecyclerView through
 * CategoryAdapter with MainActivity.AppState.movieCategories, each item drawn from
 * item_movie_category_list. The back button hands control to the activity's back handling.
 */
package com.quanotix.android.view.movies

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R
import app.movies.adapter.CategoryAdapter

/**
 * A two-column grid that shows the session's movie categories.
 */
class MoviesCategoryFragment : Fragment() {

   lateinit var rvCategoryList: RecyclerView
    lateinit var ibBack : ImageButton
    /**
     * Read from AppState once per view creation; the adapter is not rebuilt if that list is
     * reassigned later.
     */
    lateinit var categoryList: List<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag stays on the activity's window after this fragment is gone, since nothing here
        // clears it.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.fragment_movies_category, container, false)
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the lines below, which use the lateinit fields it assigns.
        initViews()
        rvCategoryList.layoutManager = GridLayoutManager(context!!,2)
        rvCategoryList.adapter = CategoryAdapter(categoryList,activity!!,R.layout.item_movie_category_list)
        ibBack.setOnClickListener {
            // Leaves this screen through the activity's back handling, the same path the system
            // back key takes.
            activity!!.onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initViews(){
        rvCategoryList = view!!.findViewById(R.id.rv_movies_category_list)
        ibBack = view!!.findViewById(R.id.ib_back)
        categoryList = MainActivity.AppState.movieCategories
    }
}
