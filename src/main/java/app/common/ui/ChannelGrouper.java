/*
 * Builds the shared category list from a channel list. groupByCategory walks the channels and
 * records each new category string in AppState's history; for each new one, addCategory scans the
 * whole list again and appends a ChannelCategory to AppState's categories. The dialog is dismissed
 * once the walk ends. A category already in the history from an earlier call is skipped, so its
 * group is not rebuilt.
 */
package app.common.ui;

import android.app.Dialog;
import android.util.Log;

import com.quanotix.android.view.activities.MainActivity;

import app.guide.ChannelCategory;
import app.guide.channel.Channel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelGrouper {

    /**
     * Collects the channels whose category string equals the given one. Example: categories News,
     * Sport, News asked for "News" give a group of two channels.
     */
    private static final void addCategory(String category, List<Channel> channelList) {
        int count = 0;
        List<Channel> list = new ArrayList();
        for (Channel channel : channelList) {
           count++;
            if (Intrinsics.areEqual(category, String.valueOf(channel.getCategory()))) {
                list.add(channel);
            }
            Log.v("Downloading ", String.valueOf(channel.getCategory()));
            Log.v("Downloading ", " Started");
        }
        if (count == channelList.size()) {
            MainActivity.AppState.INSTANCE.getCategories().add(new ChannelCategory(category, list));
            Log.e("Downloading ", " Finished");
        }
    }

    // Groups the channels once per category not yet recorded in the session history
    public static final void groupByCategory(List<Channel> list, Dialog dialog) {
        int count = 0;
        for (Channel item: list) {
            count++;
            if (!MainActivity.AppState.INSTANCE.getHistory().contains(String.valueOf(item.getCategory()))) {
                MainActivity.AppState.INSTANCE.getHistory().add(String.valueOf(item.getCategory()));
                addCategory(String.valueOf(item.getCategory()), list);
            }
        }
        if (count == list.size()) {
            dialog.dismiss();
        }
    }
}
