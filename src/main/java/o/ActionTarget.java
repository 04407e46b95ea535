package o;

public interface ActionTarget {
}
