package jp.lorvavan.a2chMate.feature.routeselectdialog

import common.RouteRepository
import o.KeJ2
import o.getEventService

/**
 * Exposes the RouteRepository as the public property activity.
 */
class RouteSelectDialogViewModel @KeJ2 constructor(
    val activity: RouteRepository
) : getEventService()
