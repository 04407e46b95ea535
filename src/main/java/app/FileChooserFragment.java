/*
 * Shows a dialog for browsing the file system to pick a file or a folder, and returns the picked
 * path through the fragment result API. newInstance packs the title, start path and folder-only
 * flag into the arguments. onCreateDialog turns them into a FileChooserDialog, whose
 * FileListAdapter lists one directory at a time. A selection is posted to the parent fragment
 * manager under this fragment's request key, where a PathListener unwraps it. The new-folder
 * button opens a child TextInputDialog, and its answer goes to the listener registered in
 * onCreate, which creates the folder under baseDir and opens it.
 */
package app;

import o.ThemeStyle;
import o.MateApplication;
import o.FileUtils;
import o.SimpleFragment;
import o.TextInputDialog;
import o.ButtonBarDialog;
import o.ShortcutListView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.lorvavan.a2chMate.R;

public class FileChooserFragment extends SimpleFragment {
      /**
       * Directory that was current when the new-folder button was pressed. The name typed in the
       * child dialog is created inside it, and it is kept in the saved state so it outlives
       * recreation while that dialog is open.
       */
      File baseDir;

      /**
       * src must be non-null because its path is read here. folderOnly later also decides whether
       * the new-folder button appears, since onCreateDialog passes it as newDir as well.
       */
      public static FileChooserFragment newInstance(String title, File src, boolean folderOnly) {
            Bundle args = new Bundle();
            args.putString(Intent.EXTRA_TITLE, title);
            args.putString("src", src.getPath());
            args.putBoolean("folderOnly", folderOnly);
            FileChooserFragment fragment = new FileChooserFragment();
            fragment.setArguments(args);
            return fragment;
      }

      @Override
      public void onCreate(Bundle b) {
            super.onCreate(b);
            // Restores the directory written by onSaveInstanceState under the same key. An absent
            // or empty path leaves baseDir null, and then the folder-name listener does nothing.
            if (b != null) {
                  String path = b.getString("newFolderBaseDir");
                  if (!TextUtils.isEmpty(path)) {
                        baseDir = new File(path);
                  }
            }

            final FileChooserFragment self = this;

            // The key must match the request key that onNewFolder sets on the TextInputDialog.
            // Registering here in onCreate, tied to this fragment's lifecycle, puts the listener
            // in place again each time the fragment is recreated.
            getChildFragmentManager()
                  .setFragmentResultListener("editNewFolderName", this, new TextInputDialog.ValueResultListener() {
                        @Override
                        public void onValueEntered(String newValue) {
                              if (baseDir != null) {
                                    // The new folder is made directly inside baseDir and then
                                    // loaded as the current directory, so the list shows it with
                                    // its ancestors and subfolders, and ensureCheckedVisible
                                    // scrolls to its row.
                                    File f = new File(baseDir, newValue);
                                    f.mkdir();
                                    // getDialog returns the dialog built in onCreateDialog. If it
                                    // or its adapter is absent, the folder is still created but no
                                    // list is refreshed.
                                    FileChooserDialog dialog = (FileChooserDialog)self.getDialog();
                                    if (dialog != null) {
                                          FileChooserDialog.FileListAdapter adapter = dialog.adapter;
                                          if (adapter != null) {
                                                adapter.loadDirectory(f);
                                                FileChooserDialog.ensureCheckedVisible(dialog.listView);
                                          }
                                    }
                              }
                        }
                  });
      }

      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Fragment self = this;
            Bundle args = getArguments();
            // newInstance always sets arguments, so this only trips for a fragment created some
            // other way.
            if (args == null) {
                  throw new IllegalStateException("getArguments() == null");
            }
            boolean folderOnly = args.getBoolean("folderOnly");
            String title = args.getString(Intent.EXTRA_TITLE);
            // A missing or empty title falls back to a string chosen by mode.
            if (TextUtils.isEmpty(title)) {
                  title = getString(folderOnly ? R.string.select_folder : R.string.select_file);
            }

            String src = args.getString("src");
            // With no source path the browser opens at the external storage directory.
            File srcFile = !TextUtils.isEmpty(src) ? new File(src) : Environment.getExternalStorageDirectory();

