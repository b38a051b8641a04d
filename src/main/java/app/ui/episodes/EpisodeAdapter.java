/*
 * Shows a list of series episodes in a RecyclerView, one item_episode row each, filling number,
 * name and season from the list entry at that position. Tapping a row's thumbnail records the
 * episode and its position in the shared MainActivity.AppState singleton. It then hands the
 * episode to the listener supplied at construction, so the listener can read that state already
 * updated. The list passed in is held as given, and the adapter only reads from it.
 */
package app.ui.episodes;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotix.android.view.activities.MainActivity;
import com.quanotix.rediptv.R;

import app.series.SeriesDetail;

import java.util.List;

public final class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    private List<SeriesDetail> episodes;

    private final OnEpisodeClickListener listener;

    public interface OnEpisodeClickListener {
        void onEpisodeSelected(SeriesDetail episode);
    }

    public EpisodeAdapter(List<SeriesDetail> episodeList, FragmentActivity activity, OnEpisodeClickListener listener) {
        this.episodes = episodeList;
        this.listener = listener;
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        return new EpisodeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        // The number is followed by ". ", so episode 3 shows as "3. "; the duration view shows the
        // season instead, for example "Season 2".
        holder.getEpisodeNo().setText(String.valueOf(episodes.get(position).getNumber()) + ". ");
        holder.getEpisodeTitle().setText(String.valueOf(episodes.get(position).getName()));
        holder.getEpisodeDuration().setText("Season " + episodes.get(position).getSeason());

        // Set click listener for the thumbnail
        holder.getThumbnail().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // AppState is set before the callback runs, so the listener sees the chosen
                // episode and its list position stored as the page index.
                MainActivity.AppState.INSTANCE.setSeriesDetail(episodes.get(position));
                MainActivity.AppState.INSTANCE.setPageIndex(position);
                listener.onEpisodeSelected(episodes.get(position));
            }

        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the held list each time, so changes to that list show up once
        // the adapter is notified.
        return this.episodes.size();
    }

    public static final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final TextView episodeNo;
        private final TextView episodeTitle;
        private final TextView episodeDuration;

        /**
         * Looks up the four child views once per holder, so each later bind reuses them instead of
         * searching the row's hierarchy again.
         */
        public EpisodeViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_episode_image);
            this.episodeNo = view.findViewById(R.id.tv_episode_no);
            this.episodeTitle = view.findViewById(R.id.tv_episode_title);
            this.episodeDuration = view.findViewById(R.id.tv_episode_duration);
        }

        public final ImageView getThumbnail() {
            return this.thumbnail;
        }

        public final TextView getEpisodeNo() {
            return this.episodeNo;
        }

        public final TextView getEpisodeTitle() {
            return this.episodeTitle;
        }

        public final TextView getEpisodeDuration() {
            return this.episodeDuration;
        }
    }

    public final List<SeriesDetail> getEpisodes() {
        return this.episodes;
    }

    public final OnEpisodeClickListener getListener() {
        return this.listener;
    }
}
