/*
 * Settings screen that links the app to a sync service by a token, switching between a login form
 * (NONE) and a management panel (MANAGE). A new token is either fetched from the service or typed
 * in. Either way startKeyTask verifies it: fetchKeyInfo does the background work and showKeyResult
 * does the UI work, together deciding whether to store the token and move to MANAGE. In MANAGE the
 * same task reports the latest backup details, and deleting the token after a confirmation dialog
 * returns to NONE. setState keeps the mode and the views in step, calling refreshViews only when
 * the mode changes.
 */
package jp.lorvavan.a2chMate.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.S2MClient;

import common.AppDialog;
import o.ThreadPools;
import o.BaseFragment;
import o.ClipboardHelper;
import common.DialogManager;
import common.KeyCopyTask;
import common.ProgressAnimator;
import o.ToastHelper;
import common.ToolbarPrefs;

public class S2MSettingFragment extends BaseFragment implements
		DialogManager.DialogResultListener {
	@BindView(R.id.login_form)
	View mLoginForm;

	@BindView(R.id.radio_group)
	RadioGroup mTokenType;

	@BindView(R.id.edit_token)
	EditText mTokenEdit;

	@BindView(R.id.login_error_message)
	TextView mLoginErrorMessage;

	@BindView(R.id.finish)
	View mFinish;

	@BindView(R.id.manage)
	View mManage;

	@BindView(R.id.progress)
	View mProgress;

	@BindView(R.id.form_container)
	View mFormContainer;

	@BindView(R.id.key)
	TextView mKeyView;

	@BindView(R.id.token_message)
	TextView mTokenErrorMessage;

	@BindView(R.id.manage_title)
	TextView mManageTitle;

	/**
	 * Only keyTask is ever cancelled, when the token is deleted.
	 */
	AsyncTask<?, ?, ?> tokenTask;
	AsyncTask<?, ?, ?> keyTask;

	S2MClient.SyncData loginResult;

	/**
	 * Null until onActivityCreated or restoration sets it; refreshViews switches on it, so it must
	 * be set before the views are refreshed.
	 */
	LoginState state;

	enum LoginState {
		NONE, MANAGE
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restores the screen mode so onActivityCreated can skip choosing it from the stored
			// token.
			state = (LoginState) savedInstanceState.getSerializable("state");
			loginResult = (S2MClient.SyncData) savedInstanceState
					.getSerializable("data");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("state", state);
		outState.putSerializable("data", loginResult);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s2m_setting_frag, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onViewCreated has already bound the views, so setState and refreshViews can touch them
		// here. On a fresh start state is still null, so setState always sees a change and
		// refreshes. With a stored token, the key task then loads backup details for MANAGE.
		if (savedInstanceState == null) {
			String token = ToolbarPrefs.getString(ToolbarPrefs.KEY_TOKEN);

            if (!TextUtils.isEmpty(token)) {
				setState(LoginState.MANAGE);
			} else {
				setState(LoginState.NONE);
			}

			if (!TextUtils.isEmpty(token)) {
				startKeyTask(token);
			}

			refreshViews();
		} else {
			// After recreation the restored mode is redrawn, and backup details are fetched again
			// only in MANAGE with a token still stored.
			refreshViews();
			String token = ToolbarPrefs.getString(ToolbarPrefs.KEY_TOKEN);
			if (state == LoginState.MANAGE && !TextUtils.isEmpty(token)) {
				startKeyTask(token);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		// Changing the token source goes through refreshViews, which toggles the token field and
		// enables the finish button.
		mTokenType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						refreshViews();
					}
				});
	}

	void refreshViews() {
		switch (state) {
		case NONE: {
			mLoginForm.setVisibility(View.VISIBLE);
			mManage.setVisibility(View.GONE);
			int now = mTokenType.getCheckedRadioButtonId();
			// getCheckedRadioButtonId returns -1 when no option is selected, which keeps the
			// finish button disabled until the user picks a token source.
			boolean isChecked = (now != -1);
			mTokenEdit
					.setVisibility((now != R.id.radio_token_input) ? View.GONE
							: View.VISIBLE);
			mFinish.setEnabled(isChecked);
			break;
		}

		case MANAGE:
			mLoginForm.setVisibility(View.GONE);
			mManage.setVisibility(View.VISIBLE);
			mKeyView.setText(ToolbarPrefs.getString(ToolbarPrefs.KEY_TOKEN));
			break;
		}
	}

	@OnClick(R.id.copy_key)
	void onClickCopyKey() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.s2m_key_subject));
			intent.putExtra(Intent.EXTRA_TEXT,
					ToolbarPrefs.getString(ToolbarPrefs.KEY_TOKEN));
			startActivity(Intent.createChooser(intent,
					getString(R.string.s2m_key)));
		} catch (ActivityNotFoundException e) {
			// No app can share the key, so put it on the clipboard instead
			ClipboardHelper.copy(requireActivity(),
					ToolbarPrefs.getString(ToolbarPrefs.KEY_TOKEN));
			ToastHelper.show(
					requireActivity(),
					getString(R.string.named_copied_clip,
							getString(R.string.s2m_key)),
					0);
		}
	}

	@OnClick(R.id.finish)
	void onClickFinish() {
		// With neither option checked no case matches, but refreshViews keeps the button disabled
		// in that state anyway.
		switch (mTokenType.getCheckedRadioButtonId()) {
		case R.id.radio_token_get: {
			showProgress(true);
			startTokenTask();
			break;
		}

		case R.id.radio_token_input:
			String token = mTokenEdit.getText().toString();
			mTokenEdit.setError(null);
			// An empty entry marks the field with an error and starts no request; the error is
			// cleared first so a corrected entry does not keep it.
			if (TextUtils.isEmpty(token)) {
				mTokenEdit.setError(getString(R.string.auth_token_input_enter));
				mTokenEdit.requestFocus();
			} else {
				showProgress(true);
				// A typed token is not stored yet; showKeyResult stores it only after the service
				// returns data for it while the state is still NONE.
				startKeyTask(token);
			}
			break;
		}
	}

	void showProgress(boolean show) {
		ProgressAnimator.animate(mFormContainer, mProgress, show);
	}

	void startTokenTask() {
		tokenTask = new ThreadPools<Object, Object, Object>() {
			@Override
			public Object doInBackground(Object... params) {
				return fetchToken();
			}

			@Override
			public void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The task can finish after the fragment is detached; without an activity the UI
				// is left alone.
				if (getActivity() != null) {
					handleLoginResult(result);
				}
			}
		}.execute();
	}

	/**
	 * Runs on a background thread and returns either the token from the service or the Throwable
	 * that stopped it, so errors reach the UI thread as a value. Once created, the client is reset
	 * in every case.
	 */
	Object fetchToken() {
		S2MClient client = null;
		Object result;
		try {
			client = new S2MClient();
			result = client.fetchToken();
		} catch (Throwable e) {
			e.printStackTrace();
			result = e;
		} finally {
			if (client != null) {
				client.onReset();
			}
		}
		return result;
	}

	void handleLoginResult(Object result) {
		showProgress(false);
		if (result instanceof Throwable) {
			Throwable e = (Throwable) result;
			mLoginErrorMessage.setText(e.getMessage());
			showProgress(false);
		} else if (result instanceof String) {
			String token = (String) result;
			ToolbarPrefs.setString(token);
			setState(LoginState.MANAGE);

			startKeyTask(token);
		}
	}

	void startKeyTask(final String token) {
		keyTask = new ThreadPools<Object, Object, Object[]>() {
			@Override
			public Object[] doInBackground(Object... params) {
				return fetchKeyInfo(token);
			}

			@Override
			public void onPostExecute(Object[] result) {
				super.onPostExecute(result);

				if (getActivity() != null) {
					showKeyResult((String) result[0], result[1],
							(S2MClient.SyncData) result[2]);
				}
			}
		}.execute();
	}

	/**
	 * Returns three slots: the token; then either the first fetchData result or the Throwable;
	 * then the second fetchData result or null. A failure in either fetch yields {token, e, null},
	 * so a SyncData in slot 1 always comes with slot 2 holding the second fetch's result.
	 */
	Object[] fetchKeyInfo(final String token) {
		S2MClient client = null;
		Object[] results;

		try {
			client = new S2MClient();
			results = new Object[] { token, client.fetchData(token, 0, 0L),
					client.fetchData(token, 1, 0L) };
		} catch (Throwable e) {
			e.printStackTrace();
			results = new Object[] { token, e, null };
		} finally {
			if (client != null) {
				client.onReset();
			}
		}
		return results;
	}

	void showKeyResult(String token, Object result,
			S2MClient.SyncData result2) {
		// The branch depends on whether the token is still being verified (NONE) or has already
		// been accepted (MANAGE).
		switch (state) {
		case NONE:
			if (result instanceof Throwable) {
				mLoginErrorMessage
						.setText("ERROR: " + ((Throwable) result).getMessage());
			} else if (result instanceof S2MClient.SyncData) {
				// Only a successful fetch promotes a typed token: it is stored, the panel title
				// becomes the sync title, a KeyCopyTask starts, and the mode switches. setState
				// resets the title only for NONE, so the new title stays.
				ToolbarPrefs.setString(token);
				mManageTitle.setText(R.string.synchronize);
				new KeyCopyTask(getContext()).execute();
				setState(LoginState.MANAGE);
			}
			// Runs whatever the outcome, so an error or a result of another type leaves the login
			// form showing with the progress hidden.
			refreshViews();
			showProgress(false);
			break;

		case MANAGE:
			if (result instanceof Throwable) {
				mTokenErrorMessage
						.setText("ERROR: " + ((Throwable) result).getMessage());
			} else if (result instanceof S2MClient.SyncData) {
				// result2 comes from the same successful fetch as result, so it is not the null
				// slot of the failure array. A missing user shows the placeholder
				// "ERR(user==null)" in place of the creation time.
				S2MClient.SyncData data = (S2MClient.SyncData) result;
				mTokenErrorMessage
						.setText(getString(R.string.latest_backup_info,
								(data.user != null) ? data.user.created_at
										: "ERR(user==null)", data.age,
								result2.age));
			}
			refreshViews();
			break;
		}
	}

	@OnClick(R.id.delete_token)
	void onClickDeleteToken() {
		if (getFragmentManager() != null) {
			AppDialog dialog = DialogManager.create(null, getString(
					R.string.delete_it, getString(R.string.s2m_key)),
					R.layout.dialog);
			// Request code 1 is what onDialogResult matches to recognise this confirmation.
			dialog.setTargetFragment(this, 1);
			dialog.show(getFragmentManager(), "dialog");
		}
	}

	@Override
	public void onDialogResult(DialogManager dialog, int requestCode,
			int resultCode) {
		switch (requestCode) {
		case 1:
			if (resultCode == Dialog.BUTTON_POSITIVE) {
				if (keyTask != null) {
					// AsyncTask.cancel(false) lets a running fetch finish but skips onPostExecute,
					// so a late key result cannot redraw the MANAGE panel after the token is gone.
					keyTask.cancel(false);
				}
				ToolbarPrefs.setString((String) null);
				setState(LoginState.NONE);
			}
			break;
		}
	}

	void setState(LoginState state) {
		// Calls with the current state do nothing, so the title and views are not reset
		// needlessly; returning to NONE restores the title that a successful verification changed.
		if (this.state != state) {
			this.state = state;
			if (state == LoginState.NONE) {
				mManageTitle.setText(R.string.s2m_toggle_title);
			}
			refreshViews();
		}
	}
}
