package o;

import core.IdInfo;
import core.Post;
import core.TextCleaner;
import core.TextUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.activity.ThreadListActivity;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;
import jp.lorvavan.a2chMate.text.MyStyleSpan;
import jp.lorvavan.utils.NativeUtils;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class PostListAdapter extends BaseAdapter implements Filterable, MenuPreparer {
    private static String arashiLabel;
    private static String abonLabel;
    private static String copypeLabel2;
    private static String rensaLabel;
    private static String copypeLabel;
    private static String longTextLabel;
    static final Paint measurePaint = new Paint();
    private static final Object countLock = new Object();
    static final SpanBuilder sharedBuilder = new SpanBuilder();
    private static final StringBuilder scratchBuilder = new StringBuilder();
    public static final AdNode unreadMarkerItem = new AdNode();
    static final AdNode footerItem = new AdNode();
    static final AdNode headerItem = new AdNode();
    static final AdNode ngFooterItem = new AdNode();
    static final AdNode separatorItem = new AdNode();
    static final NativeUtils.LinkScanner emptyPostStyle = new NativeUtils.LinkScanner();
    public ArrayList<AdNode> items;
    CompiledFilterSet filterSet;
    public Matcher highlightMatcher;
    ArrayList<AdNode> tempItems;
    int digitWidth;
    public int displayMode;
    int collapseThreshold;
    HashMap<IdInfo, Integer> beCounts;
    int spaceWidth;
    private boolean showVip;
    boolean compactMode;
    private int ngStateCache;
    private ReadScratch scratchState;
    private boolean showHeader;
    private String boardNoName;
    private CompiledFilterSet mailRules;
    private NgFilterSet idRules;
    private CompiledFilterSet nameRules;
    private BadWordFilter ngAnchorRules;
    private int readPos;
    private int firstUnreadPos;
    int indentWidth;
    int refreshCounter;
    public boolean selectable;
    String lineSeparator;
    String closingParen;
    public boolean selectionMode;
    boolean showEmoticonFlag;
    boolean showBeIcon;
    private final ViewStateFlags filterFlags = new ViewStateFlags();
    private final SparseIntArray seenCounts = new SparseIntArray();
    private final ArrayList<Integer> recentSizes = new ArrayList<>();
    private final ViewBinderList<AdNode> viewTypes = new ViewBinderList<>();
    public final SearchNotifier notifier;
    public SparseIntArray ngTypeMap;
    private ViewBinder<AdNode> postViewFactory;
    public ViewBinder<AdNode> ngViewFactory;
    public ViewBinder<AdNode> copyViewFactory;
    private ViewBinder<AdNode> loadingViewFactory;
    public final ViewBinder<AdNode> headerViewFactory;
    private ViewBinder<AdNode> spacerViewFactory;
    private Filter filter;
    final String threadTitle;
    public final boolean hideNgPosts;
    boolean dedupIds;
    public boolean showSpanNumber;
    public final BoardSession adapterState;
    final boolean compactLayout;
    boolean ageEnabled;
    final SharedElementBinder threadParcel;
    public PostList responses;
    /** Set before a reload's list is shown (ResListFragment$13). */
    public boolean keepScroll;
    final LayoutInflater inflater;
    boolean useNgFilter;
    private String yearPrefix;
    private int flags;

    private PostListAdapter(Context context, SharedElementBinder threadParcel, boolean ageEnabled, BoardSession session,
            boolean compactLayout, boolean useNgFilter, LifecycleOwner owner, String threadTitle, boolean hideNgPosts,
            boolean dedupIds, boolean showSpanNumber) {
        notifier = new SearchNotifier(new Runnable() {
            @Override
            public final void run() {
                PostListAdapter.this.notifyDataSetChanged();
            }
        });
        ngTypeMap = new SparseIntArray();
        postViewFactory = new ViewBinder() {
            @Override
            public final View createView(View view, ViewGroup group, int position, Object item) {
                AdNode postItem = (AdNode) item;
                View rowView;
                if (view != null) {
                    int id = view.getId();
                    if (PostListAdapter.this.notifier.compact ? id != R.id.res_thumbnail_grid : id == R.id.res_thumbnail_grid) {
                        rowView = null;
                    } else {
                        rowView = view;
                    }
                } else {
                    rowView = view;
                }
                int anchorIndex = 0;
                ThumbnailGrid row;
                if (rowView == null) {
                    if (PostListAdapter.this.notifier.compact) {
                        rowView = PostListAdapter.this.inflater.inflate(R.layout.res_list_row_compact, group, false);
                    } else if (PostListAdapter.this.compactLayout) {
                        rowView = PostListAdapter.this.inflater.inflate(R.layout.res_list_row_small, group, false);
                    } else if (PostListAdapter.this.adapterState.prefs.isThemeLoaded) {
                        rowView = PostListAdapter.this.inflater.inflate(R.layout.res_list_row_2, group, false);
                    } else {
                        rowView = PostListAdapter.this.inflater.inflate(R.layout.res_list_row, group, false);
                    }
                    row = (ThumbnailGrid) rowView;
                    row.set(PostListAdapter.this.adapterState, PostListAdapter.this.threadParcel);
                } else {
                    row = (ThumbnailGrid) rowView;
                }
                FlagIndex marks = PostListAdapter.this.adapterState.getCacheEntry();
                int markFlags;
                if (marks != null && postItem.node != null) {
                    markFlags = marks.getFlag(postItem.node.statusCode);
                } else {
                    markFlags = 0;
                }
                if (postItem.version != PostListAdapter.this.refreshCounter || (postItem.flags & 4) == 0) {
                    PostListAdapter postListAdapter = PostListAdapter.this;
                    SparseIntArray seen = postListAdapter.seenCounts;
                    int counter = PostListAdapter.this.refreshCounter;
                    BoardSession session = postListAdapter.adapterState;
                    Post post = postItem.node;
                    if (postItem.version != counter && postListAdapter.refreshCounter == counter) {
                        postItem.header = null;
                        postItem.body = null;
                        postItem.flags &= ~0x77bfc;
                        int itemFlags = postItem.flags;
                        int ngFlags;
                        if (postListAdapter.hideNgPosts) {
                            int stored = postListAdapter.ngTypeMap.get(post.statusCode, 0);
                            ngFlags = stored != 0 ? 0x20000 | stored : postListAdapter.computeFlags(post, true, seen);
                        } else {
                            ngFlags = postListAdapter.computeFlags(post, true, seen);
                        }
                        int postFlags = ngFlags | (itemFlags | 4);
                        FlagIndex anchorMarks = postListAdapter.adapterState.getCacheEntry();
                        if (anchorMarks != null) {
                            int[] anchors = post.spans;
                            int length = anchors.length;
                            for (; anchorIndex < length; anchorIndex++) {
                                int anchor = anchors[anchorIndex];
                                try {
                                    if (anchorMarks.hasFlag(anchor, 17)) {
                                        postFlags |= 0x100;
                                        break;
                                    }
                                } catch (IndexOutOfBoundsException ignored) {}
                            }
                        }
                        if (post.cleanName == null) {
                            post.cleanName = TextCleaner.stripControlChars(post.rawName);
                        }
                        String plainName = post.cleanName;
                        IdInfo idInfo = post.thread;
                        String id = post.id;
                        String dateLine = post.date;
                        Boolean entityFixed;
                        String body;
                        if (TextCleaner.hasNumericEntity(post.body)) {
                            boolean decode;
                            if (Prefs.getBooleanPref(Prefs.decodeUnprocessedEntity) ? (markFlags & 0x40) == 0 : (markFlags & 0x20) != 0) {
                                decode = true;
                            } else {
                                decode = false;
                            }
                            if (decode) {
                                body = TextCleaner.decodeNumericEntities(post.body);
                            } else {
                                body = post.body;
                            }
                            entityFixed = decode;
                        } else {
                            body = post.body;
                            entityFixed = null;
                        }
                        boolean markedNg;
                        if ((markFlags & 8) != 0) {
                            markedNg = true;
                        } else {
                            markedNg = false;
                        }
                        boolean isNg;
                        if (!markedNg && (0x75a38 & postFlags) == 0 && (post.autoNgFlags & 0xfc) == 0) {
                            isNg = false;
                        } else {
                            isNg = true;
                        }
                        boolean showContent;
                        if (isNg && postListAdapter.useNgFilter && (postFlags & 0x400) == 0 && post.statusCode != 1
                                && !postListAdapter.hideNgPosts) {
                            showContent = false;
                        } else {
                            showContent = true;
                        }
                        boolean compact = postListAdapter.notifier.compact;
                        if (postListAdapter.digitWidth == -1) {
                            Paint paint = PostListAdapter.measurePaint;
                            if (!compact) {
                                ThemeStyle sizeTheme = session.prefs;
                                paint.setTextSize(TypedValue.applyDimension(2,
                                        postListAdapter.adapterState.timeSource.secondaryScale, sizeTheme.displayMetrics));
                            } else {
                                ThemeStyle sizeTheme = session.prefs;
                                paint.setTextSize(TypedValue.applyDimension(2,
                                        postListAdapter.adapterState.timeSource.primaryScale, sizeTheme.displayMetrics));
                            }
                            postListAdapter.indentWidth = (int) paint.measureText(" ()");
                            postListAdapter.spaceWidth = (int) paint.measureText("  ");
                            postListAdapter.digitWidth = (int) paint.measureText("8");
                        }
                        if (!compact) {
                            postItem.header = postListAdapter.buildPostText(PostListAdapter.sharedBuilder, position, post,
                                    plainName, idInfo, id, dateLine, postFlags, markedNg, isNg, showContent, markFlags,
                                    entityFixed);
                        }
                        if (showContent && postListAdapter.shouldCollapse() && idInfo != null) {
                            postItem.idCount = TextCleaner.buildCountLabel(session.timeSource.idStyle, session, post, idInfo,
                                    postListAdapter.lineSeparator, postListAdapter.closingParen);
                        } else {
                            postItem.idCount = null;
                        }
                        ThemeStyle theme = session.prefs;
                        SpanBuilder formatter = PostListAdapter.sharedBuilder;
                        formatter.reset();
                        if (compact) {
                            int number = post.statusCode;
                            formatter.text.append(number);
                            ThemeStyle.ColorTable colorScheme = postListAdapter.adapterState.colorScheme;
                            int replyCount = post.readCount;
                            int[] colors = colorScheme.colors;
                            int numberColor;
                            if (replyCount < 0) {
                                numberColor = colors[0];
                            } else if (replyCount >= colors.length) {
                                numberColor = colors[colors.length - 1];
                            } else {
                                numberColor = colors[replyCount];
                            }
                            if (postItem.rank > 0) {
                                numberColor = numberColor & 0xffffff | theme.resBodyTextColorDimmed & ~0xffffff;
                            }
                            if (post.readCount > 0) {
                                StringBuilder label = new StringBuilder("<<").append(post.statusCode);
                                formatter.addSpan(new TextUtil.LinkClickSpan(label.toString(),
                                        new TextUtil.LinkClickSpan.LinkStyle(numberColor, 0, 1)),
                                        formatter.counter, formatter.text.length());
                            } else {
                                formatter.addSpan(new MyStyleSpan(numberColor), formatter.counter,
                                        formatter.text.length());
                            }
                            formatter.text.append((CharSequence) "  ");
                        }
                        if (showContent) {
                            SettingsHolder.ViewSettings settings = session.timeSource;
                            if (post.displayItems == null) {
                                post.displayItems = Post.toDisplayItems(post.getBodyLines());
                            }
                            CharSequence[] imageLinks = post.displayItems;
                            int textColor;
                            if (postItem.rank > 0) {
                                textColor = theme.resBodyTextColorDimmed;
                            } else if (settings.coloringPopularRes && post.readCount >= postListAdapter.collapseThreshold) {
                                ThemeStyle.ColorTable colorScheme = session.colorScheme;
                                int replyCount = post.readCount;
                                int[] colors = colorScheme.colors;
                                textColor = replyCount < 0 ? colors[0]
                                        : replyCount >= colors.length ? colors[colors.length - 1] : colors[replyCount];
                            } else {
                                textColor = theme.resBodyTextColor;
                            }
                            AbstractMap map = postListAdapter.beCounts;
                            Number colorIndex;
                            if (map != null) {
                                colorIndex = (Integer) map.get(idInfo);
                            } else {
                                colorIndex = null;
                            }
                            if (colorIndex == null) {
                                postItem.bodyColor = textColor;
                            } else {
                                postItem.bodyColor = theme.textEmphasisColor;
                            }
                            if ((markFlags & 6) != 0 ? (markFlags & 2) != 0 : post.isMostlySymbols()) {
                                postFlags |= 0x2000;
                            }
                            if (post instanceof PostList.SpannedPost) {
                                postItem.body = ((PostList.SpannedPost) post).spannedBody;
                            } else {
                                int iconStripped;
                                String text;
                                if (imageLinks.length > 0 && settings.inlineImage2 != 0) {
                                    String lastLink = imageLinks[imageLinks.length - 1].toString();
                                    if (IconLinks.isIconUrl(lastLink)) {
                                        String suffix = new StringBuilder("\nsssp")
                                                .append(lastLink.substring(lastLink.indexOf("://"))).toString();
                                        if (body.endsWith(suffix)) {
                                            text = body.substring(0, body.length() - suffix.length());
                                            iconStripped = 1;
                                        } else {
                                            text = body;
                                            iconStripped = 0;
                                        }
                                    } else {
                                        text = body;
                                        iconStripped = 0;
                                    }
                                } else {
                                    text = body;
                                    iconStripped = 0;
                                }
                                if ((settings.abbrevTreeAnchor || compact) && !postListAdapter.dedupIds) {
                                    if ((postFlags & 0x2000) == 0) {
                                        if (position > 0 && postItem.level > 0 && postItem.node.anchorTarget == 1) {
                                            text = TextCleaner.stripMatchingIdPrefix(postListAdapter.items, position, text);
                                        }
                                        if (text.length() == 0 && iconStripped == 0) {
                                            text = body;
                                        }
                                        if (compact) {
                                            text = TextCleaner.collapseSpaces(text);
                                        }
                                    } else {
                                        text = new StringBuilder("\n").append(text).toString();
                                    }
                                }
                                if (settings.threadTrimBlank) {
                                    text = TextUtil.normalizeNewlines(text, settings.threadTrimEnd);
                                } else if (settings.threadTrimEnd) {
                                    text = TextUtil.stripTrailingBlanks(text);
                                }
                                if (settings.convertText) {
                                    text = new core.TextConverter().convert(text);
                                }
                                boolean emoticon = postListAdapter.showEmoticonFlag;
                                if (!emoticon || !postListAdapter.showBeIcon) {
                                    text = Post.processTags(text, !postListAdapter.showBeIcon, !emoticon);
                                }
                                formatter.text.append((CharSequence) text);
                                if (compact || settings.threadTrimBlank) {
                                    // Dims the line break marks (U+21B2)
                                    int from = 0;
                                    while (true) {
                                        int index = text.indexOf(8626, from);
                                        if (index == -1) {
                                            break;
                                        }
                                        ForegroundColorSpan span = new ForegroundColorSpan(
                                                theme.resBodyTextColor & 0xffffff | 0x70000000);
                                        from = index + 1;
                                        formatter.addSpan(span, index, from);
                                    }
                                }
                                TextUtil.applyLinkSpans(PostListAdapter.emptyPostStyle, formatter,
                                        formatter.text.toString(), theme, Prefs.getBooleanPref(Prefs.show5chLinkDate));
                                Matcher searchMatcher = postListAdapter.notifier.matcher;
                                if (searchMatcher != null) {
                                    postListAdapter.applyHighlight(searchMatcher, formatter, theme.highlightColor, position);
                                    postFlags |= 0x40;
                                }
                                Matcher matcher = postListAdapter.highlightMatcher;
                                if (matcher != null) {
                                    postListAdapter.applyHighlight(matcher, formatter, theme.highlightColor, -1);
                                    postFlags |= 0x40;
                                }
                                if (postListAdapter.hideNgPosts && postListAdapter.filterSet.items != null) {
                                    for (NGWord.Item ngItem : postListAdapter.filterSet.items) {
                                        if ((ngItem.flags & 0x40) != 0) {
                                            continue;
                                        }
                                        boolean regex = ngItem.isRegex();
                                        String word = ngItem.text;
                                        if (!regex) {
                                            word = Pattern.quote(word);
                                        }
                                        Matcher wordMatcher = Pattern.compile(word).matcher(formatter.text);
                                        while (wordMatcher.find()) {
                                            formatter.addSpan(new BackgroundColorSpan(
                                                    postListAdapter.adapterState.prefs.highlightColor),
                                                    wordMatcher.start(), wordMatcher.end());
                                        }
                                    }
                                }
                                postItem.body = formatter.build();
                            }
                            if ((settings.highlightFlags & 2) != 0 && post.readCount > 0
                                    && postListAdapter.responses.isSpecial(post)) {
                                postFlags |= 0x80;
                            }
                        }
                        postItem.flags |= postFlags;
                        postItem.version = counter;
                    }
                }
                BoardSession rowSession = row.config;
                SettingsHolder.ViewSettings rowSettings = rowSession.timeSource;
                Post rowPost = postItem.node;
                int rowFlags = postItem.flags;
                ThemeStyle rowTheme = rowSession.prefs;
                row.slotIndex = position;
                row.dataSource = rowPost;
                float headerSize = rowSettings.secondaryScale;
                float bodySize = rowSettings.primaryScale;
                if (row.headerTextSize != headerSize || row.bodyTextSize != bodySize) {
                    row.headerTextSize = headerSize;
                    row.bodyTextSize = bodySize;
                    TextView header = row.labelView;
                    if (header != null) {
                        header.setTextSize(headerSize);
                        row.idView.setTextSize(headerSize);
                        int headerPadding = (int) TypedValue.applyDimension(2, headerSize, row.theme.displayMetrics) / 3;
                        int bodyPadding = (int) TypedValue.applyDimension(2, bodySize, row.theme.displayMetrics) / 3;
                        View headerPart = row.labelView;
                        headerPart.setPadding(headerPart.getPaddingLeft(), headerPadding,
                                row.labelView.getPaddingRight(), headerPadding);
                        View idCountPart = row.idView;
                        idCountPart.setPadding(idCountPart.getPaddingLeft(), headerPadding,
                                row.idView.getPaddingRight(), headerPadding);
                        View bodyPart = row.titleView;
                        bodyPart.setPadding(bodyPart.getPaddingLeft(), bodyPadding, row.titleView.getPaddingRight(),
                                bodyPadding);
                        if ((row.theme.resDividerColor & ~0xffffff) == 0) {
                            row.headerGap = -headerPadding - bodyPadding / 2;
                        } else {
                            row.headerGap = 0;
                        }
                    } else {
                        int bodyPadding = (int) (TypedValue.applyDimension(2, bodySize, row.theme.displayMetrics) / 10.0F);
                        View bodyPart = row.titleView;
                        bodyPart.setPadding(bodyPart.getPaddingLeft(), bodyPadding, row.titleView.getPaddingRight(),
                                bodyPadding);
                    }
                }
                if ((rowFlags & 1) != 0) {
                    row.backgroundColor = rowTheme.resCheckedBackgroundColor;
                } else if ((rowFlags & 2) != 0) {
                    row.backgroundColor = ColorUtils.scaleAlpha(rowTheme.resCheckedBackgroundColor, 0.5F);
                } else {
                    row.backgroundColor = 0;
                }
                int markColor;
                if ((markFlags & 1) != 0) {
                    markColor = rowTheme.resMarkedBackgroundColor;
                } else if ((markFlags & 0x10) != 0) {
                    markColor = rowTheme.resMark2BackgroundColor;
                } else if ((rowFlags & 0x100) != 0) {
                    markColor = rowTheme.resReplyBackgroundColor;
                } else {
                    markColor = 0;
                }
                if (row.borderColor != markColor) {
                    row.borderColor = markColor;
                    row.invalidate();
                }
                TextView headerView = row.labelView;
                int gone = 8;
                if (headerView != null) {
                    headerView.setText(postItem.header, TextView.BufferType.SPANNABLE);
                    row.labelView.requestLayout();
                    if (postItem.idCount != null) {
                        row.idView.setVisibility(View.VISIBLE);
                        row.idView.setText(postItem.idCount);
                        TextView idCountView = row.idView;
                        ThemeStyle.ColorTable colorScheme = rowSession.colorScheme;
                        IdInfo idInfo = rowPost.thread;
                        int colorIndex = (idInfo != null ? idInfo.count : (short) 0) - 1;
                        int[] colors = colorScheme.colors;
                        idCountView.setTextColor(colorIndex < 0 ? colors[0]
                                : colorIndex >= colors.length ? colors[colors.length - 1] : colors[colorIndex]);
                    } else {
                        row.idView.setVisibility(View.GONE);
                    }
                }
                if (postItem.body == null) {
                    row.titleView.setVisibility(View.GONE);
                    row.setSequences(null, false, false);
                } else {
                    row.titleView.setVisibility(View.VISIBLE);
                    row.titleView.setText(postItem.body, TextView.BufferType.SPANNABLE);
                    if (row.bodyTextColor != postItem.bodyColor) {
                        row.titleView.setTextColor(postItem.bodyColor);
                        row.bodyTextColor = postItem.bodyColor;
                    }
                    if ((rowFlags & 0x2000) != 0) {
                        row.applyTypeface(Prefs.getTypeface(row.getContext()), true);
                        row.titleView.setAATextSize(TypedValue.applyDimension(2, rowSettings.primaryScale,
                                rowTheme.displayMetrics));
                    } else {
                        row.applyTypeface(Prefs.getFontPathTypeface(), false);
                        row.titleView.setTextSize(rowSettings.primaryScale);
                        if (ViewFlags.legacyLineSpacing) {
                            row.titleView.setLineSpacing(0.0F, 1.0F);
                        } else {
                            row.titleView.setLineSpacing(0.0F, rowSettings.resScale);
                        }
                        AutoSizeTextView bodyView = row.titleView;
                        bodyView.autoSize = false;
                        bodyView.setHorizontallyScrolling(false);
                    }
                    if (rowSettings.inlineImage2 != 0) {
                        if (rowPost.displayItems == null) {
                            rowPost.displayItems = Post.toDisplayItems(rowPost.getBodyLines());
                        }
                        CharSequence[] imageLinks = rowPost.displayItems;
                        if (imageLinks.length > 0) {
                            int mode = rowSettings.inlineImage2;
                            row.setSequences(imageLinks, mode != 1 ? mode != 2 ? false
                                    : LifecycleAwareBase.getInstance(rowSession.fileStore).isWifiConnected() : true,
                                    (rowFlags & 0x80) != 0);
                        } else {
                            row.setSequences(null, false, false);
                        }
                    } else {
                        row.setSequences(null, false, false);
                    }
                    row.titleView.setVisibility(postItem.body.length() > 0 ? 0 : gone);
                }
                short indent = postItem.level;
                short parentIndent = postItem.parent.cost;
                row.indentUnits = indent;
                row.cellCount = parentIndent;
                row.requestLayout();
                if (PostListAdapter.this.displayMode != 0) {
                    short prevIndent = position > 0 ? PostListAdapter.this.items.get(position - 1).level : (short) 0;
                    int next = 1 + position;
                    row.setBorderIndent(prevIndent, next < PostListAdapter.this.items.size()
                            ? (int) PostListAdapter.this.items.get(next).level : 0);
                } else {
                    row.setBorderIndent(0, 0);
                }
                row.setSelectionMode(PostListAdapter.this.selectionMode);
                return rowView;
            }

            @Override
            public final boolean matches(Object item) {
                return ((AdNode) item).node != null;
            }
        };
        ngViewFactory = new ViewBinder() {
            @Override
            public final View createView(View view, ViewGroup group, int position, Object item) {
                AdNode postItem = (AdNode) item;
                databinding.ResListRowBottomBinding binding;
                if (view == null) {
                    binding = (databinding.ResListRowBottomBinding) DataBindingUtil.inflate(PostListAdapter.this.inflater, R.layout.res_list_row_bottom, group, false);
                } else {
                    binding = (databinding.ResListRowBottomBinding) DataBindingUtil.getBinding(view);
                }
                if (binding == null) {
                    throw new IllegalStateException("binding == null");
                }
                binding.setSession(PostListAdapter.this.adapterState);
                binding.setNgDisabled(Boolean.valueOf(PostListAdapter.isNgDisabled()));
                binding.executePendingBindings();
                return binding.getRoot();
            }

            @Override
            public final boolean matches(Object item) {
                return (AdNode) item == PostListAdapter.footerItem;
            }
        };
        copyViewFactory = new ViewBinder() {
            @Override
            public final View createView(View view, ViewGroup group, int position, Object item) {
                AdNode postItem = (AdNode) item;
                databinding.ResListRowNextBinding binding;
                if (view == null) {
                    binding = (databinding.ResListRowNextBinding) DataBindingUtil.inflate(PostListAdapter.this.inflater, R.layout.res_list_row_next, group, false);
                } else {
                    binding = (databinding.ResListRowNextBinding) DataBindingUtil.getBinding(view);
                }
                if (binding == null) {
                    throw new IllegalStateException("binding == null");
                }
                binding.setSession(PostListAdapter.this.adapterState);
                binding.executePendingBindings();
                return binding.getRoot();
            }

            @Override
            public final boolean matches(Object item) {
                return (AdNode) item == PostListAdapter.ngFooterItem;
            }
        };
        loadingViewFactory = new ViewBinder() {
            @Override
            public final View createView(View view, ViewGroup group, int position, Object item) {
                try {
                    AdNode postItem = (AdNode) item;
                    Throwable error;
                    failed: {
                        View adView;
                        if (view == null) {
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1,
                                    (int) (group.getResources().getDisplayMetrics().density * 251.0F));
                            Context viewContext = group.getContext();
                            // The view class is resolved at runtime and cached by key
                            try {
                                Object[] args = {viewContext, null};
                                Object constructor = ReflectionCache.methods.get(-1530656292);
                                if (constructor == null) {
                                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    constructor = ((Class) ReflectionCache.resolveClass((char) ((packedPosition
                                            < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1),
                                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 5,
                                            TextUtils.indexOf("", '0') + 1352))
                                            .getDeclaredConstructor(Context.class, AttributeSet.class);
                                    ReflectionCache.methods.put(-1530656292, constructor);
                                }
                                adView = (View) ((Constructor) constructor).newInstance(args);
                            } catch (Throwable e) {
                                error = e;
                                break failed;
                            }
                            adView.setLayoutParams(params);
                            adView.setBackgroundDrawable(PostListAdapter.this.adapterState.prefs.getListDrawable());
                            char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Object controller = ((Class) ReflectionCache.resolveClass(key,
                                    6 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    KeyEvent.getDeadChar(0, 0) + 1351)).getField("b").get(adView);
                            String title = PostListAdapter.this.threadTitle;
                            try {
                                Object[] args = {title};
                                Object method = ReflectionCache.methods.get(-1654116347);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.resolveClass((char) ((complexToFloat
                                            > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 6122),
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 20,
                                            View.MeasureSpec.getSize(0) + 1495)).getMethod("e", String.class);
                                    ReflectionCache.methods.put(-1654116347, method);
                                }
                                ((Method) method).invoke(controller, args);
                            } catch (Throwable e) {
                                error = e;
                                break failed;
                            }
                            adView.setLayoutParams(params);
                        } else {
                            View existing = view;
                            adView = view;
                        }
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Object controller = ((Class) ReflectionCache.resolveClass((char) (1
                                - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 5,
                                (byte) KeyEvent.getModifierMetaStateMask() + 1352)).getField("b").get(adView);
                        try {
                            Object method = ReflectionCache.methods.get(-1179086257);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) (6122
                                        - Color.argb(0, 0, 0, 0)),
                                        20 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        1495 - View.combineMeasuredStates(0, 0))).getMethod("e", null);
                                ReflectionCache.methods.put(-1179086257, method);
                            }
                            ((Method) method).invoke(controller, null);
                            return adView;
                        } catch (Throwable e) {
                            error = e;
                        }
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public final boolean matches(Object item) {
                return (AdNode) item == PostListAdapter.separatorItem;
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        headerViewFactory = new ViewBinder() {
            @Override
            public final View createView(View view, ViewGroup group, int position, Object item) {
                AdNode postItem = (AdNode) item;
                databinding.ResListRowReadPositionBinding binding;
                if (view == null) {
                    binding = (databinding.ResListRowReadPositionBinding) DataBindingUtil.inflate(PostListAdapter.this.inflater, R.layout.res_list_row_read_position, group, false);
                } else {
                    binding = (databinding.ResListRowReadPositionBinding) DataBindingUtil.getBinding(view);
                }
                if (binding == null) {
                    throw new IllegalStateException("binding == null");
                }
                binding.setSession(PostListAdapter.this.adapterState);
                binding.executePendingBindings();
                return binding.getRoot();
            }

            @Override
            public final boolean matches(Object item) {
                return (AdNode) item == PostListAdapter.unreadMarkerItem;
            }
        };
        spacerViewFactory = new ViewBinder() {
            @Override
            public final View createView(View view, ViewGroup group, int position, Object item) {
                AdNode postItem = (AdNode) item;
                databinding.ResFilterBinding binding;
                if (view == null) {
                    binding = (databinding.ResFilterBinding) DataBindingUtil.inflate(PostListAdapter.this.inflater, R.layout.res_filter, group, false);
                    binding.setTheme(PostListAdapter.this.adapterState.prefs);
                    binding.setClickHandler(PostListAdapter.this.threadParcel);
                    binding.setFilterFlags(PostListAdapter.this.filterFlags);
                    binding.executePendingBindings();
                } else {
                    binding = (databinding.ResFilterBinding) DataBindingUtil.getBinding(view);
                    if (binding == null) {
                        throw new IllegalStateException();
                    }
                }
                if (PostListAdapter.this.notifier.dirty) {
                    binding.getRoot().setPadding(0, (int) (binding.getRoot().getResources().getDisplayMetrics().density * 50.0F), 0, 0);
                } else {
                    binding.getRoot().setPadding(0, 0, 0, 0);
                }
                return binding.getRoot();
            }

            @Override
            public final boolean matches(Object item) {
                return (AdNode) item == PostListAdapter.headerItem;
            }
        };
        filter = new ListFilter(this);
        if (abonLabel == null) {
            abonLabel = "\u3042\u307c\u30fc\u3093";
            rensaLabel = new StringBuilder().append("\u9023\u9396").append(abonLabel).toString();
            copypeLabel = "\u30b3\u30d4\u30da";
            longTextLabel = "\u9577\u6587";
            copypeLabel2 = "\u30b3\u30d4\u30da2";
            arashiLabel = "\u8352\u3089\u3057";
        }
        this.threadTitle = threadTitle;
        this.hideNgPosts = hideNgPosts;
        this.dedupIds = dedupIds;
        this.showSpanNumber = showSpanNumber;
        ViewBinder[] binders = new ViewBinder[6];
        int index = 0;
        binders[0] = postViewFactory;
        binders[1] = spacerViewFactory;
        binders[2] = ngViewFactory;
        binders[3] = headerViewFactory;
        binders[4] = copyViewFactory;
        binders[5] = loadingViewFactory;
        for (; index < 6; index++) {
            ViewBinder binder = binders[index];
            viewTypes.items.add(new ViewBinderList.Entry<>(binder, viewTypes.items.size()));
        }
        adapterState = session;
        this.compactLayout = compactLayout;
        this.ageEnabled = ageEnabled;
        this.threadParcel = threadParcel;
        responses = new PostList();
        inflater = LayoutInflater.from(context);
        this.useNgFilter = useNgFilter;
        Calendar calendar = GregorianCalendar.getInstance();
        yearPrefix = new StringBuilder().append(calendar.get(1)).append("/").toString();
        if (Prefs.getBooleanPref(Prefs.showNextThreadButton) && context instanceof Activity) {
            if (!(context instanceof jp.lorvavan.a2chMate.activity.TabletHomeActivity)) {
                ComponentName callingActivity = ((Activity) context).getCallingActivity();
                if (callingActivity != null) {
                    String className = callingActivity.getClassName();
                    if (className.equals(HomeActivity.class.getName())
                            || className.equals(ThreadListActivity.class.getName())) {
                        flags |= 2;
                    }
                }
            } else {
                flags |= 2;
            }
        }
        if (owner != null && threadParcel != null) {
            androidx.databinding.Observable.OnPropertyChangedCallback listener = new androidx.databinding.Observable.OnPropertyChangedCallback() {
                @Override
                public final void onPropertyChanged(androidx.databinding.Observable observable, int propertyId) {
                    SharedElementBinder parcel = PostListAdapter.this.threadParcel;
                    ViewStateFlags stateFlags = PostListAdapter.this.filterFlags;
                    parcel.onFilterChanged();
                }
            };
            filterFlags.popularFilter.addOnPropertyChangedCallback(listener);
            filterFlags.imageFilter.addOnPropertyChangedCallback(listener);
            filterFlags.linkFilter.addOnPropertyChangedCallback(listener);
            filterFlags.mediaFilter.addOnPropertyChangedCallback(listener);
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public final void onDestroy(LifecycleOwner lifecycleOwner) {
                    PostListAdapter.this.filterFlags.popularFilter.removeOnPropertyChangedCallback(listener);
                    PostListAdapter.this.filterFlags.imageFilter.removeOnPropertyChangedCallback(listener);
                    PostListAdapter.this.filterFlags.linkFilter.removeOnPropertyChangedCallback(listener);
                    PostListAdapter.this.filterFlags.mediaFilter.removeOnPropertyChangedCallback(listener);
                    owner.getLifecycle().removeObserver(this);
                }

                @Override
                public final void onCreate(LifecycleOwner lifecycleOwner) {
                    DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
                }

                @Override
                public final void onStart(LifecycleOwner lifecycleOwner) {
                    DefaultLifecycleObserver.super.onStart(lifecycleOwner);
                }

                @Override
                public final void onResume(LifecycleOwner lifecycleOwner) {
                    DefaultLifecycleObserver.super.onResume(lifecycleOwner);
                }

                @Override
                public final void onPause(LifecycleOwner lifecycleOwner) {
                    DefaultLifecycleObserver.super.onPause(lifecycleOwner);
                }

                @Override
                public final void onStop(LifecycleOwner lifecycleOwner) {
                    DefaultLifecycleObserver.super.onStop(lifecycleOwner);
                }
            });
        }
    }

    public PostListAdapter(PostFilterParams postListArgs) {
        this(postListArgs.context, postListArgs.threadParcel, postListArgs.ageEnabled, postListArgs.session,
                postListArgs.compactLayout, postListArgs.useNgFilter, postListArgs.owner, postListArgs.threadTitle,
                postListArgs.hideNgPosts, postListArgs.dedupIds, postListArgs.showSpanNumber);
    }

    public final void setData(PostList responses, boolean showHeader, int displayMode, int readPos,
            boolean compactMode, PostListAdapter postListAdapter, boolean selectable) {
        this.displayMode = displayMode;
        this.responses = responses;
        tempItems = null;
        this.showHeader = showHeader;
        this.readPos = readPos;
        this.compactMode = compactMode;
        this.selectable = selectable;
        if (postListAdapter != null) {
            ngTypeMap = postListAdapter.ngTypeMap;
            refresh(false);
            return;
        }
        refresh(true);
    }

    public final void refresh(boolean recompute) {
        try {
            PostList posts = responses;
            firstUnreadPos = -1;
            ngAnchorRules = Prefs.getBooleanPref(Prefs.ANCHOR_FILTER) ? BadWordFilter.createFilter()
                    : BadWordFilter.createBase();
            BBSUrlInfo.BoardID boardId = adapterState.boardInfo.getBoardId();
            filterSet = (CompiledFilterSet) MateApplication.getNgWord().getCache(boardId);
            this.nameRules = (CompiledFilterSet) MateApplication.getNgName().getCache(boardId);
            this.mailRules = (CompiledFilterSet) MateApplication.getIdWordFilter().getCache(boardId);
            this.idRules = (NgFilterSet) MateApplication.getBeFilter().getCache(boardId);
            highlightMatcher = filterSet.matcher;
            seenCounts.clear();
            boolean compact = compactMode;
            int readPos = this.readPos;
            if (recompute) {
                MateApplication app = adapterState.fileStore;
                ArrayList processors = new ArrayList<>();
                boolean enabled;
                // The feature check is resolved at runtime and cached by key
                try {
                    Object[] args = {app};
                    Object factory = ReflectionCache.methods.get(-528454099);
                    if (factory == null) {
                        factory = ((Class) ReflectionCache.resolveClass((char) (26587
                                - (ViewConfiguration.getScrollBarSize() >> 8)), 4 - Drawable.resolveOpacity(0, 0),
                                580 - MotionEvent.axisFromString(""))).getMethod("b", Context.class);
                        ReflectionCache.methods.put(-528454099, factory);
                    }
                    Object instance = ((Method) factory).invoke(null, args);
                    Object check = ReflectionCache.methods.get(-636984064);
                    if (check == null) {
                        char key = (char) ((android.os.Process.myPid() >> 22) + 26587);
                        int length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 4;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        check = ((Class) ReflectionCache.resolveClass(key, length,
                                582 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).getMethod("c", null);
                        ReflectionCache.methods.put(-636984064, check);
                    }
                    enabled = (Boolean) ((Method) check).invoke(instance, null);
                } catch (ClassNotFoundException e) {
                    // The class it names is in the hidden table (decoded nowhere): the list goes on, the check unpassed.
                    enabled = false;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (enabled && Prefs.getBooleanPref(Prefs.arashiNg)) {
                    processors.add(new ArashiNgFilter());
                }
                if (Prefs.getBooleanPref(Prefs.copipeNg)) {
                    if (Prefs.getBooleanPref(Prefs.copipeNgAR)) {
                        processors.add(new CopipeFilter(true));
                    } else {
                        processors.add(new CopipeFilter(false));
                    }
                }
                if (enabled && Prefs.getBooleanPref(Prefs.NG_DUP_NUMBER)) {
                    processors.add(new NumberReferenceRule());
                }
                if (Prefs.getBooleanPref(Prefs.longNg)) {
                    processors.add(new FlagLongLinesRule());
                }
                if (Prefs.getBooleanPref(Prefs.poemNg)) {
                    processors.add(new PoemNgFilter());
                }
                for (Post post : posts) {
                    post.autoNgFlags &= ~0xfc;
                    IdInfo idInfo = post.thread;
                    if (idInfo != null) {
                        idInfo.flags &= ~3;
                    }
                }
                if (processors.size() > 0) {
                    try {
                        for (PostProcessor processor : (ArrayList<PostProcessor>) processors) {
                            processor.process(posts);
                        }
                    } catch (Exception e) {
                        CrashReporter.report(new CrashReporter.NonFatalException(e));
                    }
                }
                CompiledFilterSet words = filterSet;
                CompiledFilterSet nameRules = this.nameRules;
                CompiledFilterSet mailRules = this.mailRules;
                NgFilterSet idRules = this.idRules;
                SparseIntArray typeMap = ngTypeMap;
                SparseIntArray seen = seenCounts;
                LineRules.Rules anchorRules = words.state;
                typeMap.clear();
                boolean trackIds = !CompiledFilterSet.isEmptyFilter(words.idFilter);
                AbstractMap idMap;
                if (trackIds) {
                    idMap = new HashMap<>();
                } else {
                    idMap = null;
                }
                if (mailRules.hasEntries() || nameRules.hasEntries() || words.isActive()
                        || idRules.blockFilter != NgFilterSet.NONE) {
                    for (Post post : posts) {
                        if (post.cleanName == null) {
                            post.cleanName = TextCleaner.stripControlChars(post.rawName);
                        }
                        int type;
                        int transparent;
                        classify: {
                            if (nameRules.containsEntry(post.cleanName)) {
                                if (post.cleanName == null) {
                                    post.cleanName = TextCleaner.stripControlChars(post.rawName);
                                }
                                transparent = nameRules.isTransparent(post.cleanName) ? 1 : 0;
                                type = 32;
                            } else {
                                // NGWord keeps its plain words as nameFilter and its transparent (透明, flag 1) ones as titleFilter.
                                if (words.nameFilter.test(post.body) || words.titleFilter.test(post.body)) {
                                    transparent = words.titleFilter.test(post.body) ? 1 : 0;
                                    if (trackIds) {
                                        if (words.idFilter.test(post.body)) {
                                            IdInfo idInfo = post.thread;
                                            if (idInfo != null && !idInfo.isAnonymous) {
                                                idInfo.flags |= 1;
                                                idMap.put(idInfo.key, idInfo);
                                            }
                                        }
                                    }
                                    type = 16;
                                } else if (mailRules.containsEntry(post.id)) {
                                    transparent = mailRules.isTransparent(post.id) ? 1 : 0;
                                    type = 8;
                                } else {
                                    if (idRules.blockFilter.matchesId(post.beId)) {
                                        transparent = idRules.includeFilter.matchesId(post.beId) ? 1 : 0;
                                        type = 2048;
                                    } else {
                                        NGWord.Item item = anchorRules.getItem(post.anchorTarget);
                                        if (item == null || (item.flags & 1) == 0) {
                                            for (int anchor : post.spans) {
                                                if (seen.get(anchor, -1) == 1) {
                                                    type = 4096;
                                                    transparent = 1;
                                                    break classify;
                                                }
                                            }
                                            type = 0;
                                            transparent = 0;
                                        } else {
                                            transparent = (item.flags & 8) != 0 ? 1 : 0;
                                            type = 16384;
                                        }
                                    }
                                }
                            }
                        }
                        typeMap.put(post.statusCode, type);
                        if (transparent != 0) {
                            seen.put(post.statusCode, transparent);
                        }
                    }
                }
                if (trackIds) {
                    for (Post post : posts) {
                        IdInfo idInfo = post.thread;
                        if (idInfo != null && !idInfo.isAnonymous) {
                            if (words.idFilter.test(post.body)) {
                                idInfo.flags |= 1;
                                idMap.put(idInfo.key, idInfo);
                            }
                        }
                    }
                    for (Post post : posts) {
                        IdInfo idInfo = post.thread;
                        if (idInfo != null && idMap.containsKey(idInfo.key)) {
                            int type = typeMap.get(post.statusCode);
                            typeMap.put(post.statusCode, type | 0x10000);
                        }
                    }
                }
                // Reply counts, ignoring posts hidden by NG
                SparseIntArray types = ngTypeMap;
                int size = posts.size();
                Iterator<Post> iterator = posts.iterator();
                while (iterator.hasNext()) {
                    iterator.next().readCount = 0;
                }
                if (types.size() == 0) {
                    for (Post post : posts) {
                        for (int anchor : post.spans) {
                            int index = anchor - 1;
                            if (index < size) {
                                posts.get(index).readCount++;
                            }
                        }
                    }
                } else {
                    for (Post post : posts) {
                        if (types.get(post.statusCode, 0) == 0) {
                            for (int anchor : post.spans) {
                                int index = anchor - 1;
                                if (index < size) {
                                    posts.get(index).readCount++;
                                }
                            }
                        }
                    }
                }
            }
            ViewStateFlags stateFlags = this.filterFlags;
            AbstractCollection matchedNumbers = new HashSet<>();
            if (stateFlags.isFilterActive()
                    && (stateFlags.linkFilter.mValue || stateFlags.imageFilter.mValue || stateFlags.mediaFilter.mValue)) {
                boolean links = stateFlags.linkFilter.mValue;
                boolean images = stateFlags.imageFilter.mValue;
                boolean media = stateFlags.mediaFilter.mValue;
                boolean popular = stateFlags.popularFilter.mValue;
                PostList filtered;
                if (popular) {
                    filtered = null;
                } else {
                    filtered = new PostList(posts.size() / 2, posts);
                }
                int linkCount = 0;
                int imageCount = 0;
                int mediaCount = 0;
                for (Post post : posts) {
                    String[] urls = post.getBodyLines();
                    if (urls.length > 0) {
                        int hasImage = 0;
                        int hasMedia = 0;
                        int hasLink = 0;
                        for (String url : urls) {
                            if (VideoUrl.resolveUrl(url) != null) {
                                if (media && hasMedia == 0) {
                                    mediaCount++;
                                    hasMedia = 1;
                                }
                            } else if (ImageUrlMatcher.isImageUrl(url)) {
                                if (images && hasImage == 0) {
                                    imageCount++;
                                    hasImage = 1;
                                }
                            } else if (links && hasLink == 0) {
                                linkCount++;
                                hasLink = 1;
                            }
                        }
                        if (hasImage != 0 || hasMedia != 0 || hasLink != 0) {
                            if (popular) {
                                matchedNumbers.add(post.statusCode);
                            } else {
                                filtered.add(post);
                            }
                        }
                    }
                    linkUpdate: {
                        if (links) {
                            androidx.databinding.ObservableInt counter = stateFlags.linkCount;
                            if (linkCount != counter.mValue) {
                                counter.mValue = linkCount;
                                PropertyChangeRegistry registry;
                                synchronized (counter) {
                                    registry = counter.mCallbacks;
                                    if (registry == null) {
                                        break linkUpdate;
                                    }
                                }
                                registry.notifyChange(counter, 0);
                            }
                        }
                    }
                    imageUpdate: {
                        if (images) {
                            androidx.databinding.ObservableInt counter = stateFlags.imageCount;
                            if (imageCount != counter.mValue) {
                                counter.mValue = imageCount;
                                PropertyChangeRegistry registry;
                                synchronized (counter) {
                                    registry = counter.mCallbacks;
                                    if (registry == null) {
                                        break imageUpdate;
                                    }
                                }
                                registry.notifyChange(counter, 0);
                            }
                        }
                    }
                    if (media) {
                        androidx.databinding.ObservableInt counter = stateFlags.mediaCount;
                        if (mediaCount != counter.mValue) {
                            counter.mValue = mediaCount;
                            PropertyChangeRegistry registry;
                            synchronized (counter) {
                                registry = counter.mCallbacks;
                                if (registry == null) {
                                    continue;
                                }
                            }
                            registry.notifyChange(counter, 0);
                        }
                    }
                }
                if (filtered != null) {
                    posts = filtered;
                }
            }
            ArrayList<AdNode> list;
            if (displayMode != 1) {
                list = new ArrayList<>(posts.size() + 3);
                if (showHeader) {
                    list.add(PostListAdapter.headerItem);
                }
                if (this.hideNgPosts) {
                    for (Post post : posts) {
                        AdNode postItem = new AdNode(post, null,
                                (short) 0, (short) 0);
                        int itemFlags = postItem.flags;
                        postItem.flags = ngTypeMap.get(post.statusCode, 0) | itemFlags;
                        list.add(postItem);
                    }
                } else if (ngTypeMap.size() > 0) {
                    for (Post post : posts) {
                        if (ngTypeMap.get(post.statusCode, 0) != 0 && post.statusCode != 1) {
                            continue;
                        }
                        list.add(new AdNode(post, null, (short) 0, (short) 0));
                    }
                } else {
                    for (Post post : posts) {
                        list.add(new AdNode(post, null, (short) 0, (short) 0));
                    }
                }
                items = list;
                insertUnreadMarker(readPos);
            } else {
                int size = posts.size();
                Post[] array = new Post[size];
                posts.toArray(array);
                list = new ArrayList<>(posts.size() * 5 / 4);
                if (showHeader) {
                    list.add(PostListAdapter.headerItem);
                }
                if (!compact) {
                    if (!recentSizes.contains(readPos)) {
                        recentSizes.add(readPos);
                    }
                    while (recentSizes.size() > 5) {
                        recentSizes.remove(0);
                    }
                    Collections.sort(recentSizes);
                    int start = 0;
                    int index = 0;
                    int allFit;
                    while (true) {
                        if (index >= recentSizes.size()) {
                            allFit = 1;
                            break;
                        }
                        int readSize = recentSizes.get(index).intValue();
                        if (readSize > size) {
                            allFit = 0;
                            break;
                        }
                        fillRange(array, start, readSize - 1, list);
                        firstUnreadPos = list.size();
                        index++;
                        start = readSize;
                    }
                    if (allFit != 0) {
                        list.add(PostListAdapter.unreadMarkerItem);
                    }
                    fillRange(array, start, size - 1, list);
                    if (allFit == 0) {
                        list.add(PostListAdapter.unreadMarkerItem);
                    }
                } else {
                    fillRange(array, 0, size - 1, list);
                    if (dedupIds) {
                        // Keeps only the last occurrence of each post
                        SparseIntArray seenNumbers = new SparseIntArray();
                        int index = list.size();
                        while (--index >= 0) {
                            AdNode postItem = list.get(index);
                            if (postItem.node != null) {
                                int number = postItem.node.statusCode;
                                if (seenNumbers.get(number, 0) == 0) {
                                    seenNumbers.put(number, 1);
                                    continue;
                                }
                                list.remove(index);
                            }
                        }
                    }
                }
            }
            int nextSeparator;
            if (showHeader) {
                list.add(PostListAdapter.footerItem);
                int flags = this.flags;
                nextSeparator = 2;
                if ((flags & 2) != 0) {
                    list.add(PostListAdapter.ngFooterItem);
                }
            } else {
                nextSeparator = 2;
            }
            int position;
            if (stateFlags.popularFilter.mValue) {
                AbstractCollection removed = new ArrayList<>();
                int threshold = collapseThreshold;
                int remaining;
                if (displayMode != 1) {
                    remaining = 0;
                    for (AdNode postItem : list) {
                        if (postItem.node != null) {
                            if (postItem.node.readCount < threshold && !matchedNumbers.contains(postItem.node.statusCode)) {
                                removed.add(postItem);
                                continue;
                            }
                            remaining++;
                        }
                    }
                } else {
                    int size = list.size();
                    remaining = 0;
                    int groupStart = -1;
                    for (int index = 0; index < size; index++) {
                        AdNode postItem = list.get(index);
                        if (postItem.node != null) {
                            remaining++;
                        }
                        if (postItem.node == null || postItem.level == 0) {
                            if (groupStart >= 0 && index - groupStart < threshold) {
                                for (; groupStart < index; groupStart++) {
                                    AdNode member = list.get(groupStart);
                                    remaining--;
                                    if (!matchedNumbers.contains(member.node.statusCode)) {
                                        removed.add(member);
                                    }
                                }
                            }
                            if (postItem.node == null) {
                                groupStart = index + 1;
                            } else {
                                groupStart = index;
                            }
                        }
                    }
                    int listSize = list.size();
                    if (groupStart >= 0 && listSize - groupStart < threshold) {
                        for (; groupStart < listSize; groupStart++) {
                            AdNode member = list.get(groupStart);
                            remaining--;
                            if (!matchedNumbers.contains(member.node.statusCode)) {
                                removed.add(member);
                            }
                        }
                    }
                }
                androidx.databinding.ObservableInt counter = stateFlags.popularCount;
                countUpdate: {
                    if (remaining != counter.mValue) {
                        counter.mValue = remaining;
                        PropertyChangeRegistry registry;
                        synchronized (counter) {
                            registry = counter.mCallbacks;
                            if (registry == null) {
                                break countUpdate;
                            }
                        }
                        registry.notifyChange(counter, 0);
                    }
                }
                position = 0;
                list.removeAll(removed);
            } else {
                position = 0;
            }
            if (notifier.separators) {
                boolean filtering = stateFlags.isFilterActive();
                int lastSeparator = -1;
                for (; position < list.size(); position++) {
                    AdNode postItem = list.get(position);
                    if (postItem.node != null && postItem.level == 0 && postItem.rank == 0) {
                        if (filtering) {
                            if (lastSeparator < 0 || position - lastSeparator >= 100) {
                                list.add(position, separatorItem);
                                lastSeparator = position;
                            }
                        } else if (postItem.node.statusCode >= nextSeparator) {
                            list.add(position, separatorItem);
                            if (nextSeparator < 100) {
                                nextSeparator = 101;
                            } else {
                                nextSeparator = (postItem.node.statusCode + 100) / 100 * 100 + 1;
                            }
                        }
                    }
                }
            }
            items = list;
            notifyDataSetChanged();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Whether the row at position holds a post. */
    public final boolean isResRow(int position) {
        return items.get(position).node != null;
    }

    public final boolean isSeparatorAt(int position) {
        AdNode postItem = items.get(position);
        return postItem.node == null && postItem != separatorItem;
    }

    public final void fillRange(Post[] posts, int start, int end, ArrayList<AdNode> list) {
        SparseIntArray typeMap = hideNgPosts ? null : ngTypeMap;
        if (ageEnabled) {
            AdSortHelper.buildNodes(posts, start, end, list, typeMap, Prefs.getBooleanPref(Prefs.treeIgnoreTemplate),
                    Prefs.getIntFromStringPref(Prefs.treeSearchRange), Prefs.getBooleanPref(Prefs.treeSimple));
            return;
        }
        AdSortHelper.buildNodes(posts, start, end, list, typeMap, false, 9999, false);
    }

    public final void insertUnreadMarker(int readPos) {
        ArrayList<AdNode> list = items;
        int index = list.indexOf(unreadMarkerItem);
        if (index != -1) {
            list.remove(index);
        }
        int position = list.size() - 1;
        while (true) {
            if (position <= 0) {
                position = -1;
                break;
            }
            AdNode postItem = list.get(position);
            if (postItem.node != null && postItem.level == 0 && postItem.node.statusCode <= readPos) {
                position++;
                break;
            }
            position--;
        }
        if (position == -1) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).node != null) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            firstUnreadPos = position;
            if (!compactMode) {
                list.add(position, unreadMarkerItem);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        showBeIcon = Prefs.getBooleanPref(Prefs.showBeIcon);
        showEmoticonFlag = Prefs.getBooleanPref(Prefs.showEmoticon);
        BoardSession session = adapterState;
        SettingsHolder.ViewSettings settings = session.timeSource;
        BBSUrlInfo boardInfo = session.boardInfo;
        collapseThreshold = Prefs.getIntPref(Prefs.filterPopularThreshold);
        boolean enabled;
        synchronized (countLock) {
            int counter = this.refreshCounter;
            enabled = true;
            this.refreshCounter = counter + 1;
        }
        digitWidth = -1;
        boardNoName = null;
        if (boardInfo != null) {
            BbsSettings meta = BoardSettingsCache.getInstance().get(boardInfo.getBoardId());
            if (meta != null) {
                String noName = meta.values.get("BBS_NONAME_NAME");
                boardNoName = TextUtils.isEmpty(noName) ? null : noName;
            }
        }
        if (settings.headerMultiLine) {
            lineSeparator = "\n";
            this.closingParen = "";
        } else {
            lineSeparator = " (";
            this.closingParen = ")";
        }
        flags &= ~1;
        beCounts = null;
        if (Prefs.getBooleanPref(Prefs.highlightThreadOwner)) {
            PostList posts = responses;
            PostList mBase = posts.mBase;
            if (mBase != null) {
                posts = mBase;
            }
            if (posts.size() > 0 && boardInfo != null && boardInfo.server.contains("vip")
                    && posts.get(0).statusCode == 1) {
                IdInfo idInfo = posts.get(0).thread;
                if (idInfo != null && !idInfo.isAnonymous && idInfo.count > 1) {
                    flags |= 1;
                    (beCounts = new HashMap<>()).put(idInfo, 0);
                }
            }
        }
        ngStateCache = -1;
        showVip = !settings.abbrevResTime || selectable ? false : enabled;
        if (responses.title != null && responses.title.contains("\u30b3\u30f3\u30de")
                || responses.size() > 0 && responses.get(0).body.contains("\u30b3\u30f3\u30de")) {
            showVip = false;
        }
        if (responses.mHighlightMatcher != null) {
            notifier.setMatcher(responses.mHighlightMatcher);
        }
    }

    @Override
    public final long getItemId(int position) {
        AdNode postItem = items.get(position);
        if (postItem.node != null) {
            return postItem.rank == 0 ? postItem.node.statusCode : 0;
        }
        return 0L;
    }

    @Override
    public final int getItemViewType(int position) {
        ViewBinderList<AdNode> types = this.viewTypes;
        AdNode postItem = items.get(position);
        for (ViewBinderList.Entry<AdNode> entry : types.items) {
            if (entry.value.matches(postItem)) {
                return entry.position;
            }
        }
        throw new IllegalStateException();
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypes.items.size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
        AdNode postItem = items.get(position);
        for (ViewBinderList.Entry<AdNode> entry : viewTypes.items) {
            if (entry.value.matches(postItem)) {
                return entry.value.createView(view, group, position, postItem);
            }
        }
        throw new IllegalStateException();
    }

    private static int lineHeight(BoardSession boardSession) {
        Paint paint = PostListAdapter.measurePaint;
        ThemeStyle prefs = boardSession.prefs;
        paint.setTextSize(TypedValue.applyDimension(2, boardSession.timeSource.secondaryScale, prefs.displayMetrics));
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return fontMetricsInt.descent - fontMetricsInt.ascent - 1;
    }

    Spanned buildPostText(SpanBuilder formatter, int position, Post post, String plainName, IdInfo idInfo,
            String id, String dateLine, int postFlags, boolean localNg, boolean isNg, boolean showDetails,
            int markFlags, Boolean entityFixed) {
        String idText = id;
        String date = dateLine;
        BoardSession session = adapterState;
        SettingsHolder.ViewSettings settings = session.timeSource;
        ThemeStyle theme = session.prefs;
        formatter.reset();
        formatter.counter = formatter.text.length();
        int number = post.statusCode;
        formatter.text.append(number);
        ThemeStyle.ColorTable colorScheme = session.colorScheme;
        int replyCount = post.readCount;
        int[] colors = colorScheme.colors;
        int numberColor;
        if (replyCount < 0) {
            numberColor = colors[0];
        } else if (replyCount >= colors.length) {
            numberColor = colors[colors.length - 1];
        } else {
            numberColor = colors[replyCount];
        }
        int indent;
        if (post.readCount > 0 && showSpanNumber) {
            formatter.text.append((CharSequence) " (");
            int count = post.readCount;
            formatter.text.append(count);
            formatter.text.append(')');
            String target = new StringBuilder("<<").append(post.statusCode).toString();
            TextUtil.LinkClickSpan.LinkStyle numberStyle = new TextUtil.LinkClickSpan.LinkStyle(
                    numberColor, 0, 1);
            formatter.addSpan(new TextUtil.LinkClickSpan(target, numberStyle), formatter.counter, formatter.text.length());
            indent = (formatter.text.length() - 3) * digitWidth + indentWidth + spaceWidth;
        } else {
            indent = formatter.text.length() * digitWidth + spaceWidth;
            formatter.addSpan(new MyStyleSpan(numberColor), formatter.counter, formatter.text.length());
        }
        formatter.text.append((CharSequence) "  ");
        int lineStart;
        if (isNg) {
            TextUtil.LinkClickSpan.LinkStyle linkStyle = theme.parcelizerFactory2.get();
            StringBuilder label = new StringBuilder();
            if ((postFlags & 0x54a38) == 0 && !localNg) {
                if ((post.autoNgFlags & 8) != 0) {
                    label.append(arashiLabel);
                    label.append(' ');
                }
                if ((post.autoNgFlags & 4) != 0) {
                    label.append(copypeLabel);
                    label.append(' ');
                }
                if ((post.autoNgFlags & 0x20) != 0) {
                    label.append(copypeLabel2);
                    label.append(' ');
                }
                if ((post.autoNgFlags & 0x10) != 0) {
                    label.append("\u30d8\u30a4\u30c8 ");
                }
                if ((post.autoNgFlags & 0x40) != 0) {
                    label.append(longTextLabel);
                    label.append('(');
                    label.append(post.body.length());
                    label.append("\u6587\u5b57) ");
                }
                if ((post.autoNgFlags & 0x80) != 0) {
                    label.append("\u30dd\u30a8\u30e0 ");
                } else if ((post.autoNgFlags & 0x100) != 0) {
                    label.append("\u30dd\u30a8\u30e0ID ");
                }
                if (label.length() == 0) {
                    label.append(rensaLabel);
                    label.append(' ');
                }
            } else {
                label.append(abonLabel);
                label.append(' ');
            }
            formatter.counter = formatter.text.length();
            int labelEnd = label.length() - 1;
            formatter.text.append(label, 0, labelEnd);
            SpanBuilder labelFormatter = formatter.addSpan(new TextUtil.LinkClickSpan("toggleNG", linkStyle),
                    formatter.counter, formatter.text.length());
            ThemeStyle sizeTheme = session.prefs;
            int labelSize = (int) TypedValue.applyDimension(2, settings.primaryScale, sizeTheme.displayMetrics);
            labelFormatter.addSpan(new AbsoluteSizeSpan(labelSize), labelFormatter.counter,
                    labelFormatter.text.length());
            formatter.text.append(' ');
            int labels;
            if ((postFlags & 8) != 0) {
                formatter.append("[NGID]", new TextUtil.LinkClickSpan("NGID", linkStyle));
                labels = 1;
            } else {
                labels = 0;
            }
            if ((postFlags & 0x200) != 0) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                formatter.append("[\u5171\u6709NGID]", new TextUtil.LinkClickSpan("NGID", linkStyle));
                labels++;
            }
            if ((postFlags & 0x20) != 0) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                String target = new StringBuilder("NGName").append(plainName).toString();
                formatter.append("[NGName]", new TextUtil.LinkClickSpan(target, linkStyle));
                labels++;
            }
            if ((postFlags & 0x800) != 0) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                String target = new StringBuilder("NGBe").append(plainName).toString();
                formatter.append("[NGBe]", new TextUtil.LinkClickSpan(target, linkStyle));
                labels++;
            }
            if ((postFlags & 0x10) != 0) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                formatter.append("[NGWord]", new TextUtil.LinkClickSpan("NGWord", linkStyle));
                labels++;
            }
            if ((postFlags & 0x4000) != 0) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                String target = new StringBuilder("NGAnchor").append(post.anchorTarget).toString();
                formatter.append("[NGAnchor]", new TextUtil.LinkClickSpan(target, linkStyle));
                labels++;
            }
            if ((0x10000 & postFlags) != 0) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                formatter.append("[NGWord-ID]", new TextUtil.LinkClickSpan("NGWord-ID", linkStyle));
                labels++;
            }
            if (localNg) {
                if (labels > 0) {
                    formatter.text.append(' ');
                }
                formatter.append("[LocalNG]", new TextUtil.LinkClickSpan("LocalNG", linkStyle));
            }
            if (showDetails) {
                formatter.text.append('\n');
                lineStart = formatter.text.length();
            } else {
                lineStart = -1;
            }
        } else {
            lineStart = -1;
        }
        if (showDetails) {
            // The name alternates between plain and option parts, split by \u0002 and \u0001
            String name = post.rawName;
            int from = 0;
            boolean plain = true;
            while (true) {
                int index;
                if (plain) {
                    index = name.indexOf(2, from);
                } else {
                    index = name.indexOf(1, from);
                }
                if (index == -1) {
                    appendName(formatter, name, from, name.length(), plain);
                    if (post.nameGroup != null && post.nameGroup.count > 1) {
                        StringBuilder builder = scratchBuilder;
                        builder.setLength(0);
                        int last = formatter.text.length() - 1;
                        if (formatter.text.charAt(last) != ' ') {
                            builder.append(' ');
                        }
                        StringBuilder groupCounter = builder.append(post.nameIndex).append('/')
                                .append(post.nameGroup.count);
                        formatter.insert(formatter.text.length(), groupCounter);
                    }
                    if (formatter.text.length() > 0) {
                        int last = formatter.text.length() - 1;
                        if (formatter.text.charAt(last) != ' ') {
                            formatter.text.append(' ');
                        }
                    }
                    String mail = post.mail;
                    formatter.text.append((CharSequence) mail);
                    if (settings.headerMultiLine) {
                        formatter.text.append('\n');
                        lineStart = formatter.text.length();
                    } else {
                        formatter.text.append(' ');
                    }
                    if (dateLine.startsWith(yearPrefix)) {
                        date = dateLine.substring(yearPrefix.length());
                    }
                    if (showVip) {
                        int colon = date.indexOf(58);
                        if (colon != -1) {
                            int secondColon = date.indexOf(58, colon + 1);
                            colon += 3;
                            if (secondColon == colon) {
                                int space = date.indexOf(32, secondColon + 1);
                                if (space == -1) {
                                    date = date.substring(0, secondColon);
                                } else {
                                    date = new StringBuilder().append(date.substring(0, secondColon))
                                            .append(date.substring(space)).toString();
                                }
                            }
                        }
                    }
                    int beStart = date.indexOf(" BE:");
                    String beRank;
                    String beText;
                    if (beStart != -1) {
                        int dash = date.indexOf(45, beStart);
                        if (dash != -1) {
                            beRank = date.substring(dash + 1);
                            if (beRank.length() > 0) {
                                beText = date.substring(beStart + 4, dash);
                                date = date.substring(0, beStart);
                            } else {
                                beText = null;
                            }
                        } else {
                            beText = null;
                            beRank = null;
                        }
                    } else {
                        beText = null;
                        beRank = null;
                    }
                    int idStart = date.indexOf(" ID:");
                    if (idStart != -1) {
                        date = date.substring(0, idStart);
                    } else {
                        int sourceStart = date.indexOf(" \u767a\u4fe1\u5143:");
                        if (sourceStart != -1) {
                            date = date.substring(0, sourceStart);
                        }
                    }
                    formatter.text.append((CharSequence) date);
                    if (id != null && !shouldCollapse()) {
                        formatter.text.append(' ');
                        formatter.counter = formatter.text.length();
                        short idCount;
                        if (idInfo != null) {
                            idCount = idInfo.count;
                        } else {
                            idCount = 0;
                        }
                        if (settings.abbrevSingleId && idCount == 1) {
                            idText = "\u3000\u3000\u3000\u3000\u3000";
                        }
                        int countStyle = settings.idStyle;
                        if (countStyle != 0) {
                            if (countStyle != 1) {
                                if (countStyle == 2) {
                                    if (idCount > 1) {
                                        String countLabel = idInfo.formatCount(session.getCachedStrings(),
                                                session.threadNumber);
                                        formatter.text.append((CharSequence) countLabel);
                                        formatter.text.append((CharSequence) " (");
                                        short idIndex = post.level;
                                        formatter.text.append(idIndex);
                                        formatter.text.append('/');
                                        formatter.text.append(idCount);
                                        formatter.text.append(')');
                                    } else {
                                        formatter.text.append((CharSequence) idText);
                                    }
                                }
                            } else {
                                formatter.text.append((CharSequence) idText);
                                if (idCount > 1) {
                                    formatter.text.append((CharSequence) " (");
                                    short idIndex = post.level;
                                    formatter.text.append(idIndex);
                                    formatter.text.append('/');
                                    formatter.text.append(idCount);
                                    formatter.text.append(')');
                                }
                            }
                        } else {
                            formatter.text.append((CharSequence) idText);
                            if (idCount > 1) {
                                formatter.text.append((CharSequence) " (");
                                short idIndex = post.level;
                                formatter.text.append(idIndex);
                                formatter.text.append('/');
                                formatter.text.append(idCount);
                                formatter.text.append(' ');
                                String countLabel = idInfo.formatCount(session.getCachedStrings(), session.threadNumber);
                                formatter.text.append((CharSequence) countLabel);
                                formatter.text.append(')');
                            }
                        }
                        String target = new StringBuilder("ID:").append(id).toString();
                        int styleIndex = idCount - 1;
                        TextUtil.LinkClickSpan.LinkStyle[] styles = colorScheme.parcelizers;
                        TextUtil.LinkClickSpan.LinkStyle idStyle = styleIndex < 0
                                ? styles[0] : styleIndex >= styles.length ? styles[styles.length - 1] : styles[styleIndex];
                        formatter.addSpan(new TextUtil.LinkClickSpan(target, idStyle), formatter.counter,
                                formatter.text.length());
                    }
                    if (beText != null) {
                        formatter.text.append(' ');
                        formatter.counter = formatter.text.length();
                        formatter.text.append((CharSequence) beRank);
                        if (BeIconStyles.instance == null) {
                            BeIconStyles.instance = new BeIconStyles();
                        }
                        BeIconStyles iconStyles = BeIconStyles.instance;
                        char rank = beRank.charAt(0);
                        TextUtil.LinkClickSpan.LinkStyle rankStyle = iconStyles.styles.get(rank);
                        if (rankStyle != null) {
                            String target = new StringBuilder("BeInfo:").append(post.beId).toString();
                            formatter.addSpan(new TextUtil.LinkClickSpan(target, rankStyle), formatter.counter,
                                    formatter.text.length());
                        }
                        PostList posts = responses;
                        int beId = post.beId;
                        SparseArray<BeInfo> mBeInfoMap = posts.mBeInfoMap;
                        BeInfo beInfo;
                        if (mBeInfoMap != null) {
                            beInfo = mBeInfoMap.get(beId, null);
                        } else {
                            beInfo = null;
                        }
                        if (beInfo != null && beInfo.count > 1) {
                            formatter.text.append(' ');
                            formatter.counter = formatter.text.length();
                            short beIndex = post.beIndex;
                            formatter.text.append(beIndex);
                            formatter.text.append('/');
                            short beTotal = beInfo.count;
                            formatter.text.append(beTotal);
                            String target = new StringBuilder("BE:").append(post.beId).toString();
                            int styleIndex = beInfo.count - 1;
                            TextUtil.LinkClickSpan.LinkStyle[] styles = colorScheme.parcelizers;
                            TextUtil.LinkClickSpan.LinkStyle beStyle = styleIndex < 0
                                    ? styles[0] : styleIndex >= styles.length ? styles[styles.length - 1]
                                    : styles[styleIndex];
                            formatter.addSpan(new TextUtil.LinkClickSpan(target, beStyle), formatter.counter,
                                    formatter.text.length());
                        }
                    }
                    Matcher searchMatcher = notifier.matcher;
                    if (searchMatcher != null) {
                        applyHighlight(searchMatcher, formatter, theme.highlightColor, position);
                    }
                    if ((postFlags & 0x100) != 0) {
                        formatter.text.append(' ');
                        formatter.append(" ", createIcon(this, R.drawable.ic_res_copy));
                    }
                    if (entityFixed != null) {
                        formatter.counter = formatter.text.length();
                        String toggle = entityFixed.booleanValue()
                                ? " [\u5143\u306e\u30c6\u30ad\u30b9\u30c8\u3092\u8868\u793a]"
                                : " [\u6587\u5b57\u5316\u3051\u4fee\u6b63]";
                        formatter.text.append((CharSequence) toggle);
                        String target = new StringBuilder("UNPROCESSED_ENTITY:").append(post.statusCode).toString();
                        TextUtil.LinkClickSpan.LinkStyle toggleStyle = theme.parcelizerFactory2.get();
                        formatter.addSpan(new TextUtil.LinkClickSpan(target, toggleStyle), formatter.counter,
                                formatter.text.length());
                    }
                    if ((markFlags & 0x10) != 0) {
                        formatter.text.append(' ');
                        formatter.append(" ", createIcon(this, R.drawable.ic_res_important));
                        break;
                    }
                    if ((markFlags & 1) != 0) {
                        formatter.text.append(' ');
                        formatter.append(" ", createIcon(this, R.drawable.ic_res_bookmark));
                    }
                    break;
                }
                appendName(formatter, name, from, index, plain);
                from = index + 1;
                plain ^= true;
            }
        }
        if (adapterState.boardInfo != null && adapterState.boardInfo.type == 4) {
            // "TALK_ID_EMPTY" is a sentinel instance, compared by identity
            if (post.talkIdEmpty == "TALK_ID_EMPTY") {
                post.talkIdEmpty = null;
                int start = post.date.indexOf(" TID:");
                if (start != -1) {
                    start += 5;
                    int space = post.date.indexOf(" ", start);
                    int end = space == -1 ? post.date.length() : space;
                    post.talkIdEmpty = post.date.substring(start, end);
                }
            }
            String talkId = post.talkIdEmpty;
            if (talkId != null) {
                if (!settings.headerMultiLine) {
                    formatter.text.append('\n');
                    lineStart = formatter.text.length();
                }
                formatter.counter = formatter.text.length();
                formatter.text.append((CharSequence) "TID:");
                formatter.text.append((CharSequence) talkId);
                String target = new StringBuilder("TID:").append(talkId).toString();
                TextUtil.LinkClickSpan.LinkStyle[] styles = session.colorScheme.parcelizers;
                TextUtil.LinkClickSpan.LinkStyle talkStyle = styles.length <= 0
                        ? styles[styles.length - 1] : styles[0];
                formatter.addSpan(new TextUtil.LinkClickSpan(target, talkStyle), formatter.counter,
                        formatter.text.length());
            }
        }
        if (lineStart != -1) {
            int lineBreak = formatter.text.indexOf("\n", 0);
            if (lineBreak != -1) {
                formatter.addSpan(new LeadingMarginSpan.Standard(0, indent), 0, lineBreak);
                formatter.addSpan(new LeadingMarginSpan.Standard(indent, indent), lineBreak + 1,
                        formatter.text.length());
            }
        } else {
            formatter.addSpan(new LeadingMarginSpan.Standard(0, indent), 0, formatter.text.length());
        }
        try {
            return formatter.build();
        } catch (IndexOutOfBoundsException e) {
            String text = formatter.text.toString();
            return new SpannableString(text);
        }
    }

    private static ImageSpan createIcon(PostListAdapter postListAdapter, int resId) {
        Drawable drawable = postListAdapter.adapterState.prefs.loadIcon(0, resId,
                postListAdapter.adapterState.prefs.listCategoryTextColor);
        int size = lineHeight(postListAdapter.adapterState);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable);
    }

    private void appendName(SpanBuilder formatter, String name, int start, int end, boolean plain) {
        if (start == 0 && adapterState.timeSource.abbrevNanashi) {
            String noName = this.boardNoName;
            if (noName != null && TextCleaner.matchesAt(noName, name, start, end)) {
                return;
            }
        }
        formatter.counter = formatter.text.length();
        formatter.text.append(name, start, end);
        String trimmed = name.substring(start, end).trim();
        if (trimmed.length() > 0) {
            if (start == 0) {
                String target = new StringBuilder("NAME:").append(trimmed).toString();
                ThemeStyle theme = adapterState.prefs;
                formatter.addSpan(new TextUtil.LinkClickSpan(target, theme.parcelizerFactory3.get()), formatter.counter,
                        formatter.text.length());
                return;
            }
            if (plain) {
                String target = new StringBuilder("NAMEOPT:").append(trimmed).toString();
                ThemeStyle theme = adapterState.prefs;
                formatter.addSpan(new TextUtil.LinkClickSpan(target, theme.parcelizerFactory3.get()), formatter.counter,
                        formatter.text.length());
                return;
            }
            StringBuilder target = new StringBuilder("NAMEOPT:").append(trimmed);
            formatter.addSpan(new TextUtil.LinkClickSpan(target.toString(), null), formatter.counter,
                    formatter.text.length());
            return;
        }
        if (plain) {
            formatter.addSpan(new StyleSpan(1), formatter.counter, formatter.text.length());
        }
    }

    void applyHighlight(Matcher matcher, SpanBuilder formatter, int color, int position) {
        ArrayList<Integer> positions = notifier.searchPositions;
        int index;
        String counter;
        if (positions != null && (index = positions.indexOf(Integer.valueOf(position))) != -1) {
            StringBuilder builder = new StringBuilder("[");
            index++;
            counter = builder.append(index).append("/").append(positions.size()).append("]").toString();
        } else {
            counter = null;
        }
        int[] colors = adapterState.colorScheme.colors;
        TextCleaner.highlightMatches(matcher, formatter, color, counter,
                10 >= colors.length ? colors[colors.length - 1] : colors[10]);
    }

    int computeFlags(Post post, boolean followAnchors, SparseIntArray transparency) {
        if (post.cleanName == null) {
            post.cleanName = TextCleaner.stripControlChars(post.rawName);
        }
        String plainName = post.cleanName;
        String body = post.body;
        String id = post.id;
        int number = post.statusCode;
        if (!useNgFilter) {
            return 0;
        }
        int transparent;
        int ngFlags;
        if (mailRules.containsEntry(id)) {
            if (mailRules.isTransparent(id)) {
                transparent = 1;
            } else {
                transparent = 0;
            }
            ngFlags = 8;
        } else {
            transparent = 0;
            ngFlags = 0;
        }
        NgFilterSet idRules = this.idRules;
        int beId = post.beId;
        if (idRules.blockFilter.matchesId(beId)) {
            ngFlags |= 0x800;
            if (transparent == 0) {
                transparent = idRules.includeFilter.matchesId(beId) ? 1 : 0;
            }
        }
        if (filterSet.nameFilter.test(body) || filterSet.titleFilter.test(body)) {
            ngFlags |= 0x10;
            if (transparent == 0 && filterSet.titleFilter.test(body)) {
                transparent = 1;
            }
        }
        if (ngAnchorRules.matches(body)) {
            ngFlags |= 0x40000;
        }
        if (nameRules.containsEntry(plainName)) {
            ngFlags |= 0x20;
            if (transparent == 0 && nameRules.isTransparent(plainName)) {
                transparent = 1;
            }
        }
        IdInfo idInfo = post.thread;
        if (idInfo != null && (idInfo.flags & 1) != 0) {
            ngFlags |= 0x10000;
        }
        NGWord.Item item = filterSet.state.getItem(post.anchorTarget);
        if (item != null) {
            ngFlags |= 0x4000;
            if ((item.flags & 8) != 0) {
                transparent = 1;
            }
        }
        if (ngTypeMap.size() > 0) {
            ngFlags |= ngTypeMap.get(post.statusCode, 0);
        }
        if (transparent == 0) {
            if (followAnchors && number > 0) {
                // Evaluates every post this one refers to, directly or indirectly, in ascending order
                PostList posts = responses;
                PostList mBase = posts.mBase;
                if (mBase != null) {
                    posts = mBase;
                }
                if (scratchState == null) {
                    scratchState = new ReadScratch();
                }
                HashSet<Integer> visited = scratchState.seen;
                core.IntList stack = scratchState.stack;
                visited.clear();
                stack.size = 0;
                stack.append(number);
                int size = posts.size();
                while (stack.size != 0) {
                    int top = --stack.size;
                    for (int anchor : posts.get(stack.values[top] - 1).spans) {
                        if (anchor > 0 && anchor <= size && visited.add(anchor) && transparency.get(anchor, -1) == -1) {
                            stack.append(anchor);
                        }
                    }
                }
                core.IntList sorted = scratchState.sorted;
                sorted.ensureCapacity(visited.size());
                sorted.size = 0;
                Iterator<Integer> iterator = visited.iterator();
                while (iterator.hasNext()) {
                    Number value = iterator.next();
                    sorted.values[sorted.size++] = value.intValue();
                }
                Arrays.sort(sorted.values, 0, sorted.size);
                int[] values = sorted.values;
                int count = sorted.size;
                for (int i = 0; i < count; i++) {
                    int anchor = values[i];
                    if (transparency.get(anchor, -1) == -1) {
                        anchor--;
                        computeFlags(posts.get(anchor), false, transparency);
                    }
                }
            }
            for (int anchor : post.spans) {
                if (anchor > 0 && anchor < number && transparency.get(anchor, -1) == 1) {
                    transparent = 1;
                    break;
                }
            }
        }
        transparency.put(post.statusCode, transparent);
        return transparent == 1 ? ngFlags | 0x1000 : ngFlags;
    }

    public final void addFlagsForId(int number, int flags) {
        for (AdNode postItem : items) {
            if (postItem.node != null && postItem.node.statusCode == number) {
                postItem.flags |= flags;
            }
        }
    }

    boolean shouldCollapse() {
        int state = ngStateCache;
        boolean result = true;
        if (state == -1) {
            if (Prefs.getBooleanPref(Prefs.idPositionRight)) {
                ngStateCache = 1;
                if (Prefs.getBooleanPref(Prefs.idPositionRightShortOnly)) {
                    Iterator<Post> iterator = responses.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            return ngStateCache != 1 ? false : result;
                        }
                    } while (iterator.next().id.length() < 12);
                    ngStateCache = 0;
                }
            } else {
                ngStateCache = 0;
            }
        }
        return ngStateCache != 1 ? false : result;
    }

    public static String encode(String s) {
        return WordPatterns.toVariantRegex(s);
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final void prepareMenu(Menu menu) {
        if (items == null) {
            return;
        }
        FlagIndex marks = adapterState.getCacheEntry();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AdNode postItem = items.get(i);
            if (postItem.node == null) {
                if (postItem == unreadMarkerItem) {
                    menu.add(0, 0, i, "\u3053\u3053\u307e\u3067\u8aad\u3093\u3060");
                }
            } else if (marks != null) {
                Post post = postItem.node;
                int markFlags = marks.getFlag(post.statusCode);
                if (FlagIndex.hasFlagMaskA(markFlags)) {
                    menu.add(0, 0, i, post.toHeaderString()).setIcon(FlagIndex.hasFlagMaskB(markFlags) ? R.drawable.ic_res_important : R.drawable.ic_res_bookmark);
                }
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    public static boolean isNgDisabled() {
        return false;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class ReadScratch {
        final core.IntList stack = new core.IntList((byte) 0);
        final HashSet<Integer> seen = new HashSet<>();
        final core.IntList sorted = new core.IntList((byte) 0);
    }

    public boolean isCompactMode() {
        return compactMode;
    }
}
