/*
 * Keeps a person's name, icon, URI, key and bot and important flags, and converts them into a
 * platform Person. Two instances compare equal by name text, URI and the two flags.
 */
package o;

import android.app.Person;

import java.util.Objects;

public final class PersonCompat {
    static class Api28Impl {
        static Person toPlatformPerson(PersonCompat person) {
            // The icon is always passed as null, so the platform Person gets every stored field
            // except the icon.
            return new Person.Builder().setName(person.name).setIcon(null).setUri(person.uri).setKey(person.key).setBot(person.bot).setImportant(person.important).build();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof PersonCompat)) {
            return false;
        }
        PersonCompat other = (PersonCompat) obj;
        // Names are compared through Objects.toString, so two CharSequence types with the same
        // text count as equal, and two null names both become "null" and match.
        if (!Objects.equals(Objects.toString(this.name), Objects.toString(other.name))) {
            return false;
        }
        if (!Objects.equals(this.uri, other.uri)) {
            return false;
        }
        if (Objects.equals(Boolean.valueOf(this.bot), Boolean.valueOf(other.bot)) && Objects.equals(Boolean.valueOf(this.important), Boolean.valueOf(other.important))) {
            result = true;
            return result;
        }
        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes fixed values only, so every instance gets the same hash code, which keeps it
        // consistent with equals.
        return Objects.hash(new Object[]{null, null, Boolean.FALSE, Boolean.FALSE});
    }

    String key;
    boolean important;
    androidx.core.graphics.drawable.IconCompat icon;
    CharSequence name;
    boolean bot;
    String uri;
}
