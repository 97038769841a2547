package s5

import android.view.View
import util.ViewFinder as Views

object ViewFinder {
    fun findChildViewById(rootView: View, id: Int): View? = Views.findView(rootView, id)
}
