/*
 * Dialog that fills its input field from the clipboard on each resume, checks the text as a board
 * URL or subback URL, and opens it on request. updateUrlState runs after view creation and after
 * each resume; it stores the accepted text in validUrl and sets the title, check state and toolbar
 * button through the binding. open() passes validUrl to a background ResolveBoardUrlTask, which it
 * keeps in presenter. lastClipText is static, so every instance of the dialog shares it.
 */
package o;

import app.ClipboardUrlBinding;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import core.TextUtil;
import androidx.databinding.DataBindingUtil;

public class ClipboardUrlFragment extends ConstrainedDialogFragment {
	/**
	 * Last clipboard text copied into the field; because it is static it outlives the dialog
	 * instance, so a clip that was already pasted is not pasted again.
	 */
	private static String lastClipText;

	public ClipboardUrlBinding binding;
	public String validUrl;
	private BBSUrlInfo bbsUrl;
	public CancellableTask presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = (ClipboardUrlBinding) DataBindingUtil.inflate(inflater, R.layout.open_url_dialog_fragment, container, false);
		binding.setItem(this);
		binding.titleView.setMovementMethod(LinkMovementMethod.getInstance());
		binding.executePendingBindings();
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateUrlState();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ClipboardManager clipboard = (ClipboardManager)requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip =
			clipboard.hasPrimaryClip() ?
			clipboard.getPrimaryClip() :
			null;
		CharSequence clipText = null;
		if (clip != null && clip.getItemCount() > 0) {
			clipText = clip.getItemAt(0).getText();
		}
		String clipUrl;
		if (clipText != null) {
			clipUrl = clipText.toString();
		} else {
			clipUrl = "";
		}

		if (clipUrl != null && !TextUtils.isEmpty(clipUrl)) {
			clipUrl = TextUtil.extractPlainText(clipUrl);
			if (clipUrl != null && !TextUtils.isEmpty(clipUrl)) {
				// The field is overwritten only for a clip that differs from the last one, or when
				// the field is empty; reopening with the same clip keeps any edited text.
				boolean changed = !TextUtils.equals(clipUrl, lastClipText);
				if (changed || binding.inputField.getText().length() == 0) {
					lastClipText = clipUrl;
					binding.inputField.setText(clipUrl);
					binding.inputField.setSelection(clipUrl.length());
					// The notice toast is shown only on API 32 (S_V2) and below.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
						ToastHelper.showResToast(getActivity(), R.string.clipboard_read_notice, Toast.LENGTH_SHORT);
					}
				}
			}
		}

		updateUrlState();
	}
	
	/**
	 * The open button: the URL is resolved in the background (ResolveBoardUrlTask: a moved
	 * board's new address); ClipboardUrlCallback then opens it and closes the dialog.
	 */
	public final void open() {
		// The enabled state is flushed to the views before the task starts, so the view shows it
		// immediately.
		binding.setEnabledState(true);
		binding.executePendingBindings();
		jp.lorvavan.a2chMate.task.ResolveBoardUrlTask task = new jp.lorvavan.a2chMate.task.ResolveBoardUrlTask(validUrl, new ClipboardUrlCallback(this));
		presenter = task;
		task.start();
	}

	public final void updateUrlState() {
		// validUrl is cleared first, so an early return or rejected text leaves it null.
		validUrl = null;
		if (binding == null) {
			return;
		}
		String url = binding.inputField.getText().toString().trim();
		String text = TextUtil.extractPlainText(url);

		CharSequence spanned = null;
		// A URL ending in bbsmenu.html gets a linked hint whose openBbsSetting link opens the
		// settings screen; if the text is also not a valid URL, the no-URL message below replaces
		// the hint.
		boolean endsWithMenuHtml = url.endsWith("bbsmenu.html");
		if (endsWithMenuHtml) {
			spanned = TextUtil.fromHtmlWithHandler(getString(R.string.clipboard_menu_html), getAppServices().colorListFactory.get()[0], new TextUtil.OnLinkClickListener() {
				@Override
				public void onSpanClicked(View view, String key) {
					if (key == null) return;
					switch (key) {
					case "openBbsSetting":
						new SettingActivity.LaunchContract();
						startActivity(SettingActivity.LaunchContract.newIntent(requireContext(), Integer.valueOf(2132082697)));
						break;
					}
				}
			});
		}

		if (!TextUtils.isEmpty(text)) {

			bbsUrl = BBSUrlInfo.parse(text);
			// Text is accepted when BBSUrlInfo parses it or when it is a subback URL; the
			// extracted plain text, not the parsed object, becomes validUrl.
			if (bbsUrl != null || UrlChecker.isSubbackUrl(text)) {
				validUrl = text;
			} else {
				spanned = getString(R.string.clipboard_no_url);
			}

		} else {
			bbsUrl = null;
		}

		// The toolbar button shows whenever the trimmed field is non-empty, even when the text is
		// rejected.
		binding.toolbarTextButton.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
		binding.setTitleText(spanned);
		binding.setChecked(validUrl != null);
		binding.executePendingBindings();
	}
}
