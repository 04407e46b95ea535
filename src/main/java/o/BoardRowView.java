/*
 * Renders one board-menu row into the title TextView through a reused SpanBuilder. Each bind
 * resets the builder and appends the name, optionally highlighting search matches. It then adds
 * secondary small-sized text and, when the board-stat preference is on, a stats line whose numbers
 * are colored along the theme's gradient. Board rows hide the icon and set the background tint;
 * group rows show the icon and clear the tint. onFinishInflate must have run before either bind,
 * because both write to titleView.
 */
package o;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.client.BBSUrlInfo;

// 板または板グループを表示する一行。板の行では背景色がレーティングで変わる。
public class BoardRowView extends LinearLayout {
    /**
     * Theme colours and drawables, resolved from the context once.
     */
    public final ThemeStyle settings;
    /**
     * Installed as the view background in the constructor. The bind methods change its color and
     * then invalidate it.
     */
    public final GravityDrawable background;
    /**
     * Shared by both bind methods and reset at the start of each bind before any text is appended.
     */
    private SpanBuilder spanBuilder = new SpanBuilder();

    public TextView titleView;
    public ImageView iconView;

    public BoardRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = ThemeStyle.from(context);
        background = settings.getInsetDrawableForTab();
        setBackgroundDrawable(background);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // titleView is used without a null check, while the icon is optional and checked
        // everywhere it is used.
        titleView = (TextView) findViewById(android.R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
        if (iconView != null) {
            iconView.setColorFilter(settings.textSecondaryColor);
        }
        ThreadTitleSettings currentSettings = ThreadTitleSettings.getSettings();
        // Text size comes from the global thread-title settings and is applied once, when the view
        // is inflated.
        titleView.setTextSize(currentSettings.scale);
    }

    /**
     * Builds the board title, then the short name of its board site (if it has one), then a stats line. The
     * background is tinted by the rating.
     */
    public final void bindScale(BoardRecord scale, Matcher highlighter) {
        // May be null, in which case no short name is appended.
        BoardSite onLoadResource = BoardGroup.siteOf(scale);

        spanBuilder.reset();

        // With a highlighter, matches in the title get the hit background color; otherwise the
        // plain title is used.
        if (highlighter != null) {
            SpannableString highlighted = HighlightUtils.highlightMatches(
                    scale.title, highlighter, settings.textHitBackgroundColor);
            spanBuilder.text.append(highlighted);
        } else {
            spanBuilder.text.append(scale.title);
        }
        // The site's short name is appended only when it has one.
        if (onLoadResource != null && !TextUtils.isEmpty(onLoadResource.shortName)) {
            // counter marks where the appended segment starts, so the spans cover only that
            // segment. For example, title "News" and short name "X" give spans over [4, 5).
            spanBuilder.counter = spanBuilder.text.length();
            String status = onLoadResource.shortName;
            spanBuilder.text.append(status);
            spanBuilder.addSpan(new ForegroundColorSpan(settings.textSecondaryColor),
                    spanBuilder.counter, spanBuilder.text.length())
                    .addSpan(ThemeStyle.getSmallSizeSpan(),
                            spanBuilder.counter, spanBuilder.text.length());
        }
        if (Prefs.getBooleanPref(Prefs.enableBoardStat)) {
            PostRateStats stats = null;
            // Stats are fetched only for hosts classified as 1. A null result from getOrRefresh
            // also skips the stats line.
            if (BBSUrlInfo.classifyHost(scale.server) == 1) {
                BoardStatsCache boardStats = BoardStatsCache.getInstance();
                stats = boardStats.getOrRefresh();
            }
            if (stats != null) {
                // The board name from bid keys the stats map, and a missing entry adds no line.
                String boardId = new BBSUrlInfo.BoardID(scale.bid).boardName;
                PostRateStats.Entry boardStat = stats.entries.get(boardId);
                ColorGradient colorScale = settings.textFactory.get();
                if (boardStat != null) {
                    // ppmP stays -1 when ppm is not positive, and the later check uses that to
                    // skip the per-minute color.
                    int totalP = -1, totalPE = 0, ppmP = -1, ppmPE = 0;
                    // Example: total 250 and ppm 3 give "\n250/today,  3/min". The whole line is
                    // secondary and small, 250 is colored at gradient point 0.25, and 3 at 0.03.
                    spanBuilder.text.append("\n");
                    spanBuilder.counter = spanBuilder.text.length();
                    totalP = spanBuilder.text.length();
                    int total = boardStat.total;
                    spanBuilder.text.append(total);
                    totalPE = spanBuilder.text.length();
                    spanBuilder.text.append("/today");
                    if (boardStat.ppm > 0) {
                        spanBuilder.text.append(",  ");
                        ppmP = spanBuilder.text.length();
                        int ppm = boardStat.ppm;
                        spanBuilder.text.append(ppm);
                        ppmPE = spanBuilder.text.length();
                        spanBuilder.text.append("/min");
                    }
                    spanBuilder.addSpan(new ForegroundColorSpan(settings.textSecondaryColor),
                            spanBuilder.counter, spanBuilder.text.length())
                            .addSpan(ThemeStyle.getSmallSizeSpan(),
                                    spanBuilder.counter, spanBuilder.text.length());
                    // A zero total keeps the secondary color.
                    if (boardStat.total > 0) {
                        spanBuilder.addSpan(new ForegroundColorSpan(
                                        colorScale.getColorAt(boardStat.total / 1000f)),
                                totalP, totalPE);
                    }
                    if (ppmP != -1) {
                        spanBuilder.addSpan(new ForegroundColorSpan(
                                        colorScale.getColorAt(boardStat.ppm / 100f)),
                                ppmP, ppmPE);
                    }
                }
            }
        }

        titleView.setText(spanBuilder.build());
        if (iconView != null) {
            iconView.setVisibility(GONE);
        }
        // A rating outside ratingColors, including a negative one, gives color 0. For example,
        // with three colors a rating of 3 gives 0.
        int ratingColor = scale.rating >= 0 && scale.rating < settings.ratingColors.length
                ? settings.ratingColors[scale.rating]
                : 0;
        background.color = ratingColor;
        // The drawable is changed through a field, so it is invalidated to redraw with the new
        // color.
        background.invalidateSelf();
    }

