/*
 * Shows the people a trip is shared with and lets the user select and remove them or open the
 * share flow to add more. The view model supplies collaborators, button clicks and removal results
 * as LiveData, and setupViews observes all three. Collaborators go into a lazily created adapter
 * whose selection callbacks keep selectedList and the view model's hint and loading flags current.
 * A remove click shows a waiting overlay and asks the view model to remove the selected ids. The
 * result observer then hides the overlay and either shows the error or a timed confirmation before
 * leaving the screen.
 */
package com.welderel.sharetrip.managereceipt

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galletix.cwttogo.R
import com.utils.common.utils.NetworkUtils
import com.welderel.ViewHelper
import com.welderel.databinding.FragmentManageReceiptBinding
import com.welderel.sharetrip.DialogUtils
import com.welderel.sharetrip.ShareTripManager
import com.welderel.sharetrip.pojo.response.Collaborator
import com.welderel.ui.fragments.DotWaitingFragment
import com.welderel.ui.fragments.RootFragment

class ManageReceiptFragment : RootFragment() {
    private lateinit var viewModel: ManageReceiptViewModel
    private lateinit var binding: FragmentManageReceiptBinding
    /**
     * Created on first use by getOrCreateAdapter, which also attaches it to the list.
     */
    private var adapter: ManageReceiptAdapter? = null
    private var addMoreClicked = false
    /**
     * Set only after a successful removal, to the size of the selection at that moment.
     */
    private var removedCount = 0

    companion object {

        /**
         * A null bundle leaves the fragment's arguments unset rather than empty.
         */
        fun newInstance(args: Bundle?): ManageReceiptFragment {
            return ManageReceiptFragment().apply {
                if (args != null) {
                    arguments = args
                }
            }
        }
    }

    override fun getTrackingScreenName(): String {
        return "Edit Shared Trip Screen Displayed"
    }

    override fun getOptionsMenuId(): Int {
        return 0
    }

    override fun initViews(v: View?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model must exist before binding and before setupViews, which runs from
        // onViewCreated and reads it.
        viewModel = ViewModelProvider(this, ManageReceiptViewModelFactory())[ManageReceiptViewModel::class.java]
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        binding.setViewModel(viewModel)
        applyArguments()
        return binding.root
    }

    /**
     * Because toString is called on a nullable String, a missing bundle or "id" yields the text
     * "null" rather than null.
     */
    private val tripIdLazy by lazy {
        arguments?.getString("id").toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onLeave() {
        super.onLeave()
        // Reports whether add more was used and how many recipients were removed.
        addProperty("Add more clicked", addMoreClicked)
        addProperty("Number of recipients removed", removedCount)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_manage_receipt
    }

    /**
     * Ids of the selected rows, replaced on every adapter callback and passed unchanged to
     * removeCollaborators.
     */
    var selectedList = ArrayList<Int>()

    override fun setupViews() {
        // The footer is filled only if collaborators are already loaded when the view is set up
        // and the count is above zero. For example, 1 uses the person string and 3 uses the people
        // string with 3 as its format argument.
        viewModel.collaborators.value?.data?.collaborators?.size?.let {
            if (it > 0) {
                val number =
                    if (it == 1) R.string.person else R.string.people

                val htmlText =
                    requireActivity().getString(R.string.trip_shared_with) +
                            "<b>${requireActivity().getString(number, it)}</b>"

                binding.footerText.text = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)

                addProperty(
                    "Number of recipients originally shared",
                    it
                )
            }
        }


        // Whenever the share trip manager reports true, this screen is closed.
        ShareTripManager.getInstance().loadingLiveData.observe(
            viewLifecycleOwner, Observer {
                if (it) activity?.onBackPressed()
            }

        )

        // A value already held when the view is created belongs to an earlier click.
        var skipStale = viewModel.buttonAction.value != null
        viewModel.buttonAction.observe(
            viewLifecycleOwner, Observer {
                if (skipStale) {
                    skipStale = false
                    return@Observer
                }
                when (it) {
                    ManageReceiptViewModel.ButtonClicked.ADDMORE -> {
                        addMoreClicked = true
                        ShareTripManager.getInstance().openShareTripActivity(baseActivity, tripIdLazy)
                    }

                    ManageReceiptViewModel.ButtonClicked.REMOVEALL -> {
                        // loading is true while anything is selected, so a click with a selection
                        // passes false and clears it, and one without passes true and selects
                        // everything. The !! throws if loading holds null.
                        getOrCreateAdapter().selectAll(!viewModel.loading.get()!!)
                    }

                    ManageReceiptViewModel.ButtonClicked.REMOVEPEOPLE -> {
                        // Without a connection the click is dropped before the overlay is added,
                        // so no hideWaiting is pending.
                        if (!NetworkUtils.ensureNetworkConnected()) return@Observer
                        showWaiting(true)
                        viewModel.removeCollaborators(tripIdLazy, selectedList)
                    }
                    else -> {}
                }

            }
        )

        viewModel.collaborators.observe(
            viewLifecycleOwner,
            Observer {
                if (it == null) return@Observer
                // The !! throws if the response carries no data or no collaborator list.
                getOrCreateAdapter().setCollaborators(it.data?.collaborators!! as List<Collaborator>)

            }
        )

        // Same guard as for button clicks: a result held from an earlier removal must not show its
        // dialog again or close the screen.
        var skipStaleResult = viewModel.removeResult.value != null
        viewModel.removeResult.observe(
            viewLifecycleOwner,
            Observer {
                if (it == null) return@Observer
                if (skipStaleResult) {
                    skipStaleResult = false
                    return@Observer
                }
                // Any status other than 200 is treated as a failure and its message is shown.
                if (it.statusCode != 200) {
                    ViewHelper.showDialog(
                        activity,
                        null,
                        null, it.message, null, true
                    )
                } else {
                    removedCount = selectedList.size

                    DialogUtils.showInfoDialogTimed(
                        baseActivity, DialogUtils.InfoOption.MANAGERECEIPT,
                        resources.getString(
                            if (selectedList.size == 1) R.string.trip_removed_person
                            else R.string.trip_removed_people, selectedList.size,
                        ), false
                    )
                    // Leaves the screen 1500 ms after the confirmation is shown, on the main
                    // thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ activity?.onBackPressed() }, 1500)
                }

                // Runs on both outcomes and expects the overlay added by showWaiting to still be
                // present, since the lookup is forced non-null.
                hideWaiting()
            }
        )


    }

