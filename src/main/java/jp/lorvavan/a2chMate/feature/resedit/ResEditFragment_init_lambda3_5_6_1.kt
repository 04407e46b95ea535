/*
 * Applies each emitted ToolbarState to the fragment's toolbar, if one is present.
 */
package jp.lorvavan.a2chMate.feature.resedit

import common.ToolbarState

import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_6_1(private val fragment: ResEditFragment): FlowCollector<ToolbarState> {
                                                override suspend fun emit(value: ToolbarState) {
                                                    // When toolbarContainer or its toolbar is null, this
                                                    // state is dropped, not stored, so only a later
                                                    // emission can reach the toolbar.
                                                    fragment.toolbarContainer?.toolbar?.setToolbarState(value)
                                                }

                                            }
