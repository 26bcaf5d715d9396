/*
 * Base activity that ties a screen to the app-wide activity list and to an optional view model's
 * toast messages. Subclasses supply the layout and override the init hooks. The list entry lasts
 * from onCreate to onDestroy.
 */
package com.melrivik.baselibrary.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.melrivik.baselibrary.ext.showToast
import com.melrivik.baselibrary.utils.ActivityStack
import com.melrivik.baselibrary.widget.loading.LoadingView

/**
 * Base activity: sets [layoutId], keeps itself in [ActivityStack], then runs initView, initListener
 * and initData in that order; toasts what [viewModel] posts.
 */
abstract class AacActivity : AppCompatActivity() {

    /**
     * Created on first access, so screens that never show loading never build the view.
     */
    val loadingView: LoadingView by lazy { LoadingView(this) }

    abstract fun layoutId(): Int

    open fun viewModel(): BaseViewModel? = null

    /** Whether the app's floating windows may close this screen; MainActivity answers false. */
    open fun closeWWD(): Boolean = true

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initListener() {}

    open fun initData() {}

    fun activityContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.add(this)
        setContentView(layoutId())
        // The activity is the lifecycle owner, so delivery stops once it is destroyed. With a null
        // viewModel nothing is observed.
        viewModel()?.toastMsg?.observe(this, Observer { showToast(it) })
        initView(savedInstanceState)
        initListener()
        initData()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so the list no longer holds this activity once
        // destruction proceeds.
        ActivityStack.remove(this)
        super.onDestroy()
    }
}
