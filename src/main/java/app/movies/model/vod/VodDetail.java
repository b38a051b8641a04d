/*
 * Holds one video-on-demand entry's detail fields as immutable strings bound from JSON keys of the
 * same names, with value-style equality, hashing and text form. Every other constructor ends in
 * the seven-string constructor. The no-argument constructor goes through the mask constructor with
 * all seven bits set. So it yields an instance whose fields are all empty strings rather than
 * null.
 */
package app.movies.model.vod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * ignoreUnknown lets a payload carry extra keys without making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VodDetail {
    private final String description;
    private final String id;
    private final String name;
    private final String picture;
    private final String trailerLink;
    private final String videoLink;
    private final String year;

    public VodDetail() {
        // 127 is binary 1111111, one bit per field, so each of the seven fields takes the
        // empty-string default and none of these null arguments is stored.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public VodDetail(@JsonProperty("year") String year, @JsonProperty("name") String name, @JsonProperty("description") String description,
                     @JsonProperty("videoLink") String videoLink, @JsonProperty("id") String id, @JsonProperty("picture") String picture,
                     @JsonProperty("trailerLink") String trailerLink) {
        this.year = year;
        this.name = name;
        this.description = description;
        this.videoLink = videoLink;
        this.id = id;
        this.picture = picture;
        this.trailerLink = trailerLink;
    }

    /**
     * Only description, name, picture and videoLink have getters; year, id and trailerLink are
     * reachable only through equals, hashCode and toString.
     */
    public final String getDescription() {
        return description;
    }

    public final String getName() {
        return name;
    }

    public final String getPicture() {
        return picture;
    }

    public final String getVideoLink() {
        return videoLink;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof VodDetail) {
                VodDetail vodDetail = (VodDetail) object;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a
                // null field matches only a null field and never an empty string.
                if (Intrinsics.areEqual(year, vodDetail.year) && Intrinsics.areEqual(name, vodDetail.name) && Intrinsics.areEqual(description, vodDetail.description) &&
                        Intrinsics.areEqual(videoLink, vodDetail.videoLink) && Intrinsics.areEqual(id, vodDetail.id) && Intrinsics.areEqual(picture, vodDetail.picture) &&
                        Intrinsics.areEqual(trailerLink, vodDetail.trailerLink)) {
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
        // Each step multiplies the running total by 31 and adds the next field's hash, with null
        // counting as 0. Because the empty string also hashes to 0, a default-built instance
        // hashes to 0. So does one with all fields null, though those two are not equal.
        int result = (year != null ? year.hashCode() : 0) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        String videoLink = this.videoLink;
        result = (result + (videoLink != null ? videoLink.hashCode() : 0)) * 31;
        String id = this.id;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        String picture = this.picture;
        result = (result + (picture != null ? picture.hashCode() : 0)) * 31;
        String trailerLink = this.trailerLink;
        return result + (trailerLink != null ? trailerLink.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VodDetail(year=" + year + ", name=" + name + ", description=" + description + ", videoLink=" + videoLink + ", id=" + id + ", picture=" + picture + ", trailerLink=" + trailerLink + ")";
    }

    // Kotlin default-arguments constructor: each set bit in the mask selects the default value
    public VodDetail(String year, String name, String description, String videoLink, String id, String picture, String trailerLink, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? "" : year, (defaults & 2) != 0 ? "" : name, (defaults & 4) != 0 ? "" : description, (defaults & 8) != 0 ? "" : videoLink, (defaults & 16) != 0 ? "" : id, (defaults & 32) != 0 ? "" : picture, (defaults & 64) != 0 ? "" : trailerLink);
    }
}
