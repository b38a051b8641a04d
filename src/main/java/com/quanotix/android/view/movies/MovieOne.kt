/*
 * Shows one featured movie card: onViewCreated finds the poster and the info button, loads a fixed
 * poster image into the poster view and wires the button. The button stores a fixed title and
 * image address in MainActivity.AppState and then moves the navigation controller of the
 * activity's nav_container from the home screen to the movie detail screen.
 */
package com.quanotix.android.view.movies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.quanotix.android.view.activities.MainActivity
import com.quanotix.rediptv.R

class MovieOne : Fragment() {

    lateinit var moviePoster: ImageView
    lateinit var btnInfo: ImageButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_movie_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Glide center-crops the image to fit the view and shows ic_account until the image
        // arrives.
        Glide.with(context!!)
            .load("https://i.pinimg.com/originals/cd/78/0a/cd780a7de444b557dce522ce14eb3388.jpg")
            .centerCrop()
            .placeholder(R.drawable.ic_account)
            .into(moviePoster)
        btnInfo.setOnClickListener {
            // Both AppState values are written before navigate is called, so they are already set
            // when the navigation begins.
            MainActivity.AppState.setUnusedTitle("Maleficent")
            MainActivity.AppState.contentImageUrl = "https://www.fullizlet.com/thumb_/180x260-1/wp-content/uploads/2020/04/Maleficent-2-Mistress-of-Evil-691x1024.jpg"
            Navigation.findNavController(activity!!, R.id.nav_container)
                ?.navigate(R.id.action_homeFragment_to_moviesDetail)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initViews() {
        // view!! needs the layout from onCreateView, so this can run only from onViewCreated
        // onward.
        moviePoster = view!!.findViewById(R.id.iv_movie_one)
        btnInfo = view!!.findViewById(R.id.ib_detail)
        val btnAdd = view!!.findViewById<ImageButton>(R.id.ib_add_my_list)
        val btnPlay = view!!.findViewById<ImageButton>(R.id.ib_play)
    }
}
