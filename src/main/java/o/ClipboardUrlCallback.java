/*
 * Takes the result of ClipboardUrlFragment's clipboard lookup. A null URL shows a short toast and
 * leaves the fragment open. A URL dismisses the fragment and passes the URL, with the fragment's
 * activity, to MateApplication.dispatch. An error shows its message as a toast.
 */
package o;

import app.ErrorMessages;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.task.ResultListener;

import android.widget.Toast;

public final class ClipboardUrlCallback extends ResultListener {
	private ClipboardUrlFragment owner;

	public ClipboardUrlCallback(ClipboardUrlFragment fragment) {
		owner = fragment;
	}
	@Override
	public final void onResult(Object result) {
		String url = (String)result;
		if (url == null) {
			ClipboardUrlFragment fragment = owner;
			ToastHelper.showToast(fragment.getContext(), fragment.getString(R.string.clipboard_no_url), Toast.LENGTH_SHORT);
			return;
		}
		owner.dismiss();
		MateApplication.dispatch(
				new Object[] { owner.getActivity(),
						null,
						0,
						url,
						false,
						true },
				411203855,
				-411203855, 0);
	}

	@Override
	public final void onError(Throwable err) {
		super.onError(err);
		ToastHelper.showToast(owner.getContext(), ErrorMessages.getErrorMessage(owner.getContext(), err), Toast.LENGTH_SHORT);
	}

	@Override
	public final void onComplete() {
		super.onComplete();
		ClipboardUrlFragment fragment = owner;
		// executePendingBindings applies the disabled state to the views right away instead of on
		// the next frame, and the presenter reference is then cleared.
		fragment.binding.setEnabledState(false);
		fragment.binding.executePendingBindings();
		fragment.presenter = null;
	}
}
