/*
 * Abstract base holding seven Boolean flags set in the constructor, with isEnabled left to
 * subclasses.
 */
package o;

public abstract class finishCollapseFrom {
    protected Boolean disabled;
    private Boolean hidden;
    private Boolean visible;
    private Boolean selected;
    private Boolean frozen;
    private Boolean locked;
    private Boolean pending;

    public finishCollapseFrom() {
        // The chained assignments leave every flag FALSE except frozen, which is TRUE. Only
        // disabled is visible to subclasses.
        Boolean bool = Boolean.FALSE;
        this.hidden = disabled = bool;
        this.visible = hidden;
        this.selected = visible;
        this.frozen = Boolean.TRUE;
        this.locked = selected;
        this.pending = locked;
    }

    public abstract boolean isEnabled();
}
