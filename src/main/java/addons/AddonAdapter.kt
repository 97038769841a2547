/*
 * Adapts the kept addon list for the RecyclerView: rows are inflated from item_addon and bound to
 * an addon's title and first image through Picasso, and each gets a click listener built from the
 * holder that reports the tapped position.
 */
package addons

import addon.ui.AddonClickListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.skinsbourg.princess.skins.R
import com.squareup.picasso.Picasso

/** The main list: each addon's title and first image; a tap hands its position to [onItem]. */
class AddonAdapter(
    private val addons: List<Any>,
    private val onItem: (Int) -> Unit
) : RecyclerView.Adapter<AddonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AddonViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_addon, parent, false)
    )

    override fun onBindViewHolder(holder: AddonViewHolder, position: Int) {
        // Every element must be an Addon, because each one is cast when it is bound.
        val addon = addons[position] as Addon
        holder.title.text = addon.title
        if (addon.images.isNotEmpty()) Picasso.get().load(addon.images[0]).into(holder.image)
        // No position is passed in here, so the listener takes it from the holder.
        holder.itemView.setOnClickListener(AddonClickListener(onItem, 1, holder))
    }

    override fun getItemCount() = addons.size
}
