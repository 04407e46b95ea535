/*
 * Backs the post editor for replying to a thread or creating one: it loads a saved draft or seeds
 * one from earlier posts, binds it to the name, mail, title and body fields, and saves it again on
 * pause. Submitting checks the body and attached-image warnings, then runs a background post task;
 * while that task runs it blocks on captcha and confirmation requests that are sent to the UI
 * through viewModel and released by CountDownLatch. Images from the gallery, drag and drop,
 * keyboard content, paste or screenshots pass through addImages to an upload queue, and the
 * returned text is appended to the body. A shared main-thread Handler debounces the image preview,
 * drives a post-interval countdown and clears upload status lines.
 */
package o;

import jp.lorvavan.a2chMate.task.MyAsyncTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.OekakiActivity;
import jp.lorvavan.a2chMate.activity.OekakiListActivity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.a2chMate.imageupload.UploadListActivity;
import jp.lorvavan.utils.NativeUtils;
import androidx.databinding.ViewDataBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentResultListener;
import app.PreferenceStore;

public class PostFragment extends ContentMenuFragment
		implements SearchEngine.ResultCallback, MenuPopup.Listener,
		ViewModels.Host, setNestedScrollingEnabled {
	private ThreadAcornBindingBase acornBinding;
	private ThreadAcornViewModel acornViewModel;
	/**
	 * Set once a captcha or confirmation prompt during submission returns a non-zero result; after
	 * that, onConfirm accepts later type-0 prompts after a 2-second pause instead of asking again.
	 */
	private boolean warned;
	private boolean focusRequested;
	private int highlightColor;
	/**
	 * True when the bookmarked thread record has bit 1 of its flag set; with belowLimit it decides
	 * whether onResume shows the summary line.
	 */
	private boolean flagSet;
	private StatusTask statusTask;
	private InputMethodManager inputMethod;
	/**
	 * Non-null while a post is in flight; submit refuses to start another, and onConfirm,
	 * onInputRequest and onProgressMessage act only while it is set and not cancelled.
	 */
	MyAsyncTask submitTask;
	/**
	 * Marks that the drawing file name was assigned or replaced during this session; it is saved
	 * with instance state and forces saveDraft to treat the draft as changed.
	 */
	private boolean oekakiEdited;
	private String threadUrl;
	/**
	 * True when the thread's response count has reached the limit worked out in onActivityCreated,
	 * e.g. 1000 responses for URL types 1, 2 and 4.
	 */
	private boolean belowLimit;
	/**
	 * Answer to the last confirmation prompt, read by onInputRequest only after its latch is
	 * released, so it has to be written before the latch counts down.
	 */
	boolean messageConfirmed;
	TalkAccountBindingBase views2;
	/**
	 * Result of the last captcha prompt; onConfirm sets it to 0 before asking and treats any
	 * non-zero value as accepted.
	 */
	int captchaResult;
	Dialog progressDialog;
	Button submitButton;
	/**
	 * When true, onPause no longer writes the draft back to storage.
	 */
	boolean skipSave;
	/**
	 * Set when the user accepts the image warning dialog; previewUpdater clears it whenever the
	 * set of image URLs in the body changes, so each new set is warned about again.
	 */
	boolean imageWarningAccepted;
	public MenuPopup popupWindow;
	PostDraft draft;
	/**
	 * Time of the most recent successful post on the same board, taken from the stored post list;
	 * 0 means no countdown is shown.
	 */
	long countdownStart;
	Dialog loadingDialog;
	PostViewModel viewModel;
	/**
	 * URIs picked from the gallery, held until onResume can decide whether to treat a single one
	 * as a drawing or to hand them all to addImages.
	 */
	List<Uri> pendingUris;
	/**
	 * Whether the body uses the art font with horizontal scrolling; saved with instance state and
	 * reapplied in onActivityCreated.
	 */
	boolean aaMode;
	private LoginTask loginTask;
	private final DragPermissionHolder dragPermissions = new DragPermissionHolder();
	private final InputContentHolder inputContentHolder = new InputContentHolder();
	/**
	 * Created on first get(), so onDestroyView can clear pending callbacks without creating a
	 * Handler when none was ever used.
	 */
	final LazyHolder<Handler> mainHandler = new LazyHolder<Handler>() {
		@Override
		public Handler create() {
			return new Handler(Looper.getMainLooper());
		}
	};
	int attempt = 0;
	/**
	 * Image URLs found in the body by the last preview pass; an empty array hides the thumbnail
	 * strip and skips the image warning check.
	 */
	CharSequence[] imageTags = new CharSequence[0];

	/**
	 * Clears the upload status line; posted one second after each finished upload and cancelled
	 * when the next upload reports progress.
	 */
	Runnable statusUpdater = new Runnable() {
		@Override
		public void run() {
			showStatus(null, false);
		}
	};

	/**
	 * Opens the drawing editor with the draft's drawing file name; its result is ignored, and the
	 * preview is redrawn from the file in onResume instead.
	 */
	private androidx.activity.result.ActivityResultLauncher<String> textPickerLauncher = registerForActivityResult(
			new OekakiActivity.ResultCallback(),
			new androidx.activity.result.ActivityResultCallback() {
				@Override
				public void onActivityResult(Object result) {
				}
			});

	/**
	 * Receives a string from the launched screen and inserts it at the cursor without
	 * highlighting; a null result, such as a cancel, changes nothing.
	 */
	private androidx.activity.result.ActivityResultLauncher<Void> imagePickerLauncher =
			registerForActivityResult(new TextInsertContract(),
					new androidx.activity.result.ActivityResultCallback() {
						@Override
						public void onActivityResult(Object result) {
							String text = (String) result;
							if (text != null) {
								insertText(text, false, false);
							}
						}
					});

	/**
	 * Text returned from the upload list is appended on a new line at the end of the body.
	 */
	private androidx.activity.result.ActivityResultLauncher<Void> uploadListLauncher =
			registerForActivityResult(new UploadListActivity.Contract(),
					new androidx.activity.result.ActivityResultCallback() {
						@Override
						public void onActivityResult(Object result) {
							String text = (String) result;
							if (text != null) {
								appendText(text);
							}
						}
					});

	/**
	 * One scanner instance is reused by findUrlAtCursor, which resets its text and position before
	 * every scan.
	 */
	private NativeUtils.LinkScanner lineScanner = new NativeUtils.LinkScanner();

	/**
	 * Runs 500 ms after the last body edit and rebuilds the thumbnail strip only when the list of
	 * image URLs has changed, so typing that leaves the URLs alone does not reload the thumbnails.
	 */
	Runnable previewUpdater = new Runnable() {
		@Override
		public void run() {
			if (views2 == null) {
				return;
			}

			String t = views2.footerView.getText().toString();
			CharSequence[] images = ResPost.toArray(
					ResPost.findImageUrls(t, false));

			if (!Arrays.equals(images, imageTags)) {
				imageWarningAccepted = false;
				imageTags = images;
				views2.optionsView.setImages(images, true, false);
			}
			views2.optionsView.setVisibility(imageTags.length <= 0 ?
					View.GONE : View.VISIBLE);
		}
	};

	/**
	 * Re-enables the second post button after the 750 ms lock set when the keyboard opens while
	 * the mail field has focus.
	 */
	Runnable enableSubmitRunnable = new Runnable() {
		@Override
		public void run() {
			if (views2 != null) {
				views2.saveButton.setEnabled(true);
			}
		}
	};

	/**
	 * On API 30 and later, swaps the two post buttons by keyboard visibility: while the keyboard
	 * is showing, saveButton slides in and cancelButton is hidden, and when it closes the reverse
	 * happens.
	 */
	private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// WindowInsets.isVisible and Type.ime exist only from API 30, so older devices keep
			// the default button layout.
			if (Build.VERSION.SDK_INT < 30) {
				return;
			}
			WindowInsets insets = getView().getRootWindowInsets();
			if (insets == null) {
				return;
			}
			boolean show = insets.isVisible(WindowInsets.Type.ime());
			if (views2 == null || views2.cancelButton == null) {
				return;
			}
			View saveButton = views2.saveButton;
			View cancelButton = views2.cancelButton;
			if (show) {
				// Layout changes fire repeatedly; returning when the buttons are already in the
				// wanted state keeps the animation from restarting on every pass.
				if (cancelButton.getVisibility() == View.GONE) return;
				// A tap aimed at the mail field as the keyboard opens could land on the newly
				// shown button, so the button stays disabled for 750 ms in that case.
				if (views2.accountIdInput.hasFocus()) {
					saveButton.setEnabled(false);
					saveButton.postDelayed(enableSubmitRunnable, 750);
				} else {
					saveButton.setEnabled(true);
				}
				saveButton.setVisibility(View.VISIBLE);
				saveButton.startAnimation(AnimationFactory.createSlideFadeAnimation(0, 1, 0));
				cancelButton.setVisibility(View.GONE);
			} else {
				if (cancelButton.getVisibility() == View.VISIBLE) return;
				saveButton.setVisibility(View.GONE);
				saveButton.startAnimation(AnimationFactory.createSlideFadeAnimation(0, 0, 1));
				cancelButton.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Shows the seconds since the last post on this board and reschedules itself each second; e.g.
	 * a post stored 42,300 ms ago shows 42, and once more than 180 seconds have passed the text is
	 * hidden and no further run is posted.
	 */
	Runnable countdownUpdater = new Runnable() {
		@Override
		public void run() {
			long time = 0;
			String text = null;
			if (countdownStart != 0) {
				time = System.currentTimeMillis();
				time = time - countdownStart;
				time /= 1000;
				// The range check also hides the counter when the stored time is in the future,
				// where the difference is negative.
				if (time >= 0 && time <= 180) {
					text = getString(2131887147, time);
				}
			}
			if (text == null) {
				views2.countdownText.setVisibility(View.GONE);
			} else {
				views2.countdownText.setText(text);
				views2.countdownText.setVisibility(View.VISIBLE);
				// Removing before posting keeps a single pending run even when run() is called
				// again from onResume.
				mainHandler.get().removeCallbacks(countdownUpdater);
				mainHandler.get().postDelayed(countdownUpdater, 1000);
			}
		}
	};

	/**
	 * A URI chosen from the saved drawings replaces the draft's drawing, but only when the board
	 * allows drawings.
	 */
	private androidx.activity.result.ActivityResultLauncher<Void> oekakiListLauncher =
			registerForActivityResult(new OekakiListActivity.ResultCallback(), new androidx.activity.result.ActivityResultCallback() {
				@Override
				public void onActivityResult(Object result) {
					Uri uri = (Uri) result;
					if (uri != null && viewModel.canOekaki()) {
						setOekaki(uri);
					}
				}
			});

	/**
	 * Holds the time of the last accepted submit for the 500 ms repeat guard in submit().
	 */
	private final TimestampHolder timestampHolder = new TimestampHolder();

	/**
	 * Only stores the picked URIs; onResume, which runs after this result, decides what to do with
	 * them.
	 */
	private androidx.activity.result.ActivityResultLauncher<String> galleryLauncher = registerForActivityResult(
			new androidx.activity.result.contract.ActivityResultContracts.GetMultipleContents(),
			new androidx.activity.result.ActivityResultCallback() {
				@Override
				public void onActivityResult(Object result) {
					List<Uri> uris = (List<Uri>) result;
					if (uris != null) {
						pendingUris = uris;
					}
				}
			});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the shared button bar with four actions before the view exists, so onPrepareMenu
		// can hide the same items from the overflow menu.
		androidx.lifecycle.MutableLiveData<ButtonList> buttonBar = getViewModel().results;
		ButtonInfo[] buttons = {
				new ButtonInfo(2131362242, 2131231139, 2131886738, 0, true),
				new ButtonInfo(18, 2131231137, 2131886704, 0, true),
				new ButtonInfo(2131362544, 2131231142, 2131887227, 0, true),
				new ButtonInfo(7, 2131231135, 2131886683, 0, true)};
		buttonBar.setValue(new ButtonList(80, 80, buttons));

		// The flag tells ViewModels.of whether the host activity is ResEditActivity when choosing
		// the store, so the editor and its views share one PostViewModel.
		viewModel = ViewModels.of(this, requireActivity() instanceof ResEditActivity)
				.get(PostViewModel.class);
		inputMethod = (InputMethodManager) requireActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		highlightColor = appServices.highlightColor;

		// Only the three UI flags come back from saved state; the draft itself is read again from
		// PostDataList in onActivityCreated.
		if (savedInstanceState != null) {
			aaMode = savedInstanceState.getBoolean("aaMode", false);
			focusRequested = savedInstanceState.getBoolean("focusRequested");
			oekakiEdited = savedInstanceState.getBoolean("oekakiEdited");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		// The dialog-style host gets its own layout; the same check chooses the menu resource and
		// the enter animation.
		if (getActivity() instanceof ResEditActivity.Dialog) {
			v = inflater.inflate(2131558568, container, false);
		} else {
			v = inflater.inflate(2131558566, container, false);
		}

		// Autofill is switched off for the whole tree so the system does not offer suggestions in
		// the post fields.
		if (Build.VERSION.SDK_INT >= 26) {
			v.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
		}
		return v;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (enter && getActivity() instanceof ResEditActivity.Dialog) {
			return AnimationFactory.createEnterAnimation(getContext());
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The holder is tied to the view lifecycle so drag-and-drop permissions it keeps can be
		// handled when the view goes away.
		getViewLifecycleOwner().getLifecycle().addObserver(dragPermissions);

		views2 = TalkAccountBindingBase.findBinding(view.findViewById(2131362350));

		views2.setLifecycleOwner(getViewLifecycleOwner());
		views2.setSettings(viewModel);
		views2.setThread(this);

		// Shift+Enter (without Alt) submits; returning false still lets the key reach the editor.
		views2.footerView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN &&
						event.isShiftPressed() && !event.isAltPressed() &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					submit();
				}
				return false;
			}
		});

		// The extra acorn panel and its three event observers are added only for boards whose URL
		// info supports it.
		if (viewModel.urlInfo != null && viewModel.urlInfo.supportsAcorn()) {
			acornViewModel = ViewModels.of(this, requireActivity() instanceof ResEditActivity)
					.get(ThreadAcornViewModel.class);
			acornBinding = ThreadAcornBindingBase.inflate(getLayoutInflater(), views2.actionFrame);
			acornBinding.bindData(acornViewModel);
			acornBinding.setLifecycleOwner(getViewLifecycleOwner());

			views2.actionFrame.addView(acornBinding.getRoot());

			ThreadAcornViewModel acorn = acornViewModel;
			LifecycleOwner owner = getViewLifecycleOwner();
			FragmentManager fragmentManager = getChildFragmentManager();

			acorn.stateEvent.liveData.a(owner, new AcornStateObserver(acorn, fragmentManager));

			acorn.messageEvent.liveData.a(owner, new AcornMessageObserver(acorn, fragmentManager));

			acorn.resultEvent.liveData.a(owner, new AcornResultObserver(acorn, fragmentManager));
		}

		views2.footerView.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				if (event.getAction() == DragEvent.ACTION_DROP) {
					try {
						// requestDragAndDropPermissions needs API 24; the newest grant is kept and
						// the previous one released, so dropped URIs stay readable while addImages
						// works on them.
						if (Build.VERSION.SDK_INT >= 24) {
							DragPermissionHolder dp = dragPermissions;
							DragAndDropPermissions p =
									requireActivity().requestDragAndDropPermissions(event);
							if (dp.permissions != null) {
								dp.permissions.release();
							}
							dp.permissions = p;

							ArrayList<Uri> uris = new ArrayList<>();
							ClipData cd = event.getClipData();
							for (int i = 0; i < cd.getItemCount(); i++) {
								ClipData.Item item = cd.getItemAt(i);
								if (item != null) {
									Uri u = item.getUri();
									if (u != null) {
										uris.add(u);
									}
								}
							}

							// The drop counts as handled only when at least one item carried a
							// URI; text-only drops return false.
							if (!uris.isEmpty()) {
								addImages(uris, true);
								return true;
							}
						}
					} catch (Exception e) {
						ToastHelper.showError(requireContext(), e, Toast.LENGTH_SHORT);
						com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
				return false;
			}
		});

		getViewLifecycleOwner().getLifecycle().addObserver(inputContentHolder);
		views2.footerView.setOnInsertImageListener(new PostEditText.OnInsertImageListener() {
			@Override
			public boolean onInsertImage(ContentInfo content, int flags) {
				try {
					// Bit 1: the keyboard asks for a read permission grant on the content URI
					if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
						try {
							content.handlePermission();
							// Only the latest keyboard content is kept in the holder; the previous
							// one is passed to handlePermission again before it is replaced.
							InputContentHolder holder = inputContentHolder;
							if (holder.content != null) {
								DebugLog.d("InputContentInfoを解放");
								ContentInfo previous = holder.content;
								if (previous != null) {
									previous.handlePermission();
								}
								holder.content = null;
							}
							holder.content = content;
						} catch (Exception e) {
							// If the permission step throws, false tells the editor the content
							// was not taken.
							return false;
						}
					}

					Uri uri = content.getContentUri();
					addImages(Collections.singletonList(uri), true);
					return true;
				} catch (Exception e) {
					ToastHelper.showError(requireContext(), e, Toast.LENGTH_SHORT);
					com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
				}

				// After an error has been shown, the insert is still reported as handled so the
				// editor does not insert it some other way.
				return true;
			}
		});

		views2.footerView.setOnTouchListener(new MultiTouchListener(PostFragment.this));

		// Layouts may hold either button id; if the primary id is missing, the other button takes
		// that id so lookups such as onLongClick and onCreateContextMenu find it, otherwise the
		// other button is hidden.
		submitButton = (Button) view.findViewById(2131362075);
		Button cb1 = (Button) view.findViewById(2131362076);
		if (submitButton == null) {
			submitButton = cb1;
			cb1.setId(2131362075);
		} else {
			cb1.setVisibility(View.GONE);
		}

		final AppPreferences pref = AppPreferences.getInstance(requireContext());
		// The check box and the stored cellular preference mirror each other: the preference
		// updates the box and each toggle writes the preference back.
		pref.useCellularSetting.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object obj) {
				Boolean checked = (Boolean) obj;
				views2.extraCheck.setChecked(checked);
			}
		});
		views2.extraCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceStore.BooleanPreference item = pref.useCellularSetting;
				item.prefs.edit().putBoolean(item.tag, isChecked).apply();
			}
		});

		views2.progressFrame.setBackgroundDrawable(appServices.createFrameBackground());

		// A non-null message shows the loading dialog, or reuses it with new text; null dismisses
		// it and drops the reference, so the next message builds a new dialog.
		viewModel.progressMessage.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object m) {
				String message = (String) m;
				if (message != null) {
					if (getContext() == null) {
						return;
					}

					if (loadingDialog == null) {
						loadingDialog = new Dialog(getContext());
						loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						loadingDialog.setCanceledOnTouchOutside(false);

						loadingDialog.setContentView(2131558563);
					}
					((TextView) loadingDialog.findViewById(2131362233)).setText(message);

					if (!loadingDialog.isShowing()) {
						loadingDialog.show();
					}
				} else {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}
			}
		});
		// These events carry post results, captcha prompts and confirmation prompts raised while a
		// submit task is running.
		viewModel.postResult.a(getViewLifecycleOwner(), new PostResultObserver(this));
		viewModel.captchaRequest.a(getViewLifecycleOwner(), new CaptchaRequestObserver(this));
		viewModel.confirmRequest.a(getViewLifecycleOwner(), new ConfirmRequestObserver(this));

		// The second post button just clicks the main button so both go through the same submit
		// path.
		views2.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (submitButton != null) {
					submitButton.performClick();
				}
			}
		});

		// The long press that opens the main button's context menu is added only when the
		// alternate posting route is configured.
		if (Prefs.isMaruConfigured()) {
			views2.cancelButton.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (submitButton != null) {
						submitButton.showContextMenu();
					}
					return true;
				}
			});
		}
		pref.routeSetting.observe(getViewLifecycleOwner(), new Observer() {
			@Override
			public void onChanged(Object obj) {
				Integer mode = (Integer) obj;
				if (mode != null) {
					// Without that route configured every mode is treated as 0; modes other than 0
					// and 2 leave both labels as they are.
					if (!Prefs.isMaruConfigured()) mode = 0;
					if (mode == 0) {
						submitButton.setText("書き込む");
						views2.cancelButton.setText("書き込む");
					} else if (mode == 2) {
						submitButton.setText("UPLIFT書込");
						views2.cancelButton.setText("UPLIFT書込");
					}
				}
			}
		});

		// Each child-fragment result key matches the request key set on the dialog that asks the
		// question.
		getChildFragmentManager().setFragmentResultListener("confirmClearBody", getViewLifecycleOwner(),
				new MessageDialog.ChoiceCallback() {
					@Override
					public void onChoice(MessageDialog.ChoiceResult result) {
						if (result == MessageDialog.ChoiceResult.Positive) {
							views2.footerView.setText(null);
						}
					}
				});

		getChildFragmentManager().setFragmentResultListener("confirmSetOekaki", getViewLifecycleOwner(),
				new MessageDialog.ChoiceCallback() {
					@Override
					public void onChoice(MessageDialog.ChoiceResult which) {
						// Yes turns the first pending URI into the drawing; No sends every pending
						// URI to addImages with allowGif false. Nothing happens without pending
						// URIs or a draft.
						boolean set = (which == MessageDialog.ChoiceResult.Positive);
						if (pendingUris != null && pendingUris.size() > 0 &&
								draft != null) {
							if (set) {
								Uri uri = pendingUris.get(0);
								pendingUris = null;
								setOekaki(uri);
							} else {
								addImages(pendingUris, false);
								pendingUris = null;
							}
						}
					}
				});

		getChildFragmentManager().setFragmentResultListener("imageWarning", getViewLifecycleOwner(),
				new MessageDialog.ChoiceCallback() {
					@Override
					public void onChoice(MessageDialog.ChoiceResult which) {
						if (which == MessageDialog.ChoiceResult.Positive) {
							imageWarningAccepted = true;
							submit();
						}
					}
				});

		getChildFragmentManager().setFragmentResultListener("imageUploadSetting", getViewLifecycleOwner(),
				new UploadSettingDialog.Listener() {
					@Override
					public void onSettingsResult(TextOptions giiwo) {
						if (giiwo != null) {
							// The target URIs were stored in the view model by addImages before
							// the settings dialog opened.
							Uri[] uris = viewModel.imageUploadSettingsTarget.getValue();
							// Flag 1: append the thread title and URL to the upload text
							if ((giiwo.flags & 1) != 0 &&
									viewModel.type == PostViewModel.TargetType.Res) {
								ThreadRecord record = DatabaseProvider.getRemoteSource().findBookmark(viewModel.urlInfo.getBoardId(),
										viewModel.urlInfo.threadId.longValue());
								// Builds the upload text; e.g. text "hi", thread title "T" and URL
								// U give "hi\n\nT\nU" after trim, and without a bookmark record it
								// is "hi\nU".
								StringBuilder sb = new StringBuilder();
								if (giiwo.text != null) {
									sb.append(giiwo.text);
									sb.append("\n");
								}
								if (record != null) {
									if (sb.length() > 0) sb.append("\n");
									sb.append(record.title);
									sb.append("\n");
								}
								sb.append(viewModel.urlInfo.getUrl()).append("\n");
								giiwo.text = sb.toString().trim();
							}

							uploadImages(uris, giiwo);
						}
						// The target is cleared even when the dialog returns no options, so a
						// cancelled dialog leaves nothing behind.
						viewModel.imageUploadSettingsTarget.setValue(null);
					}
				});

		getChildFragmentManager().setFragmentResultListener("urlScreenshot", getViewLifecycleOwner(),
				new FragmentResultListener() {
					@Override
					public void onFragmentResult(String requestKey, Bundle bundle) {
						// A screenshot returned by the dialog is added like a dropped image.
						Uri uri = ScreenshotDialog.getResultUri(bundle);
						if (uri != null) {
							ArrayList<Uri> uris = new ArrayList<>();
							uris.add(uri);
							addImages(uris, true);
						}
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The popup is dismissed and its reference dropped before state is saved.
		PopupWindow popup = popupWindow;
		if (popup != null) {
			popup.dismiss();
			popupWindow = null;
		}

		super.onSaveInstanceState(outState);

		outState.putBoolean("aaMode", aaMode);
		outState.putBoolean("focusRequested", focusRequested);
		outState.putBoolean("oekakiEdited", oekakiEdited);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		submitButton.setOnClickListener(this);

		// Without URL info nothing else is set up here; onResume then shows a message and finishes
		// the activity.
		if (viewModel.urlInfo == null) {
			return;
		}

		if (viewModel.type == PostViewModel.TargetType.Thread) {
			submitButton.setText("スレ作成");
			threadUrl = viewModel.urlInfo.getBoardUrl();
		} else {
			threadUrl = viewModel.urlInfo.getUrl();
		}

		// A stored draft for this URL is used as is; otherwise a new draft is made and only its
		// name and mail are copied from an earlier entry.
		PostDataList dstore = PostDataList.getInstance(appContainer);
		PostData d = dstore.findByUrl(threadUrl);
		if (d == null) {
			draft = new PostDraft();
			draft.url = threadUrl;

			PostData anomalous = null;
			PostData boardRecent = null;
			String url = threadUrl;
			BBSUrlInfo dui = BBSUrlInfo.parse(url);
			if (dui != null) {
				// Scans every stored entry, caching each parsed board URL; an entry with exactly
				// this URL is preferred, otherwise the last entry on the same board in list order
				// is used.
				for (PostData sd : dstore.posts) {
					if (TextUtils.equals(sd.url, url)) {
						anomalous = sd;
					}
					if (sd.boardUrl == null) {
						sd.boardUrl = BBSUrlInfo.parse(sd.url);
					}
					if (sd.boardUrl != null) {
						BBSUrlInfo.BoardID bid = dui.getBoardId();
						if (sd.boardUrl == null) {
							sd.boardUrl = BBSUrlInfo.parse(sd.url);
						}
						if (bid.equals(sd.boardUrl.getBoardId())) {
							boardRecent = sd;
						}
					}
				}
			}

			d = anomalous != null ? anomalous : boardRecent;
			if (d != null) {
				draft.name = d.name;
				draft.mail = d.mail;
			}
		} else {
			draft = d.toPostDraft();
		}

		// A subject shared in from outside replaces the draft title.
		String status = viewModel.sharedSubject;
		if (!TextUtils.isEmpty(status)) {
			draft.title = status;
		}

		getResources().getDisplayMetrics();
		// Thumbnails in the image strip are 96sp square, converted to pixels with the app's
		// display metrics.
		float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 96, appServices.displayMetrics);
		views2.optionsView.setImageSize((int) scale, (int) scale);

		views2.footerView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit pushes the preview pass back another 500 ms, so it runs once typing
				// pauses.
				mainHandler.get().removeCallbacks(previewUpdater);
				mainHandler.get().postDelayed(previewUpdater, 500);
			}
		});

		views2.footerView.setSelectionChangedListener(new Runnable() {
			@Override
			public void run() {
				if (viewModel == null) return;
				String word = findUrlAtCursor();
				// selectedUrl is updated only when the URL under the cursor changes, so moving the
				// cursor within the same link does not notify observers again.
				if (!TextUtils.equals(word, viewModel.selectedUrl.c())) {
					viewModel.selectedUrl.a(word);
				}
			}
		});

		views2.nameInput.setText(draft.name);
		views2.accountIdInput.setText(draft.mail);
		views2.statusView.setText(draft.title);
		views2.footerView.setText(draft.body);
		// The check box shows "sage" in the mail field, and toggling it replaces the whole mail
		// field with "sage" or with empty text.
		views2.notifyCheck.setChecked("sage".equals(draft.mail));
		views2.notifyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				views2.accountIdInput.setText(isChecked ? "sage" : "");
			}
		});

		if (viewModel.largeBody) {
			views2.footerView.setMinLines(5);
		}

		String newBody = viewModel.sharedText;
		if (!TextUtils.isEmpty(newBody)) {
			String oldBody = views2.footerView.getText().toString();
			// A newline is added only when the body does not already end with one; an empty body
			// gives lastIndexOf -1 and length-1 -1, so shared text goes in without a leading
			// newline.
			if (oldBody.lastIndexOf('\n') == oldBody.length() - 1) {
				views2.footerView.getText().append(newBody);
			} else {
				views2.footerView.getText().append('\n').append(newBody);
			}
		}

		// Template output is applied only when token, email and opHex are all present, and it
		// replaces both the draft's title and body and the visible fields.
		if (!TextUtils.isEmpty(viewModel.token) && !TextUtils.isEmpty(viewModel.email)
				&& draft != null && views2 != null) {
			String token = viewModel.token;
			String email = viewModel.email;
			String opHex = viewModel.opHex;
			if (token != null && email != null && opHex != null) {
				TemplateResult newSt = PostTemplate.apply(token, email, opHex, appServices.highlightColor);
				draft.opHex = opHex;
				draft.title = newSt.subject.toString();
				draft.body = newSt.body.toString();
				views2.statusView.setText(newSt.subject);
				views2.footerView.setText(newSt.body);
			}
		}

		submitButton.setOnCreateContextMenuListener(this);

		// Reapplies the restored art mode through the same action that switches it on from the
		// menu.
		if (aaMode) {
			onItemAction(2131362416, null);
		}

		if (viewModel.type == PostViewModel.TargetType.Res) {
			ThreadRecord record = DatabaseProvider.getRemoteSource().findBookmark(
					viewModel.urlInfo.getBoardId(),
							viewModel.urlInfo.threadId.longValue());
			if (record != null) {
				getViewModel().title.setValue(getString(2131886131, record.title));
				flagSet = (record.flag & 1) != 0;

				// URL types 1, 2 and 4 stop at 1000 responses; for any other type the board's
				// BBS_THREAD_STOP setting is used when present, else there is no limit, e.g. type
				// 3 with BBS_THREAD_STOP 500 gives 500.
				int limit = viewModel.urlInfo.type;
				if (limit == 1 || limit == 2 || limit == 4) {
					limit = 1000;
				} else {
					limit = Integer.MAX_VALUE;
				}
				if (viewModel.boardSettings != null) {
					if (limit == Integer.MAX_VALUE) {
						limit = viewModel.boardSettings.getInt("BBS_THREAD_STOP", Integer.MAX_VALUE);
					}
					if (viewModel.boardSettings.isUnicode()) {
						Bundle inputEx = views2.footerView.getInputExtras(true);
						if (inputEx != null) {
							inputEx.putBoolean("allowEmoji", true);
						}
					}
				}

				draft.targetTitle = record.title;
				// Reaching the limit counts, e.g. 1000 responses against a 1000 limit sets it.
				belowLimit = (record.resCount >= limit);
			} else {
				getViewModel().title.setValue(getString(2131886129,
						getBoardTitle(viewModel.urlInfo.getBoardId())));
			}
		} else {
			String title = getBoardTitle(viewModel.urlInfo.getBoardId());
			draft.targetTitle = title;
			getViewModel().title.setValue(getString(2131886130, title));
		}

		if (this.views != null && this.views.toolbar != null) {
			this.views.toolbar.setSearchEnable(false);
		}

		// The cursor starts at the end of the loaded body.
		views2.footerView.setSelection(views2.footerView.length());

		showStatus(null, false);
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		if (item.getItemId() == 2131362543) {
			uploadListLauncher.launch(null);
			return true;
		}
		return super.onMenuItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The handler is only read here, not created, and all its pending runnables are removed so
		// none touch the destroyed views.
		LazyHolder<Handler> handlerProvider = mainHandler;
		LazyHolder.ValueCallback clearAction =
				(LazyHolder.ValueCallback<Handler>) handler -> handler.removeCallbacksAndMessages(null);
		Object current = handlerProvider.value;
		if (current != null) {
			clearAction.onValue(current);
		}

		// views2 is cleared after unbinding; most methods return early on null views2 because
		// callbacks may arrive after this point.
		ViewDataBinding views = views2;
		if (views != null) {
			views.unbind();
			views2 = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Both tasks are stopped by setting the cancel flag and interrupting their future; the
		// fields are cleared so nothing treats them as running.
		CancellableTask login = loginTask;
		if (login != null) {
			login.cancelled.set(true);
			login.future.cancel(true);
			loginTask = null;
		}
		CancellableTask submit = submitTask;
		if (submit != null) {
			submit.cancelled.set(true);
			submit.future.cancel(true);
			submitTask = null;
		}
	}

	/**
	 * With newLine the string goes at the end of the body, on its own line; without it the string
	 * is inserted at the cursor start, and highlight marks just the inserted range.
	 */
	final void insertText(String insertString, boolean newLine, boolean highlight) {
		TalkAccountBindingBase views = views2;
		if (views == null) {
			return;
		}

		Editable text = views.footerView.getEditableText();

		// e.g. body "abc" plus "x" gives "abc\nx", and body "abc\n" plus "x" gives "abc\nx".
		if (newLine) {
			int end = text.length();

			if (end > 0) {
				if (text.charAt(end - 1) != '\n') {
					insertString = "\n" + insertString;
				}
			}
			text.insert(end, insertString);
		} else {
			// The range runs from the cursor start to itself, so this inserts without replacing a
			// selection.
			int start = views2.footerView.getSelectionStart();
			text.replace(start,
					views2.footerView.getSelectionStart(), insertString);
			if (highlight) {
				text.setSpan(new BackgroundColorSpan(highlightColor),
						start, start + insertString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (viewModel.boardSettings == null || views2 == null) {
			return;
		}

		// Character counters follow the board's limits: a limit of 0 or none means no counter, and
		// the Unicode flag is passed to CharCounter.create.
		if (Prefs.getBooleanPref(Prefs.showCharacterCount)) {
			boolean result = viewModel.boardSettings.isUnicode();

			int msg = viewModel.boardSettings.getInt("BBS_MESSAGE_COUNT", 0);
			views2.footerView.setCounter(msg > 0 ?
					CharCounter.create(msg, result) : null);

			int subj = viewModel.boardSettings.getInt("BBS_SUBJECT_COUNT", 0);
			views2.statusView.setCounter(subj > 0 ?
					CharCounter.create(subj, result) : null);
		} else {
			views2.footerView.setCounter(null);
			views2.statusView.setCounter(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Without URL info the editor cannot post, so a message is shown and the activity
		// finishes.
		if (viewModel.urlInfo == null) {
			ToastHelper.show(requireActivity(), "書き込めません", Toast.LENGTH_SHORT);
			requireActivity().finish();
			return;
		}

		// The keyboard-driven second post button exists only outside the dialog host and on API 30
		// or later; with the preference off it stays hidden.
		if (!(getActivity() instanceof ResEditActivity.Dialog)) {
			if (Build.VERSION.SDK_INT >= 30) {
				if (Prefs.getBooleanPref(Prefs.show2ndPostButton)) {
					views2.getRoot().addOnLayoutChangeListener(layoutChangeListener);
				} else {
					views2.cancelButton.setVisibility(View.GONE);
				}
			}
		}

		EditText[] views = new EditText[]{views2.accountIdInput, views2.nameInput, views2.footerView};
		// In mode 1 the three fields use action-mode callbacks with their own items instead of the
		// long-press context menu; otherwise the context menu is restored and the custom callbacks
		// removed.
		if (Build.VERSION.SDK_INT >= 23 && Prefs.getIntPref(Prefs.editTextContextMenuMode2) == 1) {
			for (int i = 0; i < views.length; i++) {
				views[i].setOnCreateContextMenuListener(null);
			}

			SuggestionMenuCallback mailCallback = new SuggestionMenuCallback(this, views2.accountIdInput);
			views2.accountIdInput.setCustomInsertionActionModeCallback(mailCallback);
			views2.accountIdInput.setCustomSelectionActionModeCallback(mailCallback);

			HistoryMenuCallback nameCallback = new HistoryMenuCallback(this, views2.nameInput);
			views2.nameInput.setCustomInsertionActionModeCallback(nameCallback);
			views2.nameInput.setCustomSelectionActionModeCallback(nameCallback);

			ResEditActionModeCallback bodyCallback = new ResEditActionModeCallback(this, views2.footerView);
			views2.footerView.setCustomInsertionActionModeCallback(bodyCallback);
			views2.footerView.setCustomSelectionActionModeCallback(bodyCallback);

		} else {
			for (int i = 0; i < views.length; i++) {
				EditText t = views[i];
				t.setOnCreateContextMenuListener(this);
				if (Build.VERSION.SDK_INT >= 23) {
					t.setCustomInsertionActionModeCallback(null);
					t.setCustomSelectionActionModeCallback(null);
				}
			}
		}

		// Focus is requested once per fragment lifetime (the flag survives recreation): the body
		// for a reply, the title for a new thread.
		if (!focusRequested) {
			focusRequested = true;
			if (viewModel.type == PostViewModel.TargetType.Res) {
				views2.footerView.requestFocus();
			} else {
				views2.statusView.requestFocus();
			}
		}

		// Finds the newest stored post with a non-zero posted time on this board to start the
		// countdown; entries whose URL cannot be parsed are skipped.
		countdownStart = 0;
		if (viewModel.urlInfo != null) {
			PostDataList ds = PostDataList.getInstance(getContext());
			BBSUrlInfo dui = BBSUrlInfo.parse(threadUrl);
			PostData match = null;
			for (PostData sd : ds.posts) {
				if (sd.posted == 0) {
					continue;
				}
				if (sd.boardUrl == null) {
					sd.boardUrl = BBSUrlInfo.parse(sd.url);
				}
				if (sd.boardUrl != null && sd.boardUrl.getBoardId().equals(dui.getBoardId())) {
					if (match == null || sd.posted > match.posted) {
						match = sd;
					}
				}
			}
			if (match != null) {
				countdownStart = match.posted;
			}
		}
		// Runs once now; it reschedules itself only while the elapsed time is within 180 seconds.
		countdownUpdater.run();

		// The summary shows one reason, with the flag taking priority over the response limit.
		if (flagSet || belowLimit) {
			StringBuilder summary = new StringBuilder();
			summary.append(getString(2131886478));
			summary.append('(');
			if (flagSet) {
				summary.append(getString(2131886397));
			} else {
				summary.append(getString(2131887199));
			}
			summary.append(')');
			views2.summaryText.setText(summary);
			views2.summaryText.setVisibility(View.VISIBLE);
		} else {
			views2.summaryText.setVisibility(View.GONE);
		}

		updateOekakiPreview();

		// A single 500x250 PNG on a board that allows drawings asks whether to use it as the
		// drawing, and the URIs are kept for the dialog result; anything else goes straight to
		// addImages.
		if (pendingUris != null) {
			try {
				if (viewModel.canOekaki() && pendingUris.size() == 1 && isOekakiImage(pendingUris.get(0))) {
					Uri uri = pendingUris.get(0);
					if (getActivity() != null) {
						DialogFragment dialog = MessageDialog.newMessageWithLayout(null,
								getString(2131886375), 2131558601);
						MateApplication.setRequestKey(dialog, "confirmSetOekaki");
						dialog.show(getChildFragmentManager(), "dialog");
					}
				} else {
					addImages(pendingUris, false);
					pendingUris = null;
				}
			} catch (IllegalStateException e) {
				// On either failure the pending URIs are dropped so the same error is not raised
				// on every resume.
				pendingUris = null;
				ToastHelper.showRes(requireContext(), 2131886720, Toast.LENGTH_LONG);
			} catch (SecurityException e) {
				pendingUris = null;
				ToastHelper.showRes(requireContext(), 2131886721, Toast.LENGTH_LONG);
			}
		}

		// The cellular option is offered only when enabled and the device has a cellular network.
		if (Prefs.hasCellularOption() && NetworkState.hasCellular(appContainer)) {
			views2.extraCheck.setVisibility(View.VISIBLE);
		} else {
			views2.extraCheck.setVisibility(View.GONE);
		}

		updateStatus();
	}

	@Override
	public final void buildMenu(CommandMenu menuBuilder, IconSet viewMenu) {
		super.buildMenu(menuBuilder, viewMenu);
		menuBuilder.add(2131362242,
				viewMenu.attach, 2131886738);
	}

	@Override
	public void onPause() {
		super.onPause();
		ViewDataBinding views = views2;
		if (views == null) {
			return;
		}

		// The keyboard layout listener is removed here and added again in onResume, so it is never
		// registered twice.
		views2.getRoot().removeOnLayoutChangeListener(layoutChangeListener);

		// Leaving the screen saves the draft without forcing, so an unchanged draft is not
		// rewritten.
		if (draft != null && !skipSave) {
			saveDraft(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mainHandler.get().removeCallbacks(countdownUpdater);
		mainHandler.get().removeCallbacks(previewUpdater);
	}

	/**
	 * Copies the four fields into the draft; the draft is stored when something changed, a drawing
	 * was edited, or force is set, and only force stamps a new updated time.
	 */
	final void saveDraft(boolean force) {
		boolean changed = draft.updateIfChanged(
				views2.statusView.getText().toString(),
				views2.nameInput.getText().toString(),
				views2.accountIdInput.getText().toString(),
				views2.footerView.getText().toString());

		changed |= oekakiEdited;

		if (force || changed) {
			if (force) {
				draft.updated = System.currentTimeMillis();
			}
			PostDataList.getInstance(appContainer).putDraft(draft);
		}
	}

	@Override
	public final void onCreateMenu(Menu menu, MenuInflater inflater) {
		if (getActivity() instanceof ResEditActivity.Dialog) {
			inflater.inflate(2131623956, menu);
		} else {
			inflater.inflate(2131623957, menu);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (getActivity() == null || views2 == null) {
			return;
		}
		int id = v.getId();
		// Name and mail fields get a clear item followed by one item per stored history entry,
		// each setting the field to that text.
		if (id == 2131362243) {
			EditText t = views2.nameInput;
			menu.add("クリア").setOnMenuItemClickListener(
					new SetTextMenuClickListener(this, t, ""));
			for (String s : appContainer.getInputHistory().getNames()) {
				t = views2.nameInput;
				menu.add(s).setOnMenuItemClickListener(
						new SetTextMenuClickListener(this, t, s));
			}
		} else if (id == 2131362226) {
			EditText t = views2.accountIdInput;
			menu.add("クリア").setOnMenuItemClickListener(
					new SetTextMenuClickListener(this, t, ""));
			for (String s : appContainer.getInputHistory().getMails()) {
				t = views2.accountIdInput;
				menu.add(s).setOnMenuItemClickListener(
						new SetTextMenuClickListener(this, t, s));
			}
		} else if (id == 2131361984) {
			getActivity().getMenuInflater().inflate(2131623954, menu);

			String frontName = viewModel.frontName;
			if (!TextUtils.isEmpty(frontName)) {
				PostEditText body = views2.footerView;
				menu.add(getString(2131886993)).setOnMenuItemClickListener(
						new NamedMenuClickListener(this, frontName, false));
			}

			// Only the art-mode switch that would change the current mode is shown.
			MenuItem mi = menu.findItem(aaMode ?
					2131362416 : 2131362539);
			if (mi != null) {
				mi.setVisible(false);
			}

			boolean contains = viewModel.canOekaki();

			mi = menu.findItem(2131362263);
			if (mi != null) {
				mi.setVisible(contains);
			}

			String sigName = MateApplication.from(getActivity()).getSignature();
			PostEditText body = views2.footerView;
			menu.add(sigName).setOnMenuItemClickListener(
					new NamedMenuClickListener(this, sigName, false));
		} else if (id == 2131362075) {
			// A context-menu request on the submit button opens the write method dialog instead of
			// filling the menu.
			PostDialogs.showWriteMethodDialog(getActivity(), null);
		}
	}



	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (onItemAction(item.getItemId(), item)) {
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public final boolean onItemAction(int id, Object object) {
		// Every action needs an attached activity and a live binding; otherwise false is returned
		// and nothing happens.
		if (getActivity() == null || getContext() == null) return false;
		if (views2 == null) {
			return false;
		}

		if (id == 2131362075) {
			// Resets the attempt counter before a submit started from the menu.
			attempt = 0;
			submit();
			return true;
		} else if (id == 2131362459) {
			PostDialogs.showWriteMethodDialog(getActivity(), null);
			return true;
		} else if (id == 2131362012) {
			// Cookie clearing is offered only for route modes 0 and 2.
			int mode = viewModel.getDefaultRouteMode();
			if (mode == 0 || mode == 2) {
				PostDialogs.showClearCookieDialog(getActivity(), null);
			}
			return true;
		} else if (id == 2131361973) {
			beLogin(true);
			return true;
		} else if (id == 2131361974) {
			beLogin(false);
			return true;
		} else if (id == 2131361975) {
			updateStatus();
			return true;
		} else if (id == 2131361976) {
			new SettingActivity.LaunchContract();
			startActivity(SettingActivity.LaunchContract.newIntent(requireContext(),
					Integer.valueOf(2132082694)));
			return true;
		}

		// Previews the body text in the image viewer as a single "aa:"-prefixed entry; an empty
		// body shows a message instead.
		if (id == 18 || id == 2131361798) {
			ArrayList<String> images = new ArrayList<>();
			String text = views2.footerView.getText().toString();
			if (TextUtils.isEmpty(text)) {
				ToastHelper.showRes(appContainer, 2131886471, Toast.LENGTH_SHORT);
			} else {
				images.add("aa:" + text);
				startActivity(ImagesViewer2Activity.createIntent(getActivity(), images, 0));
			}
			return true;
		} else if (id == 2131362510) {
			if (aaMode) {
				onItemAction(2131362539, null);
			} else {
				onItemAction(2131362416, null);
			}
		} else if (id == 2131362416) {
			aaMode = true;
			views2.footerView.setTypeface(Prefs.getTypeface(getContext()));
			views2.footerView.setHorizontallyScrolling(true);
			return true;
		} else if (id == 2131362539) {
			aaMode = false;
			views2.footerView.setTypeface(Typeface.DEFAULT);
			views2.footerView.setHorizontallyScrolling(false);
			return true;
		} else if (id == 2131362242) {
			imagePickerLauncher.launch(null);
			return true;
		} else if (id == 2131362263 || id == 2131362188) {
			// If the drawing file cannot be loaded, a new file name is assigned before the editor
			// opens; a loaded bitmap is only a probe and is recycled at once.
			if (draft != null && viewModel.canOekaki()) {
				PostDraft draft = this.draft;
				Bitmap bitmap = OekakiImageStore.loadBitmap(getActivity(), draft.oekaki);
				if (bitmap != null) {
					bitmap.recycle();
				} else {
					this.draft.oekaki = OekakiImageStore.buildFileName(viewModel.urlInfo);
					oekakiEdited = true;
				}
				textPickerLauncher.launch(this.draft.oekaki);
			}
			return true;
		} else if (id == 2131362340) {
			// Removing the drawing only clears the file name on the draft; the preview is then
			// hidden.
			PostDraft draft = this.draft;
			if (draft != null) {
				MateApplication currentApp = this.appContainer;
				if (draft.oekaki != null) {
					draft.oekaki = null;
				}
				updateOekakiPreview();
			}
			return true;
		} else if (id == 2131362544 || id == 2131362187) {
			// The gallery result is kept in pendingUris and handled in onResume.
			galleryLauncher.launch("image/*");
			return true;
		} else if (id == 2131362069 || id == 2131362186) {
			String name = MateApplication.from(getActivity()).getSignature();
			insertText(name, false, false);
			return true;
		} else if (id == 2131362319) {
			String frontName = viewModel.frontName;
			if (!TextUtils.isEmpty(frontName)) {
				insertText(frontName, true, false);
			}
			return true;
		} else if (id == 2131362543) {
			uploadListLauncher.launch(null);
			return true;
		} else if (id == 2131362008) {
			if (getActivity() != null) {
				DialogFragment dialog = MessageDialog.newMessageWithLayout(null,
						getString(2131886363), 2131558601);
				MateApplication.setRequestKey(dialog, "confirmClearBody");
				dialog.show(getChildFragmentManager(), "dialog");
			}
			return true;
		} else if (id == android.R.id.paste) {
			// A paste whose first clip item is a URI is added as an image; text pastes fall
			// through to the superclass.
			ClipboardManager cm = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = null;
			if (cm.hasPrimaryClip()) {
				data = cm.getPrimaryClip();
			}
			if (data != null && data.getItemCount() > 0) {
				Uri uri = data.getItemAt(0).getUri();
				DebugLog.d("uri=%s", uri);
				if (uri != null) {
					addImages(Collections.singletonList(uri), true);
					return true;
				}
			}
		}

		return super.onItemAction(id, object);
	}

	/**
	 * Checks run in order (repeat guard, restriction, image warning, task already running), then a
	 * reply or thread post is started on BackgroundTask.EXECUTOR with this fragment as callback.
	 */
	protected final void submit() {
		try {
			if (views2 == null || viewModel.urlInfo == null) {
				return;
			}

			// Ignore repeated submits within 500 ms
			TimestampHolder holder = timestampHolder;
			// e.g. a tap at 10,000 ms then another at 10,300 ms: the second returns here and does
			// not move the stored time.
			long now = System.currentTimeMillis();
			if (now - holder.timestamp < 500L) {
				return;
			}
			holder.timestamp = now;

			boolean restricted;
			try {
				// The check is resolved reflectively and cached by key
				Object method = ReflectionCache.methods.get(-1434268970);
				if (method == null) {
					method = ((Class) ReflectionCache.resolveClass((char) Color.alpha(0),
							(ViewConfiguration.getPressedStateDuration() >> 16) + 29,
							1172 - TextUtils.lastIndexOf("", '0', 0))).getMethod("e", null);
					ReflectionCache.methods.put(-1434268970, method);
				}
				restricted = (Boolean) ((Method) method).invoke(null, null);
			} catch (Throwable e) {
				// Reflective calls wrap the thrown error; rethrowing its cause gives the caller
				// the original exception.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}

			// When the check reports a restriction, posting is blocked with an error unless the
			// URL type is 1 and the route mode is 2.
			if (restricted &&
					(viewModel.urlInfo.type != 1 || viewModel.getDefaultRouteMode() != 2)) {
				FragmentActivity activity = requireActivity();
				Alerts.showError(activity, activity.getString(2131887019));
				return;
			}

			// The keyboard is hidden before any dialog or progress display appears.
			final View v = views2.footerView;
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			// Children are scanned from last to first; the first thumbnail that carries a warning
			// opens the dialog, whose positive answer sets imageWarningAccepted and calls submit
			// again.
			if (imageTags.length > 0 && !imageWarningAccepted) {
				for (int i = views2.optionsView.getChildCount() - 1; i >= 0; i--) {
					View c = views2.optionsView.getChildAt(i);
					if (c instanceof ImageThumbView) {
						ImageInfo info = ((ImageThumbView) c).info;
						if (info != null && info.warning != null) {
							if (getActivity() != null) {
								DialogFragment dialog = MessageDialog.newMessageWithLayout(null,
										getString(2131886589), 2131558601);
								MateApplication.setRequestKey(dialog, "imageWarning");
								dialog.show(getChildFragmentManager(), "dialog");
							}
							return;
						}
					}
				}
			}

			// Only one post task runs at a time; the field is checked only after the dialogs
			// above, so a warning can still appear while a post runs.
			if (this.submitTask != null) {
				return;
			}

			switch (viewModel.type) {
				case Res:
					if (getActivity() != null && draft != null
							&& viewModel.urlInfo != null && views2 != null) {
						// When the draft needs a captcha the body check is skipped; otherwise an
						// empty body stops the submit before anything is saved.
						final String captchaType = draft.getCaptchaType(appContainer);

						if (captchaType == null && !validateBody()) {
							break;
						}
						// The draft is saved before posting, so the text survives a failed post.
						saveDraft(false);

						String name = views2.nameInput.getText().toString();
						EditText mailInput = views2.accountIdInput;
						final PostContent post = new PostContent(name, mailInput.getText().toString(), getBodyText());
						viewModel.progressMessage.setValue(getString(2131886727));
						int writeMethod = viewModel.getDefaultRouteMode();
						BBSUrlInfo info = viewModel.urlInfo;
						SearchEngine.Network network = getSubmitMode();
						submitTask = new jp.lorvavan.a2chMate.task.PostResTask(writeMethod, info, post,
								captchaType, network, checkPermission(),
								PostFragment.this,
								new AdLoadRecordCallback(PostFragment.this));
						submitTask.execute(BackgroundTask.EXECUTOR, new Object[0]);
					}
					break;
				case Thread:
					if (getActivity() != null && draft != null
							&& viewModel.urlInfo != null) {
						if (TextUtils.isEmpty(views2.statusView.getText())) {
							FragmentActivity activity = getActivity();
							Alerts.showError(activity, activity.getString(2131886499));
							return;
						}

						if (validateBody()) {
							saveDraft(false);

							String url = threadUrl;
							// Newlines are removed from the thread title before posting.
							String title = views2.statusView.getText().toString().replaceAll("\n", "");
							String name = views2.nameInput.getText().toString();
							String sage = views2.accountIdInput.getText().toString();

							final PostData newPost = new PostData(url, title, name, sage, getBodyText(),
									draft.opHex, draft.oekaki, draft.postOption, draft.targetTitle);

							// This entry is built from the submitted values and handed to the
							// callback with the current time.
							PostHistory.Entry ex = new PostHistory.Entry(
									newPost.title, viewModel.urlInfo.getBoardUrl(),
									newPost.name, newPost.mail, newPost.body, System.currentTimeMillis());

							// postValue is used here while the reply branch uses setValue; both
							// show the loading dialog through the same observer.
							viewModel.progressMessage.postValue(getString(2131886727));
							int writeMethod = viewModel.getDefaultRouteMode();
							BBSUrlInfo info = viewModel.urlInfo;
							SearchEngine.Network network = getSubmitMode();
							submitTask = new jp.lorvavan.a2chMate.task.PostThreadTask(writeMethod, info, new PostContent(newPost.title, newPost.name, newPost.mail, newPost.body),
									network, checkPermission(),
									PostFragment.this,
									new AdLoadCallback(PostFragment.this, ex));
							submitTask.execute(BackgroundTask.EXECUTOR, new Object[0]);
						}
					}
					return;
				default:
					break;
			}
		} catch (Throwable t) {
			// Errors from the reflective calls reach the caller unchanged, without being wrapped
			// or declared.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Cellular is chosen only when the check box is both visible and checked; a hidden but checked
	 * box still gives AUTO.
	 */
	private SearchEngine.Network getSubmitMode() {
		SearchEngine.Network submitMode = SearchEngine.Network.AUTO;
		if (views2.extraCheck.getVisibility() == View.VISIBLE &&
				views2.extraCheck.isChecked()) {
			submitMode = SearchEngine.Network.CELLULAR;
		}
		return submitMode;
	}

	private String getBodyText() {
		String footer = views2.footerView.getText().toString();
		if (Prefs.getBooleanPref(Prefs.postTrimRightText)) {
			footer = footer.replaceFirst("[ 　\n]+$", "");
		}
		return footer;
	}

	private boolean checkPermission() {
		try {
			BBSUrlInfo info = viewModel.urlInfo;
			boolean hasPermission = false;
			// A session lookup happens only when the login state is exactly TRUE and the URL type
			// is 4; otherwise the result is false.
			if (info != null &&
					viewModel.loginState.c() == Boolean.TRUE && viewModel.urlInfo.type == 4) {
				Context context = requireContext();
				SessionData session;
				try {
					// Both methods are resolved reflectively and cached by key
					Object[] args = {context};
					Object getter = ReflectionCache.methods.get(-630510401);
					if (getter == null) {
						getter = ((Class) ReflectionCache.resolveClass((char) (-1
								- android.os.Process.getGidForName("")), TextUtils.lastIndexOf("", '0', 0) + 4,
								ExpandableListView.getPackedPositionType(0L) + 639)).getMethod("b", Context.class);
						ReflectionCache.methods.put(-630510401, getter);
					}
					Object instance = ((Method) getter).invoke(null, args);
					Object sessionGetter = ReflectionCache.methods.get(1062713839);
					if (sessionGetter == null) {
						sessionGetter = ((Class) ReflectionCache.resolveClass((char) View.MeasureSpec.makeMeasureSpec(0,
								0), (ViewConfiguration.getPressedStateDuration() >> 16) + 3,
								KeyEvent.keyCodeFromString("") + 639)).getMethod("d", null);
						ReflectionCache.methods.put(1062713839, sessionGetter);
					}
					session = (SessionData) ((Method) sessionGetter).invoke(instance, null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// The permission flag is true only when the session holds both keys and values.
				if (!session.keys.isEmpty() && !session.values.isEmpty()) {
					hasPermission = true;
				}
			}
			return hasPermission;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private boolean validateBody() {
		Activity activity = getActivity();
		if (activity == null) {
			return false;
		}

		String footer2 = views2.footerView.getText().toString();

		// A body of only spaces, tabs and newlines is rejected; e.g. " \n\t" leaves nothing.
		if (TextUtils.isEmpty(footer2.replaceAll("[ \t\n]", ""))) {
			FragmentActivity current = getActivity();
			Alerts.showError(current, current.getString(2131886476));
			return false;
		}
		// A body holding only whitespace and the app's signature line counts as empty
		if (TextUtils.isEmpty(footer2.replaceAll("[ \t\n]|" +
				"2chMate \\d+(\\.\\d+)+.*/.+/.+/\\d(\\.\\d+)+.*/\\d+.\\dMB/\\d+.\\dMB", ""))) {
			FragmentActivity current = getActivity();
			Alerts.showError(current, current.getString(2131886477));
			return false;
		}

		return true;
	}

	/**
	 * An unknown board or a board without a title gives an empty string, never null.
	 */
	private static String getBoardTitle(BBSUrlInfo.BoardID bid) {
		BoardRecord bi = Databases.boards().snapshot()
				.byId.get(bid.toString());
		if (bi == null || bi.title == null) {
			return "";
		} else {
			return bi.title;
		}
	}

	/**
	 * Only one login or logout runs at a time; the field is cleared in onResult.
	 */
	private void beLogin(boolean forward) {
		if (loginTask != null) {
			return;
		}

		// forward chooses between a login and a logout message, and the same flag goes to the task
		// as its first parameter.
		String msg = getString(forward ? 2131886279 :
				2131886282);

		viewModel.progressMessage.postValue(msg);

		// The task returns an Exception instead of throwing, so errors reach onResult, where the
		// message is shown as plain text and the status is fetched again.
		loginTask = new LoginTask(new MyAsyncTask.TaskCallbacks<Object>() {
			@Override
			public void onResult(Object result) {
				super.onResult(result);

				viewModel.progressMessage.postValue(null);
				if (result instanceof Exception) {
					Exception e = (Exception) result;
					String message = e.getMessage();
					ToastHelper.show(appContainer, NativeUtils.htmlToText(message, true), Toast.LENGTH_LONG);
				}
				loginTask = null;
				updateStatus();
			}
		});
		loginTask.bindLifecycle(getViewLifecycleOwner());
		CancellableTask task = loginTask;
		Executor executor = CancellableTask.EXECUTOR;
		BBSUrlInfo info = viewModel.urlInfo;
		task.execute(executor, new Object[]{Boolean.valueOf(forward), info});
	}


	@Override
	public final void onPrepareMenu(Menu menu) {
		super.onPrepareMenu(menu);

		if (views2 == null) {
			return;
		}

		ButtonList cm = getViewModel().results.getValue();
		if (cm == null) {
			return;
		}

		// Actions already in the button bar are hidden from the overflow menu.
		int n = cm.size();
		for (int i = 0; i < n; i++) {
			ButtonEntry b = cm.get(i);
			if (!b.shownInBar) {
				continue;
			}
			MenuItem mi = menu.findItem(b.id);
			if (mi != null) {
				mi.setVisible(false);
			}
		}

		// For URL type 1 the login item is hidden while the status frame is visible; otherwise its
		// title depends on the URL type, and it is hidden when login is not supported.
		MenuItem mi = menu.findItem(2131361968);
		boolean editorVisible = views2.progressFrame != null && views2.progressFrame.getVisibility() == View.VISIBLE;
		if (mi != null) {
			if (viewModel.urlInfo != null && viewModel.urlInfo.type == 1) {
				if (editorVisible) {
					mi.setVisible(false);
				} else {
					mi.setTitle(2131886269);
				}
			} else if (viewModel.urlInfo != null && viewModel.urlInfo.supportsBe()) {
				mi.setTitle(2131886268);
			} else {
				mi.setVisible(false);
			}
		}

		// The write method item is shown only when the alternate route is configured.
		boolean uplift = Prefs.isMaruConfigured();
		mi = menu.findItem(2131362459);
		if (mi != null) {
			mi.setVisible(uplift);
		}

		mi = menu.findItem(2131362186);
		if (mi != null) {
			mi.setTitle(appContainer.getSignature());
		}

		boolean oekaki = viewModel.canOekaki();
		mi = menu.findItem(2131362188);
		if (mi != null) {
			mi.setVisible(oekaki);
		}

		mi = menu.findItem(2131362510);
		if (mi != null) {
			mi.setTitle(aaMode ? 2131887212 : 2131887116);
		}
	}

	/**
	 * Runs on the post task's thread and blocks it until the UI answers; with no running submit
	 * task it returns false without asking.
	 */
	@Override
	public final boolean onConfirm(String captchaImagePath, int textType) {
		CancellableTask submit = submitTask;
		boolean result = false;
		if (submit != null && !submit.cancelled.get()) {
			boolean warned = this.warned;

			// Once a prompt has been accepted, later type-0 prompts pass without asking, after a
			// 2-second pause.
			if (textType == 0 && warned) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				return true;
			}

			captchaResult = 0;
			CountDownLatch latch = new CountDownLatch(1);
			// The request carries the latch; this thread waits until it reaches zero, and an
			// interrupt ends the wait and leaves captchaResult as it stands.
			viewModel.captchaRequest.c(new PostViewModel.Request(
					captchaImagePath, textType, latch));

			try {
				latch.await();
			} catch (InterruptedException e) {
			}

			if (captchaResult != 0) {
				result = true;
			}

			// warned only ever turns on: false with an accepted result sets it, and no branch
			// clears it.
			if (warned != result) {
				this.warned = true;
			}
		}
		return result;
	}

	/**
	 * Blocks the post task's thread until the confirmation request's latch is released, then
	 * returns the answer stored in messageConfirmed.
	 */
	@Override
	public final boolean onInputRequest(String messageHtml) {
		CancellableTask submit = submitTask;
		if (submit == null || submit.cancelled.get()) {
			return false;
		}

		CountDownLatch latch = new CountDownLatch(1);
		viewModel.confirmRequest.c(new PostViewModel.Request(messageHtml, latch));

		try {
			latch.await();
		} catch (InterruptedException e) {
		}

		return messageConfirmed;
	}

	/**
	 * Progress text from the task is shown only while a submit is running; postValue allows this
	 * from a background thread.
	 */
	@Override
	public final void onProgressMessage(String message) {
		if (submitTask != null) {
			viewModel.progressMessage.postValue(message);
		}
	}

	@Override
	public final boolean onPopupItemSelected(MenuItem item) {
		return onMenuItemSelected(item);
	}

	/**
	 * A long press on the submit button opens its context menu; other views go to the superclass.
	 */
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == 2131362075) {
			if (submitButton != null) {
				submitButton.showContextMenu();
			}
			return true;
		}
		return super.onLongClick(v);
	}

	/**
	 * Shows the drawing thumbnail when the draft's drawing file loads, and hides the frame when it
	 * does not.
	 */
	private void updateOekakiPreview() {
		if (views2 == null) return;

		if (draft != null) {
			Bitmap bitmap = draft.loadOekakiBitmap(appContainer);
			if (bitmap != null) {
				views2.iconView.setImageBitmap(bitmap);
				views2.iconFrame.setVisibility(View.VISIBLE);
			} else {
				views2.iconFrame.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty or null message hides the status line; ongoing shows the spinner and toggle beside
	 * the text.
	 */
	public final void showStatus(String msg, boolean ongoing) {
		if (getActivity() == null || views2 == null) {
			return;
		}

		if (TextUtils.isEmpty(msg)) {
			views2.footerLayout.setVisibility(View.GONE);
			return;
		}

		views2.footerLayout.setVisibility(View.VISIBLE);
		views2.footerText.setText(msg);
		views2.spinner.setVisibility(ongoing ? View.VISIBLE : View.GONE);
		views2.toggleView.setVisibility(ongoing ? View.VISIBLE : View.GONE);
	}

	final void appendText(String s) {
		if (getActivity() == null || views2 == null) {
			return;
		}

		Editable text = views2.footerView.getText();
		// In an empty body the text goes after a newline and the cursor moves to the start,
		// leaving a blank first line to type into; e.g. "" plus "X" gives "\nX" with the cursor at
		// 0.
		if (text.length() == 0) {
			text.append("\n").append(s);
			views2.footerView.setSelection(0, 0);
		} else {
			text.append("\n").append(s);
		}
	}

	/**
	 * Sorts the URIs before upload: all GIFs go straight to the queue, any non-image stops
	 * everything with a message, and other images open the upload settings dialog.
	 */
	final void addImages(List<Uri> uris, boolean allowGif) {
		try {
			if (getActivity() == null || getContext() == null) return;

			// gif stays true only when every URI with a known MIME type is image/gif; URIs whose
			// type is null or cannot be read do not clear it, so an empty list also counts as all
			// GIF.
			boolean gif = true;
			boolean whitelistMime = false;
			for (Uri u : uris) {
				try {
					String type = BitmapUtils.getMimeTypeFromUri(getContext(), u);
					if (type != null) {
						if (!"image/gif".equals(type)) {
							gif = false;
						}

						// A single non-image type stops the whole batch, including images already
						// checked.
						if (!type.startsWith("image/")) {
							showStatus(getString(2131887217), false);
							return;
						}

						boolean supported;
						try {
							// The format check is resolved reflectively and cached by key
							Object[] args = {type};
							Object method = ReflectionCache.methods.get(422242374);
							if (method == null) {
								method = ((Class) ReflectionCache.resolveClass((char) ((byte) KeyEvent.getModifierMetaStateMask()
										+ 17894), 37 - KeyEvent.getDeadChar(0, 0),
										1515 - KeyEvent.getDeadChar(0, 0))).getMethod("b", String.class);
								ReflectionCache.methods.put(422242374, method);
							}
							supported = (Boolean) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}

						// Any image format the reflective check rejects turns on JPEG conversion
						// in the options for the whole batch.
						if (!supported) {
							whitelistMime = true;
						}
					}
				} catch (IOException e) {
				}
			}

			if (gif) {
				uploadImages(uris.toArray(new Uri[0]), new TextOptions());
				return;
			}

			TextOptions giiwo = new TextOptions();
			giiwo.convertToJpeg = whitelistMime;
			viewModel.imageUploadSettingsTarget.setValue(uris.toArray(new Uri[0]));
			// With allowGif false, the dialog receives an empty list while the full target array
			// is still stored in the view model.
			List<Uri> uriList = allowGif ? uris : new ArrayList<>(0);
			DialogFragment dialog = UploadSettingDialog.newInstance(giiwo, uriList);
			MateApplication.setRequestKey(dialog, "imageUploadSetting");
			dialog.show(getChildFragmentManager(), "dlg");
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Uploads go to the thread URL for a reply and to the board URL for a new thread; without URL
	 * info nothing is queued.
	 */
	final void uploadImages(Uri[] uris, TextOptions giiwo) {
		if (viewModel.urlInfo == null) {
			return;
		}
		final String url;
		if (viewModel.type == PostViewModel.TargetType.Res) {
			url = viewModel.urlInfo.getUrl();
		} else {
			url = viewModel.urlInfo.getBoardUrl();
		}
		ImageUploader.getInstance(appContainer).enqueue(url, uris, giiwo, new UploadCallback() {
			@Override
			public void onProgress(int index, int total) {
				// Each progress report shows index and total and cancels any pending status clear
				// so the line stays up.
				showStatus(appContainer.getString(2131887231, Integer.valueOf(index), Integer.valueOf(total)), true);
				mainHandler.get().removeCallbacks(statusUpdater);
			}

			@Override
			public void onError(String code) {
				showStatus(code, false);
			}

			// Each uploaded result is appended to the body, and the status line clears one second
			// after the latest upload.
			@Override
			public void onUploaded(String code) {
				appendText(code);
				mainHandler.get().removeCallbacks(statusUpdater);
				mainHandler.get().postDelayed(statusUpdater, 1000);
			}
		});
	}

	/**
	 * Only the image header is read (inJustDecodeBounds); a PNG of exactly 500x250 counts as a
	 * drawing image, and a read or permission error counts as not one.
	 */
	private boolean isOekakiImage(Uri uri) {
		ContentResolver cr = requireContext().getContentResolver();
		try {
			try (InputStream is = cr.openInputStream(uri)) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, o);
				return "image/png".equals(o.outMimeType) && o.outWidth == 500 &&
						o.outHeight == 250;
			}
		} catch (IOException | SecurityException e) {
			return false;
		}
	}

	/**
	 * Assigns a new drawing file name and copies the URI's bytes into it; oekakiEdited is set
	 * before the copy, so a failed copy still marks the draft as changed.
	 */
	final void setOekaki(Uri uri) {
		if (draft == null || viewModel.urlInfo == null) return;

		draft.oekaki = OekakiImageStore.buildFileName(viewModel.urlInfo);
		oekakiEdited = true;
		try {
			try (InputStream is = appContainer.getContentResolver().openInputStream(uri)) {
				if (is != null) {
					try (OutputStream os = OekakiImageStore.openOutputStream(appContainer,
							new File(draft.oekaki))) {
						FileUtils.copy(is, os);
					}
					updateOekakiPreview();
				} else {
					// A null stream is turned into an IOException so it gets the same error
					// message as a failed read.
					throw new IOException("お絵かきのデータをコピーできません");
				}
			}
		} catch (IOException e) {
			ToastHelper.showError(appContainer, e, Toast.LENGTH_LONG);
		}
	}

	/**
	 * The status panel appears only when its preference is on and the URL type is 1; each call
	 * cancels the previous lookup before starting a new one bound to the view lifecycle.
	 */
	final void updateStatus() {
		if (views2 == null) {
			return;
		}

		if (!Prefs.getBooleanPref(Prefs.POST_STATUS) ||
				viewModel.urlInfo == null ||
				viewModel.urlInfo.type != 1) {
			views2.progressFrame.setVisibility(View.GONE);
			return;
		}

		views2.progressFrame.setVisibility(View.VISIBLE);
		views2.progressBar.setVisibility(View.VISIBLE);
		views2.headerView.setText(null);
		views2.headerView.setImageUrl(null);

		CancellableTask task = statusTask;
		if (task != null) {
			task.cancelled.set(true);
			task.future.cancel(true);
		}

		// On success an image URL is shown when the result is non-null, and a fixed text
		// otherwise; on error a different text is shown.
		statusTask = new StatusTask(new TaskCallback() {
			@Override
			public void onSuccess(Object result) {
				StatusInfo m = (StatusInfo) result;
				if (m != null) {
					views2.headerView.setImageUrl(m.imageUrl);
					views2.headerView.setText(null);
				} else {
					views2.headerView.setImageUrl(null);
					views2.headerView.setText(2131886284);
				}
				views2.progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);

				views2.headerView.setImageUrl(null);
				views2.headerView.setText(2131886275);
			}

			@Override
			public void onComplete() {
				super.onComplete();

				// Clearing the field on completion lets the next updateStatus start without
				// cancelling a finished task.
				statusTask = null;
			}
		});
		statusTask.bindLifecycle(getViewLifecycleOwner());
		statusTask.start();
	}

	/**
	 * Returns the link under the cursor start only when URL detection is on and the link is not a
	 * subback URL, a link LinkResolver can resolve, or a board URL BBSUrlInfo can parse.
	 */
	private String findUrlAtCursor() {
		if (views2 == null || !Prefs.getBooleanPref(Prefs.URL_DETECTION)) {
			return null;
		}
		int start = views2.footerView.getSelectionStart();
		int end = views2.footerView.getSelectionEnd();
		DebugLog.d("afterTextChanged start:%s end:%s",
				start, end);
		String text = views2.footerView.getText().toString();

		NativeUtils.LinkScanner s1 = lineScanner;
		// The shared scanner is reset for each call, so calls must not overlap.
		s1.text = text;
		s1.position = 0;
		while (lineScanner.next()) {
			// The first match whose range from match[0] to match[2] contains the cursor decides
			// the result; later matches are not checked.
			if (lineScanner.match[0] <= start &&
					start <= lineScanner.match[2]) {
				s1 = lineScanner;
				String result = NativeUtils.LinkScanner.extract(
						s1.match, s1.text);
				if (UrlChecker.isSubbackUrl(result)) {
					return null;
				}
				if (LinkResolver.resolve(result) != null) {
					return null;
				}
				BBSUrlInfo dui = BBSUrlInfo.parse(result);
				if (dui != null && dui.getUrl() != null) {
					return null;
				}
				return result;
			}
		}
		return null;
	}

	@Override
	public final boolean isShared() {
		return false;
	}

	/**
	 * Throws any Throwable as unchecked by casting to an inferred type parameter; the return type
	 * lets callers write throw sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
		throw (T) th;
	}

	/**
	 * Logs in or out on a background executor; params are a Boolean login flag and the BBSUrlInfo,
	 * and the result is null on success or the caught Exception.
	 */
	static final class LoginTask extends MyAsyncTask {
		public LoginTask(MyAsyncTask.TaskCallbacks<Object> callback) {
			super(callback);
		}

		@Override
		public final Object doInBackground(Object... params) {
			String responseText = "";
			boolean forward = (Boolean) params[0];
			BBSUrlInfo dui = (BBSUrlInfo) params[1];
			SearchEngine c = MateApplication.getFullscreenAd();
			try {
				// URL type 1 uses one login flow and every other type uses another; both throw
				// LoginError before any request when the stored ID or password is empty.
				if (forward) {
					if (dui.type != 1) {
						String id = Prefs.getStringPref(Prefs.be2User);
						String password = Prefs.getStringPref(Prefs.be2Pass);
						if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
							MateApplication clientApp = MateApplication.from(c.context);
							throw new BbsClient.LoginError("Be のログインIDかパスワードが設定されていません");
						}
						Context context = c.context;
						// This flow reads the login page's form, replaces its m and p fields with
						// the stored ID and password, and posts it back; a missing field or a
						// reply without the completion text is an error.
						MyHttpUtils.NameValueList form = MyHttpUtils.parseForm(c.get("http://be.2ch.sc/test/login.php",
								"EUC-JP"));
						if (form.findHeader("m") == null || form.findHeader("p") == null) {
							throw new BbsClient.LoginError("ログインフォームが見つかりませんでした");
						}
						NameValuePair mailField = form.findHeader("m");
						if (mailField != null) {
							form.remove(mailField);
						}
						form.add(new NameValuePair("m", id));
						NameValuePair passField = form.findHeader("p");
						if (passField != null) {
							form.remove(passField);
						}
						form.add(new NameValuePair("p", password));
						String html = (String) SearchEngine.dispatch(new Object[]{c,
								"http://be.2ch.sc/test/login.php", form, "EUC-JP"}, 196648796, -196648789,
								System.identityHashCode(c));
						if (!html.contains("ログイン完了")) {
							String message = "Beログインエラー\n" + html;
							throw new BbsClient.LoginError(message);
						}
					} else {
						String id = Prefs.getStringPref(Prefs.be1User);
						String password = Prefs.getStringPref(Prefs.be1Pass);
						Context context = c.context;
						// This flow logs out first, then posts a new form with mail and pass
						// fields in MS932.
						c.get("https://be.5ch.net/logout.php", "MS932");
						if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
							MateApplication clientApp = MateApplication.from(c.context);
							throw new BbsClient.LoginError("Be のログインIDかパスワードが設定されていません");
						}
						Context formContext = c.context;
						MyHttpUtils.NameValueList form = new MyHttpUtils.NameValueList();
						NameValuePair mailField = form.findHeader("mail");
						if (mailField != null) {
							form.remove(mailField);
						}
						form.add(new NameValuePair("mail", id));
						NameValuePair passField = form.findHeader("pass");
						if (passField != null) {
							form.remove(passField);
						}
						form.add(new NameValuePair("pass", password));
						Request.Builder requestBuilder = new Request.Builder()
								.url("https://be.5ch.net/log");
						RequestBody body = SearchEngine.formBody(form, Charset.forName("MS932"));
						Intrinsics.checkNotNullParameter(body, "");
						Request request = requestBuilder.method("POST", body).build();
						OkHttpClient client = c.newClient(true, false, "https://be.5ch.net/log");
						Intrinsics.checkNotNullParameter(request, "");
						try (Response response = client.newCall(request).execute()) {
							Intrinsics.checkNotNullParameter((Object) "Location", "");
							// Success is judged by the Location header containing "status";
							// otherwise the body, decoded as MS932, is added to the error message.
							String location = response.header("Location");
							if (location == null) {
								location = "";
							}
							// A successful login redirects to a status page
							if (location == null || !location.contains("status")) {
								ResponseBody responseBody = response.body();
								if (responseBody != null) {
									byte[] bytes = responseBody.bytes();
									responseText = new String(bytes, "MS932");
								}
								String message = "Beログインエラー\n".concat(responseText);
								throw new BbsClient.LoginError(message);
							}
						}
					}
				} else if (dui.type != 1) {
					// Logging out sends one request for the matching URL type and reports no
					// failure unless the request throws.
					Context context = c.context;
					c.get("http://be.2ch.sc/test/logout.html", "EUC-JP");
				} else {
					Context context = c.context;
					c.get("https://be.5ch.net/logout.php", "MS932");
				}
				return null;
			} catch (Exception e) {
				// Returning the exception instead of throwing lets onResult handle it on the
				// callback side.
				return e;
			}
		}
	}

	/**
	 * Shared action-mode setup for the post fields: hides some system items and sets the field's
	 * text from items with id 0.
	 */
	abstract static class ActionModeCallbackBase implements ActionMode.Callback {
		private EditText editText;

		public ActionModeCallbackBase(EditText editText) {
			this.editText = editText;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i);
			}

			// On API 23 and later, share is hidden, and paste as plain text is hidden when a
			// separate paste item exists.
			if (Build.VERSION.SDK_INT >= 23) {
				int[] hide = {
						android.R.id.shareText,
				};
				for (int i = 0; i < hide.length; i++) {
					MenuItem item = menu.findItem(hide[i]);
					if (item != null) {
						item.setVisible(false);
					}
				}
				MenuItem paste = menu.findItem(android.R.id.paste);
				MenuItem plainText = menu.findItem(android.R.id.pasteAsPlainText);
				if (paste != null && plainText != null) {
					if (plainText != paste) {
						plainText.setVisible(false);
					}
				}

			}
			// The autofill item exists only from API 26 (Android O) and is hidden too.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int[] hide = {
						android.R.id.autofill
				};
				for (int i = 0; i < hide.length; i++) {
					MenuItem item = menu.findItem(hide[i]);
					if (item != null) {
						item.setVisible(false);
					}
				}
			}

			return true;
		}

		/**
		 * Items added with id 0 hold the text to use; choosing one replaces the whole field with
		 * the item's title.
		 */
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == 0) {
				editText.setText(item.getTitle());
				return true;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	}
}
