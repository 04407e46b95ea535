package o;

/**
 * The interface TextColor and InnerBottomText extend. Its members are not in the first commit;
 * it marks the type only.
 */
public interface FinishedStrokeWidth {
}
