/*
 * Collects the view model's pendingAttachments flow into a collector that attaches each emitted
 * URI list, suspending until cancellation or completion.
 */
package jp.lorvavan.a2chMate.feature.resedit

internal class ResEditFragment_init_lambda3_5_7(private val fragment: ResEditFragment){
                                suspend fun run() {
                                    fragment.viewModel.pendingAttachments.collect(ResEditFragment_init_lambda3_5_7_5(fragment))
                                }
                            }
