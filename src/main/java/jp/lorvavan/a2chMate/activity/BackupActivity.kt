package jp.lorvavan.a2chMate.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import jp.lorvavan.a2chMate.feature.backupandrestore.BackupPreviewScreen
import jp.lorvavan.a2chMate.feature.backupandrestore.BackupScreen

/**
 * Backup and restore: BackupRoute creates and saves a backup or picks one to restore, and
 * BackupPreviewRoute lists the picked backup's threads and restores it. Each route's view model
 * belongs to its back-stack entry and gets the route's arguments in its SavedStateHandle.
 */
@AndroidEntryPoint
class BackupActivity : Hilt_BackupActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = BackupRoute) {
                composable<BackupRoute> { entry ->
                    BackupScreen(hiltViewModel(entry), onOpenBackup = { uri ->
                        navController.navigate(BackupPreviewRoute(uri.toString()))
                    })
                }
                composable<BackupPreviewRoute> { entry ->
                    BackupPreviewScreen(hiltViewModel(entry), onRestart = { intent ->
                        startActivity(intent)
                        finish()
                    })
                }
            }
        }
    }

    /** The app's Hilt factory over the entry's own factory, as hilt-navigation's hiltViewModel makes it. */
    @Composable
    private inline fun <reified VM : ViewModel> hiltViewModel(entry: NavBackStackEntry): VM =
        viewModel(viewModelStoreOwner = entry, factory = HiltViewModelFactory.createInternal(this, entry.defaultViewModelProviderFactory))
}
