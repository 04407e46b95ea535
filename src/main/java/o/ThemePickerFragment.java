/*
 * Dialog fragment that lists built-in themes and theme files, saves the picked name in the
 * themeName preference and imports zipped themes. populateThemes builds parallel label and name
 * lists, checks the current theme and installs a click listener that indexes the names by
 * position. onActivityResult copies a picked archive to the cache and requires a day or night file
 * in it. It extracts the archive under the app root's theme folder and rebuilds the list.
 * ThemeArchive clears old folders first and keeps every written file inside the destination.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;

public final class ThemePickerFragment extends ConstrainedDialogFragment {
  private ThemePickerBinding binding;

  public static ThemePickerFragment newInstance() {
    Bundle argument = new Bundle();
    ThemePickerFragment fragment = new ThemePickerFragment();
    fragment.setArguments(argument);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = (ThemePickerBinding) DataBindingUtil.inflate(inflater, R.layout.theme_list_dialog, container, false);
    binding.bind(this);
    binding.executePendingBindings();
    return binding.root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final Context context = getContext();
    if (context == null) {
      throw new IllegalStateException("getContext() == null");
    }

    {
      ListView listView = binding.listView;
      // Single choice mode lets setItemChecked in populateThemes mark exactly one row.
      listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    populateThemes();
  }

  private void populateThemes() {
    final Context context = getContext();

    final String currentName = Prefs.getStringPref(Prefs.themeName);

    // keys holds the shown labels and values the names stored in the preference; both grow in step
    // so one position indexes both.
    List<String> keys   = new ArrayList<>();
    List<String> values = new ArrayList<>();

    for (ThemeEntry entry : ThemeManager.getThemes()) {
      keys.add(entry.value);
      values.add(entry.name);
    }
    for (String path : ThemeManager.listThemeFiles()) {
      keys.add(ThemeManager.extractThemeName(path));
      values.add(path);
    }

    // Falls back to the first row when nothing matches; if several match, the last one wins.
    int checkedPosition = 0;
    for (int i = 0; i < values.size(); i++) {
      if (TextUtils.equals(currentName, values.get(i))) {
        checkedPosition = i;
      }
    }

    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.theme_list_item, keys);

    {
      ListView listView = binding.listView;
      listView.setAdapter(adapter);
      listView.setItemChecked(checkedPosition, true);
      listView.setSelection(checkedPosition);
      listView.setCacheColorHint(0);
    }

    {
      final ThemePickerFragment self = this;
      ListView listView = binding.listView;
      listView.setOnItemClickListener(new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (self.getActivity() == null) {
            return;
          }
          final String name = values.get(position);

          final ThemeEntry theme = ThemeManager.findTheme(name);
          // The theme named "ml" opens the colour picker instead of being saved; any other pick is
          // stored at once, and the dialog closes either way.
          if (theme != null && "ml".equals(theme.name)) {
            ColorPickerDialog.newInstance(self.getParentFragmentManager());
          } else {
            Prefs.setStringPref(Prefs.themeName, name);
          }
          self.dismiss();
        }
      });
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
      try {
        File cacheDir = getContext().getCacheDir();
        // ZipFile reads from a File, so the picked content is first copied into the cache
        // directory.
        File sourceFile = new File(cacheDir, "theme.tmp");

        FileUtils.copyUriToFile(getContext().getContentResolver(), data.getData(), sourceFile);

        try (ZipFile zipFile = new ZipFile(sourceFile)){
          ThemeArchive archive = new ThemeArchive();
          Enumeration<? extends ZipEntry> entries = zipFile.entries();
          while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            archive.add(entry);
          }

          // A valid theme archive holds at least one day or night theme file.
          boolean valid = false;
          // Cleared so titles from an earlier check do not accumulate.
          archive.mTitles.clear();
          for (ZipEntry entry : archive) {
            String name = entry.getName();
            // Example: "dark/Dark.day.css" matches with group 2 "Dark"; a name without a slash or
            // without .day/.night does not match.
            Matcher matcher = ThemeArchive.THEME_PATTERN.matcher(name);
            if (matcher.find()) {
              String title = matcher.group(2);
              archive.mTitles.add(title);
              valid = true;
            }
          }
          if (!valid) {
            // Caught below and shown as a toast; nothing is extracted.
            throw new IOException("エラー: 無効なテーマファイルです");
          }

          String rootDir = MateApplication.getCommonHolder().rootPath;

          File destDir = new File(rootDir);
          destDir.mkdirs();
          archive.extractTo(zipFile, new File(destDir, "theme"));
        }

        populateThemes();

      } catch (IOException e) {
        // An IOException from copying, opening, validating or extracting ends here as a long error
        // toast.
        ToastHelper.showErrorToast(getActivity(), e, Toast.LENGTH_LONG);
      }
    }
  }

  public static final class ThemeArchive extends ArrayList<ZipEntry> {
    private static final long serialVersionUID = 2768425711700971959L;

    private static final Pattern THEME_PATTERN = Pattern.compile("^(.*?)/(.*?)\\.(night|day)(\\.[^/]+)?$");
    /**
     * Example: "dark/img/bg.png" gives group 1 "dark/img" and group 2 "bg.png"; directory entries
     * ending in a slash do not match.
     */
    private static final Pattern FILE_PATTERN  = Pattern.compile("^(.*?)/([^/]+)$");

    private ArrayList<String> mTitles = new ArrayList<>();

    /**
     * Replaces the theme folders found in the archive and extracts its files; returns the last
     * extracted day or night theme file, or null.
     */
    public File extractTo(ZipFile zipFile, File destRoot) throws IOException {
      // Every old folder is deleted before any file is written, so files written for one entry are
      // not removed while handling a later entry in the same folder.
      for (ZipEntry entry : this) {
        String name = entry.getName();
        Matcher matcher = FILE_PATTERN.matcher(name);
        if (matcher.find() && matcher.group(1) != null) {
          String title = matcher.group(1);
          File dir = new File(destRoot, title);
          // Folders resolving outside destRoot, for example through "..", are left alone.
          if (dir.exists() && isInside(destRoot, dir)) {
            deleteRecursively(dir);
          }
        }
      }
      File file = null;
      for (ZipEntry entry : this) {
        String name = entry.getName();
        Matcher matcher = FILE_PATTERN.matcher(name);
        if (matcher.find()) {
          File dir = new File(destRoot, matcher.group(1));
          File destFile = new File(dir, matcher.group(2));
          // Entries whose canonical path leaves destRoot are skipped rather than written.
          if (!isInside(destRoot, destFile)) {
            continue;
          }

          try {
            dir.mkdirs();
            try (InputStream in = zipFile.getInputStream(entry)) {
              FileUtils.copy(in, destFile);
            }
          } catch (IOException e) {
            // A partly written file is removed before the error propagates.
            destFile.delete();
            throw e;
          }
          // The last day or night file in entry order becomes the return value.
          if (THEME_PATTERN.matcher(name).find()) {
            file = destFile;
          }
        }
      }
      return file;
    }

    // True when the file resolves to a path below the root folder.
    private static boolean isInside(File root, File file) {
      try {
        // The appended separator stops a sibling such as "theme2" from passing a prefix check for
        // "theme", and root itself does not count as inside.
        String rootPath = root.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(rootPath);
      } catch (IOException e) {
        // A path that cannot be resolved counts as outside.
        return false;
      }
    }

    private void deleteRecursively(File dir) {
      if (dir.exists()) {
        if (dir.isDirectory()) {
          // Children go first because File.delete fails on a non-empty directory.
          File[] children = FileUtils.orEmpty(dir.listFiles());
          for (File child : children) {
            deleteRecursively(child);
          }
        }
        dir.delete();
      }
    }
  }
}
