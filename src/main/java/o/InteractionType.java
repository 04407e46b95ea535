/*
 * Interaction kinds whose string form is a short label.
 */
package o;

public enum InteractionType {
    CLICK("click"),
    INVITATION_ACCEPTED("invitationAccept");
    
    String label;

    /**
     * Prints the label, so CLICK prints click.
     */
    public final String toString() {
        return this.label;
    }

    private InteractionType(String label) {
        this.label = label;
    }
}
