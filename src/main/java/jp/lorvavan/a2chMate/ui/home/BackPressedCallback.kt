/*
 * Ends selection mode on back press by turning selecting off and clearing the checked keys; it
 * starts disabled.
 */
package jp.lorvavan.a2chMate.ui.home

import androidx.activity.OnBackPressedCallback

class BackPressedCallback(private val fragment: HomeFragment) : OnBackPressedCallback(false) {
  override fun handleOnBackPressed() {
    fragment.viewModel.selection.apply {
      selecting.value = false
      checkedKeys.value = emptySet()
    }
  }
}
