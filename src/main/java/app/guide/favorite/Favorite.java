/*
 * Wraps a single id read from JSON and ignores any other keys. The id alone decides equals and
 * hashCode, so the hash is the id string's hash, or 0 when the id is null.
 */
package app.guide.favorite;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class Favorite {
    private final String id;

    public final String getId() {
        return this.id;
    }

    public Favorite(@JsonProperty("id") String id) {
        this.id = id;
    }

    // A set first bit in the mask replaces the id with an empty string.
    public Favorite(String id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : id);
    }

    public Favorite() {
        // Mask 1 sets the only bit, so a favorite built with no arguments has an empty-string id
        // rather than null.
        this((String)null, 1, (DefaultConstructorMarker)null);
    }

    @Override
    public String toString() {
        // The text label is Fav rather than the class name.
        return "Fav(id=" + this.id + ")";
    }

    @Override
    public int hashCode() {
        String value = this.id;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Favorite) {
                Favorite favorite = (Favorite)other;
                if (Intrinsics.areEqual(this.id, favorite.id)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
