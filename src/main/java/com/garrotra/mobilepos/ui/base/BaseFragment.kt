/*
 * Inflates each screen's layout through DataBindingUtil, which asks the layout mapper for the
 * binding, and then hands over to setupUI once the view exists.
 */
package com.garrotra.mobilepos.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/** A screen whose layout is bound through data binding; setupUI runs once the view exists. */
abstract class BaseFragment<T : ViewDataBinding> : Fragment() {
    @JvmField
    var viewDataBinding: T? = null

    abstract fun getLayoutId(): Int

    abstract fun setupUI()

    fun getViewDataBinding(): T? = viewDataBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // An unmapped layout leaves the binding null, so no view is made and onViewCreated never
        // runs.
        return viewDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }
}
