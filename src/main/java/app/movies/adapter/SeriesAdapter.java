/*
 * Shows SeriesItem entries as rows inflated from item_series, each with a name and a poster loaded
 * through Glide. It exposes a SeriesListFilter built from the starting list and this adapter.
 * Tapping a poster writes the series' name, picture url, id as text and the item itself into
 * MainActivity.AppState, then navigates from the home screen to series detail. setSeries replaces
 * the list that counting and binding read.
 */
package app.movies.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.series.SeriesItem;
import app.filter.SeriesListFilter;
import app.common.ui.AppUtilKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quanotix.android.view.activities.MainActivity;
import com.quanotix.rediptv.R;

import java.util.ArrayList;
import java.util.List;

public final class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> implements Filterable {
    /**
     * Built once with the starting list reference and this adapter; setSeries does not rebuild it.
     */
    private SeriesListFilter filter;
    /**
     * Held by reference; getItemCount and binding both index into it directly.
     */
    private List<SeriesItem> series;
    private final FragmentActivity activity;

    public SeriesAdapter(final FragmentActivity activity, final List<SeriesItem> seriesList) {
        super();
        this.activity = activity;
        this.series = seriesList;
        this.filter = new SeriesListFilter(this.series, this);
    }

    // Every item reports the same id
    @Override
    public long getItemId(final int position) {
        return 0L;
    }

    @Override
    public int getItemCount() {
        return this.series.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final List<SeriesItem> getSeries() {
        return this.series;
    }

    @Override
    public void onBindViewHolder(final SeriesViewHolder holder, final int position) {
        final TextView seriesName = holder.getSeriesName();
        seriesName.setText(this.series.get(position).getName());
        // Same loading path as movie posters: the url goes through createGlideUrl and the bitmap
        // gets 15 pixel rounded corners.
        Glide.with(this.activity).load(AppUtilKt.createGlideUrl(String.valueOf(series.get(position).getPicture()))).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.getPosterImage());
        holder.getPosterImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                // The click reads the list at tap time using the position captured when the row
                // was bound.
                MainActivity.AppState.INSTANCE.setUnusedTitle(String.valueOf(SeriesAdapter.this.getSeries().get(position).getName()));
                MainActivity.AppState.INSTANCE.setContentImageUrl(String.valueOf(SeriesAdapter.this.getSeries().get(position).getPicture()));
                // The series id goes into the seriesId field as text.
                MainActivity.AppState.INSTANCE.setSeriesId(String.valueOf(SeriesAdapter.this.getSeries().get(position).getId()));
                // The image url, seriesId and series are stored before navigating so series detail can read them.
                MainActivity.AppState.INSTANCE.setCurrentSeries(SeriesAdapter.this.getSeries().get(position));
                // Only the home-screen action is used, with no fallback; navigate throws if the
                // current destination does not define it, and nothing here catches that.
                Navigation.findNavController(SeriesAdapter.this.getActivity(), R.id.nav_container).navigate(R.id.action_homeFragment_to_seriesDetail);
            }
        });
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row layout is fixed to item_series rather than passed in; attachToRoot is false
        // because RecyclerView attaches the view.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_series, parent, false);
        return new SeriesViewHolder(view);
    }

    /**
     * Only the reference is swapped; rows update after the caller notifies the RecyclerView.
     */
    public final void setSeries(final ArrayList<SeriesItem> sList) {
        this.series = sList;
    }

    public static final class SeriesViewHolder extends RecyclerView.ViewHolder {
        private final TextView seriesName;
        private final ImageView posterImage;

        public SeriesViewHolder(final View view) {
            super(view);
            // item_series must provide tv_series_name and iv_series_poster, or binding meets null
            // views.
            final TextView nameView = view.findViewById(R.id.tv_series_name);
            final ImageView imageView = view.findViewById(R.id.iv_series_poster);
            this.seriesName = nameView;
            this.posterImage = imageView;
        }

        public final TextView getSeriesName() {
            return this.seriesName;
        }

        public final ImageView getPosterImage() {
            return this.posterImage;
        }
    }

}
