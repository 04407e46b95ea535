/*
 * Shows a browsable list of archived folders and files. Navigation works by setting
 * ArchiveListViewModel.currentPathState: entering a folder, backing out of a subfolder, a forward
 * gesture, a pull refresh and a confirmed delete all do this, and the observer on that value
 * retitles the screen and toggles the back callback. Before each change, selectedIndex is set to
 * 1, -1 or 0, and the scanResults observer reads it as the slide direction for the list animation.
 * Back steps push a ForwardInfo chain that the forward gesture pops. The scroll position survives
 * recreation through scrollStateState, which is used once when results arrive.
 */
package o;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import java.io.File;

import jp.lorvavan.a2chMate.activity.ArchiveListActivity;
import jp.lorvavan.a2chMate.activity.ResListActivity;
import jp.lorvavan.a2chMate.data.BBSThread;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

public class ArchiveListFragment extends ListFragmentBase {
   /**
    * The host is set in onCreateView and bound to this fragment in onViewCreated, so it is empty
    * before the view exists.
    */
   private FragmentBinder<ArchiveListBinding> binding = new FragmentBinder<>();
   /**
    * Created disabled. It is enabled only while the current path is not the root directory, so
    * system back presses reach onBackPressed only below the root.
    */
   final androidx.activity.OnBackPressedCallback backCallback;
   ArchiveListViewModel archiveViewModel;

