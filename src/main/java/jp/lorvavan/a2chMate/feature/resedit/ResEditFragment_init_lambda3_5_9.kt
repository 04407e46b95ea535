/*
 * Mirrors the host activity's shared submitEnabled flag into the fragment, which lets the activity
 * control whether submitting is allowed.
 */
package jp.lorvavan.a2chMate.feature.resedit

import jp.lorvavan.a2chMate.activity.ResEditActivity

internal class ResEditFragment_init_lambda3_5_9(private val fragment: ResEditFragment){
                                /**
                                 * The cast throws ClassCastException when the host is not a
                                 * ResEditActivity, and requireActivity() throws when the fragment
                                 * is detached.
                                 */
                                suspend fun run() {
                                    ((fragment.requireActivity() as ResEditActivity).sharedState.submitEnabled).collect(ResEditFragment_init_lambda3_5_9_5(fragment))
                                }
                            }
