// savedStateHandlesVM is internal to lifecycle-viewmodel-savedstate; this file shares its package
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavInflater
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.skinsbourg.princess.skins.R
import kotlin.jvm.internal.Lambda
import net.calsavan.mitimigrood.ui.splash.SplashFragment

/**
 * Runs one of five zero-argument actions chosen by kind, and it can be passed anywhere a () ->
 * Any? is expected. Each branch casts payload to its own type, so a payload that does not match
 * the kind throws ClassCastException.
 */
class NavSetupLambda(
    val kind: Int,
    val payload: Any?,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Kind 0 returns the owner's saved-state-handles ViewModel, 1 returns a NavInflater, 2 returns
     * a configured NavHostController, 3 returns payload unchanged, and any other kind may navigate
     * and then returns Unit.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (payload as ViewModelStoreOwner).savedStateHandlesVM
            }

            2 -> {
                val host = payload as NavHostFragment
                // A fragment that is not attached has a null context, so error throws
                // IllegalStateException here.
                val context = host.context ?: error("NavController cannot be created before the fragment is attached")
                val navController = NavHostController(context)
                navController.setLifecycleOwner(host)
                // Back stack entry ViewModels are kept in the host's store rather than in a store
                // of their own.
                navController.setViewModelStore(host.viewModelStore)
                // Both navigators use the host's child fragment manager, so dialogs and fragment
                // destinations are nested inside the host.
                navController.navigatorProvider.addNavigator(
                    DialogFragmentNavigator(host.requireContext(), host.childFragmentManager)
                )
                // 0 and View.NO_ID mean the host has no id of its own
                val containerId = if (host.id == 0 || host.id == View.NO_ID) R.id.nav_host_fragment_container else host.id
                // For example, a host with id 0 places its destinations in
                // R.id.nav_host_fragment_container, while a host with its own id uses that id.
                navController.navigatorProvider.addNavigator(
                    FragmentNavigator(host.requireContext(), host.childFragmentManager, containerId)
                )
                // This returns null on first creation, so a fresh host skips the restore.
                val navControllerState = host.savedStateRegistry
                    .consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
                if (navControllerState != null) {
                    // Restored before any setGraph call below, so that setting the graph rebuilds
                    // the saved back stack.
                    navController.restoreState(navControllerState)
                }
                // The registry rejects a second provider for the same key, so this branch can run
                // at most once per host.
                host.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:navControllerState") {
                    navController.saveState() ?: Bundle.EMPTY
                }
                val graphIdState = host.savedStateRegistry
                    .consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                if (graphIdState != null) {
                    // A restored graph id replaces whatever the field held.
                    host.graphId = graphIdState.getInt("android-support-nav:fragment:graphId")
                }
                host.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:graphId") {
                    bundleOf("android-support-nav:fragment:graphId" to host.graphId)
                }
                val graphId = host.graphId
                // 0 means no graph id is known, so the graph id is looked up in the fragment
                // arguments instead.
                if (graphId != 0) {
                    navController.setGraph(navController.navInflater.inflate(graphId), null)
                } else {
                    val args = host.arguments
                    // A missing key reads as 0, and in that case the controller is returned with
                    // no graph.
                    val argsGraphId = args?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs = args?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (argsGraphId != 0) {
                        // Start destination arguments are applied only on this path; the
                        // restored-id path passes null.
                        navController.setGraph(navController.navInflater.inflate(argsGraphId), startDestinationArgs)
                    }
                }
                navController
            }

            1 -> {
                val navController = payload as NavController
                // The inflater shares the controller's navigator provider, so inflated graphs
                // resolve the same navigators.
                NavInflater(navContextField.get(navController) as Context, navController.navigatorProvider)
            }

            3 -> {
                payload
            }

            else -> {
                val fragment = payload as SplashFragment
                // When the fragment is not both resumed and added, nothing happens and Unit is
                // still returned.
                if (fragment.isResumed) {
                    if (fragment.isAdded) {
                        // The current top entry is popped first, so the main destination replaces
                        // it instead of stacking above it.
                        fragment.findNavController().popBackStack()
                        fragment.findNavController().navigate(R.id.mainFragment)
                    }
                }
                Unit
            }
        }
    }

}

/** NavController's context is package-private in this navigation version: kind 1 reads it here. */
private val navContextField = NavController::class.java.getDeclaredField("mContext").apply { isAccessible = true }

/** NavHostFragment keeps its graph id in a private field, read and restored by kind 2. */
private val graphIdField = NavHostFragment::class.java.getDeclaredField("mGraphId").apply { isAccessible = true }
/**
 * Has no storage of its own; each get and set goes through the reflected private field of the
 * host.
 */
private var NavHostFragment.graphId: Int
    get() = graphIdField.getInt(this)
    set(value) = graphIdField.setInt(this, value)
