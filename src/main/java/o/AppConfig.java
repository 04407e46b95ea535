package o;

/**
 * The app's build-time configuration; DefaultAppConfig is the one RoidonApp makes.
 */
public abstract class AppConfig {
}
