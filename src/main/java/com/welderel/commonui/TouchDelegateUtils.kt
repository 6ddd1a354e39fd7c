/*
 * Enlarges a view's tappable area by 100 pixels on every side by setting a TouchDelegate on its
 * parent. The work is posted to the parent so the hit rect is read later.
 */
package com.welderel.commonui

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object TouchDelegateUtils {

    @JvmStatic
    fun expandTouchArea(view: View?) {
        if (view == null) {
            return
        }
        // The cast fails when the view has no parent or its parent is not a View.
        val parent = view.parent as View
        parent.post { applyTouchDelegate(view, parent) }
    }

    private fun applyTouchDelegate(view: View, parentView: View) {
        val rect = Rect()
        view.getHitRect(rect)
        rect.left -= 100
        rect.right += 100
        rect.top -= 100
        rect.bottom += 100
        // This replaces any delegate already on the parent.
        parentView.touchDelegate = TouchDelegate(rect, view)
    }

}
