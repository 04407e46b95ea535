/*
 * Collects the view model's toolbarState flow into a collector that pushes each state onto the
 * fragment's toolbar, suspending until cancellation or completion.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ResEditFragment_init_lambda3_5_6(private val fragment: ResEditFragment){
                                suspend fun run() {
                                    fragment.viewModel.toolbarState.collect(ResEditFragment_init_lambda3_5_6_1(fragment))
                                }
                            }
