/*
 * A ChartView.LabelProvider that declares no members of its own.
 */
package o;

public final class DefaultLabelProvider implements ChartView.LabelProvider {}
