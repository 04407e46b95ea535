/*
 * Names three creative kinds; toString returns the lowercase value, not the constant name, so HTML
 * prints "html".
 */
package o;

public enum CreativeType {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");
    
    private final String value;

    @Override // java.lang.Enum, java.lang.Object
    public final String toString() {
        return this.value;
    }

    private CreativeType(String str) {
        this.value = str;
    }
}
