/*
 * Lets the user pick a rail station from a searchable list and returns the choice to the screen
 * that launched it. onCreate inflates the data-bound layout and reads the launch flag into
 * RailStationSearchViewModel. It then wires observers and the list adapter. onResume rechecks
 * location permission and feeds the last GPS fix to the view model. The activity reacts to the
 * view model's LiveData by refreshing the list, returning a result or closing.
 */
package com.welderel.rail.ui.activities.rail_station_search

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import com.galletix.cwttogo.R
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.utils.common.utils.ExtrasHelper
import com.utils.common.utils.commons.LocaleUtils
import com.utils.common.utils.permissions.PermissionChecker
import com.welderel.databinding.TrainStationAutocompleteBinding
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.ui.views_compose.LoadingView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RailStationSearchActivity : Hilt_RailStationSearchActivity() {
    var binding: TrainStationAutocompleteBinding? = null
        private set
    var adapter: RailStationAdapter? = null
        private set
    private var departureOrArrival = true

    private val viewModel : RailStationSearchViewModel by viewModels()

    override fun getBIModuleName(): String {
        return ReportingConstants.modules.railBooking.toString()
    }


    override fun getBIViewName(): String {
        return ReportingConstants.views.railStationSearch.toString()
    }


    /**
     * The layout must be set before the loading view is looked up by id, or findViewById finds
     * nothing and no loader is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setupLoadingView()
        readIntentExtras()
        observeViewModel()
        setupAdapter()
    }

    /**
     * Runs on every return to the foreground, so a permission granted while the screen was paused
     * takes effect without recreating it.
     */
    override fun onResume() {
        super.onResume()
        updateLocation()
    }

    private fun setupAdapter() {
        adapter = RailStationAdapter(viewModel)
        binding?.resultsList?.adapter = adapter
    }

    private fun initBinding(){
        binding = TrainStationAutocompleteBinding.inflate(layoutInflater)
        binding?.lifecycleOwner = this@RailStationSearchActivity
        binding?.setViewModel(viewModel)
        setContentView(binding?.root)
    }

    private fun readIntentExtras() {
        // A missing intent or extra gives false, and the same flag switches location on or off in
        // the view model.
        departureOrArrival = intent?.extras?.getBoolean("KEY_DEPARTURE_OR_ARRIVAL") ?: false
        viewModel.setLocationEnabled(departureOrArrival)
        locationEnabled = LocaleUtils.isChineseLocale(this)
    }

    private fun setupLoadingView() {
        findViewById<ComposeView>(R.id.loading_view)?.setContent { LoadingView() }
    }

    private fun updateLocation() {
        // With permission but no last known GPS fix, the footer shows and no coordinates are sent.
        if(PermissionChecker.hasLocationPermissions(this)){
            viewModel.setFooterVisible(true)
            (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { location ->
                val latitude = location.latitude
                val longitude = location.longitude
                viewModel.setCoordinates(latitude, longitude)
            }
        } else {
            viewModel.setFooterVisible(false)
        }
    }

    private fun observeViewModel() {
        viewModel.observeSelectedStation(this@RailStationSearchActivity, { value: RailStation? ->
            val resIntent = Intent()
            ExtrasHelper.putExternalizable(resIntent, "SELECTED_TRAIN_STATION", value)
            resIntent.putExtra("KEY_DEPARTURE_OR_ARRIVAL", departureOrArrival)
            // Callers receive result code 200, and the flag is echoed back so they can tell which
            // of their two requests this answers.
            setResult(200, resIntent)
            dismissKeyboard()
            finish()
        })

        viewModel.searchText.observe(this){
            val stationList = viewModel.searchResults.value
            stationList?.let {
                // The current results go along as the payload for rows 0 to size minus one. When
                // searchResults is still null, nothing is refreshed or scrolled.
                adapter?.notifyItemRangeChanged(0, stationList.size,stationList)
                binding?.resultsList?.scrollToPosition(0)
            }
        }

        viewModel.clickEvent.observe(this){
            // Finishes without setResult, so the caller gets no station.
            finish()
        }
    }

    companion object {
        private val TAG = RailStationSearchActivity::class.java.getSimpleName()
        private var locationEnabled = false
    }
}
