/*
 * Immutable value that pairs a required payload with optional product data. equals, hashCode and
 * toString are built from those two fields plus the fixed ColorTable.DEFAULT priority.
 */
package app.transport;

/**
 * An event with a payload and optional product data; its priority is always {@code ColorTable.DEFAULT}.
 */
public final class Event {

    public final Object payload;
    public final Particle productData;

    public Event(Object obj, Particle particle) {
        // A non-null payload lets equals and hashCode call its methods directly, while productData
        // may stay null.
        if (obj == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = obj;
        this.productData = particle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event other = (Event) obj;
            // Both sides use the same DEFAULT priority, so equality here rests on the payload and
            // the product data.
            if (this.payload.equals(other.payload) && ColorTable.DEFAULT.equals(ColorTable.DEFAULT)) {
                Particle particle = this.productData;
                Particle particle2 = other.productData;
                // A null productData matches only another null.
                return particle == null ? particle2 == null : particle.equals(particle2);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The payload hash is mixed with a constant and scaled, then the priority hash is folded
        // in and the productData hash is added, or 0 when it is null; equal events therefore hash
        // alike.
        int hashCode = (((this.payload.hashCode() ^ 0xd5009d89) * 1000003) ^ ColorTable.DEFAULT.hashCode()) * 1000003;
        Particle particle = this.productData;
        return hashCode ^ (particle == null ? 0 : particle.hashCode());
    }

    public final String toString() {
        // The code part is printed as the literal null, because the class holds no code field.
        return "Event{code=null, payload=" + this.payload + ", priority=" + ColorTable.DEFAULT + ", productData=" + this.productData + "}";
    }
}
