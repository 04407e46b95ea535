package o;

/**
 * The type under which RoidonAppModule.bindAxe binds a CurView. Only that binding names it and
 * nothing in the tree asks for one, so it declares no members.
 */
public interface AxeView {
}
