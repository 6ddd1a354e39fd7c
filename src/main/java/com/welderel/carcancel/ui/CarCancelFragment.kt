package com.welderel.carcancel.ui

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.welderel.carcancel.logic.CarCancelViewModel
import com.welderel.databinding.CancelCarBookingBinding
import com.welderel.ui.fragments.RootFragment
import kotlin.math.max

class CarCancelFragment : RootFragment() {

    /**
     * Assigned in onCreateView. The activity reads it for the reveal, so it must not be touched
     * before the view exists.
     */
    lateinit var animatedView:View

    override fun getOptionsMenuId() = 0

    override fun initViews(root: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.cancel_car_booking_layout
    }

    override fun setupViews() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CancelCarBookingBinding.inflate(inflater)

        binding.lifecycleOwner = activity
        binding.viewModel = ViewModelProvider(requireActivity()).get(CarCancelViewModel::class.java)
        animatedView = binding.vAnimationFill
        applyArguments()
        return binding.root
    }

    /**
     * Builds but does not start a circular reveal centred on (x, y). The radius runs 10% past the
     * view's larger side, e.g. 1080x1920 gives 2112.
     */
    fun createRevealAnimator(view: View, x:Int, y:Int):Animator {
        // get the center for the clipping circle
        val cx: Int = x
        val cy: Int = y

        // get the final radius for the clipping circle
        val finalRadius = max(view.width, view.height) * 1.1f

        // create the animator for this view (the start radius is zero)
        val anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius)
        // Duration in milliseconds.
        anim.duration = 800

        // make the view visible; the caller starts the animation
        view.visibility = View.VISIBLE
        return anim
    }
}
