/*
 * Shows the list of membership cards and lets the user narrow it with a search box. setupViews
 * fetches the MembershipsViewModel scoped to the hosting activity, and onCreateView binds that
 * view model to a freshly inflated layout. Submitted search queries go to the view model's
 * adapter. onCreateView reads the lateinit vm, so setupViews must have assigned it beforehand or
 * the access throws.
 */
package beldezo.memberships

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import com.galletix.cwttogo.R
import com.utils.common.utils.log.AppLog
import com.welderel.databinding.MembershipCardsListBinding
import com.welderel.ui.fragments.RootFragment

class MembershipCardsListFragment : RootFragment() {
    private val logTag: String = MembershipCardsListFragment::class.java.simpleName
    private lateinit var searchView: SearchView
    private lateinit var vm: MembershipsViewModel

    /**
     * Applies the action bar arguments that the activity passes.
     */
    override fun applyArguments() {
        super.applyArguments()
    }

    override fun getOptionsMenuId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.membership_cards_list_layout
    }

    override fun initViews(root: View) {
        // The root is cast to ViewGroup, and the !! throws if the layout has no search_view.
        this.searchView = (root as ViewGroup).findViewById<SearchView>(R.id.search_view)!!
    }

    override fun setupViews() {
        AppLog.debug(this.logTag, "init")
        // The view model is shared with the hosting activity
        this.vm = ViewModelProvider(this.requireActivity()).get(MembershipsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MembershipCardsListBinding.inflate(inflater)

        AppLog.debug(logTag, "onCreateView")
        // The view returned by the superclass is discarded; the fragment shows the binding's root
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // Binding LiveData then follows the activity's lifecycle rather than the fragment's view
        // lifecycle.
        binding.setLifecycleOwner(this.activity)
        binding.setViewModel(this.vm)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The list is filtered only on submit, so typing alone leaves it unchanged.
                // Returning false lets the SearchView carry out its default submit handling.
                vm.adapter.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        return binding.root
    }
}
