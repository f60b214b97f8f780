/*
 * Value type around a required name: two instances are equal exactly when their names are equal,
 * and hashCode depends only on the name, so it agrees with equals.
 */
package app.transport;

import util.Strings;

/**
 * A named encoding.
 */
public final class Encoding {

    public final String name;

    public Encoding(String str) {
        // Rejecting null here lets equals and hashCode dereference name without checks.
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    public final String toString() {
        return Strings.append(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
