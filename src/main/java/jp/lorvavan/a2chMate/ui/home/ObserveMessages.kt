package jp.lorvavan.a2chMate.ui.home

import android.widget.Toast
import kotlinx.coroutines.flow.collectLatest
import o.ToastHelper

suspend fun HomeFragment.observeMessages() {
    viewModel.messages.collectLatest {
        // requireActivity throws if the fragment is detached when a message arrives.
        ToastHelper.show(requireActivity(), it, Toast.LENGTH_SHORT)
    }
}
