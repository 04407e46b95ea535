/*
 * ViewModel built by constructor injection that holds a RouteRepository as the public property
 * activity.
 */
package jp.lorvavan.a2chMate.feature.routeselectdialog

import common.RouteRepository
import javax.inject.Inject
import androidx.lifecycle.ViewModel

class RouteSelectDialogViewModel @Inject constructor(
    val activity: RouteRepository
) : ViewModel()
