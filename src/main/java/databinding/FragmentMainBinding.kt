/*
 * bind casts the inflated view to RecyclerView and passes that same view as both the root and the
 * list.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** View binding of fragment_main, whose root is the list itself. */
class FragmentMainBinding(val root: RecyclerView, val recyclerViewAddons: RecyclerView) {
    companion object {
        fun bind(view: View) = FragmentMainBinding(view as RecyclerView, view)
    }
}
