package jp.lorvavan.a2chMate.activity

import dagger.hilt.android.AndroidEntryPoint

/**
 * The archive list (stored logs under the app's storage): CmpActivity's own content, the archive
 * root, starting at the storage folder or at the "startDestination" path in the intent's extras.
 */
@AndroidEntryPoint
class ArchiveListActivity : Hilt_ArchiveListActivity()
