/*
 * Applies the view model's current state to three views: the mail field, the checkbox and the
 * recaptcha layout.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.view.View
import android.widget.LinearLayout

import androidx.core.view.isVisible

import jp.lorvavan.a2chMate.R

internal class ResEditFragment_init_lambda3_5_4(private val fragment: ResEditFragment){
                                fun run() {
                                    // Only urlInfo type 4 hides the mail field and shows the
                                    // recaptcha layout; any other type, or a null urlInfo, gives
                                    // the opposite.
                                    val postClosed =
                                        fragment.viewModel.urlInfo?.type == 4

                                    fragment.binding.mailEdit.isVisible = !postClosed

                                    fragment.binding.checkBox.isVisible = fragment.viewModel.isCheckBoxVisible()

                                    // The safe call skips the change when content has no
                                    // recaptcha_layout child.
                                    fragment.binding.content.findViewById<LinearLayout>(R.id.recaptcha_layout)
                                        ?.visibility = if (postClosed) View.VISIBLE else View.GONE
                                }
                            }
