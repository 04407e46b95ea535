package o;

/**
 * The view RoidonAppModule.bindAxe hands out as an AxeView. Only that binding names it; nothing
 * in the tree builds or asks for one, so it declares no members.
 */
public class CurView implements AxeView {
}
