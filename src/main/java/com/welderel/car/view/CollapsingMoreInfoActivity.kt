/*
 * Shows a header and a scrolling list of collapsible text items, both read from the launching
 * intent. Tapping the bound close control goes back as if the back key had been pressed.
 */
package com.welderel.car.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletix.cwttogo.R
import com.welderel.car.logic.MoreInfoAdapter
import com.welderel.databinding.CarLocationMoreInfoDialogBinding
import com.welderel.model.TextCollapsingContainerModel

class CollapsingMoreInfoActivity : Activity() {

    companion object {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no intent or no HEADER extra, the header is empty.
        val headerText = intent?.getStringExtra("HEADER") ?: ""
        val items = intent?.getSerializableExtra("ITEMS")
        // The list is used only if it is an ArrayList whose every element is a
        // TextCollapsingContainerModel. Any other value, or no extra, gives an empty list, so a
        // wrongly typed extra shows nothing instead of failing at the cast. An empty ArrayList
        // passes the check as is.
        val filtered: ArrayList<TextCollapsingContainerModel> = if (items is ArrayList<*> && items.all { it is TextCollapsingContainerModel }) {
            items as ArrayList<TextCollapsingContainerModel>
        } else {
            ArrayList()
        }
        val adapter = MoreInfoAdapter(filtered)

        val binding = DataBindingUtil.setContentView<CarLocationMoreInfoDialogBinding>(this, R.layout.car_location_more_info_dialog)
        binding.setClickListener(View.OnClickListener {
            onBackPressed()
        })
        binding.setAdapter(adapter)
        binding.setLayoutManager(LinearLayoutManager(this))
        binding.setText(headerText)
    }
}
