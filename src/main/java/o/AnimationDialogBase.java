/*
 * Adds no members to DialogFragmentBase and only gives subclasses a shared abstract parent.
 */
package o;

public abstract class AnimationDialogBase extends DialogFragmentBase {
}
