/*
 * Shows the loaded addons in a list and opens the addon screen for the tapped one. onCreate copies
 * the loader's addons and builds the adapter, onCreateView inflates the layout and keeps its
 * binding, and onViewCreated attaches the adapter to the list. onDestroyView drops the binding so
 * it does not outlive the view.
 */
package net.calsavan.mitimigrood.ui.main

import addons.AddonAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.skinsbourg.princess.skins.R
import databinding.FragmentMainBinding
import kotlinx.coroutines.launch
import loader.AddonLoader
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import addons.Addon

class MainFragment : Fragment() {

    var adapter: AddonAdapter? = null
    val addons = ArrayList<Any>()

    private var binding: FragmentMainBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on the lifecycle scope; if onDestroyView has already cleared the binding, the safe
        // calls skip the assignment.
        viewLifecycleOwner.lifecycleScope.launch {
            binding?.recyclerViewAddons?.adapter = adapter
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The adapter and the click handler both index into this same list, so a tapped position
        // maps straight to its addon.
        addons.addAll(AddonLoader.addons)
        // Tapping an item shows that addon on the addon screen
        adapter = AddonAdapter(addons) { position ->
            AddonFragment.addon = addons[position] as Addon
            findNavController().navigate(R.id.addonFragment)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main, null, false)
        binding = FragmentMainBinding.bind(view)
        // The double-bang cannot fail here because bind has just set the binding.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
