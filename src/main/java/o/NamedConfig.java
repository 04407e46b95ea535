/*
 * Holds a name, a nullable Integer id and an UpdateState, each set once in the constructor.
 */
package o;

public final class NamedConfig {
    public final UpdateState config;
    public final String name;
    public final Integer id;

    public NamedConfig(String name, Integer id, UpdateState config) {
        this.name = name;
        this.id = id;
        this.config = config;
    }
}
