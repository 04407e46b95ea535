/*
 * Forwards each submitEnabled value to setSubmitEnable, so the fragment follows the activity's
 * latest flag.
 */
package jp.lorvavan.a2chMate.feature.resedit

import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_9_5(private val fragment: ResEditFragment): FlowCollector<Boolean> {
                                        override suspend fun emit(value: Boolean) {
                                            fragment.setSubmitEnable(value)
                                        }
                                    }
