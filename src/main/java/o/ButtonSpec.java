package o;

/**
 * One button of a button bar as code declares it (ButtonList(gravityPort, gravityLand, specs)):
 * the view id, icon, label and summary resources and whether it shows.
 */
public final class ButtonSpec {
    public final int id;
    public final int iconRes;
    public final int textRes;
    public final int summaryRes;
    public final boolean visible;

    public ButtonSpec(int id, int iconRes, int textRes, int summaryRes, boolean visible) {
        this.id = id;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.summaryRes = summaryRes;
        this.visible = visible;
    }
}
