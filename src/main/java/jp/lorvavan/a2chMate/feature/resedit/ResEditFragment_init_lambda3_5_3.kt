/*
 * Collects the view model's busy flow, handing each value to a collector bound to the same
 * fragment; the call suspends until the flow completes or the coroutine is cancelled.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ResEditFragment_init_lambda3_5_3(private val fragment: ResEditFragment){
                                suspend fun run() {
                                    fragment.viewModel.busy.collect(ResEditFragment_init_lambda3_5_3_2(fragment))
                                }
                            }
