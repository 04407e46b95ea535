/*
 * Composes either a reply to a thread or a new thread on a board, and keeps the text as a draft.
 * The draft is keyed by the target URL and stored in PostDataList: it is loaded into the form in
 * onActivityCreated and saved again on pause and before each post. Images from the camera, the
 * file picker, drag and drop, the keyboard and the clipboard all go through uploadImages, then a
 * settings dialog, then sendImages and ImageUploader, and each upload's result text is appended to
 * the body. submitPost checks the form and starts a PostResTask or a PostThreadTask. While that
 * task runs, it calls onConfirm and onInputRequest, which block on a CountDownLatch until the
 * LiveData observers on the main thread record an answer.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.activity.OekakiActivity;
import jp.lorvavan.a2chMate.activity.OekakiListActivity;
import jp.lorvavan.a2chMate.activity.ResEditActivity;
import jp.lorvavan.a2chMate.activity.SettingActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.client.MyHttpUtils;
import jp.lorvavan.chmate2.feature.screen.uploadlist.UploadListActivity;
import jp.lorvavan.a2chMate.task.AddKakikomiTxtTask;
import jp.lorvavan.a2chMate.task.GetMyBeProfileTask;
import jp.lorvavan.a2chMate.task.MyAsyncTask;
import jp.lorvavan.a2chMate.task.PostResTask;
import jp.lorvavan.a2chMate.task.PostThreadTask;
import jp.lorvavan.a2chMate.util.DragAndDropPermissionsWrapper;
import jp.lorvavan.utils.NativeUtils;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import app.EncodedLengthCounter;
import o.AnimationFactory;
import o.CrashReporter;
import o.BaseDialogFragment;
import o.BitmapUtils;
import o.BoardRecord;
import o.ButtonInfo;
import o.ButtonList;
import o.ContentMenuFragment;
import o.DatabaseProvider;
import o.DebugLog;
import o.DialogHelper;
import o.FileUtils;
import o.GestureLayout;
import o.GestureSettings;
import o.ImageLoadView;
import o.ImagePreviewDialog;
import o.ImageUploader;
import o.InputContentHolder;
import o.LazyHolder;
import o.LoginClient;
import o.MateApplication;
import o.MenuBuilder;
import o.MenuDialog;
import o.MenuPopup;
import o.MessageDialog;
import o.OekakiImageStore;
import o.PostContent;
import o.PostData;
import o.PostDataList;
import o.PostDraft;
import o.PostViewModel;
import o.ReflectionCache;
import o.RichEditText;
import o.SearchEngine;
import o.ServerStatus;
import o.TextOptions;
import o.ThreadRecord;
import o.TimestampHolder;
import o.ToastHelper;
import o.UploadCallback;
import o.ViewModels;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import jp.lorvavan.a2chMate.task.ResultListener;
import common.NetworkUtils;
import shared.CameraContract;
import shared.CaptchaState;
import shared.EditFormBinding;
import shared.ImagePreviewView;
import shared.ConfirmRequestObserver;
import shared.InputRequestObserver;
import shared.PostEventObserver;
import o.AppPreferences;
import app.PreferenceStore;
import o.NameValuePair;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements SearchEngine.ResultCallback so that a running post task can ask this fragment for
 * confirmations, for input and to show progress text. It implements ViewModels.Host for the
 * view-model scope it passes to ViewModels.of.
 */
