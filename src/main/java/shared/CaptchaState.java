package shared;

/** The captcha state that the editor's hidden lookup hands in on Talk boards: whether a post needs one. */
public interface CaptchaState {
    boolean isRequired();
}
