package o;

import java.util.HashMap;
import java.util.Map;

/**
 * The class lookup behind the code's reflective calls: a call site asks resolveClass for a class
 * by (key, length, offset) into a hidden string table, looks a static method up on it and keeps
 * the Method in methods under a fixed id. That table is one of the hidden strings this tree does
 * not carry (decoded nowhere), so resolveClass finds no class: it throws ClassNotFoundException,
 * and each call site fails the way it would on a missing class.
 */
public final class ReflectionCache {
    public static final Map<Integer, Object> methods = new HashMap<>();

    private ReflectionCache() {
    }

    public static Object resolveClass(char key, int length, int offset) throws ClassNotFoundException {
        throw new ClassNotFoundException("hidden class table entry " + (int) key + "/" + length + "/" + offset);
    }

    /** A member resolved earlier under the key, else null. */
    public static Object lookup(int key) {
        return methods.get(key);
    }

    /** Resolves a hidden member; its name table is hidden, so the lookup fails. */
    public static Object create(int offset, char key, int length, int hash, boolean isMethod, String name, Class<?>[] params) {
        throw new IllegalStateException("hidden member table entry " + offset + "/" + (int) key + "/" + length + "/" + hash);
    }
}
