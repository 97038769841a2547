/*
 * Tests the list against a stub server through the real splash and list screens, and tests a row's
 * click listener on a holder that belongs to no list.
 */
package app

import addons.AddonViewHolder
import addon.ui.AddonClickListener
import android.view.LayoutInflater
import android.widget.TextView
import com.skinsbourg.princess.skins.R
import host.AppHost
import net.calsavan.mitimigrood.ui.addon.AddonFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer
import splash.SplashState

@RunWith(RobolectricTestRunner::class)
class MainListTest {
    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun listIsLoadedFromTheServerAndATapOpensThatAddon() {
        server = serve()
        val activity = AppHost.launch()
        AppHost.settle(5000) { SplashState.loaded }
        // settle only runs work that is already due, so pass is also needed to move the looper
        // clock past delayed steps before the list is read.
        AppHost.pass(5000)
        val list = AppHost.list(activity)!!
        assertEquals(3, list.adapter!!.itemCount)
        // Child 1 is the second laid-out row, which matches adapter position 1 because the list
        // has not been scrolled.
        val item = list.getChildAt(1)
        assertEquals("Sea Dress", item.findViewById<TextView>(R.id.textViewItemTitle).text)
        item.performClick()
        AppHost.settle()
        assertEquals("Sea Dress", AddonFragment.addon!!.title)
        assertTrue(activity.current() is AddonFragment)
        assertEquals("Sea Dress", (AppHost.find(activity, "textViewAddonTitle") as TextView).text)
    }

    @Test
    fun holderOutsideAListPassesNoPosition() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        val holder = AddonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_addon, null))
        // position starts at 0, so the asserted -1 can only come from the click.
        var position = 0
        AddonClickListener({ it: Int -> position = it }, 1, holder).onClick(holder.itemView)
        assertEquals(-1, position)
    }
}
