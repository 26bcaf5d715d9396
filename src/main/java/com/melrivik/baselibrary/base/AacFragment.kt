/*
 * Base fragment that inflates a layout, wires its view model's toasts, and turns the fragment
 * lifecycle into simpler hooks for subclasses.
 */
package com.melrivik.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melrivik.baselibrary.ext.toast

/**
 * Base fragment: inflates [getLayoutId]; initView, initListeners and observeData run once the view
 * exists; onPageShown on every resume while not hidden; onVisible/onHidden when shown or hidden.
 */
abstract class AacFragment<VM : BaseViewModel> : Fragment() {

    abstract val viewModel: VM

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initListeners() {}

    open fun observeData() {
        // Each posted message becomes a toast through the string toast extension. A subclass that
        // overrides observeData must call super to keep this.
        viewModel.toastMsg.observe(this, Observer { it.toast() })
    }

    open fun onPageShown() {}

    open fun onVisible() {}

    open fun onHidden() {}

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListeners()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // onResume also fires for hidden fragments, for example when the host activity resumes.
        // The isHidden check keeps onPageShown to pages that are actually visible.
        if (!isHidden) onPageShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires only on show and hide transactions, not on resume, so these hooks
        // do not duplicate onPageShown.
        if (hidden) onHidden() else onVisible()
    }
}
