/*
 * Pairs a category name with its list of channels, both set by the constructor. Equality and
 * hashing use both values, and a null name or list adds 0 to the hash and matches only another
 * null.
 */
package app.guide;

import java.util.List;

import app.guide.channel.Channel;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelCategory {
    private String categoryName;
    private List<Channel> channels;

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final List<Channel> getChannels() {
        return this.channels;
    }

    public ChannelCategory(String categoryName, List<Channel> channels) {
        this.categoryName = categoryName;
        this.channels = channels;
    }

    @Override
    public String toString() {
        return "Categories(categoryName=" + this.categoryName + ", channels=" + this.channels + ")";
    }

    @Override
    public int hashCode() {
        int nameHash = this.categoryName != null ? this.categoryName.hashCode() : 0;
        int result = nameHash * 31;
        List<Channel> channelList = this.channels;
        // The list's hashCode is built from each Channel's hashCode, so the category hash depends
        // on every channel's hashed fields and their order.
        return result + (channelList != null ? channelList.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChannelCategory) {
                ChannelCategory category = (ChannelCategory)other;
                // Channel lists match only when they hold equal channels in the same order.
                if (Intrinsics.areEqual(this.categoryName, category.categoryName) && Intrinsics.areEqual(this.channels, category.channels)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
