/*
 * Binds a list of Channel objects to cards in a RecyclerView, showing each channel's name and a
 * logo loaded through Glide, and keeps the selected channel in the shared AppState singleton.
 * Binding colours each card from AppState's stored channel position, then installs a focus
 * listener. When a card gains focus, that listener writes its position and channel to AppState and
 * passes the channel to the ChannelListener given at construction. getFilter returns a
 * ChannelFilter built over the initial list with a reference back to this adapter, and setChannels
 * swaps the list that counting and binding read.
 */
package app.tv.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanotix.android.view.activities.MainActivity.AppState;
import com.quanotix.rediptv.R;

import app.common.ui.AppUtilKt;
import app.filter.ChannelFilter;
import app.guide.channel.Channel;

import java.util.ArrayList;

public final class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> implements Filterable {

    /**
     * Backing list read by getItemCount and onBindViewHolder; setChannels replaces the reference,
     * so both then use the new list.
     */
    private ArrayList<Channel> channels;
    /**
     * Built once in the constructor from the list passed then; setChannels does not rebuild it.
     */
    private ChannelFilter filter;
    private final FragmentActivity activity;
    /**
     * Called each time a card gains focus, after AppState has been updated.
     */
    private final ChannelListener listener;

    public ChannelAdapter(final ArrayList<Channel> channelList, final FragmentActivity activity, final ChannelListener listener) {
        this.channels = channelList;
        this.activity = activity;
        this.listener = listener;
        // The filter receives both the list and this adapter, so it can work on the data and reach
        // the adapter.
        this.filter = new ChannelFilter(this.channels, this);
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }


    public final ArrayList<Channel> getChannelList() {
        return this.channels;
    }

    public final ChannelAdapter.ChannelListener getListener() {
        return this.listener;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final ChannelAdapter.ChannelViewHolder holder, final int position) {
        TextView nameView = holder.getNameView();
        nameView.setText(this.channels.get(position).getName());
        // String.valueOf turns a null logo into the text "null" rather than throwing; the
        // placeholder drawable shows until the image arrives.
        RequestBuilder requestBuilder = Glide.with(this.activity).load(AppUtilKt.createGlideUrl(String.valueOf(this.channels.get(position).getLogo()))).placeholder(R.drawable.logo);
        // Glide first loads a copy at half the target view's size, shown until the full image is
        // ready.
        requestBuilder.thumbnail(0.5F);
        requestBuilder.into(holder.getImageView());
        FrameLayout taggedItem = holder.getCardView();
        // The card is tagged with its adapter position; for example, the third row gets tag 2.
        taggedItem.setTag(position);
        FrameLayout numberedItem = holder.getCardView();
        // Both getters return the same CardView, so the card's id also becomes its position (third
        // row: id 2).
        numberedItem.setId(position);
        // When opened from the personal area, no colour is set here and only a log line is written.
        if (!AppState.INSTANCE.getFromPersonalArea()) {
            // Highlight the card of the currently selected channel
            if (AppState.INSTANCE.getChannelPosition() == position) {
                // Both branches set both colours, so a recycled card never keeps the previous
                // row's highlight or plain colours.
                holder.getCardView().setCardBackgroundColor(this.activity.getResources().getColor(R.color.loginpurple));
                holder.getNameView().setBackgroundColor(this.activity.getResources().getColor(R.color.loginpurple));
            } else {
                holder.getCardView().setCardBackgroundColor(this.activity.getResources().getColor(R.color.blacktransparent3));
                holder.getNameView().setBackgroundColor(this.activity.getResources().getColor(R.color.textbackground));
            }
        } else {
            Log.e("Came from", "Personal Area");
        }

        // A new listener is set on every bind and captures this bind's position. It does not check
        // fromPersonalArea, so focus colours and AppState writes happen in either mode.
        holder.getCardView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View focusedView, boolean isFocus) {

                if (isFocus) {
                    // Focus gained: the card and name take the same purple used for the stored
                    // selection.
                    holder.getCardView().setCardBackgroundColor(ChannelAdapter.this.getActivity().getResources().getColor(R.color.loginpurple));
                    holder.getNameView().setBackgroundColor(ChannelAdapter.this.getActivity().getResources().getColor(R.color.loginpurple));
                    // AppState is written before the listener call, so onChannelSelected runs with
                    // position and channel already stored.
                    AppState.INSTANCE.setChannelPosition(position);
                    AppState.INSTANCE.setChannel(ChannelAdapter.this.getChannelList().get(position));
                    ChannelAdapter.this.getListener().onChannelSelected(ChannelAdapter.this.getChannelList().get(position));
                } else {
                    // Focus lost: the unselected colour pair is restored, even if this card is the
                    // stored selection.
                    holder.getCardView().setCardBackgroundColor(ChannelAdapter.this.getActivity().getResources().getColor(R.color.blacktransparent3));
                    holder.getNameView().setBackgroundColor(ChannelAdapter.this.getActivity().getResources().getColor(R.color.textbackground));
                }

            }
        });
    }

    @Override
    public ChannelAdapter.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_screen, parent, false);
        return new ChannelAdapter.ChannelViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    public final void setChannels(final ArrayList<Channel> channelList) {
        // Only the reference changes; no change notification is sent here.
        this.channels = channelList;
    }

    /**
     * Receives the channel of whichever card gains focus.
     */
    public interface ChannelListener {

        void onChannelSelected(Channel channel);
    }

    /**
     * Looks up the logo image, name text and card once, so each bind reuses them.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final CardView cardView;

        public ChannelViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_channel_image);
            this.nameView = view.findViewById(R.id.tv_channel_name);
            this.cardView = view.findViewById(R.id.cardview);
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final CardView getCardView() {
            return this.cardView;
        }
    }
}
