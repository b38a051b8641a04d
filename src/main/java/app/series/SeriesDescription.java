/*
 * Holds a series' descriptive fields (year, name, description, id, picture, trailer link) as
 * immutable strings bound by name from JSON, ignoring unknown keys. Only description and year have
 * getters, while all six fields take part in equals, hashCode and toString. The no-argument
 * constructor passes mask 63 through the mask constructor into the six-string constructor, leaving
 * every field an empty string.
 */
package app.series;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SeriesDescription {
    private final String description;
    private final String id;
    private final String name;
    private final String picture;
    private final String trailerLink;
    private final String year;

    public SeriesDescription(@JsonProperty("year") String year,
                      @JsonProperty("name") String name,
                      @JsonProperty("description") String description,
                      @JsonProperty("id") String id,
                      @JsonProperty("picture") String picture,
                      @JsonProperty("trailerLink") String trailerLink) {
        this.year = year;
        this.name = name;
        this.description = description;
        this.id = id;
        this.picture = picture;
        this.trailerLink = trailerLink;
    }

    public final String getDescription() {
        return description;
    }

    public final String getYear() {
        return year;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SeriesDescription) {
                SeriesDescription seriesDesc = (SeriesDescription) object;
                // Comparison is null-safe per field, so two instances are equal only when all six
                // fields match, with null equal only to null.
                if (Intrinsics.areEqual(year, seriesDesc.year) && Intrinsics.areEqual(name, seriesDesc.name) && Intrinsics.areEqual(description, seriesDesc.description) &&
                        Intrinsics.areEqual(id, seriesDesc.id) && Intrinsics.areEqual(picture, seriesDesc.picture) && Intrinsics.areEqual(trailerLink, seriesDesc.trailerLink)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String year = this.year;
        // Five multiplications by 31 follow year, so year is weighted by 31 to the fifth power and
        // trailerLink by 1; int overflow simply wraps around.
        int result = (year != null ? year.hashCode() : 0) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        String id = this.id;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        String picture = this.picture;
        result = (result + (picture != null ? picture.hashCode() : 0)) * 31;
        String trailerLink = this.trailerLink;
        return result + (trailerLink != null ? trailerLink.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label printed is SeriesDesc rather than the class name.
        return "SeriesDesc(year=" + year + ", name=" + name + ", description=" + description + ", id=" + id + ", picture=" + picture + ", trailerLink=" + trailerLink + ")";
    }

    public SeriesDescription() {
        // 63 is binary 111111, one set bit for each of the six fields, so every field becomes an
        // empty string.
        this(null, null, null, null, null, null, 63, null);
    }

    // Kotlin default-arguments constructor: each set bit in the mask selects the default value
    public SeriesDescription(String year, String name, String description, String id, String picture, String trailerLink, int defaults, DefaultConstructorMarker marker) {
        // Mask 32 alone would replace only trailerLink with an empty string and pass the other
        // five arguments through unchanged.
        this((defaults & 1) != 0 ? "" : year, (defaults & 2) != 0 ? "" : name, (defaults & 4) != 0 ? "" : description, (defaults & 8) != 0 ? "" : id, (defaults & 16) != 0 ? "" : picture, (defaults & 32) != 0 ? "" : trailerLink);
    }
}
