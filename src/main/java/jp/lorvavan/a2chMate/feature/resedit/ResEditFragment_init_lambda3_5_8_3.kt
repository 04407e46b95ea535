/*
 * Maps each view model Action to a fragment call; today the only handled action is OnClickSubmit,
 * which triggers submission.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_8_3(private val fragment: ResEditFragment): FlowCollector<ResEditFragmentViewModel.Action> {
                                override suspend fun emit(value: ResEditFragmentViewModel.Action) {
                                    when (value) {
                                        ResEditFragmentViewModel.Action.OnClickSubmit -> {
                                            // submit() runs inside the collector, so the next
                                            // action is not handled until it returns.
                                            fragment.submit()
                                        }
                                    }
                                }
                            }
