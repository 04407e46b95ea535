package o;

import androidx.lifecycle.ViewModel;

/**
 * The view model every BaseDialogFragment resolves once in onCreate; it holds no state of its own.
 */
public class DialogViewModel extends ViewModel {
}
