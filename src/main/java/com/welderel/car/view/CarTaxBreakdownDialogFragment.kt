/*
 * Shows a dialog with three price strings and an approximation flag taken from the fragment
 * arguments, and closes it on a button click or on a single tap that reaches onTouch. onCreateView
 * creates the gesture detector before it inflates the layout, and onTouch depends on that step
 * having run first.
 */
package com.welderel.car.view

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.galletix.cwttogo.R
import com.welderel.databinding.CarTaxBreakdownDialogBinding
import com.welderel.ui.fragments.RootDialogFragment

class CarTaxBreakdownDialogFragment : RootDialogFragment(), View.OnTouchListener {
    /**
     * Created in onCreateView; onTouch reads it, so touches delivered before the view is created
     * would fail on the uninitialized lateinit.
     */
    private lateinit var detector: GestureDetector

    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.car_tax_breakdown_dialog
    }

    override fun getOptionsMenuId(): Int {
        return 0
    }

    override fun initViews(view: View) {
    }

    override fun onViewReady(view: View) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        detector = GestureDetector(requireActivity(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                dismiss()
                return true
            }
        })
        val binding = CarTaxBreakdownDialogBinding.inflate(inflater)
        binding.clickListener = View.OnClickListener {
            dismiss()
        }
        // A missing bundle and a missing key both fall back to the defaults, so the dialog can
        // open with no arguments at all.
        val args = arguments
        // The keys map across names: SUB_TOTAL fills title, TAX fills subtitle and TOTAL fills
        // description.
        binding.title = args?.getString("SUB_TOTAL") ?: "0"
        binding.subtitle = args?.getString("TAX") ?: "0"
        binding.description = args?.getString("TOTAL") ?: "0"
        binding.highlighted = args?.getBoolean("IS_APPROXIMATE") ?: false
        return binding.root
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            detector.onTouchEvent(event)
        }
        // Reports ACTION_DOWN as not consumed and every other action as consumed, after the
        // detector has seen the event.
        return event!!.action != MotionEvent.ACTION_DOWN
    }


}
