package addons

import addon.ui.AddonClickListener
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.skinsbourg.princess.skins.R
import com.squareup.picasso.Picasso
import v4.Addon

/** The main list: each addon's title and first image; a tap hands its position to [onItem]. */
class AddonAdapter(
    private val addons: List<Any>,
    private val onItem: (Int) -> Unit
) : RecyclerView.Adapter<a5.AddonAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = a5.AddonAdapter(
        LayoutInflater.from(parent.context).inflate(R.layout.item_addon, parent, false)
    )

    override fun onBindViewHolder(holder: a5.AddonAdapter, position: Int) {
        val addon = addons[position] as Addon
        holder.title.text = addon.title
        if (addon.images.isNotEmpty()) Picasso.get().load(addon.images[0]).into(holder.image)
        holder.itemView.setOnClickListener(AddonClickListener(onItem, 1, holder))
    }

    override fun getItemCount() = addons.size
}
