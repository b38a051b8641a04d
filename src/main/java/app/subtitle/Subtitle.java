/*
 * Represents one subtitle entry (its link, language and id) as immutable strings bound from JSON
 * by key name, ignoring unknown keys. Getters expose all three fields, and equals, hashCode and
 * toString compare by value over all three.
 */
package app.subtitle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Subtitle {
    private final String id;
    private final String language;
    private final String link;

    public Subtitle() {
        // 7 is binary 111, so link, language and id all default to empty strings.
        this(null, null, null, 7, null);
    }

    public Subtitle(@JsonProperty("link") String link, @JsonProperty("language") String language, @JsonProperty("id") String id) {
        this.link = link;
        this.language = language;
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getLink() {
        return link;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Subtitle) {
                Subtitle subtitle = (Subtitle) object;
                if (Intrinsics.areEqual(link, subtitle.link) && Intrinsics.areEqual(language, subtitle.language) && Intrinsics.areEqual(id, subtitle.id)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String link = this.link;
        int idHash = 0;
        // Example: link "a" (hash 97) with language and id null gives 97 times 31 = 3007, then
        // times 31 = 93217, plus 0 for id, so 93217.
        int result = (link != null ? link.hashCode() : 0) * 31;
        String language = this.language;
        result = (result + (language != null ? language.hashCode() : 0)) * 31;
        String id = this.id;
        // idHash starts at 0, so a null id adds nothing, just as null does for the other two
        // fields.
        if (id != null) {
            idHash = id.hashCode();
        }
        return result + idHash;
    }

    @Override
    public String toString() {
        return "Subtitle(link=" + link + ", language=" + language + ", id=" + id + ")";
    }

    // Kotlin default-arguments constructor: each set bit in the mask selects the default value
    public Subtitle(String link, String language, String id, int defaults, DefaultConstructorMarker marker) {
        // Mask 2 would keep link and id and set only language to an empty string.
        this((defaults & 1) != 0 ? "" : link, (defaults & 2) != 0 ? "" : language, (defaults & 4) != 0 ? "" : id);
    }
}
