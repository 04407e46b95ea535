/*
 * Wires a content screen's gesture overlay, search toolbar and button bar to an
 * AccountSettingViewModel. onViewCreated looks up the views once into a Views holder and routes
 * gestures: back and forward call a static method found by reflection, search toggles the toolbar,
 * and every other gesture goes through onClick to onItemAction. It also observes the view model's
 * title and button list. onResume rebuilds the gesture hints from GestureSettings each time, and
 * onDestroyView detaches the touch listener and clears the Views holder, so the callbacks re-read
 * views and check it for null before using it.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import jp.lorvavan.a2chMate.activity.HomeActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

public class ContentMenuFragment extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener, androidx.core.view.MenuProvider {
    /**
     * Cached lookups for the current view. It is null before onViewCreated and after
     * onDestroyView, which is why every listener, observer and menu callback below re-reads it and
     * checks it.
     */
    public Views views;

    private AccountSettingViewModel viewModel;

    /**
     * Creates the view model lazily through a ViewModelProvider scoped to this fragment, so
     * repeated calls, and the fragment recreated after a configuration change, get the instance
     * the provider keeps.
     */
    public final AccountSettingViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(AccountSettingViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes sure the field is set before onViewCreated, whose observers read viewModel
        // directly rather than through getViewModel.
        this.viewModel = getViewModel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LifecycleOwner owner = getViewLifecycleOwner();
        // Tying the provider to the view lifecycle owner removes it automatically when the view is
        // destroyed, so a recreated view does not register it a second time.
        requireActivity().addMenuProvider(this, owner);

        this.views = new Views(view);

        // The listener is created only when the layout has a container view, and it is kept in a
        // field so onDestroyView can detach it.
        if (views.container != null) {
            touchListener = new TouchDismissListener(view);
            views.container.setOnTouchListener(touchListener);
        }

        if (views.menu != null) {
            GestureLayout.OnGestureListener local1 = new GestureLayout.OnGestureListener() {
                @Override
                public boolean onGesture(GestureLayout sv, int id, GestureLayout.GestureInfo ti) {
                    try {
                        // A gesture can still arrive after onDestroyView cleared views; returning
                        // false then reports it as not handled.
                        if (ContentMenuFragment.this.views == null) {
                            return false;
                        }
                        // Only the back and forward cases break out of the switch, and only when
                        // their reflective call threw, so the code after the switch runs only with
                        // error set.
                        Throwable error;
                        switch (id) {
                            case R.id.gesture_back: {
                                Activity mActivity = ContentMenuFragment.this.getActivity();
                                try {
                                    Object[] args = {mActivity};
                                    // The resolved Method is cached in ReflectionCache.methods
                                    // under a fixed key, so the lookup runs only once and later
                                    // gestures reuse it.
                                    Object method = ReflectionCache.methods.get(-2041002495);
                                    // On a cache miss the class comes from
                                    // ReflectionCache.resolveClass with computed arguments, and
                                    // its public method IU_(Activity) is looked up. invoke is
                                    // given a null receiver, so that method must be static and
                                    // must return a Boolean.
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) KeyEvent.getDeadChar(0,
                                                0), 3 - ImageFormat.getBitsPerPixel(0),
                                                618 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                                .getMethod("IU_", Activity.class);
                                        ReflectionCache.methods.put(-2041002495, method);
                                    }
                                    return (Boolean) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                }
                                break;
                            }
                            case R.id.gesture_forward: {
                                Activity mActivity = ContentMenuFragment.this.getActivity();
                                try {
                                    Object[] args = {mActivity};
                                    Object method = ReflectionCache.methods.get(-2072022302);
                                    // Uses the same lookup and caching as the back gesture, under
                                    // its own key, for the method IT_(Activity).
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) (Color.rgb(0,
                                                0, 0) + 16777216), (ViewConfiguration.getScrollBarSize() >> 8) + 4,
                                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 618))
                                                .getMethod("IT_", Activity.class);
                                        ReflectionCache.methods.put(-2072022302, method);
                                    }
                                    return (Boolean) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                }
                                break;
                            }
                            case R.id.gesture_search: {

                                Views v = ContentMenuFragment.this.views;
                                SearchToolbar toolbar = v != null ? v.toolbar : null;

                                // Acts only when the toolbar allows search. The mode is flipped
                                // from the current visibility, so one gesture opens search and the
                                // next one closes it; the second argument is true both times.
                                if (toolbar.searchEnabled) {
                                    v = ContentMenuFragment.this.views;
                                    toolbar = v != null ? v.toolbar : null;
                                    SearchToolbar searchToolbar = toolbar;
                                    if (!(toolbar != null && toolbar.searchVisible))
                                        searchToolbar.setSearchMode(true, true);
                                    else
                                        searchToolbar.setSearchMode(false, true);
                                }

                                // Returns false even after toggling, so the gesture is reported as
                                // not consumed.
                                return false;
                            }
                            default:
                                // Other gesture ids are forwarded as clicks. The id is written
                                // onto the GestureLayout view itself, replacing its own view id,
                                // so that onClick, which reads v.getId(), sees the gesture id.
                                sv.setId(id);
                                ContentMenuFragment.this.onClick(sv);
                                return false;

                        }
                        // unwrap the exception thrown by the reflective call
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                // Casting to the inferred unchecked type T lets checked exceptions leave
                // onGesture, which declares none, without being wrapped.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            views.menu.setOnGestureListener(local1);
        }
        LifecycleOwner owner2 = getViewLifecycleOwner();
        // Each title is shown on the search toolbar. It then goes either to a PanGestureHandler
        // host, which is passed this fragment to read from, or to the activity's own title.
        Observer local2 = new Observer() {
            @Override
            public final void onChanged(Object v) {
                String it = (String) v;

                Views v2 = ContentMenuFragment.this.views;
                SearchToolbar t = v2 != null ? v2.toolbar : null;

                if (t != null) {
                    t.setTitle(it);
                }

                if (ContentMenuFragment.this.getActivity() instanceof PanGestureHandler) {
                    Activity activity2 = ContentMenuFragment.this.getActivity();
                    if (activity2 instanceof PanGestureHandler) {
                        ((PanGestureHandler) activity2).updateTitle(ContentMenuFragment.this);
                    }
                } else {
                    final String title = it;
                    Activity activity = ContentMenuFragment.this.getActivity();
                    if (activity != null)
                        activity.setTitle(title);
                }
            }
        };
        this.viewModel.title.observe(owner2, local2);
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        final ContentMenuFragment mThis2 = this;
        // Each new button list from the view model replaces the bar's buttons. Nothing happens
        // when the view is gone or the layout has no button bar.
        Observer local3 = new Observer() {
            @Override
            public final void onChanged(Object v) {
                ButtonList f = (ButtonList) v;
                Views v2 = mThis2.views;
                ButtonBarView buttonBar = v2 != null ? v2.buttonBar : null;
                if (buttonBar != null) {
                    buttonBar.setButtons(f);
                }
            }
        };
        this.viewModel.results.observe(viewLifecycleOwner3, local3);
        // Bar clicks reach onItemAction through onClick. Long clicks go to onLongClick, which
        // always returns false, so they are never consumed.
        if (views.buttonBar != null) {
            views.buttonBar.setOnClickListener(this);
            views.buttonBar.setOnLongClickListener(this);
        }
    }

    private TouchDismissListener touchListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is detached before views is cleared, because the container can no longer be
        // reached once views is null.
        if (touchListener != null) {
            Views views4 = this.views;
            if (views4 != null && views4.container != null) {
                views.container.setOnTouchListener(null);
            }
            touchListener = null;
        }
        // Clearing views signals to the gesture listener, the observers and the menu callbacks
        // that no view exists.
        views = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (views != null)
        if (views.menu != null) {
            // Clearing the hints before rebuilding keeps each resume from adding duplicates, and
            // it picks up gesture settings that were changed while the fragment was paused.
            views.menu.hints.clear();
            buildMenu(views.menu, GestureSettings.getInstance(getContext()));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Shared handler for button bar clicks, forwarded gestures and options menu items. For id 7 it
     * casts params to a View and shows the activity's popup menu anchored at it, but only when the
     * host is a BaseActivity2. It returns true for id 7 whatever the host is, and false for every
     * other id.
     */
    public boolean onItemAction(int id, Object params) {
        switch (id) {
            case 7:

                if (getActivity() instanceof BaseActivity2) {
                    View v = (View) params;
                    BaseActivity2 activity = (BaseActivity2) getActivity();
                    if (activity instanceof BaseActivity2)
                        activity.showPopupMenu(v, null);
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * This fragment adds no options menu items; only item selection is handled.
     */
    @Override
    public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The voice search toggle closes search mode, with false as the second flag, while the
        // toolbar's mic bar is visible, and opens it with true, true otherwise. The item counts as
        // consumed even when there is no toolbar.
        if (itemId == R.id.toggle_voiceSearch) {
            Views v = this.views;
            SearchToolbar t = v != null ? v.toolbar : null;
            if (t == null)
                return true;

            View micBar = t.micBar;
            if (micBar != null && micBar.getVisibility() == View.VISIBLE) {
                v = this.views;
                SearchToolbar f = v != null ? v.toolbar : null;
                f.setSearchMode(false, false);
            } else {
                v = this.views;
                SearchToolbar fx5 = v != null ? v.toolbar : null;
                fx5.setSearchMode(true, true);
            }
            return true;
        }
        // Any other item goes to onItemAction, with the MenuItem itself passed as params.
        if (onItemAction(menuItem.getItemId(), menuItem)) {
            return true;
        }

        return false;
    }

    public void onHideMenu(Menu menu) {
    }

    @Override
    public void onClick(View v) {
        onItemAction(v.getId(), v);
    }

    /**
     * Adds one hint per gesture. Home is left out when the host is a HomeActivity or a
     * PanGestureHandler, search is added only when a search toolbar exists, and fullscreen only
     * when SettingsHolder.PrefsCache.isPlainActivity accepts the activity. addHint returns the
     * layout, which is what allows the chained call at the end.
     */
    public void buildMenu(GestureLayout menu, GestureSettings settings) {
        if (!(getActivity() instanceof HomeActivity)) {
            if (!(getActivity() instanceof PanGestureHandler)) {
                menu.addHint(R.id.gesture_home, settings.gestureHome, R.string.gesture_home);
            }
        }
        menu.addHint(R.id.gesture_back, settings.gestureBack, R.string.gesture_back);
        menu.addHint(R.id.gesture_forward, settings.gestureForward, R.string.gesture_forward);
        {
            Views v = this.views;
            SearchToolbar searchToolbar = v != null ? v.toolbar : null;

            if (searchToolbar != null)
                menu.addHint(R.id.gesture_search, settings.gestureSearch,
                        R.string.gesture_search);
        }
        if (SettingsHolder.PrefsCache.isPlainActivity(getActivity())) {
            menu.addHint(R.id.gesture_fullscreen, settings.gestureFullScreen,
                    R.string.gesture_settings);
        }
        menu.addHint(R.id.gesture_toggleTheme, settings.gestureTheme, R.string.gesture_left).
                addHint(R.id.gesture_setting, settings.gestureSetting, R.string.gesture_right);
    }

    /**
     * Holds the findViewById results for one inflated view. A field is null when the layout has no
     * view with that id, which is why callers check each field separately.
     */
    public static final class Views {
        public final SearchToolbar toolbar;
        public final ButtonBarView buttonBar;
        public final View container;
        public final GestureLayout menu;

        public Views(View root) {
            this.toolbar = root.findViewById(R.id.searchToolbar);
            this.buttonBar = root.findViewById(R.id.buttonBar);
            this.container = root.findViewById(R.id.container);
            this.menu = root.findViewById(R.id.content_menu);
        }
    }
}
