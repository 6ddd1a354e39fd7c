/*
 * Screen where the user enters an optional flight number for a car booking. A TextWatcher keeps
 * flightNumber in step with the input and shows or hides the done menu item. Pressing done checks
 * the text against a pattern and the airline list. A valid number goes to the traveler info of the
 * activity-scoped booking view model, then the screen goes back; an invalid one shows an error on
 * the field.
 */
package com.welderel.car.view

import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.galletix.cwttogo.R
import com.welderel.car.logic.CarBookingViewModel
import com.welderel.common.utils.StringUtils
import com.welderel.flightstatus.Airline
import com.welderel.flightstatus.FlightStatusFetcher
import com.welderel.ui.fragments.RootFragment

class AddFlightNumberFragment: RootFragment(){

    /**
     * Set in setupViews, and submitFlightNumber reads it, so setupViews must have run first or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CarBookingViewModel
    private lateinit var doneButton: MenuItem
    private var flightNumberInput: EditText? = null
    /**
     * Holds the latest input text as reported by onTextChanged, and starts out empty.
     */
    private var flightNumber: String = ""

    override fun getOptionsMenuId(): Int {
        applyArguments()
        return R.menu.membership_menu
    }

    override fun getLayoutId(): Int {
        return R.layout.car_add_flight_layout
    }

    override fun initViews(view: View?) {
        val header: TextView? = view?.findViewById(R.id.title)
        // The header shows the flight-number label followed by the optional label in parentheses.
        val title: String =  getString(R.string.booking_reservation_flight_number)+" (" + getString(R.string.optional) + ")"
        header?.text = title
        val number: String = arguments?.getString("flight_number", "") ?: ""

        flightNumberInput = view?.findViewById(R.id.flight_number_value)

        // The argument is shown only if it is non-empty and differs from the localized optional
        // text, so that placeholder never appears as a flight number.
        if(StringUtils.isNotEmpty(number) && number != getString(R.string.optional)){
            flightNumberInput?.setText(number, TextView.BufferType.EDITABLE)
        }

        flightNumberInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // doneButton is set in onCreateOptionsMenu; until then the menu applies the state itself.
                if (::doneButton.isInitialized) {
                    doneButton.isVisible = !StringUtils.isEmpty(s.toString())
                }
                flightNumber = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun setupViews(){
        viewModel =
            ViewModelProvider(requireActivity()).get(CarBookingViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.membership_menu, menu)
        // The done item is the first entry of the inflated menu, and its whole title gets the
        // wpc02 colour span.
        doneButton = menu.getItem(0)
        val spannableDoneString = SpannableString(getString(R.string.btn_done))
        spannableDoneString.setSpan(ForegroundColorSpan(resources.getColor(R.color.wpc02, null)), 0, spannableDoneString.length, 0)
        doneButton.title = spannableDoneString
        // Visibility comes from flightNumber here because text may have been typed before the menu
        // existed.
        doneButton.isVisible = !StringUtils.isEmpty(flightNumber)
    }
    /**
     * Every item is consumed by returning true; any item other than approve simply navigates back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.action_approve_selection){
            submitFlightNumber()
        }else{
            navigateBack()
        }
        return true
    }
    private fun submitFlightNumber() {
        if(isValidFlightNumber(flightNumber)) {
            // Because the chain is null-safe, nothing is saved if the checkout view model or
            // traveler info is null, yet the screen still navigates back.
            viewModel.getCheckoutViewModel()?.getTravelerInfo()?.setFlightNumber(flightNumber)
            navigateBack()
        }else{
            flightNumberInput?.error = getString(R.string.flign_number_validation_error_message)
        }


    }
    private fun isKnownAirline(string: String): Boolean {
        // This runs only after the regex has required at least three characters, so taking the
        // first two characters stays in range.
        val prefix: String = string.subSequence(0, 2).toString()
        val airlines : List<Airline> = FlightStatusFetcher.loadAirlines()
        for ( item in airlines){
            // The match ignores case, so the prefix "lh" matches any airline code that starts with
            // "LH".
            if(item.code.startsWith(prefix, true)){
                return true
            }
        }
        return false
    }
    private fun isValidFlightNumber(string: String): Boolean{
        // The pattern must cover the whole string: "LH123" passes, while "LH12345" (five digits)
        // and "LH" (no digits) fail.
        val matches = Regex("[a-zA-Z0-9]{2}[0-9]{1,4}").matches(string)
        return matches && isKnownAirline(string)
    }
    companion object {
        private val tag = CarCheckoutFragment::class.java.simpleName
    }
}
