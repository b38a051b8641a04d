/*
 * Inflates the fragment_series_one layout with no other setup, and clears its cache map whenever
 * its view is destroyed.
 */
package com.quanotix.android.view.series

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quanotix.rediptv.R
import java.util.HashMap

class SeriesOne : Fragment() {
	private var cache: HashMap<*, *>? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_series_one, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearCache()
	}
	/**
	 * Does nothing while cache is null, since the ?. call skips clear().
	 */
	fun clearCache() {
		cache?.clear()
	}
}
