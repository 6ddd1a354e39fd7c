package com.galletix.utils

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * The application-wide context. The application registers itself when it is created
 * (LocalApplicationBase.onCreate); a screen may put its own context in place with setContext.
 * Code that has no context at hand reads resources through here.
 */
object AppContext {
    @Volatile
    private var app: Application? = null

    @Volatile
    private var current: Context? = null

    @JvmStatic
    fun setApplication(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApplication(): Application =
        app ?: throw IllegalStateException("AppContext: the application has not registered itself yet")

    val application: Application
        @JvmName("application") get() = getApplication()

    @JvmStatic
    fun get(): Application = getApplication()

    /** The context last set with setContext, else the application. */
    @JvmStatic
    fun getContext(): Context = current ?: getApplication()

    val context: Context
        @JvmName("context") get() = getContext()

    @JvmStatic
    fun setContext(context: Context) {
        current = context
    }

    @JvmStatic
    fun getString(resId: Int): String = getContext().getString(resId)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg formatArgs: Any?): String = getContext().getString(resId, *formatArgs)

    /** The plural for the quantity, with the quantity put in its format. */
    @JvmStatic
    fun getQuantityString(resId: Int, quantity: Int): String =
        getContext().resources.getQuantityString(resId, quantity, quantity)

    @JvmStatic
    fun getQuantityString2(resId: Int, quantity: Int): String = getQuantityString(resId, quantity)

    @JvmStatic
    @ColorInt
    fun getColor(resId: Int): Int = getContext().getColor(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = getContext().getDrawable(resId)
}
