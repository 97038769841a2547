/*
 * Holds one row's title and image views, looked up once when the holder is made so that each bind
 * only sets them.
 */
package addons

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.skinsbourg.princess.skins.R

/** The addon list's item holder. */
class AddonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.textViewItemTitle)
    val image: ImageView = view.findViewById(R.id.imageViewItem)
}
