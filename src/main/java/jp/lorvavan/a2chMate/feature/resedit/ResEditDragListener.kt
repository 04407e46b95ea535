/*
 * Handles drops onto the response editor. On API 24 and above it requests drag-and-drop
 * permissions for the drop and swaps them into the fragment's holder. It then collects every
 * non-null item URI from the clip data and passes them to the fragment.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.DragEvent
import android.view.View
import jp.lorvavan.a2chMate.util.DragAndDropPermissionsWrapper
import o.CrashReporter
import o.ToastHelper as Toasts

class ResEditDragListener(private val fragment: ResEditFragment) : View.OnDragListener {
    override fun onDrag(view: View, event: DragEvent): Boolean {
        // 3 = DragEvent.ACTION_DROP
        if (event.action == 3) {
            try {
                // Below API 24 there is no requestDragAndDropPermissions, so every drop is
                // declined by returning false.
                if (Build.VERSION.SDK_INT >= 24) {
                    val permissionHolder: DragAndDropPermissionsWrapper = ResEditFragment.getDropPermissionHolder(fragment)
                    val permissions = fragment.requireActivity().requestDragAndDropPermissions(event)
                    // 前回の権限を解放してから差し替える
                    if (permissionHolder.permissions != null) {
                        permissionHolder.releasePermissions()
                    }
                    // The new permissions are stored even when the clip holds no URIs, so they
                    // stay held until the next drop replaces them.
                    permissionHolder.permissions = permissions
                    val list = buildList<Uri> {
                        val clipData = event.clipData
                        for (i in 0 until clipData.itemCount) {
                            val itemAt = clipData.getItemAt(i)
                            if (itemAt != null) {
                                val uri = itemAt.uri
                                if (uri != null) {
                                    add(uri)
                                }
                            }
                        }
                    }

                    // Returning true only when at least one URI was found tells the framework that
                    // the drop was consumed.
                    if (list.isNotEmpty()) {
                        fragment.addDroppedUris(list, true)
                        return true
                    }
                }
                return false
            } catch (e: Exception) {
                val context: Context = fragment.requireContext()
                val error: Throwable = e
                Toasts.showError(context, error, 0)
                CrashReporter.report(error)
            }
        }
        return false
    }
}
