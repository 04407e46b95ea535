/*
 * Shows a thread's image links as a grid or list of thumbnails, where a tap opens the viewer, a
 * long press saves one image, and a selection mode checks several items. onCreate builds the link
 * list in one of two ways. It either loads a thread file, drops posts hidden by the NG filters or
 * flags and collects each image URL once, or it takes a ready list, start index and grid flag from
 * the arguments; an empty result finishes the activity. onViewCreated binds one ImageGridAdapter
 * to the grid or to the inherited list, then sizes the grid columns. ImageListState is saved
 * across recreation and holds the selection mode and checked positions that the click, action and
 * toolbar handlers share with the adapter.
 */
package o;

import core.Post;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.ImagesViewer2Activity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public class ImageListFragment extends ListFragmentBase implements AdapterView.OnItemLongClickListener {
    /**
     * Replaced by the saved copy in onCreate; its checkedIds set is passed to the adapter, so the
     * fragment and the adapter work on the same checks.
     */
    private ImageListState state = new ImageListState();
    private FastScrollGridView gridView;
    /**
     * Whichever view is in use, the grid or the inherited list; select-all takes its item count
     * from here.
     */
    private AbsListView listView2;
    /**
     * Chooses the grid over the list; set in onCreate and read by every method that touches a
     * view.
     */
    private boolean grid;
    /**
     * Image URLs in display order; adapter positions, the viewer start index and long-press saves
     * all index into this list.
     */
    private ArrayList<String> links;
    /**
     * Maps a link index to 1 when the link was found in a highlighted post; passed to the adapter.
     */
    private SparseIntArray highlights;
    private ImageGridAdapter adapter;
    /**
     * Position scrolled to on first creation; 0 unless the arguments give an index.
     */
    private int initialPosition;

    public ImageListFragment() {
        highlights = new SparseIntArray();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same key as onSaveInstanceState, so the mode and checks survive recreation.
        if (savedInstanceState != null) {
            state = (ImageListState) savedInstanceState.getSerializable("ImageListFragmentstate");
        }

        Bundle args = getArguments();
        // Two argument shapes: URL info for a thread loaded from disk, or a ready links list with
        // an index and a grid flag.
        if (args != null) {
            BBSUrlInfo urlinfo = args.getParcelable("urlinfo");
            if (urlinfo != null) {
                File file = MateApplication.getCommonHolder().getThreadFile(urlinfo);
                // With no file, links stays null and the check after this block closes the
                // activity.
                if (file == null) {
                    DialogHelper.showMessage(requireActivity(), "datファイルが読み込めません");
                } else {
                    try {
                        PostList list = PostList.load(file, urlinfo.type);
                        file = MateApplication.getCommonHolder().getThreadFile(urlinfo);
                        // Per-post flags for this thread file; a post whose flag has the 8 bit set
                        // is dropped below.
                        FlagIndex flags = new FlagIndex(file);
                        BBSUrlInfo.BoardID boardId = urlinfo.getBoardId();
                        NgMatcher ngWordCache = MateApplication.getIdWordFilter().getCache(boardId);
                        NgMatcher ng1 = MateApplication.getNgWord().getCache(boardId);
                        NgMatcher ng2 = MateApplication.getNgName().getCache(boardId);
                        NgFilterSet beFilterSet = (NgFilterSet) MateApplication.getBeFilter().getCache(boardId);

                        // Drop posts hidden by the NG filters or flags
                        for (int i = list.size() - 1; i >= 0; i--) {
                            // The walk runs backwards so that remove(i) never shifts posts that
                            // are still to be visited.
                            Post post = list.get(i);
                            String subject = post.subject;
                            String body = post.body;
                            // The stripped name is cached on the post, so later passes skip the
                            // cleanup.
                            if (post.cleanName == null) {
                                post.cleanName = core.TextCleaner.stripControlChars(post.rawName);
                            }
                            String name = post.cleanName;
                            int idcode = post.index;
                            // A post is dropped as soon as any one test hits: subject, body or
                            // name against their filters, a nonzero index against either be
                            // filter, or flag bit 8. An empty text or a zero index skips its own
                            // test.
                            if ((subject.length() > 0 && (ngWordCache.matchesName(subject) || ngWordCache.matchesTitle(subject)))
                                    || (body.length() > 0 && (ng1.matchesName(body) || ng1.matchesTitle(body)))
                                    || (name.length() > 0 && (ng2.matchesName(name) || ng2.matchesTitle(name)))
                                    || idcode != 0 && (beFilterSet.excludeFilter.matchesId(idcode) || beFilterSet.blockFilter.matchesId(idcode))
                                    || (flags.getFlag(post.statusCode) & 8) != 0) {
                                list.remove(i);
                            }
                        }

                        // The list goes into the field before it is filled, so an exception later
                        // in the loop still leaves the links found so far for the check below.
                        ArrayList<String> links = new ArrayList<>();
                        this.links = links;
                        SettingsHolder.ViewSettings ds = (SettingsHolder.ViewSettings) MateApplication.dispatch(
                                new Object[0], -517908556, 517908567, (int) System.currentTimeMillis());
                        // Highlighting applies only when the view settings' mosaicMode has the 2
                        // bit set.
                        boolean highlightImgList = (ds.mosaicMode & 2) != 0;
                        boolean highlight = false;

                        // Repeated URLs are skipped, so each link appears once, at the position of
                        // its first post.
                        HashSet<String> set = new HashSet<>();
                        for (Post p : list) {
                            String[] lines = Post.splitLines(p.body, false);
                            for (String line : lines) {
                                if (p != null && highlightImgList) {
                                    highlight = list.isHighlighted(p);
                                }
                                if (ImageUrlMatcher.isImageUrl(line)) {
                                    // add returns false for a URL already seen, so the link list
                                    // gets no repeats.
                                    if (set.add(line)) {
                                        links.add(line);
                                    }

                                    if (highlight) {
                                        // indexOf finds the link's single entry even when it was
                                        // first added by an earlier post; for example, a repeat of
                                        // link 2 from a highlighted post puts 2 → 1.
                                        highlights.put(links.indexOf(line), 1);
                                    }
                                }
                            }
                        }

                        initialPosition = 0;
                    } catch (Exception ex) {
                        DialogHelper.showMessage(requireActivity(), "datファイルが読み込めません");
                    }
                }

                // A missing or empty link list leaves nothing to show, so the hosting activity is
                // finished.
                if (this.links == null || this.links.size() == 0) {
                    requireActivity().finish();
                } else {
                    // Links loaded from a thread file always open in the grid.
                    this.grid = true;
                    ListViewModel vm = getViewModel();
                    CharSequence title = getString(R.string.n_images, urlinfo.getUrl());
                    vm.title.setValue(title != null ? title.toString() : null);
                }
            } else {
                this.links = getArguments().getStringArrayList("links");
                // When the flag is absent, grid defaults to false and the list is used.
                this.initialPosition = args.getInt("index");
                this.grid = args.getBoolean("grid", false);
                ListViewModel vm = getViewModel();
                // The title shows the link count, or 0 when the list is missing.
                CharSequence title = getString(R.string.n_images, String.valueOf(this.links == null ? 0 : this.links.size()));
                vm.title.setValue(title != null ? title.toString() : null);
                if (this.links == null || this.links.size() == 0) {
                    requireActivity().finish();
                }
            }
        } else {
            // Without arguments, links stays null.
            this.initialPosition = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ImageListFragmentstate", state);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Scroll preferences are read again on each resume so changes made elsewhere take effect;
        // only the grid uses them.
        if (grid) {
            gridView.setScrollSpeed(Prefs.getFloatPref(Prefs.scrollSpeed));
            gridView.setFastScrollEnabled(Prefs.getBooleanPref(Prefs.fastScroll));
        }
    }

    @Override
    public final ButtonList getDefaultButtons() {
        ButtonInfo[] buttons = new ButtonInfo[]{
                new ButtonInfo(19, R.drawable.ic_save, R.string.cm2_saveImageKeep, 0, true),
        };
        // The single save button uses action 19, which handleAction saves as the whole link list.
        return new ButtonList(80, 80, buttons);
    }

    @Override
    public final boolean flingScroll(float dir, int pageIndex) {
        if (grid) {
            FastScrollGridView view = this.gridView;
            int pad = 0;
            if (pageIndex == 0) {
                pad = view.scrollPadding;
            }

            int p = Math.round(view.getHeight() * dir);
            if (pageIndex > 0) {
                view.smoothScrollBy(p, 0);
            } else {
                view.smoothScrollBy(p, pad << 1);
            }

            return true;
        } else {
            // In list mode the base class handles the fling.
            return super.flingScroll(dir, pageIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both modes use the same layout; the grid flag decides which view receives the adapter.
        return inflater.inflate(R.layout.thread_image_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The grid is looked up in both modes; updateGridLayout uses it only when grid is true.
        gridView = view.findViewById(R.id.gridView);
        if (grid) {
            listView2 = gridView;
        } else {
            listView2 = this.listView;
        }

        ShortcutListView listView = this.listView;
        loadButtons((String) null);
        // The adapter gets the fragment's links, highlights and checked-position set.
        adapter = new ImageGridAdapter(getActivity(), links, highlights, state.checkedIds);
        if (grid) {
            gridView.setAdapter(adapter);
            gridView.setFadingEdgeLength(0);
            gridView.setVerticalFadingEdgeEnabled(false);
            final ImageListFragment self = this;
            // Grid taps go to onListItemClick, so both modes share one click path.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    self.onListItemClick(self.listView, v, position, id);
                }
            });
            gridView.setOnItemLongClickListener(this);
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            setAdapter2(adapter);
            listView.setFadingEdgeLength(0);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setOnItemLongClickListener(this);
        }

        // This has to run after the adapter is set, because updateGridLayout casts the grid's
        // adapter.
        updateGridLayout();

        // The initial position is applied only on first creation, with a 1 px offset in the list
        // when it is past the first item.
        if (savedInstanceState == null) {
            if (grid) {
                gridView.setSelection(initialPosition);
            } else {
                listView.setSelectionFromTop(initialPosition, initialPosition > 0 ? 1 : 0);
            }
        }

        setMultiChoiceMode(state.multiChoiceMode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Column count depends on screen width, so the grid is resized on rotation.
        updateGridLayout();
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long receiptId) {
        super.onListItemClick(listView, view, position, receiptId);

        // In selection mode a tap toggles its position and never opens the viewer.
        if (state.multiChoiceMode) {
            boolean checked = !state.checkedIds.contains(position);
            if (checked) {
                state.checkedIds.add(position);
            } else {
                state.checkedIds.remove(position);
            }
            if (view instanceof Checkable) {
                ((Checkable) view).setChecked(checked);
            }
            // Unchecking the last item ends selection mode, unless the mode was opened by action
            // 501.
            if (state.checkedIds.size() > 0) {
                setMultiChoiceMode(true);
            } else if (!state.manualMultiChoiceMode) {
                setMultiChoiceMode(false);
            }
            applyToolbarGravity();
        } else {
            // A thumbnail that is not loaded yet starts loading instead of opening the viewer
            boolean handled = false;
            Object tag = view.getTag();
            if (tag instanceof ImageGridAdapter.adapter) {
                ImageGridAdapter.adapter holder = (ImageGridAdapter.adapter) tag;
                // A thumbnail with no image yet starts its deferred load instead.
                if (holder.imageView.image == null) {
                    holder.imageView.startDeferredLoad();
                    handled = true;
                } else {
                    ImageLoadView thumb = holder.imageView;
                    // Each tap on a cached thumbnail raises its mosaic level by one until it
                    // reaches 3, and only the next tap opens the viewer; for example, level 1 goes
                    // to 2, then 3, then the viewer.
                    if (thumb.cached && thumb.mosaicLevel < 3) {
                        thumb.mosaicLevel++;
                        thumb.invalidate();
                        handled = true;
                    }
                }
            }

            if (!handled) {
                // The viewer gets the full link list and the tapped position as its start.
                ImagesViewer2Activity.start(getActivity(), view, links, position, 0);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true even when the activity is not a BaseActivity2, so the long press is always
        // consumed.
        if (getActivity() instanceof BaseActivity2) {
            String url = links.get(position);
            ((BaseActivity2) getActivity()).saveImage(url, true);
        }
        return true;
    }

    @Override
    public final boolean handleBackPressed() {
        // Back leaves selection mode first; the checked positions stay in state.
        if (state.multiChoiceMode) {
            setMultiChoiceMode(false);
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public final boolean handleAction(int action, Object args) {
        // Action 501 toggles the mode; the manual flag keeps the mode open when the last check is
        // removed.
        if (action == 501) {
            if (state.multiChoiceMode) {
                state.manualMultiChoiceMode = false;
                setMultiChoiceMode(false);
            } else {
                state.manualMultiChoiceMode = true;
                setMultiChoiceMode(true);
            }
        } else if (action == R.id.action_cancel) {
            // Cancel clears every check before leaving the mode.
            state.checkedIds.clear();
            setMultiChoiceMode(false);
        } else if (action == R.id.btn_save || action == 19) {
            if (getActivity() instanceof BaseActivity2) {
                ((BaseActivity2) getActivity()).saveImageList(getParentFragmentManager(), links);
                return true;
            }
        } else if (action == 17) {
            // Action 17 opens the image_list menu as a popup, and each chosen item comes back into
            // handleAction with its id and the item itself.
            Activity ctx = getActivity();
            MenuBuilder menu = new MenuBuilder(ctx);
            ctx.getMenuInflater().inflate(R.menu.image_list, menu);
            MenuBaseAdapter adapter = new MenuBaseAdapter(ctx, menu);
            final ImageListFragment self = this;
            showPopup((View) args, adapter, new MenuPopup.ItemActionListener() {
                @Override
                public final boolean onItemSelected(MenuItem menuItem) {
                    return self.handleAction(menuItem.getItemId(), menuItem);
                }

                @Override
                public final boolean onDismissed() {
                    return false;
                }
            });
        } else if (action == R.id.select_all) {
            // Checks every position from 0 to count - 1 of the view in use; notifyDataSetChanged
            // redraws the checkboxes.
            int count = this.listView2.getCount();

            for (int i = 0; i < count; i++) {
                state.checkedIds.add(i);
            }

            this.adapter.notifyDataSetChanged();
            applyToolbarGravity();
        } else if (action == R.id.deselect_all) {
            // Deselect-all clears the checks and ends selection mode, even a mode opened by hand.
            state.checkedIds.clear();
            this.adapter.notifyDataSetChanged();
            setMultiChoiceMode(false);
            applyToolbarGravity();
        }

        // Every branch except a successful save also passes the action on to super.
        return super.handleAction(action, args);
    }

    /**
     * Writes the number of checked positions into the label of button 17.
     */
    private void applyToolbarGravity() {
        ButtonBarView toolbar = views != null ? views.toolbar : null;
        toolbar.setButtonText(17, getString(R.string.n_selected, state.checkedIds.size()));
    }

    /**
     * Acts only on a real change. Entering the mode puts up a temporary button set that keeps the
     * current portrait and landscape gravities; leaving it restores the saved set. It then updates
     * the count label, records the mode and has the adapter redraw if its selectionMode differs.
     */
    private void setMultiChoiceMode(boolean multiChoiceMode) {
        if (state.multiChoiceMode != multiChoiceMode) {
            if (multiChoiceMode) {
                ButtonBarView toolbar = this.views != null ? this.views.toolbar : null;
                ButtonList bl = toolbar.buttons;
                int port = bl.gravityPort;
                int land = bl.gravityLand;
                ButtonInfo[] buttons = new ButtonInfo[]{
                        new ButtonInfo(17, 0, R.string.n_selected, 0, true),
                        new ButtonInfo(19, R.drawable.ic_save, R.string.cm2_saveImageKeep, 0, true),
                        new ButtonInfo(20, R.drawable.ic_select_all, R.string.button_select_all, 0, true),
                        new ButtonInfo(R.id.action_cancel, 0, android.R.string.cancel, 0, true),
                };
                ButtonList newButtons = new ButtonList(port, land, buttons);
                applyTemporaryButtons(newButtons);
            } else {
                restoreButtons();
            }

            applyToolbarGravity();

            state.multiChoiceMode = multiChoiceMode;

            ImageGridAdapter adapter = this.adapter;
            if (adapter.selectionMode != multiChoiceMode) {
                adapter.selectionMode = multiChoiceMode;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each cell is a third of the screen's shorter side wide and 1.5 times that tall. For example,
     * 1080×1920 gives 360×540 cells in 3 columns, and 1920×1080 gives 5 columns (1920 / 360 =
     * 5.33).
     */
    private void updateGridLayout() {
        if (grid) {
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            if (firstVisiblePosition != AdapterView.INVALID_POSITION) {
                // Shifts the first visible position by half the old column count so the same
                // images stay near the top; for example, 10 with 5 columns becomes 12.
                firstVisiblePosition += gridView.columnCount / 2;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int gridItemWidthID = Math.min(dm.widthPixels, dm.heightPixels) / 3;
            gridView.setNumColumns(dm.widthPixels / gridItemWidthID);
            ((ImageGridAdapter) gridView.getAdapter()).setScreenSize(gridItemWidthID, gridItemWidthID * 3 / 2);
            if (firstVisiblePosition != AdapterView.INVALID_POSITION) {
                gridView.setSelection(firstVisiblePosition);
            }
        }
    }

    @Override
    protected final void selectFirstItem() {
        if (grid) {
            // An empty grid is left as is.
            if (gridView.getCount() > 0) {
                gridView.setSelection(0);
            }
        } else {
            super.selectFirstItem();
        }
    }

    @Override
    protected final void selectLastItem() {
        // In grid mode this jumps to the last cell and also runs the base class's version.
        if (grid && this.gridView.getCount() > 0) {
            this.gridView.setSelection(this.gridView.getCount() - 1);
        }
        super.selectLastItem();
    }

    /**
     * Serializable so that onSaveInstanceState can store it in the Bundle under a fixed
     * serialVersionUID.
     */
    final static class ImageListState implements Serializable {
        private static final long serialVersionUID = -7108347730077804080L;
        public boolean multiChoiceMode;
        /**
         * Set by action 501, so the mode stays open with no checks.
         */
        public boolean manualMultiChoiceMode;
        /**
         * Checked adapter positions, which are also indexes into links.
         */
        public HashSet<Integer> checkedIds;

        private ImageListState() {
            checkedIds = new HashSet<Integer>();
        }
    }
}
