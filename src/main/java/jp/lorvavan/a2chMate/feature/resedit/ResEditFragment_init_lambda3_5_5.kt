/*
 * Collects the view model's events flow into a collector bound to this fragment; the call suspends
 * until the flow ends or is cancelled.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ResEditFragment_init_lambda3_5_5(private val fragment: ResEditFragment){
                                suspend fun run() {
                                    fragment.viewModel.events.collect(ResEditFragment_init_lambda3_5_5_4(fragment))
                                }
                            }
