/*
 * Shows the CDR form in a bottom sheet, with newInstance storing the flag that disables the option
 * button. onCreateView reads that flag, logs an event for flight products, expands the sheet for
 * non-flight products, and composes CdrScreen with the activity-scoped CdrViewModel. Date fields
 * open a picker whose chosen day is written back through updateCdrText, and every close goes
 * through dismiss.
 */
package beldezo.cdrcompose.cdr.ui.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import beldezo.cdrcompose.cdr.common.CdrProductHolder
import beldezo.cdrcompose.cdr.data.entities.Cdr
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrScreen
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galletix.cwttogo.R
import com.utils.common.utils.date.DateUtils
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.ui.views_compose.extensions.expandBottomSheetOnShow
import com.welderel.utils.NewAirPlatformHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar

@AndroidEntryPoint
class CdrBottomSheetDialogFragment : Hilt_CdrBottomSheetDialogFragment() {

    private var disableOptionButton: Boolean = false
    private var viewModel: CdrViewModel? = null

    companion object {

        @JvmStatic
        fun newInstance(disableOptionButton: Boolean): CdrBottomSheetDialogFragment {
            val bundle = Bundle()
            // This key must match the one read in onCreateView; a mismatch would leave the flag at
            // false.
            bundle.putBoolean("disableOPTIONButton", disableOptionButton)
            val request = CdrBottomSheetDialogFragment()
            request.arguments = bundle
            return request
        }
    }

    private fun showDatePicker(viewModel: CdrViewModel, cdr: Cdr) {
        // The calendar holds the current moment until a date is chosen, so the maxDate set below
        // is "now" and future days cannot be picked.
        val myCalendar = Calendar.getInstance()
        val datePickerOnDataSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Only year, month and day are replaced, so the time of day stays as it was when the
            // picker opened. The result is formatted as an ISO date and stored on this cdr.
            viewModel.updateCdrText(DateUtils.formatIsoDate(myCalendar.time), cdr)
        }

        // If the fragment is detached and has no context, no picker is shown and the field stays
        // unchanged.
        context?.let { context ->
            val dialog = DatePickerDialog(
                context,
                R.style.DialogThemeHoloLight,
                datePickerOnDataSetListener,
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )

            dialog.datePicker.maxDate = myCalendar.timeInMillis
            dialog.show()
        }
    }

    fun getViewModel(): CdrViewModel? {
        return viewModel
    }

    fun trackEvent(eventType: String, eventValue: HashMap<String, Any>) {
        MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context).trackMap(eventType, eventValue)
        MainVariantProvider.getMainVariant().getThirdPartyToolsManager().logMethodCall(eventType, eventValue)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // When there are no arguments or no such key, the button stays enabled.
        disableOptionButton = arguments?.getBoolean("disableOPTIONButton") ?: false

        if (CdrProductHolder.isFlight) {
            val param = HashMap<String, Any>()
            param["Is using AirHub"] = NewAirPlatformHelper.isNewAirPlatformCached()
            trackEvent("Required Information screen displayed", param)
        }

        val productName = CdrProductHolder.getUpperProductName()
        // The sheet is expanded on show only when a product name exists and is not FLIGHT; a null
        // name leaves the default behaviour.
        expandBottomSheetOnShow(productName != null && productName != "Flight".uppercase())
        // Scoping the view model to the activity gives this sheet the same CdrViewModel instance
        // the host activity gets from its own provider.
        viewModel = ViewModelProvider(requireActivity())[CdrViewModel::class.java]
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                viewModel?.let { viewModel ->
                    CdrScreen(viewModel, { viewModel, cdr ->
                        showDatePicker(viewModel, cdr)
                    }, { dismiss() }, disableOptionButton)
                }
            }
        }
    }


    override fun dismiss() {
        // Flight products are closed after a short delay
        if (CdrProductHolder.getUpperProductName().equals("Flight".uppercase())) {
            // For FLIGHT the real dismissal is posted 200 ms later on the main looper; every other
            // product closes at once.
            Handler(Looper.getMainLooper()).postDelayed({
                super.dismiss()
            }, 200)
        } else {
            super.dismiss()
        }
    }
}