   public ArchiveListFragment() {
      ArchiveListFragment fragment = this;
      this.backCallback = new androidx.activity.OnBackPressedCallback(false) {
         @Override
         public final void handleOnBackPressed() {
            fragment.onBackPressed();
         }
      };
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The owner of the view model is picked by whether the host activity is an
      // ArchiveListActivity, which is passed as a boolean to createOwner.
      this.archiveViewModel = FragmentViewModelHelper.createOwner(this, this.requireActivity() instanceof ArchiveListActivity).get(ArchiveListViewModel.class);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated without attaching to the container, as fragments require, and kept so that
      // onViewCreated can wire listeners into it.
      ArchiveListBinding inflated = DataBindingUtil.inflate(inflater, 2131558447, container, false);
      this.binding.host = inflated;
      return inflated.root;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Stores the serialized list position so that the first scanResults delivery after
      // recreation can restore it.
      this.archiveViewModel.scrollStateState.setValue((new ListPosition(this.listView)).serialize());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.binding.bind(this);
      ArchiveListBinding viewBinding = this.binding.host;
      ButtonBar buttonBar = viewBinding.buttonBar;
      ButtonList buttons = buttonBar.buttons;
      // The button with id 7 is hidden only if the bar contains it and it is visible. indexOfId
      // returns -1 when it is absent, and the button view is refreshed only after a real change.
      int buttonIndex = buttons.indexOfId(7);
      ButtonItem item;
      if (buttonIndex != -1) {
         item = buttons.get(buttonIndex);
      } else {
         item = null;
      }
      if (item != null && item.visible) {
         item.visible = false;
         buttonBar.buttonView.setButtons(buttonBar.buttons);
      }
      viewBinding.setLifecycleOwner(this.getViewLifecycleOwner());
      viewBinding.setTouchListener(this.getViewModel());
      viewBinding.setClickListener(this.archiveViewModel);
      viewBinding.executePendingBindings();
      this.archiveViewModel.onLongSelectSubject.observe(this.getViewLifecycleOwner(), new DeleteConfirmListener2(this));
      ArchiveListFragment fragment = this;
      this.archiveViewModel.onSelectSubject.observe(this.getViewLifecycleOwner(), new Observer() {
         @Override
         public final void onChanged(Object value) {
            FileEntry entry = (FileEntry)value;
            if (entry != null) {
               // A thread entry opens ResListActivity with its dat file URI, and nothing happens
               // when no dat file is found. Any other entry is followed only if it is a directory.
               if (entry.data instanceof BBSThread) {
                  File datFile = entry.findDatFile();
                  if (datFile != null) {
                     Intent intent = new Intent(fragment.getActivity(), ResListActivity.class);
                     intent.setData(Uri.fromFile(datFile));
                     fragment.startActivity(intent);
                  }
               } else if (entry.file.isDirectory()) {
                  ArchiveListViewModel viewModel = fragment.archiveViewModel;
                  File directory = entry.file;
                  // Entering a folder discards the forward chain and uses direction 1. It also
                  // closes the search field if it is open.
                  viewModel.forwardInfoState.setValue(null);
                  viewModel.selectedIndex = 1;
                  viewModel.currentPathState.setValue(directory);
                  Boolean searchVisible = fragment.getViewModel().isVisibleSearchEdit.getValue();
                  if (searchVisible != null && searchVisible) {
                     fragment.getViewModel().isVisibleSearchEdit.setValue(Boolean.FALSE);
                  }
               }
            }

         }
      });
      this.archiveViewModel.currentPathState.observe(this.getViewLifecycleOwner(), new Observer() {
         @Override
         public final void onChanged(Object value) {
            if ((File)value != null) {
               // With archive directory /d/archive the root is /d, so path /d/archive/board is
               // titled /archive/board. A path outside /d keeps its full text as the title. A null
               // parent is reported to CrashReporter, and the title is left unchanged.
               String archiveRoot = MateApplication.getCommonHolder().getArchiveDirectory().getParent();
               if (archiveRoot == null) {
                  CrashReporter.reportException(new IllegalStateException("archivePath == null"));
               } else {
                  String path = fragment.archiveViewModel.currentPathState.getValue().getPath();
                  // The title shows the path relative to the archive root when possible.
                  if (path.startsWith(archiveRoot)) {
                     ListScreenViewModel listViewModel = fragment.getViewModel();
                     CharSequence relativePath = path.substring(archiveRoot.length());
                     String title;
                     if (relativePath != null) {
                        title = relativePath.toString();
                     } else {
                        title = null;
                     }

                     listViewModel.title.setValue(title);
                  } else {
                     ListScreenViewModel listViewModel = fragment.getViewModel();
                     String title;
                     if (path != null) {
                        title = path.toString();
                     } else {
                        title = null;
                     }

                     listViewModel.title.setValue(title);
                  }

                  // Back handling is enabled exactly when the new path is not the root.
                  fragment.backCallback.setEnabled(ArchiveListViewModel.isRootDirectory(fragment.archiveViewModel.currentPathState.getValue()) ^ true);
               }
            }
         }
      });
      this.archiveViewModel.scanResults.observe(this.getViewLifecycleOwner(), new Observer() {
         @Override
         public final void onChanged(Object value) {
            ScanResult result = (ScanResult)value;
            ArchiveListViewModel viewModel = fragment.archiveViewModel;
            ItemListView list = fragment.listView;
            // The saved position is cleared before it is restored, so it applies to one scan only,
            // and later scans keep the user's scroll.
            String position = viewModel.scrollStateState.getValue();
            if (position != null) {
               viewModel.scrollStateState.setValue(null);
               (new ListPosition(position)).restoreTo(list);
            }

            // A positive direction gives a +0.1 slide offset and a negative one gives -0.1. Zero,
            // used by refresh and delete, gets no animation. The duration is forced to 100 ms only
            // when the factory returned a nonzero one.
            int direction = fragment.archiveViewModel.selectedIndex;
            if (direction != 0) {
               Animation animation = AnimationFactory.createSlideFadeAnimation((float)(direction > 0 ? 1 : -1) * 0.1F, 0.0F, 0.0F);
               if (animation.getDuration() > 0L) {
                  animation.setDuration(100L);
                  if (fragment.listView != null) {
                     fragment.listView.startAnimation(animation);
                  }
               }
            }

         }
      });
      this.getChildFragmentManager().setFragmentResultListener("confirmDelete", this.getViewLifecycleOwner(), new ConfirmDialog.ChoiceListener() {
         @Override
         public final void onChoice(ConfirmDialog.Choice choice) {
            ArchiveListViewModel viewModel = fragment.archiveViewModel;
            // The pending file is read and cleared whatever the choice, so a cancel also drops it.
            // On a positive choice the scroll position is saved before the directory is reassigned
            // with direction 0.
            File file = viewModel.pendingDeleteFileState.getValue();
            viewModel.pendingDeleteFileState.postValue(null);
            if (choice == ConfirmDialog.Choice.Positive && file != null) {
               FileUtils.deleteRecursively(file);
               viewModel = fragment.archiveViewModel;
               ItemListView list = fragment.listView;
               viewModel.scrollStateState.setValue((new ListPosition(list)).serialize());
               File currentDirectory = viewModel.currentPathState.getValue();
               viewModel.selectedIndex = 0;
               viewModel.currentPathState.setValue(currentDirectory);
            }

         }
      });
      // Tied to the view lifecycle owner, so the dispatcher drops this callback when the view is
      // destroyed.
      this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
   }

