/*
 * Fluent builder that fills one perf-metrics state and serializes it as a "funnel" event. Setters
 * lazily create the fe or ae stage entry, then set its source, time or duration. build wraps the
 * whole state and labels the event by the first stage present.
 */
package core;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public final class SessionBuilder {
    public final PerfMetrics state = new PerfMetrics((byte) 0);

    public final SessionBuilder setSessionInfo(MetricSource source, long j) {
        Intrinsics.checkNotNullParameter(source, "");
        SessionBuilder sessionBuilder = this;
        PerfMetrics metrics = this.state;
        FeMetric feMetric = metrics.feMetric;
        // The fe entry is created on first use; later calls reuse it and overwrite its source and
        // time.
        if (feMetric == null) {
            feMetric = new FeMetric(source);
        }
        metrics.feMetric = feMetric;
        FeMetric feMetric2 = this.state.feMetric;
        if (feMetric2 != null) {
            feMetric2.source = source;
        }
        StageMetric stageMetric = this.state.feMetric;
        if (stageMetric != null) {
            stageMetric.time = j;
        }
        return sessionBuilder;
    }

    /**
     * Shares the ae entry with setSessionInfoAlt, so calling both in either order yields one entry
     * that carries duration, source and time.
     */
    public final SessionBuilder setSessionDuration(long j) {
        SessionBuilder sessionBuilder = this;
        PerfMetrics metrics = this.state;
        AeMetric aeMetric = metrics.aeMetric;
        if (aeMetric == null) {
            aeMetric = new AeMetric((byte) 0);
        }
        metrics.aeMetric = aeMetric;
        StageMetric stageMetric = this.state.aeMetric;
        if (stageMetric != null) {
            stageMetric.duration = j;
        }
        return sessionBuilder;
    }

    /**
     * Mirrors setSessionInfo for the ae entry, keeping any duration already set.
     */
    public final SessionBuilder setSessionInfoAlt(MetricSource source, long j) {
        Intrinsics.checkNotNullParameter(source, "");
        SessionBuilder sessionBuilder = this;
        PerfMetrics metrics = this.state;
        AeMetric aeMetric = metrics.aeMetric;
        if (aeMetric == null) {
            aeMetric = new AeMetric((byte) 0);
        }
        metrics.aeMetric = aeMetric;
        AeMetric aeMetric2 = this.state.aeMetric;
        if (aeMetric2 != null) {
            aeMetric2.source = source;
        }
        StageMetric stageMetric = this.state.aeMetric;
        if (stageMetric != null) {
            stageMetric.time = j;
        }
        return sessionBuilder;
    }

    public final JSONObject build() {
        try {
            JSONObject object = new MetricsPayload(new MetricsHolder((TimedSessionEvent) this.state)).toJson();
            // The label is the first non-null stage in the order fe, ae, ce, be, ie, vce, or empty
            // if none; after only setSessionDuration it is "ae", and fe wins when both exist.
            return new MetricsEvent("funnel", this.state.feMetric != null ? "fe" : this.state.aeMetric != null ? "ae" : this.state.ceMetric != null ? "ce" : this.state.beMetric != null ? "be" : this.state.ieMetric != null ? "ie" : this.state.vceMetric != null ? "vce" : "", object).toJson();
        } catch (RuntimeException e) {
            MetricsLogger.log(LogLevel.FATAL, LogCategory.EXCEPTION, "Error building the perf metrics object from builder", (Exception) e);
            return null;
        }
    }
}
