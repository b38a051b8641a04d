/*
 * Holds one channel as read from JSON: the eight string properties are bound by name through the
 * annotated constructor, and unknown JSON keys are skipped. The number field is the only mutable
 * state and is set afterwards through setNumber. It is left out of toString, hashCode and equals,
 * so two channels that differ only in number compare equal. The no-arg constructor fills every
 * string field with an empty string through the masked constructor.
 */
package app.guide.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class Channel {
    private final String category;
    private final String dvr;
    private final String epg;
    private final String id;
    private final String language;
    private final String link;
    private final String logo;
    private final String name;
    /**
     * Starts null under every constructor; only setNumber assigns it.
     */
    private Integer number;

    public final String getCategory() {
        return this.category;
    }

    public final String getDvr() {
        return this.dvr;
    }

    public final String getEpg() {
        return this.epg;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getNumber() {
        return this.number;
    }

    public final void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * Parameter order differs from field declaration order, and Jackson pairs each argument with
     * the key named in its JsonProperty annotation rather than by position.
     */
    public Channel(@JsonProperty("dvr") String dvr, @JsonProperty("name") String name, @JsonProperty("link") String link, @JsonProperty("logo") String logo, @JsonProperty("language") String language, @JsonProperty("id") String id, @JsonProperty("category") String category, @JsonProperty("epg") String epg) {
        this.dvr = dvr;
        this.name = name;
        this.link = link;
        this.logo = logo;
        this.language = language;
        this.id = id;
        this.category = category;
        this.epg = epg;
    }

    // Each bit set in the mask replaces the matching argument with an empty string.
    public Channel(String dvr, String name, String link, String logo, String language, String id, String category, String epg, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 (bits 1 and 4) replaces dvr and link with empty strings and keeps
        // the other six arguments.
        this((mask & 1) != 0 ? "" : dvr, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : link,
                (mask & 8) != 0 ? "" : logo, (mask & 16) != 0 ? "" : language, (mask & 32) != 0 ? "" : id,
                (mask & 64) != 0 ? "" : category, (mask & 128) != 0 ? "" : epg);
    }

    public Channel() {
        // Mask 255 sets all eight low bits, so every field becomes an empty string and none of the
        // null arguments is stored.
        this((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, 255, (DefaultConstructorMarker)null);
    }

    @Override
    public String toString() {
        // The text starts with Channels rather than the class name, and it leaves out number.
        return "Channels(dvr=" + this.dvr + ", name=" + this.name + ", link=" + this.link + ", logo=" + this.logo + ", language=" + this.language + ", id=" + this.id + ", category=" + this.category + ", epg=" + this.epg + ")";
    }

    @Override
    public int hashCode() {
        String value = this.dvr;
        // Fields are folded in constructor order, and each running sum is multiplied by 31 before
        // the next field is added; the last field, epg, is added without a further multiply.
        int result = (value != null ? value.hashCode() : 0) * 31;
        String nameValue = this.name;
        result = (result + (nameValue != null ? nameValue.hashCode() : 0)) * 31;
        value = this.link;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.logo;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.language;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.id;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.category;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        String epgValue = this.epg;
        return result + (epgValue != null ? epgValue.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Channel) {
                Channel channel = (Channel)other;
                // A field that is null on both sides counts as equal here.
                if (Intrinsics.areEqual(this.dvr, channel.dvr) && Intrinsics.areEqual(this.name, channel.name) && Intrinsics.areEqual(this.link, channel.link) && Intrinsics.areEqual(this.logo, channel.logo) && Intrinsics.areEqual(this.language, channel.language) && Intrinsics.areEqual(this.id, channel.id) && Intrinsics.areEqual(this.category, channel.category) && Intrinsics.areEqual(this.epg, channel.epg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
