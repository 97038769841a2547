package util

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBindings
import com.android.volley.RequestQueue
import network.RequestQueues

object ViewFinder {
    fun get(context: Context): RequestQueue = RequestQueues.newQueue(context)

    fun findView(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
