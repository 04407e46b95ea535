package o;

/** The Talk account that PostViewModel.isTalkBoard reads through its hidden lookup: login and password. */
public final class TalkAccount {
    public String login;
    public String password;
}