            // folderOnly is passed twice, as the folder-mode flag and as newDir, so only folder
            // mode gets the new-folder button.
            return FileChooserDialog.show2(getActivity(), title, srcFile, folderOnly, folderOnly,
                  new FileChooserDialog.Callback() {
                        @Override
                        public void onSelected(File f) {
                              String path = f.getPath();

                              Bundle result = new Bundle();
                              // The key must match the one PathListener reads.
                              result.putString("resultPath", path);

                              FragmentManager fm = self.getParentFragmentManager();
                              // The request key must have been attached to this fragment with
                              // MateApplication.setRequestKey, as onNewFolder does for its child
                              // dialog; without one this throws.
                              String requestKey = MateApplication.getRequestKey(self);
                              if (requestKey == null) {
                                    throw new IllegalStateException("requestKey == null");
                              }
                              fm.setFragmentResult(requestKey, result);
                        }

                        @Override
                        public void onNewFolder(File f) {
                              // Skips the request when the fragment is detached or not resumed,
                              // because committing a new dialog fragment after the state has been
                              // saved throws IllegalStateException.
                              if (getActivity() == null) {
                                    return;
                              }

                              if (!isResumed()) {
                                    return;
                              }

                              // Remembered so that the name entered later is created in this
                              // directory.
                              baseDir = f;

                              TextInputDialog fragment =
                                    TextInputDialog.newInstance(getString(R.string.new_folder), "", TextInputDialog.EditType.FILENAME);
                              // This request key routes the entered name to the listener
                              // registered in onCreate; the tag given to show is only the fragment
                              // tag.
                              MateApplication.setRequestKey(fragment, "editNewFolderName");
                              fragment.show(getChildFragmentManager(), "editFolderName");
                        }
                  });
      }

      @Override
      public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only saved when set; onCreate restores it from the same key.
            if (baseDir != null) {
                  outState.putString("newFolderBaseDir", baseDir.getPath());
            }
      }

      // Receives the path chosen in the file chooser
      public static abstract class PathListener implements FragmentResultListener {
            public abstract void onPathSelected(String path);

            @Override
            public final void onFragmentResult(String requestKey, Bundle result) {
                  // A result without resultPath is ignored rather than passed on as null.
                  String resultPath = result.getString("resultPath");
                  if (resultPath != null) {
                        onPathSelected(resultPath);
                  }
            }
      }

      /**
       * Dialog with a directory list plus OK, Cancel and an optional new-folder button. listView
       * and adapter are package-visible so the enclosing fragment can reload a directory after
       * creating a folder.
       */
      public static final class FileChooserDialog extends ButtonBarDialog {
            ListView listView;
            FileListAdapter adapter;

            /**
             * isDirectory selects folder mode, in which only folders are listed, with the ancestor
             * chain at the top. callback receives both selections and new-folder requests.
             */
            private FileChooserDialog(final Context context, CharSequence title, File defaultFile, boolean isDirectory,
                                      boolean newDir, final Callback callback) {
                  super(context);

                  final FileChooserDialog self = this;

                  setTitle(title);
                  // Created first because the click listener, the initial check and updateOkButton
                  // all read it.
                  adapter = new FileListAdapter(context, defaultFile, isDirectory);
                  FrameLayout customContentPanel = (FrameLayout)findViewById(R.id.customContentPanel);
                  customContentPanel.addView(LayoutInflater.from(getContext()).inflate(R.layout.select_dialog_back, customContentPanel, false));

                  listView = (ListView)findViewById(android.R.id.list);
                  listView.setAdapter(adapter);
                  listView.setDividerHeight(1);
                  // Single choice lets the current directory's row be shown as checked.
                  listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                              // In file mode a click on a file reports it and dismisses. A click
                              // on a folder opens it, which in folder mode can be an ancestor at
                              // the top of the list.
                              final File f = adapter.files.get(position);
                              if (!isDirectory && !f.isDirectory()) {
                                    callback.onSelected(f);
                                    self.dismiss();
                                    return;
                              }
                              // Opening a folder rebuilds the list, checks and scrolls to it, then
                              // re-evaluates whether OK may be pressed there.
                              adapter.loadDirectory(f);
                              ensureCheckedVisible(listView);

                              updateOkButton();
                        }
                  });
                  // In folder mode the start directory is one of its own list entries, so it gets
                  // checked here and ensureCheckedVisible scrolls to it.
                  listView.setItemChecked(adapter.indexOf(defaultFile), true);
                  ensureCheckedVisible(listView);

                  float darkness;

                  {
                        TextView tv = new TextView(context);
                        float hsv[] = new float[3];
                        Color.colorToHSV(tv.getTextColors().getDefaultColor(), hsv);
                        darkness = hsv[2];
                  }

                  setButton(Dialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                              // OK reports the directory being shown, not a clicked row, so in
                              // file mode it also yields a folder.
                              callback.onSelected(adapter.currentDir);
                              dialog.dismiss();
                        }
                  });
                  setButton(Dialog.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                              dialog.dismiss();
                        }
                  });

                  // Runs after the positive button has been set, since it looks that button up to
                  // enable or disable it.
                  updateOkButton();

                  if (newDir) {
                        setButton(Dialog.BUTTON_NEUTRAL, "新しいフォルダ", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                    // Hands the shown directory to the callback, which asks for
                                    // the new folder's name.
                                    callback.onNewFolder(adapter.currentDir);
                              }
                        });
                  }
            }

            final void updateOkButton() {
                  // OK is enabled only for a non-null, writable current directory; a read-only
                  // root, for example, keeps it disabled until a writable folder is opened.
                  boolean canWrite = adapter.currentDir != null && adapter.currentDir.canWrite();
                  getButton2(Dialog.BUTTON_POSITIVE).setEnabled(canWrite);
            }

            /**
             * Finds the current directory's row and checks it. Only folder mode lists the current
             * directory itself, so in file mode the index is -1 (INVALID_POSITION) and nothing
             * happens.
             */
            public static void ensureCheckedVisible(ListView listView) {
                  FileListAdapter adapter = (FileListAdapter)listView.getAdapter();
                  final int checked = adapter.indexOf(adapter.currentDir);
                  if (checked != ListView.INVALID_POSITION) {
                        listView.setItemChecked(checked, true);
                        // The scroll is posted so that it runs on a later pass of the UI thread,
                        // after the list has picked up the adapter's new data.
                        listView.post(new Runnable() {
                              @Override
                              public void run() {
                                    ShortcutListView.scrollToPosition(listView, checked);
                              }
                        });
                  }
            }

            public static FileChooserDialog show2(Context context, CharSequence title, File defaultFile, boolean folderOnly,
                                                  boolean newDir, Callback listener) {
                  // Shown at once; onCreateDialog returns this same instance to the fragment.
                  FileChooserDialog dialog = new FileChooserDialog(context, title, defaultFile, folderOnly, newDir, listener);
                  dialog.show();
                  return dialog;
            }

            @Override
            public final boolean dispatchTouchEvent(MotionEvent ev) {
                  return super.dispatchTouchEvent(ev);
            }

            @Override
            public final Bundle onSaveInstanceState() {
                  Bundle bundle = super.onSaveInstanceState();
                  // Saves the shown directory so onRestoreInstanceState can reopen it after the
                  // dialog is rebuilt.
                  bundle.putString("selectedDir", adapter.currentDir.getPath());
                  return bundle;
            }

            @Override
            public final void onRestoreInstanceState(Bundle savedInstanceState) {
                  super.onRestoreInstanceState(savedInstanceState);
                  String path = savedInstanceState.getString("selectedDir");
                  // An empty path or a missing adapter leaves the constructor's start directory in
                  // place.
                  if (!TextUtils.isEmpty(path) && adapter != null) {
                        adapter.loadDirectory(new File(path));
                  }
            }

            public interface Callback {
                  void onSelected(File currentFile);
                  void onNewFolder(File currentFile);
            }

            /**
             * Holds the listing of currentDir in files, and loadDirectory replaces both and
             * notifies the list. The dialog reads currentDir for OK and new-folder, and uses
             * indexOf to find rows.
             */
            public static final class FileListAdapter extends BaseAdapter {
                  private LayoutInflater inflater;
                  private int indentStep;
                  private int basePadding;
                  private boolean directoryOnly;
                  private ThemeStyle themeHolder;
                  File currentDir;
                  ArrayList<File> files;

                  public FileListAdapter(Context context, File defaultPath, boolean directoryOnly) {
                        inflater = LayoutInflater.from(context);
                        Resources res = context.getResources();
                        float density = res.getDisplayMetrics().density;
                        // Indent step and base padding in pixels from 16dp and 8dp; at density 2.0
                        // that is 32 and 16.
                        indentStep = (int)(16 * density);
                        basePadding = (int)(8 * density);
                        this.directoryOnly = directoryOnly;
                        themeHolder = ThemeStyle.from(context);

                        loadDirectory(defaultPath);
                  }

                  /**
                   * Linear search with File.compareTo, which compares abstract path names without
                   * resolving them, so /a/../b does not match /b. Returns -1 when absent.
                   */
                  public final int indexOf(File f) {
                        for (int i = 0; i < files.size(); i++) {
                              if (files.get(i).compareTo(f) == 0) {
                                    return i;
                              }
                        }
                        return -1;
                  }

                  public final void loadDirectory(File defaultPath) {
                        currentDir = defaultPath;

                        // A new list is built on each call, so entries from the previous directory
                        // are dropped.
                        files = new ArrayList<>();

                        // In folder-only mode the list starts with the root and the ancestors of the current directory
                        if (directoryOnly) {
                              // For /storage/emulated/0 the list becomes /, /storage,
                              // /storage/emulated, /storage/emulated/0 and then its sorted
                              // subfolders. Each ancestor is inserted at the front; the root is
                              // skipped in the loop because it has no parent, and it is added once
                              // afterwards. For / itself only its children follow it.
                              File f = defaultPath;
                              files.add(f);
                              if (defaultPath.getParent() != null) {
                                    while (f.getParentFile() != null) {
                                          f = f.getParentFile();
                                          if (f.getParentFile() != null) {
                                                files.add(0, f);
                                          }
                                    }
                              }

                              // The root is added unless it is the current directory, which is
                              // then already the first entry.
                              if (!defaultPath.getPath().equals("/")) {
                                    files.add(0, new File("/"));
                              }
                        }

                        File[] bars;
                        if (directoryOnly) {
                              // listFiles returns null when a directory cannot be listed; the
                              // result goes through FileUtils.orEmpty before sorting.
                              bars = FileUtils.orEmpty(defaultPath.listFiles(new FileFilter() {
                                    @Override
                                    public boolean accept(File pathname) {
                                          return pathname.isDirectory();
                                    }
                              }));
                        } else {
                              bars = FileUtils.orEmpty(defaultPath.listFiles());
                        }

                        // Sorted by name ignoring case, with folders and files mixed: A, b, C
                        // rather than A, C, b.
                        Arrays.sort(bars, new Comparator() {
                              @Override
                              public int compare(Object o1, Object o2) {
                                    File f1 = (File)o1;
                                    File f2 = (File)o2;
                                    return f1.getName().compareToIgnoreCase(f2.getName());
                              }
                        });

                        for (File f : bars) {
                              if (!directoryOnly || f.isDirectory()) {
                                    files.add(f);
                              }
                        }

                        // Makes the ListView redraw from the new list.
                        notifyDataSetChanged();
                  }

                  public final int getCount() {
                        return files.size();
                  }

                  public final Object getItem(int position) {
                        return files.get(position);
                  }

                  public final long getItemId(int position) {
                        return 0;
                  }

                  public final View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                              convertView = inflater.inflate(R.layout.fileslist, parent, false);
                              // Each new row gets its own drawable from the constant state,
                              // because one drawable instance shared by several views would also
                              // share their drawable state.
                              convertView.setBackgroundDrawable(themeHolder.selectorFactory.get().getConstantState().newDrawable());
                        }

                        File f = files.get(position);

                        ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
                        TextView label = (TextView)convertView.findViewById(R.id.label);

                        // In folder-only mode entries are indented by their path depth
                        int depth;
                        // Depth is the number of slashes plus one, with / counted as 1: /storage
                        // is 2 and /storage/emulated is 3. At density 2.0 the latter gets 16 + 32
                        // * 3 = 112 pixels of left padding. In file mode every row uses level 1.
                        if (f.getPath().length() > 1) {
                              depth = f.getPath().replaceAll("[^/]", "").length() + 1;
                        } else {
                              depth = 1;
                        }
                        int level = directoryOnly ? depth : 1;

                        convertView.setPadding(basePadding + indentStep * level, convertView.getPaddingTop(),
                              convertView.getPaddingRight(), convertView.getPaddingBottom());

                        if (f.isDirectory()) {
                              // The current directory's row shows the open arrow and other folders
                              // the closed one; each picks a passable or blocked variant by
                              // writability.
                              if (f.compareTo(currentDir) == 0) {
                                    icon.setImageResource(f.canWrite() ? R.drawable.ic_arrow_open_passable : R.drawable.ic_arrow_open_blocked);
                              } else {
                                    icon.setImageResource(f.canWrite() ? R.drawable.ic_arrow_close_passable : R.drawable.ic_arrow_close_blocked);
                              }
                        } else {
                              icon.setImageResource(R.drawable.file);
                        }

                        // new File("/") has an empty name, so the root is labeled with a slash.
                        if (f.getName().length() == 0) {
                              label.setText("/");
                        } else {
                              label.setText(f.getName());
                        }
                        return convertView;
                  }
            }
      }
}