    /**
     * Adds the overlay over content_frame under the class's simple name, the tag hideWaiting looks
     * up.
     */
    private fun showWaiting(animate: Boolean) {
        val dwf: Fragment = DotWaitingFragment.newInstance(Bundle())
        val fm = activity?.supportFragmentManager!!
        val ft = fm.beginTransaction()
        if (animate) {
            ft.setCustomAnimations(
                R.anim.appear,
                R.anim.disappear,
                R.anim.appear,
                R.anim.disappear
            )
        }
        ft.add(R.id.content_frame, dwf, DotWaitingFragment::class.java.simpleName)
            .commit()
    }

    private fun hideWaiting() {
        val fm = activity?.supportFragmentManager!!
        val dwf = fm.findFragmentByTag(DotWaitingFragment::class.java.simpleName)!!
        val ft = activity?.supportFragmentManager?.beginTransaction()
        ft!!.remove(dwf).disallowAddToBackStack().commit()
    }

    /**
     * Builds the adapter once, wiring its selection callbacks into selectedList and the view model
     * flags, and sets a vertical linear layout.
     */
    private fun getOrCreateAdapter(): ManageReceiptAdapter {
        if (adapter == null) {
            adapter =
                ManageReceiptAdapter(
                    object : SelectionListener {
                        override fun onItemsSelected(selectedList: ArrayList<Int>) {
                            viewModel.hint.set(true)
                            viewModel.loading.set(true)

                            this@ManageReceiptFragment.selectedList = selectedList
                        }

                        // hint stays true while any item remains selected, and loading is cleared
                        // on every deselection.
                        override fun onItemsDeselected(selectedList: ArrayList<Int>) {
                            if (selectedList.size == 0) {
                                viewModel.hint.set(false)
                            } else {
                                viewModel.hint.set(true)
                            }
                            viewModel.loading.set(false)
                            this@ManageReceiptFragment.selectedList = selectedList

                        }
                    })

            binding.receiptList.adapter = adapter
            binding.receiptList.layoutManager = LinearLayoutManager(context)
        }
        return adapter!!
    }

    /**
     * Called by the adapter with the full current selection after each change.
     */
    interface SelectionListener {
        fun onItemsSelected(selectedList: ArrayList<Int>)
        fun onItemsDeselected(selectedList: ArrayList<Int>)


    }

}
