/*
 * Holds one guide entry: channel id, title, image, description, director and actor lists, date,
 * category, and start and end times, all fixed by the constructor. Only description, title and the
 * two times have getters. Every field takes part in toString, hashCode and equals, so two entries
 * count as the same only when all ten values match, with lists compared element by element in
 * order.
 */
package app.epg.xml;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class Program {
    private String channelId;
    private String title;
    private final String image;
    private String description;
    private final ArrayList<String> directors;
    private final ArrayList<String> actors;
    private final String date;
    private final String category;
    /**
     * Start and end times are compared and hashed as raw long values, with no unit or conversion
     * applied here.
     */
    private final long startTime;
    private final long endTime;

    public final String getDescription() {
        return this.description;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * The two lists are stored as passed, not copied, so later changes the caller makes to them
     * show up in equals, hashCode and toString.
     */
    public Program(String channelId, String title, String image, String description, ArrayList<String> directors, ArrayList<String> actors, String date, String category, long startTime, long endTime) {
        this.channelId = channelId;
        this.title = title;
        this.image = image;
        this.description = description;
        this.directors = directors;
        this.actors = actors;
        this.date = date;
        this.category = category;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "Program(channelId=" + this.channelId + ", title=" + this.title + ", image=" + this.image + ", description=" + this.description + ", directors=" + this.directors + ", actors=" + this.actors + ", date=" + this.date + ", category=" + this.category + ", start_time=" + this.startTime + ", end_time=" + this.endTime + ")";
    }

    @Override
    public int hashCode() {
        String value = this.channelId;
        // Each field in turn is added and the sum multiplied by 31, and a null field adds 0, so an
        // entry with every reference null and both times 0 hashes to 0.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.title;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.image;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.description;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        ArrayList<String> list = this.directors;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        list = this.actors;
        result = (result + (list != null ? list.hashCode() : 0)) * 31;
        value = this.date;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.category;
        // A long is folded to an int by XORing its high and low halves: startTime 4294967296 (1
        // shifted left by 32) gives 1.
        result = (result + (value != null ? value.hashCode() : 0)) * 31 + (int)(this.startTime ^ this.startTime >>> 32);
        return result * 31 + (int)(this.endTime ^ this.endTime >>> 32);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Program) {
                Program program = (Program)other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so any
                // field may be null on either side.
                if (Intrinsics.areEqual(this.channelId, program.channelId) && Intrinsics.areEqual(this.title, program.title) && Intrinsics.areEqual(this.image, program.image) && Intrinsics.areEqual(this.description, program.description) && Intrinsics.areEqual(this.directors, program.directors) && Intrinsics.areEqual(this.actors, program.actors) && Intrinsics.areEqual(this.date, program.date) && Intrinsics.areEqual(this.category, program.category) && this.startTime == program.startTime && this.endTime == program.endTime) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
