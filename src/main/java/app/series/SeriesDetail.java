/*
 * Describes one series entry with number, name, link, season and id as immutable strings bound by
 * JSON key name, with getters for all five. Unknown JSON keys are skipped. Equality, hashing and
 * text form use all five fields. The no-argument constructor uses mask 31 to set each field to an
 * empty string.
 */
package app.series;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class SeriesDetail {
    private final String id;
    private final String link;
    private final String name;
    private final String number;
    private final String season;

    /**
     * Parameter order is number, name, link, season, id, and the mask bits, equals and hashCode
     * all follow that same order.
     */
    public SeriesDetail(@JsonProperty("number") String number,
                        @JsonProperty("name") String name,
                        @JsonProperty("link") String link,
                        @JsonProperty("season") String season,
                        @JsonProperty("id") String id) {
        this.number = number;
        this.name = name;
        this.link = link;
        this.season = season;
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final String getLink() {
        return link;
    }

    public final String getName() {
        return name;
    }

    public final String getNumber() {
        return number;
    }

    public final String getSeason() {
        return season;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof SeriesDetail) {
                SeriesDetail seriesDetail = (SeriesDetail) object;
                // Each field is compared null-safely, so a null never equals an empty string here.
                if (Intrinsics.areEqual(number, seriesDetail.number) && Intrinsics.areEqual(name, seriesDetail.name) && Intrinsics.areEqual(link, seriesDetail.link) &&
                        Intrinsics.areEqual(season, seriesDetail.season) && Intrinsics.areEqual(id, seriesDetail.id)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String number = this.number;
        // number carries the largest weight, 31 to the fourth power, and id the smallest. A null
        // field adds 0, the same as an empty string.
        int result = (number != null ? number.hashCode() : 0) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String link = this.link;
        result = (result + (link != null ? link.hashCode() : 0)) * 31;
        String season = this.season;
        result = (result + (season != null ? season.hashCode() : 0)) * 31;
        String id = this.id;
        return result + (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SeriesDetail(number=" + number + ", name=" + name + ", link=" + link + ", season=" + season + ", id=" + id + ")";
    }

    public SeriesDetail() {
        // 31 sets the five low bits, one per field, so all five default to empty strings.
        this(null, null, null, null, null, 31, null);
    }

    // Kotlin default-arguments constructor: each set bit in the mask selects the default value
    public SeriesDetail(String number, String name, String link, String season, String id, int defaults, DefaultConstructorMarker marker) {
        // Mask 4 alone would replace only link with an empty string.
        this((defaults & 1) != 0 ? "" : number, (defaults & 2) != 0 ? "" : name, (defaults & 4) != 0 ? "" : link, (defaults & 8) != 0 ? "" : season, (defaults & 16) != 0 ? "" : id);
    }
}