    public final void bindGroup(BoardGroup scaleSetGroup,
                                Matcher highlighter) {
        // Builds the group name, then " (n)" with the entry count, then optionally a line with the
        // summed today totals of its boards.
        spanBuilder.reset();

        // Unlike bindScale, highlighting runs on the builder after the name is appended.
        if (highlighter != null) {
            spanBuilder.text.append(scaleSetGroup.name);
            HighlightUtils.highlightSpans(spanBuilder, highlighter,
                    settings.textHitBackgroundColor);
        } else {
            spanBuilder.text.append(scaleSetGroup.name);
        }

        // Example: a group "Games" with 12 entries gives "Games (12)", with the secondary and
        // small spans over " (12)".
        spanBuilder.counter = spanBuilder.text.length();
        spanBuilder.text.append(" (");
        spanBuilder.text.append(Integer.toString(scaleSetGroup.entries.size()));
        spanBuilder.text.append(")");
        spanBuilder.addSpan(new ForegroundColorSpan(settings.textSecondaryColor),
                spanBuilder.counter, spanBuilder.text.length())
                .addSpan(ThemeStyle.getSmallSizeSpan(),
                        spanBuilder.counter, spanBuilder.text.length());
        if (Prefs.getBooleanPref(Prefs.enableBoardStat)) {
            int totalToday = 0;
            PostRateStats stats = null;
            // Stats are fetched lazily at the first board whose host is class 1. While the result
            // is null, the fetch is tried again at the next such board.
            for (BoardRecord scale : scaleSetGroup.entries) {
                if (BBSUrlInfo.classifyHost(scale.server) == 1) {
                    if (stats == null) {
                        BoardStatsCache boardStats = BoardStatsCache.getInstance();
                        stats = boardStats.getOrRefresh();
                    }
                    if (stats != null) {
                        String boardId = new BBSUrlInfo.BoardID(scale.bid).boardName;
                        PostRateStats.Entry boardStat = stats.entries.get(boardId);
                        if (boardStat != null) {
                            totalToday += boardStat.total;
                        }
                    }
                }
            }
            // The line appears only for a positive sum. For example, boards with 300 and 450 give
            // "750/today" colored at 0.75.
            if (totalToday > 0) {
                int totalP = -1, totalPE = 0;
                spanBuilder.text.append("\n");
                spanBuilder.counter = spanBuilder.text.length();
                totalP = spanBuilder.text.length();
                spanBuilder.text.append(totalToday);
                totalPE = spanBuilder.text.length();
                spanBuilder.text.append("/today");
                spanBuilder.addSpan(new ForegroundColorSpan(settings.textSecondaryColor),
                        spanBuilder.counter, spanBuilder.text.length())
                        .addSpan(ThemeStyle.getSmallSizeSpan(),
                                spanBuilder.counter, spanBuilder.text.length());
                spanBuilder.addSpan(new ForegroundColorSpan(
                                settings.textFactory.get().getColorAt(totalToday / 1000f)),
                        totalP, totalPE);
            }
        }

        titleView.setText(spanBuilder.build());
        if (iconView != null) {
            iconView.setVisibility(VISIBLE);
        }
        // Color 0 clears any rating tint left from a board row bound earlier.
        background.color = 0;
        background.invalidateSelf();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
