package net.calsavan.mitimigrood.ui.main

import addons.AddonAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.skinsbourg.princess.skins.R
import databinding.FragmentMainBinding
import kotlinx.coroutines.launch
import net.calsavan.mitimigrood.App

class MainFragment : Fragment() {

    var adapter: AddonAdapter? = null
    val addons = ArrayList<Any>()

    private var binding: FragmentMainBinding? = null

    override fun H(view: View) {
        // Runs on the lifecycle scope; if z has already cleared the binding, the safe calls skip
        // the assignment.
        n().lifecycleScope.launch {
            binding?.recyclerViewAddons?.adapter = adapter
        }
    }

    override fun w(bundle: Bundle?) {
        super.w(bundle)
        val app = K().application as App
        app.component
    }


    override fun x(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_main, null, false)
        binding = FragmentMainBinding.bind(view)
        return binding!!.root
    }

    override fun z() {
        super.z()
        // Dropping the binding keeps the fragment from holding on to the destroyed view.
        binding = null
    }
}
