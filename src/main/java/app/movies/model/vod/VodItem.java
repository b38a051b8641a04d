/*
 * Carries one video-on-demand list entry (year, name, language, id, category, picture, date) as
 * immutable strings read from JSON keys of the same names, skipping unknown keys. All seven fields
 * have getters and feed value-based equals, hashCode and toString. Every constructor funnels into
 * the seven-string one. The no-argument form passes mask 127, so all fields start as empty
 * strings.
 */
package app.movies.model.vod;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class VodItem {
    private final String category;
    private final String date;
    private final String id;
    private final String language;
    private final String name;
    private final String picture;
    private final String year;

    public VodItem() {
        // The mask constructor replaces every argument whose bit is set, so with 127 these nulls
        // are never stored.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public VodItem(@JsonProperty("year") String year, @JsonProperty("name") String name, @JsonProperty("language") String language,
                   @JsonProperty("id") String id, @JsonProperty("category") String category, @JsonProperty("picture") String picture,
                   @JsonProperty("date") String date) {
        this.year = year;
        this.name = name;
        this.language = language;
        this.id = id;
        this.category = category;
        this.picture = picture;
        this.date = date;
    }

    public final String getCategory() {
        return category;
    }

    public final String getDate() {
        return date;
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

    public final String getYear() {
        return year;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof VodItem) {
                VodItem vodItem = (VodItem) object;
                // Fields are compared null-safely in constructor order and the first mismatch ends
                // the chain. Because the class is final, the instanceof test admits only other
                // VodItem objects.
                if (Intrinsics.areEqual(year, vodItem.year) && Intrinsics.areEqual(name, vodItem.name) && Intrinsics.areEqual(language, vodItem.language) &&
                        Intrinsics.areEqual(id, vodItem.id) && Intrinsics.areEqual(category, vodItem.category) && Intrinsics.areEqual(picture, vodItem.picture) &&
                        Intrinsics.areEqual(date, vodItem.date)) {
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
        // Example: with only date set to "a" (hash 97) and every other field null, each earlier
        // step is 0 times 31, so the result is 97.
        int result = (year != null ? year.hashCode() : 0) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String language = this.language;
        result = (result + (language != null ? language.hashCode() : 0)) * 31;
        String id = this.id;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        String category = this.category;
        result = (result + (category != null ? category.hashCode() : 0)) * 31;
        String picture = this.picture;
        result = (result + (picture != null ? picture.hashCode() : 0)) * 31;
        String date = this.date;
        return result + (date != null ? date.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The printed label is Vod, not VodItem, and null fields are written as the text null.
        return "Vod(year=" + year + ", name=" + name + ", language=" + language + ", id=" + id + ", category=" + category + ", picture=" + picture + ", date=" + date + ")";
    }

    // Kotlin default-arguments constructor: each set bit in the mask selects the default value
    public VodItem(String year, String name, String language, String id, String category, String picture, String date, int defaults, DefaultConstructorMarker marker) {
        // Bits map to parameters in order, from 1 for year up to 64 for date. Mask 10 (8 + 2)
        // replaces only name and id with empty strings and keeps the other five arguments.
        this((defaults & 1) != 0 ? "" : year, (defaults & 2) != 0 ? "" : name, (defaults & 4) != 0 ? "" : language, (defaults & 8) != 0 ? "" : id, (defaults & 16) != 0 ? "" : category, (defaults & 32) != 0 ? "" : picture, (defaults & 64) != 0 ? "" : date);
    }
}
