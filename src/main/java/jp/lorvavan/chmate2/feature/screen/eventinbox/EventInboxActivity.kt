/*
 * Shows the event inbox Compose screen inside a Hilt-injected activity, where the screen's back
 * action closes the activity.
 */
package jp.lorvavan.chmate2.feature.screen.eventinbox

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import app.EventInboxScreen
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EventInboxActivity : Hilt_EventInboxActivity() {

    @Composable
    override fun Content() {
        // The onBack lambda calls finish(), so going back from the screen ends this activity.
        EventInboxScreen(onBack = { finish() })
    }

    /**
     * This and the later lifecycle overrides only call through to the superclass and add no
     * behaviour.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }
}
