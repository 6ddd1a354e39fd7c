package com.utils.common.app

import android.view.View
import androidx.fragment.app.FragmentManager

/**
 * Makes only the topmost fragment that has a view important for accessibility
 * and hides the views of all other fragments from accessibility services,
 * updated on every back stack change.
 */
fun FragmentManager.setupForAccessibility() {
    // Runs only on back stack changes, not when first called.
    addOnBackStackChangedListener {
        updateAccessibility(this)
    }
}

private fun updateAccessibility(fm: FragmentManager) {
    // The last fragment with a view counts as topmost. If none has a view, every view is hidden.
    val visibleFragment = fm.fragments.findLast {
        it.view != null
    }

    for (frag in fm.fragments) {
        if (frag == visibleFragment) {
            frag.view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        } else {
            frag.view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        }
    }
}
