/*
 * Activity that shows the salvage screen as its Compose content and closes itself when that screen
 * asks to go back. Hilt injection works through the generated base class. The lifecycle and
 * context overrides only call through to their super versions, so behavior is the base class's.
 */
package jp.lorvavan.a2chMate.activity

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.Composable

import dagger.hilt.android.AndroidEntryPoint

import o.SalvageScreen

@AndroidEntryPoint
class SalvageActivity : Hilt_SalvageActivity() {

    @Composable
    override fun Content() {
        // finish() ends this activity, returning to whatever lies beneath it in the task.
        SalvageScreen(onBack = { finish() })
    }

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

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }

    companion object
}
