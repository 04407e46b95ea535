package o

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import dagger.hilt.internal.GeneratedComponentManagerHolder
import jp.lorvavan.a2chMate.RoidonApp_HiltComponents

/**
 * A dialog drawn with Compose, added as a fragment over the screen (into a container such as
 * android.R.id.content, see [addFragment]): [Content] draws it, [dismiss] or the back key removes
 * it. Its @Inject fields are set from the app's component when it is attached.
 */
abstract class ComposeDialogFragment : Fragment() {

    @Composable
    abstract fun Content()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        RoidonApp_HiltComponents.inject((context.applicationContext as GeneratedComponentManagerHolder).generatedComponent(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                BackHandler { dismiss() }
                this@ComposeDialogFragment.Content()
            }
        }

    fun dismiss() {
        if (isAdded) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
