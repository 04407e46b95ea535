/*
 * Collects the view model's actions flow into a collector that runs the matching fragment call,
 * suspending until cancellation or completion.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ResEditFragment_init_lambda3_5_8(private val fragment: ResEditFragment){
                                suspend fun run() {
                                    fragment.viewModel.actions.collect(ResEditFragment_init_lambda3_5_8_3(fragment))
                                }
                            }
