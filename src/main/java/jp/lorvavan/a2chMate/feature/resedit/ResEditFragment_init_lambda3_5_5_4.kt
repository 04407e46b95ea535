/*
 * Turns each view model event into a UI effect on the fragment. Effects include clearing text,
 * showing messages or dialogs, starting the launcher, and filling the name or mail field. Events
 * are handled one at a time, in the order the flow emits them.
 */
package jp.lorvavan.a2chMate.feature.resedit

import common.DialogUtils

import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_5_4(private val fragment: ResEditFragment): FlowCollector<ResEditFragmentViewModel.Event> {
                                override suspend fun emit(value: ResEditFragmentViewModel.Event) {
                                    when (value) {
                                        ResEditFragmentViewModel.Event.ClearText -> {
                                            // Passing null to setText leaves the message field
                                            // empty.
                                            fragment.binding.messageEdit.setText(null)
                                        }

                                        is ResEditFragmentViewModel.Event.ShowMessage -> {
                                            fragment.showMessage(value.message, value.extra)
                                        }

                                        is ResEditFragmentViewModel.Event.Launch -> {
                                            // The event's input goes straight to the launcher,
                                            // with null as the second argument.
                                            fragment.launcher.launch(value.input, null)
                                        }

                                        is ResEditFragmentViewModel.Event.ShowItems -> {
                                            // Each item is shown by its toString() text, in list
                                            // order, and value.listener is passed to the dialog
                                            // unchanged; requireActivity() throws if the fragment
                                            // is not attached.
                                            DialogUtils.showItems(
                                                fragment.requireActivity(),
                                                0,
                                                null,
                                                ArrayList(value.items.map { it.toString() }),
                                                value.listener,
                                                null
                                            )
                                        }

                                        is ResEditFragmentViewModel.Event.ShowText -> {
                                            // Shows value.content.text in a dialog on the host
                                            // activity; this has the same attached-fragment
                                            // precondition as the items dialog.
                                            DialogUtils.showText(
                                                fragment.requireActivity(),
                                                0,
                                                value.content.text,
                                                true
                                            )
                                        }

                                        is ResEditFragmentViewModel.Event.SetInput -> {
                                            // Only the name and mail fields can be set this way.
                                            when (value.field) {
                                                ResEditFragmentViewModel.InputField.Name -> {
                                                    fragment.binding.nameEdit.setText(value.text)
                                                    // Moving the cursor to the end lets the user keep
                                                    // typing after the inserted text. For example, "abc"
                                                    // puts the cursor at 3.
                                                    fragment.binding.nameEdit.setSelection(fragment.binding.nameEdit.length())
                                                }

                                                ResEditFragmentViewModel.InputField.Mail -> {
                                                    fragment.binding.mailEdit.setText(value.text)
                                                    fragment.binding.mailEdit.setSelection(fragment.binding.mailEdit.length())

                                                    // Only the mail branch calls updateMail, so setting
                                                    // the name never triggers that follow-up.
                                                    fragment.updateMail(value.text)
                                                }
                                            }
                                        }
                                    }
                                }

                            }
