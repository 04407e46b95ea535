/*
 * Builds the acorn status line for one thread view. The constructor takes the thread path from
 * saved state and looks up the board's acorn setting. If one exists, it also parses the thread's
 * dat file for a thread-level override; both results are held in observable fields. statusView
 * observes showAcornFlag and rebuilds its text on each change: a raw "BBS_ACORN=" form when the
 * flag is true, and otherwise a summary from buildStatusText.
 */
package o;

import androidx.databinding.ObservableField;
import app.AppLogger;

import android.app.Application;
import android.text.style.StyleSpan;

import java.io.File;
import java.io.IOException;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import androidx.lifecycle.Observer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;

public class ThreadAcornViewModel extends AndroidViewModel {
    public final ObservableField<Boolean> isBusy = new ObservableField<>(Boolean.FALSE);
    public final DebouncedClickListener pendingA = new DebouncedClickListener();
    public final DebouncedClickListener pendingB = new DebouncedClickListener();
    public final DebouncedClickListener pendingC = new DebouncedClickListener();
    private ObservableField<Boolean> flagHolder = new ObservableField<>();
    private ObservableField<String> logTitle = new ObservableField<>();
    final ObservableField<NamedConfig> datRecord = new ObservableField<>();
    private String datPath;
    public final ObservableField<UpdateState> acornRecord = new ObservableField<>(null);
    public final ObservableText<CharSequence> statusView = new ObservableText<>();
    public final ObservableField<Boolean> showAcornFlag = new ObservableField<>(Boolean.FALSE);

    /**
     * Example: code 3 with FORCE and AVAILABLE yields "必要Lv3 / Lv表示強制・大砲可能", with a StyleSpan over
     * the last four characters; a null code drops the "必要Lv3 / " prefix.
     */
    static CharSequence buildStatusText(Integer code, UpdateState uState) {
        SpanBuilder spanBuilder = new SpanBuilder();
        if (code != null) {
            spanBuilder.text.append((CharSequence) "必要Lv");
            spanBuilder.text.append(code.intValue());
            spanBuilder.text.append((CharSequence) " / ");
        }
        if (uState.updateMode == UpdateState.UpdateMode.FORCE) {
            spanBuilder.text.append((CharSequence) "Lv表示強制");
        } else {
            spanBuilder.text.append((CharSequence) "Lv表示任意");
        }
        spanBuilder.text.append((CharSequence) "・");
        if (uState.availability == UpdateState.Availability.AVAILABLE) {
            // counter records where the styled word starts, so the span covers only that word.
            spanBuilder.counter = spanBuilder.text.length();
            spanBuilder.text.append((CharSequence) "大砲可能");
            spanBuilder.addSpan(new StyleSpan(1), spanBuilder.counter, spanBuilder.text.length());
        } else {
            spanBuilder.text.append((CharSequence) "大砲禁止");
        }
        return spanBuilder.build();
    }

    public ThreadAcornViewModel(Application application, SavedStateHandle state) {
        super(application);
        // The "_data" entry is the thread path, used for URL parsing and, through urlInfo, for
        // locating the dat file.
        this.datPath = (String) state.get("_data");
        BBSUrlInfo urlInfo = BBSUrlInfo.parse(this.datPath);
        // For an unparseable path nothing is loaded and only an error is logged, so both records
        // stay null.
        if (urlInfo != null) {
            BbsSettings board = BoardSettingsCache.getInstance().get(urlInfo.getBoardId());
            Number boardAcorn = board != null ? board.getAcorn() : null;
            // Without a board acorn value the dat file is never read, so a thread override needs a
            // board value first.
            if (boardAcorn != null) {
                this.acornRecord.set(new UpdateState(boardAcorn.intValue()));
                if (urlInfo.threadId != null) {
                    File datFile = MateApplication.getCommonHolder().getThreadFile(urlInfo);
                    try {
                        NamedConfig parsed = DatFileParser.parseFile(datFile);
                        // A null parse result leaves datRecord empty, so the summary falls back to
                        // the board value.
                        if (parsed != null) {
                            this.datRecord.set(parsed);
                        }
                    } catch (IOException wrap) {
                        throw new RuntimeException(wrap);
                    }
                }
            }
        } else {
            AppLogger.RELEASE.error("urlがないのでdatが読めない");
        }
        this.statusView.observe(this.showAcornFlag, new Observer() {
            public final void onChanged(Object value) {
                CharSequence charSequence;
                // When true, the raw form is shown, e.g. code 5 with name "foo" gives
                // "BBS_ACORN=5, foo"; without an acorn record the text is empty.
                if (ThreadAcornViewModel.this.showAcornFlag.get().booleanValue()) {
                    ObservableText<CharSequence> observableText = ThreadAcornViewModel.this.statusView;
                    SpanBuilder spanBuilder = new SpanBuilder();
                    UpdateState uState = ThreadAcornViewModel.this.acornRecord.get();
                    if (uState != null) {
                        spanBuilder.text.append((CharSequence) "BBS_ACORN=");
                        spanBuilder.text.append(uState.code);
                        NamedConfig namedConfig = ThreadAcornViewModel.this.datRecord.get();
                        if (namedConfig != null) {
                            spanBuilder.text.append((CharSequence) ", ");
                            spanBuilder.text.append((CharSequence) namedConfig.name);
                        }
                    }
                    observableText.setText(spanBuilder.build());
                    return;
                }
                ObservableText<CharSequence> statusText = ThreadAcornViewModel.this.statusView;
                UpdateState boardAcorn = ThreadAcornViewModel.this.acornRecord.get();
                if (boardAcorn != null) {
                    NamedConfig datConfig = ThreadAcornViewModel.this.datRecord.get();
                    if (datConfig != null) {
                        Integer requiredLevel = datConfig.id;
                        // The thread's own config wins over the board value, and the dat record's
                        // id becomes the required level passed to buildStatusText.
                        UpdateState threadAcorn = datConfig.config != null ? datConfig.config : boardAcorn;
                        charSequence = ThreadAcornViewModel.buildStatusText(requiredLevel, threadAcorn);
                    } else {
                        charSequence = ThreadAcornViewModel.buildStatusText(null, boardAcorn);
                    }
                } else {
                    // With no board acorn, the status text is cleared to null.
                    charSequence = null;
                }
                statusText.setText(charSequence);
            }
        });
    }
}
