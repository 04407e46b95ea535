/*
 * Text input view that reports every selection change to an optional Runnable and lets the soft
 * keyboard commit JPEG, PNG or WebP images. onCreateInputConnection advertises those types and
 * wraps the default connection, and each commit goes to the insert-image listener, whose boolean
 * answer tells the keyboard whether the content was accepted.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class RichEditText extends ScrollGuardView {

    public interface OnInsertImageListener {
        boolean onImageInsert(InputContentInfoCompat contentInfo, int flags);
    }

    private Runnable selectionChangedListener;
    OnInsertImageListener insertImageListener;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectionChangedListener(Runnable runnable) {
        this.selectionChangedListener = runnable;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The null check lets the callback stay unset, and the superclass handler always runs
        // first.
        if (selectionChangedListener != null) {
            selectionChangedListener.run();
        }
    }

    public void setOnInsertImageListener(OnInsertImageListener listener) {
        this.insertImageListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Only these three image MIME types are set as this editor's content MIME types.
        EditorInfoCompat.setContentMimeTypes(editorInfo,
                new String[] {
                        "image/jpeg", "image/png", "image/webp"
                });
        final RichEditText editor = this;
        return InputConnectionCompat.createWrapper(ic, editorInfo,
                new InputConnectionCompat.OnCommitContentListener() {
                    @Override
                    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags,
                            Bundle opts) {
                        // The field is read when content is committed, not when the connection is
                        // made, so a listener set or replaced later still receives images; with
                        // none set, false reports the content as not taken.
                        if (editor.insertImageListener != null){
                             return editor.insertImageListener.onImageInsert(inputContentInfo, flags);
                        } else{
                            return false;
                        }
                    }
                });
    }
}
