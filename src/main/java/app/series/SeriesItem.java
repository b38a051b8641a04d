/*
 * Holds one series list entry (year, name, language, id, category, picture) as immutable strings
 * bound from JSON keys of the same names, ignoring unknown keys. Getters cover every field except
 * year, yet year still counts in equals, hashCode and toString. Unlike the other fields, year
 * defaults to null. So the no-argument constructor yields a null year and five empty strings.
 */
package app.series;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SeriesItem {
    private final String category;
    private final String id;
    private final String language;
    private final String name;
    private final String picture;
    private final String year;

    public SeriesItem(@JsonProperty("year") String year, @JsonProperty("name") String name, @JsonProperty("language") String language, @JsonProperty("id") String id, @JsonProperty("category") String category, @JsonProperty("picture") String picture) {
        this.year = year;
        this.name = name;
        this.language = language;
        this.id = id;
        this.category = category;
        this.picture = picture;
    }

    public final String getCategory() {
        return category;
    }

    public final String getId() {
        return id;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getName() {
        return name;
    }

    public final String getPicture() {
        return picture;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof SeriesItem) {
                final SeriesItem seriesItem = (SeriesItem) o;
                // All six fields are compared null-safely in constructor order, and the final
                // class limits matches to other SeriesItem objects.
                if (Intrinsics.areEqual(year, seriesItem.year) && Intrinsics.areEqual(name, seriesItem.name) && Intrinsics.areEqual(language, seriesItem.language) && Intrinsics.areEqual(id, seriesItem.id) && Intrinsics.areEqual(category, seriesItem.category) && Intrinsics.areEqual(picture, seriesItem.picture)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String year = this.year;
        // A default-built instance hashes to 0, since its null year and its five empty strings
        // each add 0.
        int result = (year != null ? year.hashCode() : 0) * 31;
        final String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        final String language = this.language;
        result = (result + (language != null ? language.hashCode() : 0)) * 31;
        final String id = this.id;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        final String category = this.category;
        result = (result + (category != null ? category.hashCode() : 0)) * 31;
        final String picture = this.picture;
        return result + (picture != null ? picture.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The printed label is Series rather than SeriesItem.
        return "Series(year=" + year + ", name=" + name + ", language=" + language + ", id=" + id + ", category=" + category + ", picture=" + picture + ")";
    }

    public SeriesItem() {
        // 63 selects the default for all six parameters.
        this(null, null, null, null, null, null, 63, null);
    }

    // Kotlin default-arguments constructor: each set bit in the mask selects the default value
    public SeriesItem(final String year, final String name, final String language, final String id, final String category, final String picture, final int defaults, final DefaultConstructorMarker marker) {
        // Bit 1 maps year to null, while bits 2 through 32 map the other fields to empty strings.
        // So mask 3 gives a null year and an empty name and keeps the other four arguments.
        this((defaults & 0x1) != 0x0 ? null : year, (defaults & 0x2) != 0x0 ? "" : name, (defaults & 0x4) != 0x0 ? "" : language, (defaults & 0x8) != 0x0 ? "" : id, (defaults & 0x10) != 0x0 ? "" : category, (defaults & 0x20) != 0x0 ? "" : picture);
    }
}
