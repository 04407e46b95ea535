/*
 * Attaches each emitted list of URIs to the fragment. Two kinds of failure become toast messages
 * instead of exceptions: a missing file and a security error. Because of this, one bad batch does
 * not end the collection. Each list is handled as a whole, in emission order.
 */
package jp.lorvavan.a2chMate.feature.resedit

import android.net.Uri

import o.ToastHelper as ToastUtils

import jp.lorvavan.a2chMate.R

import kotlinx.coroutines.flow.FlowCollector

internal class ResEditFragment_init_lambda3_5_7_5(private val fragment: ResEditFragment): FlowCollector<List<Uri>> {
                                override suspend fun emit(value: List<Uri>) {
                                    attachUris(value)
                                }

                                /**
                                 * An empty list is passed through to attachFiles as it is.
                                 */
                                private fun attachUris(uris: List<Uri>) {
                                    try {
                                        // The second argument is always false for attachments
                                        // coming from this flow.
                                        fragment.attachFiles(uris, false)
                                    } catch (e: IllegalStateException) {
                                        // An IllegalStateException from attachFiles is reported as
                                        // file-not-found; the exception itself is not logged or
                                        // rethrown.
                                        ToastUtils.show(
                                            fragment.requireContext(),
                                            R.string.error_file_not_found,
                                            1
                                        )
                                    } catch (e: SecurityException) {
                                        // A SecurityException, for example from a URI whose read
                                        // permission is lost, gets its own message.
                                        ToastUtils.show(
                                            fragment.requireContext(),
                                            R.string.security_error_in_addin_attachment,
                                            1
                                        )
                                    }
                                }
                            }
