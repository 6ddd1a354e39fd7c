/*
 * Lets the user pick a cabin class for a flight and passes the resulting flight request on to the
 * flight search screens. The fragment creates a CabinClassVM for the Air in its arguments. It
 * fills a list from JoinTripManager's cached cabin classes, or asks the view model to fetch data
 * at once when exactly one class is cached. It then observes two LiveData values: a true loading
 * value lays a FlightLoaderScreenFragment, built from the Air's route and times, over the screen,
 * and a non-null request starts the one-way or round-trip flights activity. A second later the
 * overlay is removed, and the host activity is finished if only one class was cached.
 */
package com.welderel.sharetrip.cabinclass

import dorrovik.pojo.AirportPlaces
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.Air
import com.common.JoinTripManager
import com.galletix.cwttogo.R
import com.utils.common.utils.ExtrasHelper
import com.utils.common.utils.NetworkUtils
import com.welderel.databinding.CabinClassBinding
import com.welderel.ui.fragments.RootFragment
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity
import flight.dorrovik.pojo.FlightRequest
import flight.dorrovik.ui.DorroVikFlowActivity
import flight.dorrovik.ui.FlightLoaderScreenFragment
import flight.dorrovik.ui.FlightViewHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CabinClassFragment : RootFragment() {

    private lateinit var viewModel: CabinClassVM
    private lateinit var binding: CabinClassBinding
    private fun showFlightLoader() {
        val bundle = Bundle()
        val flightRequest = FlightRequest()
        val departureAirport = AirportPlaces()
        val air = viewModel.originalAir
        departureAirport.code = air?.startLocation?.airport?.id
        departureAirport.city = air?.startLocation?.airport?.airportName
        flightRequest.departureAirport = departureAirport
        // Both the start and end date-times of the view model's Air must be non-null here, since
        // the !! operators throw NullPointerException otherwise.
        flightRequest.departureDate = viewModel.parseToDate(air?.startDateTime!!)
        // Only the hour is kept, through the HH pattern.
        flightRequest.departureArrivalTime = viewModel.formatDateTime("HH", air.startDateTime!!)
        val arrivalAirport = AirportPlaces()
        arrivalAirport.code = air.endLocation?.airport?.id
        arrivalAirport.city = air.endLocation?.airport?.airportName
        flightRequest.returnDate = viewModel.parseToDate(air.endDateTime!!)
        flightRequest.arrivalAirport = arrivalAirport
        flightRequest.returnDepartureArrivalTime = viewModel.formatDateTime("HH" , air.endDateTime!!)
        actionBar.setTitle(FlightViewHelper.buildTitle(true, viewModel.isOneWay, flightRequest))
        actionBar.setSubtitle(FlightViewHelper.buildSubtitle(baseActivity, true, false, flightRequest))
        ExtrasHelper.putExternalizable(bundle, "KEY_FLIGHT_REQUEST", flightRequest)
        val frag = FlightLoaderScreenFragment.newInstance(bundle)
        // The loader is added over content_frame under its tagName without replacing this
        // fragment, so removeFlightLoader can later find it and drop it.
        baseActivity.supportFragmentManager.beginTransaction().add(R.id.content_frame, frag, frag.tagName).commit()
    }

    companion object {
        /**
         * A null bundle leaves arguments unset, but onCreateView casts the join-trip Air out of
         * the arguments, so callers are expected to pass one.
         */
        fun newInstance(bundle: Bundle?): CabinClassFragment {
            val fragment = CabinClassFragment()
            if (null != bundle) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    private var adapter: CabinClassAdapter? = null

    /**
     * The adapter is created on the first call only and attached to flightsList with a vertical
     * LinearLayoutManager. Each tap reports its position to the view model.
     */
    private fun getCabinClassAdapter(): CabinClassAdapter {
        if (null == adapter) {
            adapter = CabinClassAdapter(object : CabinClassAdapter.CabinClassSelectionListener {
                override fun onCabinSelected(selectedPosition: Int) {
                    viewModel.setSelectedPosition(selectedPosition)
                }
            })
            binding.flightsList.adapter = adapter
            binding.flightsList.layoutManager = LinearLayoutManager(context)

        }
        return adapter!!
    }

    private fun removeFlightLoader() {
        actionBar.setTitle(getString(R.string.cabin_class_title))
        actionBar.setSubtitle("")
        // The loader is looked up by its class's simple name. commitAllowingStateLoss lets the
        // removal go through even when the delayed coroutine runs after state has been saved.
        val frag = baseActivity.supportFragmentManager.findFragmentByTag(FlightLoaderScreenFragment::class.java.simpleName)
        if (null != frag) {
            baseActivity.supportFragmentManager.beginTransaction().remove(frag).disallowAddToBackStack().commitAllowingStateLoss()
        }
    }

    override fun getOptionsMenuId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_cabin
    }

    override fun initViews(layout: View?) {

    }

    override fun setupViews() {
        // This runs first so that isOneWay is set before the title builder and the request
        // observer read it.
        viewModel.checkOneWay()
        // Values already held by the retained ViewModel belong to an earlier view and are not
        // acted on again.
        var skipHeldLoading = viewModel.loadingLiveData.value != null
        // LiveData hands its current value to a new observer at once. Each flag swallows only that
        // first delivery and is then cleared, so later updates are handled.
        var skipHeldRequest = viewModel.requestLiveData.value != null
        val joinTripManager = JoinTripManager
        if(joinTripManager.getCachedCabinClasses().size == 1){
            // Without a network connection this returns before any observer is registered, so
            // neither the loader nor navigation reacts.
            if (!NetworkUtils.ensureNetworkConnected()) return
            viewModel.fetchData()
        }else {
            getCabinClassAdapter().cabinClasses = joinTripManager.getCachedCabinClasses()
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer { it ->
            if (skipHeldLoading) {
                skipHeldLoading = false
                return@Observer
            }
            if (it) {
                showFlightLoader()
            }
        })

        viewModel.requestLiveData.observe(viewLifecycleOwner, Observer { it ->
            if (skipHeldRequest) {
                skipHeldRequest = false
                return@Observer
            }
            it?.let { flightRequest ->
                val intent = Intent(baseActivity, if (viewModel.isOneWay) DorroVikOneWayFlightsListActivity::class.java else DorroVikFlowActivity::class.java)
                ExtrasHelper.putExternalizable(intent, "KEY_FLIGHT_REQUEST",flightRequest)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                val joinTripKey = joinTripManager.getJoinTripKey()
                // Both casts are non-null casts, so the arguments must hold the Air under the
                // join-trip key and a rebook_trip Boolean, or this throws.
                intent.putExtra(joinTripKey,arguments?.get(joinTripKey) as Air)
                intent.putExtra("rebook_trip",arguments?.get("rebook_trip") as Boolean)
                startActivity(intent)
                baseActivity.overridePendingTransition(0, 0)

                // The coroutine runs in the view's lifecycle scope, so it is cancelled if the view
                // is destroyed within the 1000 ms. After the delay the loader is dropped, and with
                // a single cached class the host activity closes as well.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(1000)
                    removeFlightLoader()
                    if (joinTripManager.getCachedCabinClasses().size == 1)
                        baseActivity.finish()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val air = arguments?.get(JoinTripManager.getJoinTripKey()) as Air
        // The factory supplies the Air. The view model is scoped to this fragment, so it outlives
        // view recreation and keeps its LiveData values, which are the held values that setupViews
        // skips.
        viewModel = ViewModelProvider(this,  CabinClassViewModelFactory(air)).get(CabinClassVM::class.java)
        binding = DataBindingUtil.inflate(inflater,layoutId, container, false)
        binding.setViewModel(viewModel)
        applyArguments()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews registers observers with viewLifecycleOwner, so it has to run here, after the
        // view exists.
        setupViews()

    }
}
