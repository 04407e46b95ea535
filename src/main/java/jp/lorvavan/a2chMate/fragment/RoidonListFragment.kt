/*
 * Ties RoidonListFragment to its RoidonListViewModel and forwards the view model and preference
 * flows to the hosting activity and holder objects. observeLifecycle starts four parallel
 * collectors once the owner reaches STARTED, cancels them when it drops below, and restarts them
 * on the next start. ObserverAdapter wraps a lambda as an AppLovinInitProvider whose equality
 * follows the wrapped function. IconCompatParcelizer passes StateNotifier state changes back into
 * the fragment.
 */
package jp.lorvavan.a2chMate.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import jp.lorvavan.a2chMate.activity.base.TabletHomeActivityBase
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.launch
import o.AppLovinInitProvider
import o.StateNotifier

class RoidonListFragment : Fragment() {
    private val viewModel: RoidonListViewModel by viewModels()

    private class ObserverAdapter(private val function: (Any?) -> Unit) : AppLovinInitProvider,
        FunctionAdapter {
        override val functionDelegate: Function<*>
            get() = function

        override fun c(p: Any?) {
            function.invoke(p)
        }

        override fun equals(other: Any?): Boolean {
            // Both interfaces are required, so two adapters that wrap the same lambda compare
            // equal, which matches hashCode.
            if (other !is AppLovinInitProvider || other !is FunctionAdapter) {
                return false
            }

            return functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int = functionDelegate.hashCode()
    }

    class IconCompatParcelizer(private val fragment: RoidonListFragment) : StateNotifier.ComponentActivity {
        override fun onStateChanged(value: Boolean) {
            fragment.handleStateChanged(value)
        }
    }

    // Collects the view model and preference state while the owner is at least STARTED.
    private suspend fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                idlingManager.isIdle.collect(IdlingStateCollector(this@RoidonListFragment))
            }
            launch {
                viewModel.title.collect {
                    (activity)?.let { activity ->
                        if (activity is TabletHomeActivityBase) {
                            activity.addFragment(this@RoidonListFragment)
                        } else {
                            activity.setTitle(it)
                        }
                    }
                    holder?.uiFragment?.setTitle(it)
                }
            }
            launch {
                viewModel.pageIndex.collect {
                    fragmentHolder?.setPageIndex(it)
                }
            }
            launch {
                commonUiPreferences.settingsFlow.collect {
                    fragmentHolder?.apply {
                        // Either supplier may return null, so each preference target is updated
                        // only when it is present.
                        val ui = uiFr.invoke()
                        val task = taskFr.invoke()
                        ui?.applyUiPreferences(it)
                        task?.applyPreferences(it)
                    }
                }
            }
        }
    }
}