public class ResEditFragment extends ContentMenuFragment
    implements SearchEngine.ResultCallback, ViewModels.Host
{
    // メソッド名の復元に使うデータ
    public static final byte[] METHOD_NAME_DATA = {};
    public static final int RESERVED_VALUE = 162;

    /**
     * Obtained in onCreate through ViewModels.of, which is told whether the host is a
     * ResEditActivity. It carries the target urlInfo, the target type and the LiveData that the
     * dialogs and the status views observe.
     */
    public PostViewModel viewModel;
    /**
     * The working copy of the stored draft. It stays null until onActivityCreated builds it, so
     * every method that touches it first checks for null.
     */
    PostDraft draft;
    /**
     * Makes saveDraft store the draft even when the four text fields are unchanged. It is set when
     * the drawing file name changes, and it survives recreation through the saved state.
     */
    private boolean draftDirty;
    EditFormBinding binding;
    private BeLoginTask loginTask;
    private GetMyBeProfileTask profileTask;
    /**
     * Non-null while a post is running. submitPost refuses to start a second post while it is set,
     * and onConfirm, onInputRequest and onProgressMessage ignore requests when it is null. It is
     * cleared by clearPostTask or cancelled in onDestroy.
     */
    MyAsyncTask postTask;


    /**
     * While true, onPause does not write the draft back to PostDataList.
     */
    boolean skipDraftSave;


    /**
     * Set when the user confirms the image warning, so the resubmit skips that check.
     * imageRefreshTask resets it whenever the set of images in the body changes, so a new image
     * brings the warning back.
     */
    boolean imageWarningAccepted;
    /**
     * Time in milliseconds of the latest post to the same board, or 0 when there is none. onResume
     * fills it in and countdownTask reads it.
     */
    long lastPostTime;
    public Dialog progressDialog;
    /**
     * Created the first time progressMessage carries text, and dismissed and dropped when
     * progressMessage becomes null.
     */
    Dialog statusDialog;
    /**
     * Lets onResume move the focus only once per editing session. It is kept across recreation, so
     * a restored screen keeps the user's focus.
     */
    private boolean focusRequested;
    /**
     * Becomes true after the first confirmation the user accepts. From then on, onConfirm answers
     * type 0 requests itself, with yes after a two-second pause, instead of asking again.
     */
    private boolean confirmAnswered;

    /**
     * Holds the read permission for the last dropped content. Each new drop releases the old
     * permission before storing the new one, and the wrapper observes the view lifecycle.
     */
    private final DragAndDropPermissionsWrapper dragPermissionsWrapper = new DragAndDropPermissionsWrapper();

    /**
     * Holds the permission for the last image committed by the keyboard, handled the same way as
     * the drag-and-drop permission.
     */
    private final InputContentHolder inputContentWrapper = new InputContentHolder();

    public int counter;
    private InputMethodManager inputMethodManager;
    /**
     * Whether the body is in AA mode, which uses the font from Prefs.getTypeface and horizontal
     * scrolling. It is saved with the instance state and applied again in onActivityCreated.
     */
    boolean aaMode;
    /**
     * Dismissed and cleared in onSaveInstanceState, so that no popup window outlives a recreation.
     */
    public MenuPopup popup;
    /**
     * onConfirm sets it to 0 before asking and reads it after the latch opens. Any value other
     * than 0 counts as yes.
     */
    int confirmResult;

    /**
     * Created on first use. onDestroyView only peeks at it, so that it never creates a Handler
     * just to clear it.
     */
    final LazyHolder<Handler> mainHandler = new LazyHolder<Handler>() {
        @Override
        public final Handler create() {
            return new Handler(Looper.getMainLooper());
        }
    };

    /**
     * The button that carries the id R.id.editform_submit. It is the phone button when the layout
     * has one, and otherwise the tablet button (see onViewCreated).
     */
    Button submitButton;
    /**
     * The image names found in the body by the last refresh. Comparing against this array lets
     * imageRefreshTask rebuild the image list only when the names change.
     */
    CharSequence[] imageNames = new CharSequence[0];
    /**
     * Hides the status line. sendImages posts it one second after an upload completes and removes
     * it again while progress is reported.
     */
    Runnable clearStatusTask = new Runnable() {
        @Override
        public final void run() {
            showStatus(null, false);
        }
    };
    private int highlightColor;
    /**
     * The answer for onInputRequest. It must be written before the input request's latch is
     * released, because onInputRequest returns it as soon as the latch opens.
     */
    public boolean inputResult;
    /**
     * Whether the target thread is archived. It is set in onActivityCreated for replies only, and
     * onResume shows it in the thread status line.
     */
    private boolean threadClosed;
    /**
     * Whether the thread's reply count has reached its limit. It is set with threadClosed, and
     * onResume shows it in the same status line.
     */
    private boolean overLimit;
    /**
     * The key of the draft: the board URL for a new thread and the thread URL for a reply. It is
     * also used when the kept draft is removed after a successful post.
     */
    private String targetUrl;
    private ActivityResultLauncher<Void> cameraLauncher;
    private ActivityResultLauncher<String> oekakiLauncher;
    private ActivityResultLauncher<Void> oekakiListLauncher;
    private ActivityResultLauncher<Void> uploadLauncher;
    private ActivityResultLauncher<String> imagePicker;
    /**
     * The images picked in the file picker. They wait here and are handled in onResume, where
     * dialogs can be shown through the child fragment manager.
     */
    List<Uri> pendingUris;
    /**
     * Scans the body for image names. It runs 500 ms after the last edit, because the text watcher
     * removes and reposts it on every change.
     */
    Runnable imageRefreshTask = new Runnable() {
        @Override
        public void run() {

            if (binding == null) {
                return;
            }

            String cs = binding.body.getText().toString();
            // Normalizes the body before extracting the names, so the comparison below works on
            // the same form each time.
            cs = PostContent.normalize(cs, false);
            CharSequence[] newImages = PostContent.extractImages(cs);
            // The list view is rebuilt, and the warning acceptance reset, only when the names
            // differ from the last scan.
            if (!Arrays.equals(newImages, imageNames)) {
                imageWarningAccepted = false;
                imageNames = newImages;
                binding.imageList.setImages(newImages, true, false);
            }
            // Visibility is worked out on every run, so an empty body hides the image list.
            binding.imageList.setVisibility(imageNames.length > 0 ? View.VISIBLE : View.GONE);
        }
    };
    Runnable enablePostTask = new Runnable() {
        @Override
        public void run() {
            if (binding != null) {
                binding.keyboardPanel.setEnabled(true);
            }
        }
    };
    /**
     * On API 30 and later, swaps the floating submit bar for the keyboard panel when the keyboard
     * appears, and swaps them back when it goes. onResume registers it only when the host is not
     * the dialog activity and the show2ndPostButton preference is on.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // WindowInsets.isVisible and WindowInsets.Type need API 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return;
            }
            WindowInsets rinsets = getView().getRootWindowInsets();
            if (rinsets == null) {
                return;
            }
            boolean imeVisible = rinsets.isVisible(WindowInsets.Type.ime());
            if (binding == null || binding.floatingSubmit == null) {
                return;
            }

            final View panel = binding.keyboardPanel;
            final View bar = binding.floatingSubmit;
            if (imeVisible) {
                // Acts only on a change of state. If the bar is already gone, the panel is already
                // showing and no animation repeats.
                if (bar.getVisibility() != View.GONE) {
                    // While the mail field has focus, the panel starts disabled, and
                    // enablePostTask enables it 750 ms later.
                    if (binding.mail.hasFocus()) {
                        panel.setEnabled(false);
                        panel.postDelayed(enablePostTask, 750);
                    } else {
                        panel.setEnabled(true);
                    }
                    panel.setVisibility(View.VISIBLE);
                    panel.startAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, 1.0f, 0.0f));
                    bar.setVisibility(View.GONE);
                }
            } else {
                // The reverse change runs only when the bar is not already visible.
                if (bar.getVisibility() != View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                    panel.startAnimation(AnimationFactory.createSlideFadeAnimation(0.0f, 0.0f, 1.0f));
                    bar.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Time of the last submit that was accepted. submitPost ignores any call less than 500 ms
     * after it.
     */
    private final TimestampHolder clickGuard;

    /**
     * Shows the seconds since the last post to this board, and reposts itself every second. If
     * lastPostTime was 45,300 ms ago, elapsed is 45, the text is shown and a repost is queued. At
     * 200 s, or with a time ahead of now, the text is hidden and the repeats stop.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public final void run() {
            String s;
            if (lastPostTime != 0) {
                long now = System.currentTimeMillis();
                // Integer division drops the fraction, so 45,999 ms shows as 45 seconds.
                long elapsed = (now - lastPostTime) / 1000;
                if (elapsed < 0 || elapsed > 180) {
                    elapsed = -1;
                }
                if (elapsed >= 0) {
                    s = getString(R.string.reditf_53, elapsed);
                } else {
                    s = null;
                }
            } else {
                s = null;
            }
            if (s == null) {
                binding.elapsedText.setVisibility(View.GONE);
            } else {
                binding.elapsedText.setText(s);
                binding.elapsedText.setVisibility(View.VISIBLE);
                // Removing before posting keeps at most one pending copy of this task, even when
                // onResume also runs it.
                mainHandler.get().removeCallbacks(this);
                mainHandler.get().postDelayed(this, 1000);
            }
        }
    };

    /**
     * The Activity Result API requires registration before the fragment is created, which is why
     * every launcher is registered in the constructor.
     */
    public ResEditFragment() {
        // The drawing screen's result is not read here. onResume calls updatePreviewImage, which
        // reloads the draft's drawing file on return.
        oekakiLauncher = registerForActivityResult(new OekakiActivity.ResultCallback(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
            }
        });
        cameraLauncher = registerForActivityResult(new CameraContract(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                // The camera contract yields a string, which is inserted at the cursor without
                // highlighting. A cancelled capture yields null and changes nothing.
                final String path = (String) obj;
                if (path != null) {
                    insertText(path, false, false);
                }
            }
        });
        uploadLauncher = registerForActivityResult(new UploadListActivity.PickContract(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                // The text picked from the upload list goes onto a new line at the end of the
                // body.
                final String data = (String) obj;
                if (data != null) {
                    appendUploadResult(data);
                }
            }
        });
        oekakiListLauncher = registerForActivityResult(new OekakiListActivity.ResultCallback(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                // The picked saved drawing is copied into this draft's drawing file, but only when
                // the board allows drawings.
                final Uri result = (Uri) obj;
                if (result != null && viewModel.isOekakiEnabled()) {
                    copyImageToFile(result);
                }
            }
        });
        clickGuard = new TimestampHolder();
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), new ActivityResultCallback() {
            @Override
            public final void onActivityResult(Object obj) {
                // Only stored here. onResume decides whether to offer the image as a drawing or to
                // upload it.
                List uris = (List) obj;
                if (uris != null) {
                    pendingUris = uris;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the body buttons: camera, drawing, image folder and cancel. onPrepareMenu hides
        // every menu item whose id matches a visible button in this list.
        getViewModel().results.setValue(new ButtonList(80, 80, new ButtonInfo[]{
            new ButtonInfo(R.id.menu_image_camera, R.drawable.ic_menu_add_image, R.string.reditf_22, 0, true),
            new ButtonInfo(18, R.drawable.ic_menu_oekaki, R.string.reditf_31, 0, true),
            new ButtonInfo(R.id.menu_image_folder, R.drawable.ic_menu_gallery, R.string.resedit_add_image_file, 0, true),
            new ButtonInfo(7, R.drawable.ic_menu_cancel, R.string.reditf_4, 0, true),
        }));

        this.viewModel = ViewModels.of(this, this.requireActivity() instanceof ResEditActivity)
            .get(PostViewModel.class);

        inputMethodManager = (InputMethodManager)requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        highlightColor = appServices.highlightColor;

        // Restores the flags that onSaveInstanceState writes under the same keys.
        if (savedInstanceState != null) {
            aaMode = savedInstanceState.getBoolean("aaMode", false);
            focusRequested = savedInstanceState.getBoolean("focusRequested");
            draftDirty = savedInstanceState.getBoolean("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog-styled activity gets its own compact layout.
        boolean dialogMode = isDialogMode();

        View view;
        if (dialogMode) {
            view = inflater.inflate(R.layout.edit_form_dialog, container, false);
        } else {
            view = inflater.inflate(R.layout.edit_form, container, false);
        }

        // Autofill is turned off for the whole form. The setting needs API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        return view;
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the dialog-styled host gets the custom enter animation. Other hosts and all exits
        // use the default.
        if (enter && getActivity() instanceof ResEditActivity.Dialog) {
            return AnimationFactory.createEnterAnimation(getContext());
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    final boolean isDialogMode() {
        return getActivity() instanceof ResEditActivity.Dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DragAndDropPermissionsWrapper dragPermissionsWrapper = this.dragPermissionsWrapper;
        // Observing the view lifecycle ties the drop permission to the form's views rather than to
        // the fragment.
        getViewLifecycleOwner().getLifecycle().addObserver(dragPermissionsWrapper);

        // The binding is given the lifecycle owner, the view model and this fragment, so its
        // expressions and LiveData bindings stay current.
        binding = EditFormBinding.bind(view.findViewById(R.id.editform_table));
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setViewModel(viewModel);
        binding.setFragment(this);

        // Shift+Enter without Alt on key down submits the post. The listener returns false, so the
        // event is not consumed and the field's own key handling still runs.
        View.OnKeyListener editKeyListener = new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.isShiftPressed() && !event.isAltPressed()
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitPost();
                }

                return false;
            }
        };
        binding.body.setOnKeyListener(editKeyListener);

        // Dropped content with URIs is uploaded. A drop without URIs returns false and is left to
        // the view's own drag handling.
        binding.body.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                // Every action other than the drop falls through to the view's default handling.
                if (action != DragEvent.ACTION_DROP) {
                    return false;
                }

                try {
                    // Activity.requestDragAndDropPermissions needs API 24. On older systems
                    // nothing is uploaded and the drop is not consumed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        DragAndDropPermissionsWrapper wrapper = dragPermissionsWrapper;
                        DragAndDropPermissions permissions = requireActivity().requestDragAndDropPermissions(event);
                        // The previous drop's permission is released before the new one is stored,
                        // so the wrapper holds at most one.
                        if (wrapper.permissions != null) {
                            wrapper.releasePermissions();
                        }
                        wrapper.permissions = permissions;

                        ArrayList<Uri> uris = new ArrayList<>();
                        ClipData data = event.getClipData();
                        // Items without a URI, such as plain text, are skipped.
                        for (int i = 0; i < data.getItemCount(); i++) {
                            ClipData.Item item = data.getItemAt(i);
                            if (item == null) {
                                continue;
                            }
                            Uri uri = item.getUri();
                            if (uri == null) {
                                continue;
                            }
                            uris.add(uri);
                        }
                        if (!uris.isEmpty()) {
                            uploadImages(uris, true);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any failure is shown as a toast and sent to Crashlytics when reporting is
                    // enabled. The method then returns false.
                    ToastHelper.showError(requireContext(), e, Toast.LENGTH_SHORT);
                    if (CrashReporter.enabled) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                return false;
            }
        });

        InputContentHolder inputContentWrapper = this.inputContentWrapper;
        getViewLifecycleOwner().getLifecycle().addObserver(inputContentWrapper);

        // Handles an image the keyboard commits through InputContentInfoCompat.
        binding.body.setOnInsertImageListener(new RichEditText.OnInsertImageListener() {
            @Override
            public final boolean onImageInsert(InputContentInfoCompat info, int flags) {
                // From API 25, a grant flag means the URI must be read under a permission
                // requested here. The last held grant is released first, and the new content is
                // kept in the wrapper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                    && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    try {
                        info.requestPermission();
                        InputContentHolder wrapper2 = inputContentWrapper;
                        if (wrapper2.inputContent != null) {
                            DebugLog.log("InputContentInfoを解放");

                            InputContentInfoCompat inputContentInfo = wrapper2.inputContent;
                            if (inputContentInfo != null) {
                                inputContentInfo.releasePermission();
                            }
                            wrapper2.inputContent = null;
                        }
                        wrapper2.inputContent = info;
                    } catch (Exception e) {
                        // Returning false tells the keyboard that the content was not accepted.
                        return false;
                    }
                }

                try {
                    Uri uri = info.getContentUri();
                    // Returns true even when starting the upload throws. The error has already
                    // been shown, so the content counts as handled.
                    uploadImages(Collections.singletonList(uri), true);
                    return true;
                } catch (Exception e) {
                    ToastHelper.showError(requireContext(), e, Toast.LENGTH_SHORT);
                    if (CrashReporter.enabled) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    return true;
                }
            }
        });

        binding.body.setOnTouchListener(new ResEditFragment$50(this));

        // On layouts without the phone button, the tablet button takes the R.id.editform_submit
        // id. That way onItemAction, onLongClick and onCreateContextMenu, which all compare
        // against that id, treat it as the submit button.
        submitButton = (Button)view.findViewById(R.id.editform_submit);
        Button button = (Button)view.findViewById(R.id.editform_submit_tablet);
        if (submitButton == null) {
            submitButton = button;
            button.setId(R.id.editform_submit);
        } else {
            button.setVisibility(View.GONE);
        }

        AppPreferences cache = AppPreferences.getInstance(requireContext());

        // The cellular checkbox and its stored preference mirror each other. The observer sets the
        // box, and the change listener writes the box back.
        cache.useCellularSetting.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Boolean selected = (Boolean)obj;
                binding.cellular.setChecked(selected);
            }
        });

        binding.cellular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceStore.PreferenceValue entry = cache.useCellularSetting;
                entry.prefs.edit().putBoolean(entry.tag, checked).apply();
            }
        });

        binding.beContainer.setBackgroundDrawable(appServices.createPanelBackground());

        // A non-null message opens, or updates, a title-less status dialog that outside touches
        // cannot dismiss. null dismisses and drops the dialog.
        viewModel.progressMessage.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                String s = (String)obj;
                if (s != null) {
                    // A detached fragment has no context to build the dialog with, so the message
                    // is dropped.
                    if (getContext() == null) {
                        return;
                    }

                    if (statusDialog == null) {
                        statusDialog = new Dialog(getContext());
                        statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        statusDialog.setCanceledOnTouchOutside(false);
                        statusDialog.setContentView(R.layout.edit_download_status);
                    }

                    TextView text = statusDialog.findViewById(R.id.downloadStatus_text);
                    text.setText(s);
                    if (!statusDialog.isShowing()) {
                        statusDialog.show();
                    }
                } else {
                    if (statusDialog != null) {
                        statusDialog.dismiss();
                        statusDialog = null;
                    }
                }
            }
        });

        // These observers turn view-model events into dialogs. The two request observers must set
        // confirmResult or inputResult and then release the latch that the post task is waiting
        // on.
        viewModel.errorMessage.observe(getViewLifecycleOwner(), new PostEventObserver(this));

        viewModel.writeResults.observe(getViewLifecycleOwner(), new ConfirmRequestObserver(this));

        viewModel.pendingWrites.observe(getViewLifecycleOwner(), new InputRequestObserver(this));

        // The floating button forwards its click to the main submit button, so both are handled by
        // the same click listener.
        binding.floatingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (submitButton != null) {
                    submitButton.performClick();
                }
            }
        });

        // A long press on the floating button opens the write-mode menu only when the board
        // supports it, the same condition that controls the write-mode menu item.
        if (viewModel.hasBoard) {
            binding.floatingSubmit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    if (submitButton != null) {
                        submitButton.showContextMenu();
                    }
                    return true;
                }
            });
        }

        // Without a board, the mode is treated as 0 whatever is stored. Modes other than 0 and 2
        // leave the button labels unchanged.
        cache.routeSetting.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object obj) {
                Integer mode = (Integer)obj;
                if (mode != null) {
                    Integer roninMode = 0;
                    if (viewModel.hasBoard) {
                        roninMode = mode;
                    }
                    switch (roninMode) {
                    case 0:
                        submitButton.setText("");
                        binding.floatingSubmit.setText("");
                        break;
                    case 2: // UPLIFT
                        submitButton.setText("");
                        binding.floatingSubmit.setText("");
                        break;
                    }
                }
            }
        });

        // Fragment result listeners receive the answers from MessageDialog instances tagged
        // through MateApplication.setRequestKey with the same key.
        getChildFragmentManager().setFragmentResultListener("confirmClearBody", getViewLifecycleOwner(),
            new MessageDialog.ChoiceCallback() {
                @Override
                public final void onChoice(MessageDialog.ChoiceResult r) {
                    if (r == MessageDialog.ChoiceResult.Positive) {
                        binding.body.setText(null);
                    }
                }
            });

        // Answers the offer to use a picked image as the drawing. Yes copies the first image into
        // the drawing file, and no uploads all images as usual. Nothing happens if there are no
        // pending images or no draft, and pendingUris is cleared in both handled cases.
        getChildFragmentManager().setFragmentResultListener("confirmSetOekaki", getViewLifecycleOwner(),
            new MessageDialog.ChoiceCallback() {
                @Override
                public final void onChoice(MessageDialog.ChoiceResult r) {
                    boolean open = (r == MessageDialog.ChoiceResult.Positive);
                    if (pendingUris != null && pendingUris.size() > 0 && draft != null) {
                        if (open) {
                            Uri uri = pendingUris.get(0);
                            pendingUris = null;
                            copyImageToFile(uri);
                        } else {
                            uploadImages(pendingUris, false);
                            pendingUris = null;
                        }
                    }
                }
            });

        // Accepting the warning records the acceptance and calls submitPost again, which now skips
        // the image check.
        getChildFragmentManager().setFragmentResultListener("imageWarning", getViewLifecycleOwner(),
            new MessageDialog.ChoiceCallback() {
                @Override
                public final void onChoice(MessageDialog.ChoiceResult r) {
                    if (r == MessageDialog.ChoiceResult.Positive) {
                        imageWarningAccepted = true;
                        submitPost();
                    }
                }
            });

        // A null settings object means the dialog was cancelled. The upload target is cleared
        // whether or not anything is sent.
        getChildFragmentManager().setFragmentResultListener("imageUploadSetting", getViewLifecycleOwner(),
            new ImagePreviewDialog.OnSettingResultListener() {
                @Override
                public final void onSettingSelected(TextOptions settings) {
                    if (settings != null) {
                        Uri[] uris = viewModel.imageUploadSettingsTarget.getValue();
                        // For replies that ask for thread info, the text becomes the user's text,
                        // a blank line, the thread title and the thread URL. For example, text
                        // "hi" and title "T" give "hi", "", "T", URL on four lines. trim removes
                        // the final newline.
                        if (settings.shouldAppendThreadInfo() && viewModel.type == PostViewModel.TargetType.Res) {
                            ThreadRecord thread = DatabaseProvider.getRemoteSource()
                                .findBookmark(viewModel.urlInfo.getBoardId(), viewModel.urlInfo.threadId.longValue());
                            StringBuilder sb = new StringBuilder();
                            if (settings.text != null) {
                                sb.append(settings.text).append("\n");
                            }
                            if (thread != null) {
                                if (sb.length() > 0) {
                                    sb.append("\n");
                                }
                                sb.append(thread.title).append("\n");
                            }
                            sb.append(viewModel.urlInfo.getUrl()).append("\n");
                            settings.text = sb.toString().trim();
                        }
                        sendImages(uris, settings);
                    }

                    viewModel.imageUploadSettingsTarget.setValue((Uri[]) null);
                }
            });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any open popup is closed before the state is saved, because it is not restored.
        PopupWindow popup = this.popup;
        if (popup != null) {
            popup.dismiss();
            this.popup = null;
        }

        super.onSaveInstanceState(outState);

        outState.putBoolean("aaMode", aaMode);
        outState.putBoolean("focusRequested", focusRequested);
        outState.putBoolean("", draftDirty);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clicks on the submit button reach this fragment's click handling, and through it
        // onItemAction.
        submitButton.setOnClickListener(this);

        // Without a target the setup stops here. onResume then shows a toast and finishes the
        // activity.
        if (viewModel.urlInfo == null) {
            return;
        }

        if (viewModel.type == PostViewModel.TargetType.Thread) {
            submitButton.setText("");
        }

        // A new thread is keyed by its board URL and a reply by its thread URL. So each thread has
        // one draft, and each board has one new-thread draft.
        if (viewModel.type == PostViewModel.TargetType.Thread) {
            targetUrl = viewModel.urlInfo.getBoardUrl();
        } else {
            targetUrl = viewModel.urlInfo.getUrl();
        }

        PostDataList dispatcher = PostDataList.getInstance(appContainer);
        PostData threadRef = dispatcher.findByUrl(targetUrl);
        // With no stored draft, a new one is made. Name and mail are copied from a draft with the
        // same URL or, failing that, from the last stored draft on the same board in list order.
        if (threadRef == null) {
            draft = new PostDraft();
            String url = targetUrl;
            draft.url = url;

            BBSUrlInfo info = BBSUrlInfo.parse(url);
            PostData matchedDraft = null;
            PostData boardDraft = null;
            if (info != null) {
                for (PostData thread : dispatcher.posts) {
                    if (TextUtils.equals(thread.url, url)) {
                        matchedDraft = thread;
                    }

                    // The parsed board URL is cached on each stored draft, so later scans skip
                    // parsing. Drafts whose URL cannot be parsed are skipped.
                    if (thread.boardUrl == null) {
                        thread.boardUrl = BBSUrlInfo.parse(thread.url);
                    }
                    if (thread.boardUrl == null) {
                        continue;
                    }

                    BBSUrlInfo.BoardID res = info.getBoardId();

                    if (thread.boardUrl == null) {
                        thread.boardUrl = BBSUrlInfo.parse(thread.url);
                    }
                    BBSUrlInfo info3 = thread.boardUrl;
                    // Later matches overwrite earlier ones, so the last draft on the board in list
                    // order supplies the name and mail.
                    if (res.equals(info3.getBoardId())) {
                        boardDraft = thread;
                    }
                }
            }

            if (matchedDraft == null) {
                matchedDraft = boardDraft;
            }

            if (matchedDraft != null) {
                draft.name = matchedDraft.name;
                draft.mail = matchedDraft.mail;
            }
        } else {
            draft = threadRef.toPostDraft();
        }

        // A subject shared in from elsewhere replaces the stored title.
        String subject = viewModel.sharedSubject;
        if (!TextUtils.isEmpty(subject)) {
            draft.title = subject;
        }

        getResources().getDisplayMetrics();
        // Thumbnails are 96 sp square, converted to pixels with the application's display metrics.
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 96, appServices.displayMetrics);
        binding.imageList.setImageSize(size, size);

        binding.body.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each change cancels the pending scan and schedules a new one, so
                // typing quickly leads to a single scan 500 ms after the last key.
                mainHandler.get().removeCallbacks(imageRefreshTask);
                mainHandler.get().postDelayed(imageRefreshTask, 500);
            }
        });

        binding.name.setText(draft.name);
        binding.mail.setText(draft.mail);
        binding.subject.setText(draft.title);

        binding.body.setText(draft.body);

        // The box is checked only when the mail is exactly "sage". Toggling it rewrites the mail
        // to "sage" or to empty, and drops any other mail text.
        binding.sage.setChecked("sage".equals(draft.mail));
        binding.sage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.mail.setText(isChecked ? "sage" : "");
            }
        });


        if (viewModel.largeBody) {
            binding.body.setMinLines(5);
        }

        // Shared text is appended on its own line. If the body ends with a newline, or is empty
        // (both sides are -1), no newline is added. Body "abc" plus "x" gives "abc\nx".
        String appendString = viewModel.sharedText;
        if (!TextUtils.isEmpty(appendString)) {
            String currentBodyString = binding.body.getText().toString();
            if (currentBodyString.lastIndexOf('\n') == currentBodyString.length() - 1) {
                binding.body.getText().append(appendString);
            } else {
                binding.body.getText().append('\n').append(appendString);
            }
        }

        // Builds the next thread's template from the source thread's title, body and URL,
        // highlighting the parts that were changed.
        if (!TextUtils.isEmpty(viewModel.sourceTitle)) {
            String headerSubject = viewModel.sourceTitle;
            String headerMessage = viewModel.sourceBody;
            String headerUrl = viewModel.sourceUrl;
            if ((!TextUtils.isEmpty(headerSubject)) && (!TextUtils.isEmpty(headerMessage)) && draft != null) {
                final int bgColor = highlightColor;
                int bgStart;
                int bgEnd;

                // スレタイを新スレタイへ変更
                draft.sourceUrl = headerUrl;

                SpannableStringBuilder newSubject = new SpannableStringBuilder(headerSubject);
                // Looks for a "Part" number. "Foo Part12 [x]" gives "Foo Part", "12" and " [x]",
                // and the new title is "Foo Part13 [x]" with "13" highlighted. The greedy first
                // group makes the last "Part" that is followed by digits the one used.
                Matcher m = Pattern.compile("^(.*Part\\.?)([0-9０-９]+)(.*?)$", Pattern.CASE_INSENSITIVE).matcher(newSubject);
                if (!m.find()) {
                    m = Pattern.compile("", Pattern.CASE_INSENSITIVE).matcher(newSubject);
                    if (!m.find()) {
                        m = null;
                    }
                }

                if (m == null) {
                    // Part等が見つからないとき
                    newSubject.setSpan(new BackgroundColorSpan(bgColor),
                        bgStart = newSubject.length(),
                        bgEnd = newSubject.append("").length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 新スレタイを生成
                    newSubject.clear();
                    newSubject.append(m.group(1));
                    bgStart = newSubject.length();
                    String numStr = m.group(2);
                    int numInt = 0;
                    // Builds the number digit by digit and accepts full-width digits too, by
                    // subtracting U+FF10. "Part９" becomes 9, and the new title shows "10" in ASCII
                    // digits.
                    for (int i = 0; i < numStr.length(); i++) {
                        numInt *= 10;
                        char ch = numStr.charAt(i);
                        if ('0' <= ch && ch <= '9') {
                            numInt += ch - '0';
                        } else if (0xff10 <= ch && ch <= 0xff19) {
                            numInt += ch - 0xff10;
                        }
                    }
                    numInt++;
                    newSubject.append(String.valueOf(numInt));
                    bgEnd = newSubject.length();
                    newSubject.setSpan(new BackgroundColorSpan(bgColor),
                        bgStart, bgEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    newSubject.append(m.group(3));
                }

                String add = null;

                // Finds the VIPQ2_EXTDAT marker and keeps its first four fields. A colon is put in
                // front so that a leading field equal to "default" also matches ":default:". For
                // example, "vvvvv:default:1000:512" ends as "vvvvv::1000:512".
                Pattern p = Pattern.compile(
                    "(?:-\n)?VIPQ2_EXTDAT: ([^:]+:[^:]+:[^:]+:\\d+):[^:]*: EXT was configured$");
                m = p.matcher(headerMessage);
                if (m.find()) {
                    String value= m.group(1);
                    add = ":" + value;
                    add = add.replace("", "");
                    add = add.replace(":default:", "::");
                    add = add.substring(1);
                }
                String messageHtml = headerMessage;
                // The added newline gives a marker on the last line the trailing newline the
                // removal pattern needs.
                messageHtml += "\n";

                messageHtml = messageHtml.replaceAll("(?:-\n)?VIPQ2_EXTDAT: [^:]+:[^:]+:[^:]+:\\d+:[^:]*: EXT was configured\n", "");

                messageHtml = messageHtml.replaceAll("", "\n");
                messageHtml = messageHtml.trim();

                Pattern p2 = Pattern.compile("", Pattern.DOTALL);
                Matcher m2 = p2.matcher(messageHtml);

                SpannableStringBuilder messageSb = new SpannableStringBuilder();
                if (m2.find()) {
                    messageSb.append(messageHtml.substring(0, m2.start()));
                    messageSb.append(m2.group(1));
                    messageSb.append("\n");
                    bgStart = messageSb.length();
                    messageSb.append(headerSubject).append("\n").append(headerUrl);
                    bgEnd = messageSb.length();
                    messageSb.setSpan(new BackgroundColorSpan(bgColor),
                        bgStart, bgEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageSb.append(m2.group(3));
                    messageSb.append(messageHtml.substring(m2.end()));
                } else {
                    messageSb.append(messageHtml).append("\n");
                    bgStart = messageSb.length();
                    messageSb.append("").append(headerSubject).append("\n").append(headerUrl).append("\n");
                    bgEnd = messageSb.length();
                    messageSb.setSpan(new BackgroundColorSpan(bgColor),
                        bgStart, bgEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The "!extend:" line goes first. SpannableStringBuilder.insert shifts the
                // existing spans with their text, and the new highlight stops one character short
                // so the newline is not highlighted.
                if (add != null) {
                    add = "!extend:" + add + "\n";
                    messageSb.insert(0, add);
                    bgEnd = add.length() - 1;
                    messageSb.setSpan(new BackgroundColorSpan(bgColor), 0, bgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The draft gets plain strings, while the fields get the highlighted text.
                draft.title = newSubject.toString();
                draft.body = messageSb.toString();

                binding.subject.setText(newSubject);
                binding.body.setText(messageSb);
            }
        }

        submitButton.setOnCreateContextMenuListener(this);
        // AA mode restored from the saved state is applied again to the new views.
        if (aaMode) {
            onItemAction(R.id.menu_aamode_on, null);
        }

        if (viewModel.type == PostViewModel.TargetType.Res) {
            // For replies, the screen title and the thread's limits come from the bookmark record.
            // Without a record, only the board title is shown.
            ThreadRecord thread = DatabaseProvider.getRemoteSource().findBookmark(viewModel.urlInfo.getBoardId(), viewModel.urlInfo.threadId.longValue());
            if (thread == null) {
                getViewModel().title.setValue(getString(R.string.reditf_51, getBoardTitle(viewModel.urlInfo.getBoardId())));
            } else {
                getViewModel().title.setValue(getString(R.string.resedit_res_title, thread.title));
                threadClosed = thread.isArchived();

                // URL types 1, 2 and 4 use a fixed limit of 1000 replies. Other types take
                // BBS_THREAD_STOP from the board settings, and stay unlimited without it. For
                // example, a type-1 thread with resCount 1000 is over the limit.
                int connectionLimit = Integer.MAX_VALUE;
                switch (viewModel.urlInfo.type) {
                case 1:
                case 2:
                case 4:
                    connectionLimit = 1000;
                    break;
                }
                if (viewModel.boardSettings != null) {
                    if (connectionLimit == Integer.MAX_VALUE) {
                        connectionLimit = viewModel.boardSettings.getInt("BBS_THREAD_STOP", Integer.MAX_VALUE);
                    }
                    // Unicode boards set a flag in the body's keyboard input extras.
                    if (viewModel.boardSettings.isUnicode()) {
                        Bundle extras = binding.body.getInputExtras(true);
                        if (extras != null) {
                            extras.putBoolean("", true);
                        }
                    }
                }

                draft.targetTitle = thread.title;
                overLimit = thread.resCount >= connectionLimit;
            }
        } else {
            String title = getBoardTitle(viewModel.urlInfo.getBoardId());
            draft.targetTitle = title;
            getViewModel().title.setValue(getString(R.string.reditf_52, title));
        }

        ContentMenuFragment.Views host = this.views;
        // Search is turned off in the toolbar because this screen has nothing to search (see
        // isSearchable).
        if (host != null && host.toolbar != null) {
            host.toolbar.setSearchEnable(false);
        }

        // The cursor goes to the end of the loaded body.
        binding.body.setSelection(binding.body.length());

        showStatus(null, false);
    }


    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_upload) {
            uploadLauncher.launch(null);
            return true;
        } else {
            return super.onMenuItemSelected(item);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // peek returns null if the Handler was never made, so the cleanup never creates one.
        // Removing all callbacks stops countdownTask, imageRefreshTask and clearStatusTask.
        LazyHolder.ValueCallback<Handler> clearCallbacks = new LazyHolder.ValueCallback<Handler>() {
            @Override
            public final void onValue(Handler handler) {
                handler.removeCallbacksAndMessages(null);
            }
        };
        // 生成済みのHandlerだけを後片付けする
        Object handler = mainHandler.peek();
        if (handler != null) {
            clearCallbacks.onValue((Handler) handler);
        }

        if (binding != null) {
            // The binding is set to null after unbinding. Later callbacks test it for null and
            // return instead of touching views that are gone.
            binding.unbind();
            binding = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The progress dialog is closed, and the login and post tasks are cancelled, so that none
        // of them reaches a destroyed fragment.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }

        if (postTask != null) {
            postTask.cancel(true);
            postTask = null;
        }
    }

    /** The post ended: the editor takes a new one. */
    final void clearPostTask() {
        postTask = null;
    }

    /** The post went through: its kept draft goes. */
    final void clearDraft() {
        PostDataList list = PostDataList.getInstance(appContainer);
        PostData kept = list.findByUrl(targetUrl);
        if (kept != null) {
            list.remove(kept);
        }
    }

    /**
     * With appendLine, the text goes at the end, preceded by a newline unless the body is empty or
     * already ends with one. Otherwise it is inserted at the selection start.
     */
    final void insertText(String text, boolean appendLine, boolean colored) {
        if (binding == null) {
            return;
        }
        Editable str = binding.body.getEditableText();
        if (appendLine) {
            int at = str.length();
            boolean hasLop = at > 0 && str.charAt(at - 1) != '\n';

            str.insert(at, hasLop ? "\n" + text : text);
        } else {
            int start = binding.body.getSelectionStart();
            str.replace(start, binding.body.getSelectionStart(), text);
            // SPAN_EXCLUSIVE_INCLUSIVE makes text typed right after the insert join the highlight.
            if (colored) {
                str.setSpan(
                    new BackgroundColorSpan(highlightColor), start, start + text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // Nothing happens until the board settings and the views exist.
        if (viewModel.boardSettings == null || binding == null) {
            return;
        }

        if (!Prefs.getBooleanPref(Prefs.showCharacterCount)) {
            binding.body.setCounter(null);
            binding.subject.setCounter(null);
        } else {
            // A counter is set only for a limit above 0. A missing or zero BBS_MESSAGE_COUNT or
            // BBS_SUBJECT_COUNT removes that field's counter. isUnicode is passed so the counter
            // measures encoded length the board's way.
            boolean robot = viewModel.boardSettings.isUnicode();
            int bodycount = viewModel.boardSettings.getInt("BBS_MESSAGE_COUNT", 0);
            binding.body.setCounter(bodycount > 0 ? EncodedLengthCounter.create(bodycount, robot) : null);
            int titlecount = viewModel.boardSettings.getInt("BBS_SUBJECT_COUNT", 0);
            binding.subject.setCounter(titlecount > 0 ? EncodedLengthCounter.create(titlecount, robot) : null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Without a target there is nothing to post to, so the activity is closed.
        if (viewModel.urlInfo == null) {
            ToastHelper.showText(requireActivity(), "書き込めません", Toast.LENGTH_SHORT);
            requireActivity().finish();
            return;
        } else {
            if (!(this.getActivity() instanceof ResEditActivity.Dialog)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Prefs.getBooleanPref(Prefs.show2ndPostButton)) {
                        binding.root.addOnLayoutChangeListener(layoutChangeListener);
                    } else {
                        binding.floatingSubmit.setVisibility(View.GONE);
                    }
                }
            }

            EditFormBinding binding = this.binding;
            // In context-menu mode 1, on API 23 and later, the three fields get action-mode
            // callbacks instead of context menus. Otherwise this fragment supplies their context
            // menus and any callbacks are cleared. Removing the listener first keeps a long press
            // from opening both menus.
            EditText[] focusViews = new EditText[]{binding.mail, binding.name, binding.body};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Prefs.getIntPref(Prefs.editTextContextMenuMode2) == 1) {
                int i = 0;
                while (i < 3) {
                    View view = focusViews[i];
                    view.setOnCreateContextMenuListener(null);
                    i++;
                }
                ResEditFragment$17 mailCallback = new ResEditFragment$17(this, binding.mail);
                binding.mail.setCustomInsertionActionModeCallback(mailCallback);
                binding.mail.setCustomSelectionActionModeCallback(mailCallback);
                ResEditFragment$18 nameCallback = new ResEditFragment$18(this, binding.name);
                binding.name.setCustomInsertionActionModeCallback(nameCallback);
                binding.name.setCustomSelectionActionModeCallback(nameCallback);
                ResEditFragment$16 bodyCallback = new ResEditFragment$16(this, binding.body);
                binding.body.setCustomInsertionActionModeCallback(bodyCallback);
                binding.body.setCustomSelectionActionModeCallback(bodyCallback);
            } else {
                int i2 = 0;
                while (i2 < 3) {
                    View view2 = focusViews[i2];
                    view2.setOnCreateContextMenuListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ((EditText) view2).setCustomInsertionActionModeCallback(null);
                        ((EditText) view2).setCustomSelectionActionModeCallback(null);
                    }
                    i2++;
                }
            }

            // Focus is moved only once: to the body for a reply, or to the subject for a new
            // thread.
            if (!this.focusRequested) {
                this.focusRequested = true;
                if (this.viewModel.type == PostViewModel.TargetType.Res) {
                    this.binding.body.requestFocus();
                } else {
                    this.binding.subject.requestFocus();
                }
            }
        }

        // Finds the newest post time among all stored drafts on the same board. With posted values
        // 1000 and 5000, lastPostTime becomes 5000. Drafts never posted (posted 0) are ignored.
        lastPostTime = 0;
        if (viewModel.urlInfo != null) {
            PostDataList dispatcher = PostDataList.getInstance(getContext());
            BBSUrlInfo targetBoardInfo = BBSUrlInfo.parse(targetUrl);
            List<PostData> refs = dispatcher.posts;
            PostData match = null;
            for (PostData thread : refs) {
                if (thread.posted != 0) {
                    if (thread.boardUrl == null) {
                        thread.boardUrl = BBSUrlInfo.parse(thread.url);
                    }
                    if (thread.boardUrl != null && thread.boardUrl.getBoardId().equals(targetBoardInfo.getBoardId())) {
                        if (match == null || thread.posted > match.posted) {
                            match = thread;
                        }
                    }
                }
            }
            if (match != null) {
                lastPostTime = match.posted;
            }
        }
        // The first run is made here. It reschedules itself while the elapsed time stays within
        // 180 s.
        this.countdownTask.run();

        // The status line names the reason, archived or over the limit, and is hidden when neither
        // applies.
        if (!threadClosed && !overLimit) {
            binding.threadStatus.setVisibility(View.GONE);
        } else {
            StringBuilder status = new StringBuilder();
            status.append(getString(R.string.reditf_2)).append('(');
            if (threadClosed) {
                status.append(getString(R.string.reditf_6));
            } else {
                status.append(getString(R.string.reditf_73));
            }
            status.append(')');
            binding.threadStatus.setText(status);
            binding.threadStatus.setVisibility(View.VISIBLE);
        }

        // Reloads the drawing, which may have been changed by the drawing screen while this one
        // was paused.
        this.updatePreviewImage();

        // A single 500x250 PNG on a board that allows drawings prompts an offer to use it as the
        // drawing. The answer arrives through the confirmSetOekaki listener. Any other pick is
        // uploaded at once and cleared.
        if (this.pendingUris != null) {
            try {
                if (this.viewModel.isOekakiEnabled() && this.pendingUris.size() == 1 && this
                    .isPng500x250(this.pendingUris.get(0))) {
                    Uri uri = this.pendingUris.get(0);
                    if (this.getActivity() != null) {
                        MessageDialog dialog = MessageDialog
                            .newMessageWithLayout((String) null, this.getString(R.string.resedit_settings_open_body),
                                R.layout.simple_dialog_footer_ok_cancel);
                        MateApplication.setRequestKey(dialog, "confirmSetOekaki");
                        dialog.show(this.getChildFragmentManager(), "dialog");
                    }
                } else {
                    this.uploadImages(this.pendingUris, false);
                    this.pendingUris = null;
                }
            } catch (IllegalStateException e) {
                this.pendingUris = null;
                ToastHelper.showRes(this.requireContext(), R.string.attach_image_failed, Toast.LENGTH_LONG);
            } catch (SecurityException e) {
                this.pendingUris = null;
                ToastHelper.showRes(this.requireContext(), R.string.attach_image_permission_denied, Toast.LENGTH_LONG);
            }
        }

        // The cellular checkbox shows only when cellular can be chosen and a mobile network is
        // active. getSendNetwork honours the box only while it is visible.
        if (Prefs.isCellularSelectable() && NetworkUtils.isMobileNetwork(this.appContainer)) {
            this.binding.cellular.setVisibility(View.VISIBLE);
        } else {
            this.binding.cellular.setVisibility(View.GONE);
        }

        this.refreshProfile();
    }

    @Override
    public final void buildMenu(GestureLayout menu, GestureSettings state) {
        super.buildMenu(menu, state);
        // Adds the camera hint to the gesture menu, using the edit gesture from the settings.
        menu.addHint(R.id.menu_image_camera, state.gestureEdit, R.string.reditf_22);
    }


    @Override
    public void onPause() {
        super.onPause();

        if (binding == null) {
            return;
        }
        // Matches the registration in onResume, so the listener is never added twice.
        binding.root.removeOnLayoutChangeListener(layoutChangeListener);

        // Saves the draft every time the screen is left, unless skipDraftSave is set.
        if (draft != null) {
            if (!skipDraftSave) {
                saveDraft(false);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Timers stop while the screen is not visible. onResume runs countdownTask again.
        mainHandler.get().removeCallbacks(countdownTask);
        mainHandler.get().removeCallbacks(imageRefreshTask);
    }


    /**
     * updateIfChanged copies the four fields into the draft and reports whether any of them
     * changed. The draft is stored when it changed or when draftDirty is set. Every shown caller
     * passes false, so the updated time is left alone.
     */
    private void saveDraft(boolean forceUpdateDate) {
        boolean changed = draft.updateIfChanged(
            binding.subject.getText().toString(),
            binding.name.getText().toString(),
            binding.mail.getText().toString(),
            binding.body.getText().toString());

        if (changed || draftDirty) {
            if (forceUpdateDate) {
                draft.updated = System.currentTimeMillis();
            }
            PostDataList.getInstance(appContainer).putDraft(draft);
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        // The dialog host uses its own, smaller menu resource.
        boolean dialogMode = isDialogMode();
        if (dialogMode) {
            inflater.inflate(R.menu.resedit_dialog, menu);
        } else {
            inflater.inflate(R.menu.resedit, menu);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (getActivity() == null || binding == null) {
            return;
        }

        int vId = v.getId();

        // The field with id resedit_title lists past names from the input history. The mail field
        // lists past mails in the same way. Each item's handler is given the target field and the
        // text to use.
        if (vId == R.id.resedit_title) {
            EditText title = binding.name;
            menu.add("").setOnMenuItemClickListener(new ResEditFragment$20(this, title, ""));

            for (String curr : appContainer.getInputHistory().getNames()) {
                EditText t = binding.name;
                menu.add(curr)
                    .setOnMenuItemClickListener(new ResEditFragment$20(this, t, curr));
            }
        } else if (vId == R.id.resedit_mail) {
            EditText c = binding.mail;
            menu.add("").setOnMenuItemClickListener(new ResEditFragment$20(this, c, ""));

            for (String curr : appContainer.getInputHistory().getMails()) {
                EditText c2 = binding.mail;
                menu.add(curr)
                    .setOnMenuItemClickListener(new ResEditFragment$20(this, c2, curr));
            }
        } else if (vId == R.id.resedit_new) {
            // The body button's menu: a quote item when there is source text, only one of the two
            // AA mode items, the drawing item when the board allows drawings, and a fixed-text
            // item.
            getActivity().getMenuInflater().inflate(R.menu.bodybtn_context, menu);
            String quote = viewModel.sourceRes;
            if (!TextUtils.isEmpty(quote)) {
                RichEditText f = binding.body;
                menu.add(getString(R.string.reditf_76))
                    .setOnMenuItemClickListener(new ResEditFragment$19(this, quote, false));
            }
            // Hides the item that matches the current state: the "on" item while AA mode is on,
            // and the "off" item while it is off.
            MenuItem aaModeOff = menu.findItem(aaMode ? R.id.menu_aamode_on : R.id.menu_aamode_off);
            if (aaModeOff != null) {
                aaModeOff.setVisible(false);
            }

            boolean oekakiEnabled = viewModel.isOekakiEnabled();
            MenuItem oekakiItem = menu.findItem(R.id.menu_image_oekaki);
            if (oekakiItem != null) {
                oekakiItem.setVisible(oekakiEnabled);
            }

            String frameUrl = MateApplication.from(getActivity()).getFixedText();
            RichEditText f = binding.body;
            menu.add(frameUrl).setOnMenuItemClickListener(new ResEditFragment$19(this, frameUrl, false));


        } else if (v.getId() == R.id.editform_submit) {
            // A long press on the submit button opens the write-mode dialog.
            showPostMenu(getActivity(), null);
        }
    }


    /**
     * Mode 2 gets the UPLIFT label, and every other mode gets the normal label.
     */
    public static String getModeLabel(Context context, int mode) {

        switch (mode) {
        case 2:
            return "UPLIFT(旧Ronin) を使います";
        default:
            return "通常 (UPLIFT(旧Ronin) を使いません)";
        }
    }

    /**
     * Shows the write modes as a single-choice list. The choice is stored in routeSetting as 0 for
     * normal or 2 for UPLIFT, and observers on that setting update the submit labels. The UPLIFT
     * item is disabled, with another title, when it is not configured.
     */
    public static void showPostMenu(final Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        int mode = AppPreferences.getInstance(activity).routeSetting.getValue().intValue();

        MenuBuilder menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(R.menu.bodybtn_change, menu);

        boolean isRoninAvailable = Prefs.isMaruConfigured();
        if (!isRoninAvailable) {
            MenuItem ronin = menu.findItem(R.id.menu_bodybtn_ronin);
            ronin.setEnabled(false);
            ronin.setTitle(R.string.reditf_33);
        }
        MenuDialog dialog = MenuDialog.show(activity,
            "書き込み方法",
            menu,
            android.R.layout.simple_list_item_single_choice,
            new MenuDialog.OnItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    final int id = item.getItemId();
                    AppPreferences su = AppPreferences.getInstance(activity);
                    if (id == R.id.menu_bodybtn_normal) {
                        PreferenceStore.PreferenceValue entry = su.routeSetting;
                        entry.prefs.edit().putInt(entry.tag, 0).apply();
                    } else if (id == R.id.menu_bodybtn_ronin) {
                        PreferenceStore.PreferenceValue entry = su.routeSetting;
                        entry.prefs.edit().putInt(entry.tag, 2).apply();
                    }
                    return true;
                }
            });
        dialog.setOnDismissListener(onDismissListener);
        ListView listView = dialog.listView;
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Row 0 is checked first as a fallback. The loop then moves the check to the row whose
        // item id matches the stored mode.
        listView.setItemChecked(0, true);
        int checkedId;
        switch (mode) {
        case 2:
            checkedId = R.id.menu_bodybtn_ronin;
            break;
        default:
            checkedId = R.id.menu_bodybtn_normal;
            break;
        }
        {
            ListView list = listView;
            int count = list.getCount();
            for (int i = 0; i < count; i++) {
                if (list.getItemIdAtPosition(i) == checkedId) {
                    list.setItemChecked(i, true);
                    list.setSelection(i);
                    break;
                }
            }
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (onItemAction(item.getItemId(), item)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Handles the ids from menus, body buttons, context menus and the submit button. It returns
     * true when it handled the id and passes other ids to the superclass. It needs an activity, a
     * context and live views.
     */
    @Override
    public final boolean onItemAction(int id, Object param) {

        if (getActivity() == null || getContext() == null) {
            return false;
        }

        EditFormBinding binding = this.binding;
        if (binding == null) {
            return false;
        }

        if (id == R.id.editform_submit) {
            // A submit from the menu or the button resets counter before posting.
            counter = 0;
            submitPost();
            return true;
        } else if (id == R.id.resedit_clear_cookie) {
            showPostMenu(getActivity(), null);
            return true;
        } else if (id == R.id.menu_write_mode) {
            int mode = viewModel.getDefaultRouteMode();
            // The cookie dialog is offered only for route modes 0 and 2.
            if (mode == 0 || mode == 2) {
                showClearCookieDialog(getActivity(), null);
            }
            return true;
        } else if (id == R.id.menu_be_login) {
            loginOrLogout(true);
            return true;
        } else if (id == R.id.menu_be_logout) {
            loginOrLogout(false);
            return true;
        } else if (id == R.id.menu_be_reload) {
            refreshProfile();
            return true;
        } else if (id == R.id.menu_be_setting) {
            new SettingActivity.LaunchContract();
            startActivity(SettingActivity.LaunchContract.newIntent(requireContext(), Integer.valueOf(R.xml.pref_be)));
            return true;
        } else if (id == 18 || id == R.id.menu_bodybtn_config) {
            ArrayList<String> urls = new ArrayList<>();
            String text = this.binding.body.getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastHelper.showRes(appContainer, R.string.resedit_template_empty, Toast.LENGTH_SHORT);
            } else {
                urls.add(new StringBuilder("").append(text).toString());
                startActivity(ImagesViewer2Activity.createIntent(getActivity(), urls, 0));
            }
            return true;
        } else if (id == R.id.menu_image_timing) {
            // Toggles AA mode through the two ids below. There is no return here, so the id then
            // also reaches the superclass.
            if (aaMode) {
                // AAモードが有効なとき
                onItemAction(R.id.menu_aamode_off, null);
            } else {
                // AAモードが無効のとき
                onItemAction(R.id.menu_aamode_on, null);
            }
        } else if (id == R.id.menu_aamode_on) {
            /* AAモードが有効になった */
            aaMode = true;
            // AAフォント等へ変更
            binding.body.setTypeface(Prefs.getTypeface(getContext()));
            this.binding.body.setHorizontallyScrolling(true);

            return true;
        } else if (id == R.id.menu_aamode_off) {
            /* AAモードが無効になった */
            aaMode = false;

            // デフォルトフォントへ戻す
            binding.body.setTypeface(Typeface.DEFAULT);
            this.binding.body.setHorizontallyScrolling(false);

            return true;
        } else if (id == R.id.menu_image_camera) {
            cameraLauncher.launch(null);
            return true;
        } else if (id == R.id.menu_image_oekaki || id == R.id.menu_oekaki) {
            if (draft != null) {
                if (viewModel.isOekakiEnabled()) {

                    // When the draft has no readable drawing yet, a new file name is made, and the
                    // draft is marked for saving. The drawing screen then opens on that file.
                    if (draft.loadOekakiBitmap(getActivity()) == null) {
                        draft.oekaki = OekakiImageStore.buildFileName(viewModel.urlInfo);
                        draftDirty = true;
                    }

                    oekakiLauncher.launch(draft.oekaki);
                }
            }
            return true;
        } else if (id == R.id.menu_oekaki_list) {
            // The saved drawings: the one picked becomes this post's drawing (oekakiListLauncher's result).
            oekakiListLauncher.launch(null);
            return true;
        } else if (id == R.id.menu_image_hapus) {
            if (draft != null) {
                MateApplication registry = appContainer;
                if (draft.oekaki != null) {
                    draft.oekaki = null;
                }
                updatePreviewImage();
            }
            return true;
        } else if (id == R.id.menu_image_folder || id == R.id.menu_image_file) {
            // The picker result lands in pendingUris and is handled in onResume.
            imagePicker.launch("image/*");
            return true;
        } else if (id == R.id.menu_image_frame || id == R.id.menu_frame) {
            String fixedText = MateApplication.from(getActivity()).getFixedText();
            insertText(fixedText, false, false);
            return true;
        } else if (id == R.id.menu_image_template) {
            // The source reply is appended on its own line, and only when there is one.
            String quote = viewModel.sourceRes;
            if (!TextUtils.isEmpty(quote)) {
                insertText(quote, true, false);
            }
            return true;
        } else if (id == R.id.menu_upload) {
            uploadLauncher.launch(null);
            return true;
        } else if (id == R.id.menu_bodybtn_cancel) {
            if (getActivity() != null) {
                MessageDialog dialog = MessageDialog
                    .newMessageWithLayout((String) null, getString(R.string.resedit_settings_clear_body), R.layout.simple_dialog_footer_ok_cancel);
                MateApplication.setRequestKey(dialog, "confirmClearBody");
                dialog.show(getChildFragmentManager(), "dialog");
            }
            return true;
        } else if (id == android.R.id.paste) {
            ClipData data = null;
            ClipboardManager clipboardManager =
                (ClipboardManager)requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager.hasPrimaryClip()) {
                data = clipboardManager.getPrimaryClip();
            }
            if (data != null && data.getItemCount() > 0) {
                Uri uri = data.getItemAt(0).getUri();
                DebugLog.log("uri=%s", uri);
                if (uri != null) {
                    uploadImages(Collections.singletonList(uri), true);
                    return true;
                }
            }
        }

        return super.onItemAction(id, param);
    }

    /**
     * Checks run in order: live views, a target, the 500 ms double-tap guard, a restriction check,
     * the image warning, and one post at a time. Only then is a task started for a reply or for a
     * new thread.
     */
    protected final void submitPost() {
        try {
            if (binding == null) {
                return;
            }

            if (viewModel.urlInfo == null) {
                return;
            }

            if (System.currentTimeMillis() - clickGuard.timestamp < 500L) {
                return;
            }
            // The timestamp is set only after the guard passes, so rejected taps do not extend the
            // wait.
            clickGuard.timestamp = System.currentTimeMillis();

            boolean restricted;
            // Looks up the check's Method in ReflectionCache under a fixed key. On the first call
            // it resolves the class and the method name and caches them. Invoking it without
            // arguments yields a Boolean. If the call failed with a wrapped cause, the cause is
            // rethrown instead of the wrapper.
            try {
                Object method = ReflectionCache.methods.get(-1032915196);
                if (method == null) {
                    Class cls = (Class) ReflectionCache.resolveClass((char) ((byte) KeyEvent.getModifierMetaStateMask() + 31),
                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8), 400 - TextUtils.indexOf("", '0'));
                    byte zero = (byte) 0;
                    byte one = (byte) (zero + 1);
                    Object[] name = new Object[1];
                    decodeName(zero, one, (byte) (one - 1), name);
                    method = cls.getMethod((String) name[0], null);
                    ReflectionCache.methods.put(-1032915196, method);
                }
                restricted = (Boolean) ((Method) method).invoke(null, null);
            } catch (ClassNotFoundException e) {
                // The hidden class table names the check; nothing decodes it: the post goes on.
                restricted = false;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A restricted state blocks the post unless the URL type is 1 and the route mode is 2.
            if (restricted && (viewModel.urlInfo.type != 1 || viewModel.getDefaultRouteMode() != 2)) {
                FragmentActivity ac = requireActivity();
                DialogHelper.showMessage(ac, ac.getString(R.string.be_write_error));
                return;
            }

            View bodyView = binding.body;
            // The keyboard is hidden before any dialog or progress appears.
            InputMethodManager ims = (InputMethodManager)bodyView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (ims != null) {
                ims.hideSoftInputFromWindow(bodyView.getWindowToken(), 0);
            }

            // Scans the preview children from last to first. The first image carrying a warning
            // opens the confirmation dialog and stops the submit. Accepting the dialog resubmits.
            if (imageNames.length > 0 && !imageWarningAccepted) {

                for (int i = binding.imageList.getChildCount() - 1; i >= 0; i--) {
                    View child = binding.imageList.getChildAt(i);
                    if (!(child instanceof ImagePreviewView)) {
                        continue;
                    }
                    ImagePreviewView iv = (ImagePreviewView)child;

                    if (iv.info != null && iv.info.warning != null) {
                        if (getActivity() != null) {
                            MessageDialog dialog = MessageDialog
                                .newMessageWithLayout((String) null, getString(R.string.resedit_img_limit_message), R.layout.simple_dialog_footer_ok_cancel);
                            MateApplication.setRequestKey(dialog, "imageWarning");
                            dialog.show(getChildFragmentManager(), "dialog");
                        }
                        return;
                    }
                }
            }

            if (postTask != null) {
                return;
            }

            PostViewModel model = viewModel;
            switch (model.type) {
            case Res:
                if (getActivity() != null
                    && draft != null
                    && viewModel.urlInfo != null
                    && binding != null) {
                    // A drawing encoded as a data URI skips validateInput, so a reply can consist
                    // of a drawing with an empty body.
                    String edition = draft.encodeOekakiToDataUri(appContainer);
                    if (edition != null || validateInput()) {
                        saveDraft(false);

                        PostContent threadInfo =
                            new PostContent(binding.name.getText().toString(),
                                binding.mail.getText().toString(),
                                getBodyText());

                        // setValue is used here and postValue for new threads. Both take effect on
                        // the main thread.
                        model.progressMessage.setValue(getString(R.string.pdlg_posting));

                        int roninMode = viewModel.getDefaultRouteMode();
                        BBSUrlInfo target = viewModel.urlInfo;
                        SearchEngine.Network sendNetwork = getSendNetwork();
                        // The task gets the route mode, the target, the content, the drawing, the
                        // network and the captcha flag. It also gets this fragment for
                        // confirmations and progress, and a completion callback.
                        postTask = new PostResTask(roninMode, target, threadInfo, edition, sendNetwork,
                            shouldShowCaptcha(), this, new ResEditFragment$26(this));
                        postTask.execute(MyAsyncTask.EXECUTOR, new Object[0]);
                    }
                }
                break;
            case Thread:
                if (getActivity() != null && draft != null && viewModel.urlInfo != null) {
                    // A new thread needs a subject, and an empty one stops the post with a
                    // message.
                    if (TextUtils.isEmpty(binding.subject.getText())) {
                        FragmentActivity ac = getActivity();
                        DialogHelper.showMessage(ac, ac.getString(R.string.reditf_50));
                    } else if (validateInput()) {
                        saveDraft(false);

                        // Newlines are removed from the subject, since a title is a single line.
                        PostData threadInfo = new PostData(targetUrl,
                            binding.subject.getText()
                                .toString()
                                .replaceAll("\n", ""),
                            binding.name.getText().toString(),
                            binding.mail.getText().toString(),
                            getBodyText(),
                            draft.sourceUrl,
                            draft.oekaki,
                            draft.confirmed,
                            draft.targetTitle);
                        // Captured before the task starts, with the time of submission, and given
                        // to the completion callback.
                        AddKakikomiTxtTask.Entry callbackData = new AddKakikomiTxtTask.Entry(threadInfo.title,viewModel.urlInfo.getBoardUrl(),threadInfo.name,threadInfo.mail,threadInfo.body,System.currentTimeMillis());
                        model.progressMessage.postValue(getString(R.string.pdlg_posting));

                        int roninMode = viewModel.getDefaultRouteMode();
                        BBSUrlInfo target = viewModel.urlInfo;
                        SearchEngine.Network sendNetwork = getSendNetwork();
                        postTask = new PostThreadTask(roninMode, target, new PostContent(threadInfo.title, threadInfo.name, threadInfo.mail, threadInfo.body), sendNetwork,
                            shouldShowCaptcha(), this, new ResEditFragment$29(this, callbackData));
                        postTask.execute(MyAsyncTask.EXECUTOR, new Object[0]);
                    }
                }
                break;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forces cellular only when the box is both shown and checked. Otherwise the network is chosen
     * automatically.
     */
    private SearchEngine.Network getSendNetwork() {
        SearchEngine.Network network = SearchEngine.Network.AUTO;
        if (binding.cellular.getVisibility() == View.VISIBLE) {
            if (binding.cellular.isChecked()) {
                network = SearchEngine.Network.CELLULAR;
            }
        }
        return network;
    }

    /**
     * The posted text passes through one replaceFirst when the postTrimRightText preference is on.
     * The field itself is not changed.
     */
    private String getBodyText() {
        String text = binding.body.getText().toString();
        if (Prefs.getBooleanPref(Prefs.postTrimRightText)) {
            text = text.replaceFirst("", "");
        }
        return text;
    }

    /**
     * The captcha is shown only when loginRequired is TRUE and the URL type is 4. Then a provider
     * is built reflectively from the Context, its captcha state is read by a second reflective
     * call, and isRequired decides. Both Methods are cached in ReflectionCache, and wrapped causes
     * are rethrown.
     */
    private boolean shouldShowCaptcha() {
        try {
            if (viewModel.urlInfo != null) {
                Boolean show = viewModel.loginRequired.getValue();
                if (show == Boolean.TRUE) {
                    if (viewModel.urlInfo.type == 4) {
                        Context ctx = requireContext();
                        Object provider;
                        try {
                            Object[] args = {ctx};
                            Object method = ReflectionCache.methods.get(-1768626590);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass((char) (22 - ExpandableListView.getPackedPositionGroup(0L)),
                                    (char) TextUtils.indexOf("", "", 0), TextUtils.lastIndexOf("", '0') + 117);
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] name = new Object[1];
                                decodeName(zero, same, (byte) same, name);
                                method = cls.getMethod((String) name[0], Context.class);
                                ReflectionCache.methods.put(-1768626590, method);
                            }
                            provider = ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        CaptchaState captcha;
                        try {
                            Object method = ReflectionCache.methods.get(1230409830);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class cls = (Class) ReflectionCache.resolveClass((char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 22),
                                    (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    TextUtils.indexOf("", "", 0) + 116);
                                byte zero = (byte) 0;
                                byte one = (byte) (zero + 1);
                                Object[] name = new Object[1];
                                decodeName(zero, one, (byte) (one - 1), name);
                                method = cls.getMethod((String) name[0], null);
                                ReflectionCache.methods.put(1230409830, method);
                            }
                            captcha = (CaptchaState) ((Method) method).invoke(provider, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        if (captcha.isRequired()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rejects a body that is empty once spaces, tabs and newlines are removed, with a message
     * dialog. Without an activity it returns false without a message.
     */
    private boolean validateInput() {
        FragmentActivity ac = this.getActivity();
        if (ac == null) {
            return false;
        }

        String val = binding.body.getText().toString();
        if (TextUtils.isEmpty(val.replaceAll("[ \t\n]", ""))) {
            DialogHelper.showMessage(ac, ac.getString(R.string.reditf_40));
            return false;
        }
        if (TextUtils.isEmpty(val.replaceAll("", ""))) {
            DialogHelper.showMessage(ac, ac.getString(R.string.reditf_71));
            return false;
        }
        return true;
    }

    /**
     * Falls back to an empty title when the board is unknown or has no title.
     */
    private static String getBoardTitle(BBSUrlInfo.BoardID id) {
        BoardRecord board = DatabaseProvider.getStore().findBoard(id);
        if (board != null && board.title != null) {
            return board.title;
        }
        return "";
    }

    /**
     * Only one login or logout runs at a time. The result is an Exception on failure, and its
     * message is shown after HTML conversion. The profile is then reloaded whatever the outcome.
     * The task is bound to the view lifecycle.
     */
    private void loginOrLogout(boolean login) {
        if (this.loginTask != null) {
            return;
        }
        String message = getString(login ? R.string.be_logging_in : R.string.be_logging_out);
        viewModel.progressMessage.postValue(message);
        loginTask = new BeLoginTask(new MyAsyncTask.TaskCallbacks<Object>() {
            @Override
            public final void onResult(Object result) {
                super.onResult(result);
                viewModel.progressMessage.postValue((String) null);
                if (result instanceof Exception) {
                    String error = ((Exception) result).getMessage();
                    ToastHelper.showText(appContainer, NativeUtils.htmlToText(error, true), Toast.LENGTH_LONG);
                }
                loginTask = null;
                refreshProfile();
            }
        });
        loginTask.bindLifecycle(getViewLifecycleOwner());
        this.loginTask.execute(MyAsyncTask.EXECUTOR, Boolean.valueOf(login), viewModel.urlInfo);
    }

    private boolean isConfirmAnswered() {
        return confirmAnswered;
    }

    /**
     * A static confirmation dialog: the positive button clears the whole cookie jar, shows a
     * toast, runs the optional runnable and closes the dialog. The dialog is returned already
     * showing.
     */
    public static DialogHelper.ContentDialog showClearCookieDialog(Activity activity, Runnable runnable) {

        MateApplication registry = MateApplication.from(activity);

        DialogHelper.ContentDialog dialog = new DialogHelper.ContentDialog(activity, true);

        LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
        View content = inflater.inflate(R.layout.layout_message_dialog_choice, null, false);
        dialog.setContentView(content);
        TextView message = (TextView) content.findViewById(R.id.message_dialog_message);

        content.findViewById(R.id.message_dialog_title).setVisibility(View.GONE);
        content.findViewById(R.id.message_dialog_title_space).setVisibility(View.VISIBLE);

        message.setText("クッキーを削除します。\n"
            + "(書き込みができないとき、クッキーを削除すると解決することがあります)");
        PostViewModel model = new ViewModelProvider((FragmentActivity) activity).get(PostViewModel.class);
        content.findViewById(R.id.message_dialog_button_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersistentCookieJar jar = MateApplication.getFullscreenAd().getCookieJar();
                // The jar is locked while it is cleared, which keeps other code that synchronizes
                // on it out for that time.
                synchronized (jar) {
                    jar.clear();
                }

                ToastHelper.showRes(registry, R.string.resedit_clear_cookie_ok, Toast.LENGTH_SHORT);
                if (runnable != null) {
                    runnable.run();
                }
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.message_dialog_button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Hides menu items already shown as body buttons, and sets up the Be item. On 5ch targets the
     * Be item is hidden while the profile is shown, and is otherwise titled as not supported.
     * Be-capable targets show it as login, and all others hide it.
     */
    @Override
    public final void onPrepareMenu(Menu menu) {
        super.onPrepareMenu(menu);
        if (binding == null) {
            return;
        }
        ButtonList buttons = getViewModel().results.getValue();
        if (buttons == null) {
            return;
        }
        int size = buttons.size();
        for (int i = 0; i < size; i++) {
            ButtonInfo entry = buttons.get(i);
            // 本文ボタンに出ている項目はメニューから隠す
            if (entry.visible) {
                MenuItem item = menu.findItem(entry.buttonId);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }
        MenuItem beItem = menu.findItem(R.id.res_edit_be);
        boolean profileVisible = binding.beContainer != null && binding.beContainer.getVisibility() == View.VISIBLE;
        if (beItem != null) {
            if (viewModel.urlInfo != null && viewModel.urlInfo.is5ch()) {
                if (profileVisible) {
                    beItem.setVisible(false);
                } else {
                    beItem.setTitle(R.string.menu_be_not_supported);
                }
            } else if (viewModel.urlInfo != null && viewModel.urlInfo.isBeSupported()) {
                beItem.setTitle(R.string.menu_be_login);
            } else {
                beItem.setVisible(false);
            }
        }
        boolean roninEnabled = viewModel.hasBoard;
        // The write-mode item shows only when the board supports it, the same condition used for
        // the floating button's long press.
        MenuItem writeModeItem = menu.findItem(R.id.resedit_clear_cookie);
        if (writeModeItem != null) {
            writeModeItem.setVisible(roninEnabled);
        }
        MenuItem frameItem = menu.findItem(R.id.menu_frame);
        if (frameItem != null) {
            frameItem.setTitle(appContainer.getFixedText());
        }
        boolean oekakiEnabled = viewModel.isOekakiEnabled();
        MenuItem oekakiItem = menu.findItem(R.id.menu_oekaki);
        if (oekakiItem != null) {
            oekakiItem.setVisible(oekakiEnabled);
        }
        MenuItem aaItem = menu.findItem(R.id.menu_image_timing);
        if (aaItem != null) {
            aaItem.setTitle(aaMode ? R.string.menu_aa_mode_off : R.string.menu_aa_mode_on);
        }
    }

    /**
     * Blocks its caller until the observer answers, so it must not run on the main thread, whose
     * observers release the latch. Once an answer has been yes, a later type 0 request sleeps two
     * seconds and returns yes without asking. Other types are always asked.
     */
    @Override
    public final boolean onConfirm(String message, int type) {
        MyAsyncTask task = postTask;
        boolean result = false;
        // A missing or cancelled task gets a no without a dialog.
        if (task != null && !task.isCancelled()) {
            boolean answered = isConfirmAnswered();
            if (type == 0 && answered) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                }
                return true;
            }
            confirmResult = 0;
            CountDownLatch latch = new CountDownLatch(1);
            viewModel.writeResults.postValue(new PostViewModel.WriteResult(message, type, latch));
            try {
                // An interrupt ends the wait early. confirmResult then still holds 0, so the
                // answer is no.
                latch.await();
            } catch (InterruptedException e) {
            }
            if (confirmResult != 0) {
                result = true;
            }
            if (answered != result) {
                confirmAnswered = true;
            }
        }
        return result;
    }

    /**
     * Same handshake as onConfirm. The observer must set inputResult before releasing the latch,
     * because inputResult is returned as soon as the latch opens.
     */
    @Override
    public final boolean onInputRequest(String message) {
        MyAsyncTask task = postTask;
        if (task != null && !task.isCancelled()) {
            CountDownLatch latch = new CountDownLatch(1);
            viewModel.pendingWrites.postValue(new PostViewModel.WriteResult(message, latch));
            try {
                latch.await();
            } catch (InterruptedException e) {
            }
            return inputResult;
        }
        return false;
    }

    @Override
    public final void onProgressMessage(String str) {
        // Progress text from a task that has already been cleared is dropped.
        if (postTask != null) {
            viewModel.progressMessage.postValue(str);
        }
    }


    /**
     * Toolbar clicks take the same path as the options menu.
     */
    public final boolean onToolbarItemClick(MenuItem item) {
        return onMenuItemSelected(item);
    }


    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // A long press on the submit button opens its context menu, which is the write-mode
        // dialog.
        if (id == R.id.editform_submit) {
            if (submitButton != null) {
                submitButton.showContextMenu();
            }
        } else {
            return super.onLongClick(v);
        }
        return true;
    }

    /**
     * Shows the draft's drawing if its file decodes to a bitmap, and hides the container
     * otherwise. Nothing changes when there is no draft.
     */
    private void updatePreviewImage() {
        if (binding == null) {
            return;
        }
        if (draft != null) {
            Bitmap bitmap = draft.loadOekakiBitmap(appContainer);
            if (bitmap != null) {
                binding.oekakiImage.setImageBitmap(bitmap);
                binding.oekakiContainer.setVisibility(View.VISIBLE);
            } else {
                binding.oekakiContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null or empty message hides the status area. The spinner and the icon show only while a
     * job is in progress.
     */
    public final void showStatus(String msg, boolean inProgress) {
        if (getActivity() == null) {
            return;
        } else if (binding == null) {
            return;
        } else if (TextUtils.isEmpty(msg)) {
            binding.statusContainer.setVisibility(View.GONE);
            return;
        }

        binding.statusContainer.setVisibility(View.VISIBLE);
        binding.statusText.setText(msg);
        binding.statusProgress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        binding.statusIcon.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    /**
     * Every result goes on a new line. If the body was empty it becomes "\n" plus the result, and
     * the cursor moves to the start, leaving the first line free for the text.
     */
    final void appendUploadResult(String result) {
        if (getActivity() == null) {
            return;
        }
        EditFormBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        Editable edit = binding.body.getText();
        if (edit.length() == 0) {
            edit.append("\n").append(result);
            this.binding.body.setSelection(0, 0);
        } else {
            edit.append("\n").append(result);
        }
    }

    final void uploadImages(List<Uri> uris, boolean appendToBody) {
        try {
            if (getActivity() == null) {
                return;
            }

            Context context = getContext();
            if (context == null) {
                return;
            }

            boolean gifOnly = true;
            boolean notSupportedFormat = false;
            // Checks each picked item's MIME type. Items whose type cannot be found are skipped,
            // and they do not change gifOnly. Any type that is not an image shows an error and
            // aborts the whole batch. An IOException on one item skips that item.
            for (Uri uri : uris) {
                try {
                    String type = BitmapUtils.getMimeTypeFromUri(context, uri);
                    if (type == null) {
                        continue;
                    }
                    if (!"image/gif".equals(type)) {
                        gifOnly = false;
                    }
                    if (!type.startsWith("image/")) {
                        showStatus(getString(R.string.reditf_208), false);
                        return;
                    }
                    boolean supported;
                    try {
                        // Asks, through a reflective static call cached under a fixed key, whether
                        // the MIME type is supported. One unsupported item makes the upload
                        // convert to JPEG.
                        Object[] args = {type};
                        Object method = ReflectionCache.methods.get(1599600281);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass((char) (4 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                                (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 17975),
                                756 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] name = new Object[1];
                            decodeName(zero, same, (byte) same, name);
                            method = cls.getMethod((String) name[0], String.class);
                            ReflectionCache.methods.put(1599600281, method);
                        }
                        supported = (Boolean) ((Method) method).invoke(null, args);
                    } catch (ClassNotFoundException e) {
                        // Hidden class table: the format check can't be made; the uploader gets the file.
                        supported = true;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (!supported) {
                        notSupportedFormat = true;
                    }
                } catch (IOException e) {
                }
            }

            // GIFs alone, or a batch with no readable type, are sent at once with default options,
            // without the settings dialog.
            if (gifOnly) {
                sendImages(uris.toArray(new Uri[0]), new TextOptions());
                return;
            }
            TextOptions settings = new TextOptions();
            settings.convertToJpeg = notSupportedFormat;
            // The target is kept in the view model, so the result listener can still read it after
            // a recreation.
            viewModel.imageUploadSettingsTarget.setValue(uris.toArray(new Uri[0]));
            // The dialog gets the URIs only when the images came from drag and drop, the keyboard
            // or the clipboard. Picker images pass an empty list.
            List<Uri> closeAfterUses = (appendToBody) ? uris : (new ArrayList<>(0));
            ImagePreviewDialog dialog = ImagePreviewDialog.newInstance(settings, closeAfterUses);
            MateApplication.setRequestKey(dialog, "imageUploadSetting");
            dialog.show(this.getChildFragmentManager(), "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    final void sendImages(Uri[] uris, TextOptions settings) {
        if (viewModel.urlInfo == null) {
            return;
        }
        // Uploads go to the thread URL for a reply and to the board URL for a new thread.
        String dest = viewModel.type == PostViewModel.TargetType.Res ? viewModel.urlInfo.getUrl() : viewModel.urlInfo.getBoardUrl();
        ImageUploader.getInstance(appContainer)
            .enqueue(dest, uris, settings, new UploadCallback() {
                @Override
                public final void onProgress(int current, int count) {
                    // Progress is shown as current out of count, and any pending clearing of the
                    // status is cancelled.
                    showStatus(appContainer.getString(R.string.reditf_209, current, count), true);
                    mainHandler.get().removeCallbacks(clearStatusTask);
                }

                @Override
                public final void onError(String error) {
                    // An error stays on the status line until another status replaces it.
                    showStatus(error, false);
                }

                @Override
                public final void onComplete(String message) {
                    // Each completed upload adds its result to the body. The status is cleared one
                    // second later.
                    appendUploadResult(message);
                    mainHandler.get().removeCallbacks(clearStatusTask);
                    mainHandler.get().postDelayed(clearStatusTask, 1000);
                }
            });
    }

    /**
     * Decodes only the bounds, so no pixels are loaded. It is true only for a PNG of exactly 500
     * by 250. Open failures and permission failures give false, and the stream is closed in
     * finally.
     */
    private boolean isPng500x250(Uri uri) {
        ContentResolver cr = requireContext().getContentResolver();
        try {
            InputStream is = cr.openInputStream(uri);
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);

                if ("image/png".equals(opts.outMimeType) && opts.outWidth == 500 && opts.outHeight == 250) {
                    return true;
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (IOException | SecurityException e) {
        }
        return false;
    }

    final void copyImageToFile(Uri uri) {
        if (draft == null) {
            return;
        }
        if (viewModel.urlInfo == null) {
            return;
        }

        // A new drawing file name is set and the draft marked for saving before the copy. The
        // streams are closed in finally blocks, inner first, and an IOException is shown as a
        // toast.
        draft.oekaki = OekakiImageStore.buildFileName(viewModel.urlInfo);
        draftDirty = true;

        try {
            ContentResolver resolver = appContainer.getContentResolver();
            InputStream input = resolver.openInputStream(uri);
            try {
                // openInputStream may return null, and that case is turned into an IOException so
                // it reaches the same toast.
                if (input == null) {
                    throw new IOException("おえかきのデータをコピーできません");
                }
                OutputStream output = OekakiImageStore.openOutputStream(appContainer, new File(draft.oekaki));
                try {
                    FileUtils.copy(input, output);
                } finally {
                    if (output != null) {
                        output.close();
                    }
                }
                updatePreviewImage();
            } finally {
                if (input != null) {
                    input.close();
                }
            }
        } catch (IOException e) {
            ToastHelper.showError(appContainer, e, Toast.LENGTH_LONG);
        }
    }

    /**
     * The Be profile shows only when the preference is on and the target is on 5ch. Each call
     * cancels an unfinished lookup before starting a new one. The result shows an icon, or a
     * not-logged-in text when the profile is null. An error shows an error text, and completion
     * clears the task field.
     */
    final void refreshProfile() {
        if (binding == null) {
            return;
        }

        if (!Prefs.getBooleanPref(Prefs.showBeLoginState) || viewModel.urlInfo == null || !viewModel.urlInfo.is5ch()) {
            binding.beContainer.setVisibility(View.GONE);
            return;
        }

        binding.beContainer.setVisibility(View.VISIBLE);
        binding.beProgress.setVisibility(View.VISIBLE);
        binding.beIcon.setText(null);
        binding.beIcon.setImageUrl(null);

        if (profileTask != null) {
            profileTask.cancel(true);
        }

        profileTask = new GetMyBeProfileTask(new ResultListener() {
            @Override
            public final void onResult(Object obj) {
                ServerStatus profile = (ServerStatus) obj;
                if (profile != null) {
                    binding.beIcon.setImageUrl(profile.iconUrl);
                    binding.beIcon.setText(null);
                } else {
                    binding.beIcon.setImageUrl(null);
                    binding.beIcon.setText(R.string.reditf_37);
                }
                binding.beProgress.setVisibility(View.GONE);
            }

            @Override
            public final void onError(Throwable error) {
                super.onError(error);
                binding.beIcon.setImageUrl(null);
                binding.beIcon.setText(R.string.reditf_34);
            }

            @Override
            public final void onComplete() {
                super.onComplete();
                profileTask = null;
            }
        });
        profileTask.bindLifecycle(getViewLifecycleOwner());
        profileTask.start();
    }

    /**
     * Builds a string one byte at a time from METHOD_NAME_DATA: each byte is the previous one
     * minus the next table entry. The string is returned through out[0], so the one-element array
     * serves as an output parameter.
     */
    private static void decodeName(int start, int seed, int length, Object[] out) {
        int index = 4 - start * 4;
        int last = length * 4;
        int value = 101 - seed * 4;
        byte[] data = METHOD_NAME_DATA;
        byte[] chars = new byte[last + 1];
        int pos;
        if (data == null) {
            pos = 0;
            value = index + -last;
            index++;
        } else {
            pos = 0;
        }
        while (true) {
            chars[pos] = (byte) value;
            if (pos == last) {
                out[0] = new String(chars, 0);
                return;
            }
            pos++;
            value += -data[index];
            index++;
        }
    }

    public final boolean isSearchable() {
        return false;
    }

    /**
     * The unchecked cast to T lets checked exceptions pass through methods that do not declare
     * them. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
     * compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs Be login or logout. Its parameters are a Boolean (true to log in) and the target
     * BBSUrlInfo. It returns null on success and the caught Exception on failure, and
     * loginOrLogout reports that Exception.
     */
    static class BeLoginTask extends MyAsyncTask {

        public BeLoginTask(MyAsyncTask.TaskCallbacks<Object> l) {
            super(l);
        }

        @Override
        public final Object doInBackground(Object... params) {
            boolean login = (Boolean)params[0];
            BBSUrlInfo urlInfo = (BBSUrlInfo)params[1];
            SearchEngine client = MateApplication.getFullscreenAd();
            try {

                // Logout on 5ch targets calls beUrl's logout page. Logout on other targets calls
                // be2Url's logout page.
                if (!login) {
                    if (urlInfo.is5ch()) {
                        Context context = client.context;
                        client.get(Prefs.getStringPref(Prefs.beUrl) + "/logout.php", "");
                        return null;
                    }
                    Context context = client.context;
                    client.get(Prefs.getStringPref(Prefs.be2Url) + "/test/logout.html", "");
                    return null;
                }

                // Non-5ch login loads the login page and parses its form. It replaces two fields
                // with the stored user and password and posts the form back. Success is a response
                // containing "ログイン完了", and a page without the expected fields fails with its own
                // message.
                if (!urlInfo.is5ch()) {
                    String user = Prefs.getStringPref(Prefs.be2User);
                    String pass = Prefs.getStringPref(Prefs.be2Pass);
                    if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
                        MateApplication registry = MateApplication.from(client.context);
                        throw new LoginClient.LoginException("");
                    }

                    String indexFile = Prefs.getStringPref(Prefs.be2Url) + "/test/login.php";
                    Context context = client.context;
                    MyHttpUtils.NameValueList params2 = MyHttpUtils.parseForm(client.get(indexFile, ""));
                    if (params2.hasHeader("") && params2.hasHeader("")) {
                        NameValuePair p;
                        p = params2.findHeader("");
                        if (p != null) {
                            params2.remove(p);
                        }
                        params2.add(new NameValuePair("", user));
                        p = params2.findHeader("");
                        if (p != null) {
                            params2.remove(p);
                        }
                        params2.add(new NameValuePair("", pass));
                        String res2 = client.post(indexFile, params2, "");
                        if (res2.contains("ログイン完了")) {
                            return null;
                        }
                        throw new LoginClient.LoginException(
                            new StringBuilder("").append(res2).toString());
                    }
                    throw new LoginClient.LoginException("ログインフォームが見つかりませんでした");
                }

                String user = Prefs.getStringPref(Prefs.be1User);
                String pass = Prefs.getStringPref(Prefs.be1Pass);

                Context context = client.context;
                // The 5ch path logs out first, so the login starts from no session, and only then
                // checks that the stored credentials are not empty.
                client.get(Prefs.getStringPref(Prefs.beUrl) + "/logout.php", "");

                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pass)) {
                    MateApplication registry = MateApplication.from(client.context);
                    throw new LoginClient.LoginException("");
                }

                String url = Prefs.getStringPref(Prefs.beUrl) + "/log";

                Context context2 = client.context;
                // The form starts empty, so the find-and-remove steps find nothing, and the form
                // ends up holding exactly mail and pass.
                MyHttpUtils.NameValueList form = new MyHttpUtils.NameValueList();
                NameValuePair p = form.findHeader("mail");
                if (p != null) {
                    form.remove(p);
                }
                form.add(new NameValuePair("mail", user));
                p = form.findHeader("pass");
                if (p != null) {
                    form.remove(p);
                }
                form.add(new NameValuePair("pass", pass));

                Request.Builder builder = new Request.Builder().url(url)
                    .method("POST", SearchEngine.formBody(form, formCharset()));
                Request request = builder.build();
                OkHttpClient httpClient = client.newClient(true, false, url);
                Call call = httpClient.newCall(request);

                // try-with-resources closes the response. Success is a Location header containing
                // "status". Otherwise the body is read and a LoginException is thrown, which
                // becomes the task's result.
                try (Response res = call.execute()) {
                    String location = res.header("Location");
                    String s = "";
                    if (location == null) {
                        location = "";
                    }
                    if (location == null || !location.contains("status")) {
                        ResponseBody body = res.body();
                        if (body != null) {
                            byte[] resBody = body.bytes();
                            s = new String(resBody, "");
                        }
                        throw new LoginClient.LoginException("".concat(s));
                    }
                }
                return null;
            } catch (Exception e) {
                return e;
            }
        }
    }

    /** The Be form's charset: its name is a hidden string that nothing decodes, so the form goes in UTF-8. */
    static Charset formCharset() {
        try {
            return Charset.forName("");
        } catch (IllegalArgumentException e) {
            return java.nio.charset.StandardCharsets.UTF_8;
        }
    }

    /**
     * Base for the text fields' action-mode callbacks. It hides share, autofill, and
     * paste-as-plain-text when plain paste is also offered. Subclasses supply onCreateActionMode.
     */
    static abstract class ResultCallback implements ActionMode.Callback {
        private EditText editText;
        public ResultCallback(EditText editText) { this.editText = editText; }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MenuItem share = menu.findItem(android.R.id.shareText);
                if (share != null) {
                    share.setVisible(false);
                }
                MenuItem paste = menu.findItem(android.R.id.paste);
                MenuItem pastePlain = menu.findItem(android.R.id.pasteAsPlainText);
                if (paste != null && pastePlain != null && pastePlain != paste) {
                    pastePlain.setVisible(false);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MenuItem autofill = menu.findItem(android.R.id.autofill);
                if (autofill != null) {
                    autofill.setVisible(false);
                }
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Items added with id Menu.NONE replace the whole field with the item's title. All
            // other items are left to the system.
            if (item.getItemId() == Menu.NONE) {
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
