package o;

public interface ClickTarget extends ClickCallback {
}
