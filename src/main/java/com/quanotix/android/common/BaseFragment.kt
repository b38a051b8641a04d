/*
 * Gives each subclass a ViewModel of the class it names, obtained in onCreate from a
 * ViewModelProvider scoped to this fragment, and clears a view cache when the view is destroyed.
 */
package com.quanotix.android.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Base class for typed Fragments
 */
abstract class BaseFragment<VM : ViewModel> : Fragment() {

    abstract fun getViewModelClass(): Class<VM>

    /**
     * Assigned only in onCreate, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Any?, Any?>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