   @Override
   public final void updateBackPressCallback() {
      // Same rule as the path observer: enabled exactly when the current path is not the root.
      this.backCallback.setEnabled(ArchiveListViewModel.isRootDirectory(this.archiveViewModel.currentPathState.getValue()) ^ true);
   }

   @Override
   public final boolean onBackPressed() {
      // Back works in order. It first closes an open search field, then climbs one directory, and
      // only at the root does it defer to the base class, returning false if that did not handle
      // it.
      Boolean searchVisible = this.getViewModel().isVisibleSearchEdit.getValue();
      boolean handled = true;
      if (searchVisible != null && searchVisible) {
         this.getViewModel().isVisibleSearchEdit.setValue(Boolean.FALSE);
         return handled;
      } else {
         ArchiveListViewModel viewModel = this.archiveViewModel;
         ItemListView list = this.listView;
         if (!ArchiveListViewModel.isRootDirectory(viewModel.currentPathState.getValue())) {
            // Remember where we came from so that going forward can restore it.
            String position = (new ListPosition(list)).serialize();
            String path = viewModel.currentPathState.getValue().getPath();
            MutableLiveData forwardState = viewModel.forwardInfoState;
            // The new node links to the previous head. For example, backing from /a/b/c to /a/b
            // pushes c, and backing again to /a pushes b over it, so a forward gesture returns to
            // b first and then to c.
            ArchiveListViewModel.ForwardInfo forwardInfo = new ArchiveListViewModel.ForwardInfo(position, path, (ArchiveListViewModel.ForwardInfo)forwardState.getValue());
            viewModel.forwardInfoState.setValue(forwardInfo);
            File parentDirectory = viewModel.currentPathState.getValue().getParentFile();
            // Direction -1 makes the next list slide in with the negative offset.
            viewModel.selectedIndex = -1;
            viewModel.currentPathState.setValue(parentDirectory);
            return handled;
         } else {
            if (!super.onBackPressed()) {
               handled = false;
            }

            return handled;
         }
      }
   }

   @Override
   public final boolean handleFragmentGesture(Fragment fragment, FragmentGesture.Kind kind) {
      ArchiveListViewModel viewModel = this.archiveViewModel;
      // A forward gesture pops the head of the chain and enters its path with direction 1. With an
      // empty chain or a null path, the base class handles the gesture.
      if (viewModel.forwardInfoState.getValue() != null) {
         String path = ((ArchiveListViewModel.ForwardInfo)viewModel.forwardInfoState.getValue()).path;
         if (path != null) {
            MutableLiveData forwardState = viewModel.forwardInfoState;
            forwardState.setValue(((ArchiveListViewModel.ForwardInfo)forwardState.getValue()).forward);
            File directory = new File(path);
            viewModel.selectedIndex = 1;
            viewModel.currentPathState.setValue(directory);
            return true;
         }
      }

      return super.handleFragmentGesture(fragment, kind);
   }

   @Override
   public final boolean onPullConfirmed(RefreshSource source, RefreshSource.Action action) {
      ArchiveListViewModel viewModel = this.archiveViewModel;
      File directory = viewModel.currentPathState.getValue();
      // Reassigning the unchanged directory still notifies the LiveData observers, and direction 0
      // suppresses the slide. The pull is always reported as handled.
      viewModel.selectedIndex = 0;
      viewModel.currentPathState.setValue(directory);
      return true;
   }
}
