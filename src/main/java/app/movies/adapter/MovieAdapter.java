/*
 * Shows VodItem entries as rows with a name and a poster, and exposes a VodFilter built over the
 * starting list and this adapter. Binding sets the name, loads the poster through Glide with
 * rounded corners, dismisses the dialog it was given and attaches a click listener. On click, the
 * item, its name and its picture url are written into MainActivity.AppState before navigating to
 * the movie detail screen. setMovies swaps the list that counting and binding read.
 */
package app.movies.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.model.vod.VodItem;
import app.filter.VodFilter;
import app.common.ui.AppUtilKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quanotix.android.view.activities.MainActivity;
import com.quanotix.rediptv.R;

import java.util.ArrayList;
import java.util.List;

public final class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> implements Filterable {
    /**
     * These two counters only number the debug log lines; with pre-increment, the first created
     * holder logs 1.
     */
    private int createCount;
    private int bindCount;
    private List<VodItem> movies;
    private final FragmentActivity activity;
    private int layoutResId;
    /**
     * Dismissed on every bind, so it closes as soon as the first row is shown; dismissing an
     * already closed dialog does nothing.
     */
    private Dialog dialog;
    private VodFilter filter;

    public MovieAdapter(final List<VodItem> movieList, final FragmentActivity activity, final int layoutResId, final Dialog dialog) {
        super();
        this.movies = movieList;
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.dialog = dialog;
        // The filter receives the list reference held at construction; setMovies later changes
        // only this adapter's field, not the filter.
        this.filter = new VodFilter(this.movies, this);
    }

    @Override
    public int getItemCount() {
        return this.movies.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final List<VodItem> getMovies() {
        return this.movies;
    }

    @Override
    public void onBindViewHolder(final MovieAdapter.MovieViewHolder holder, final int position) {
        Log.d("ADAPTER", "onBindViewHolder (" + ++this.bindCount + ")");
        this.dialog.dismiss();
        final TextView movieName = holder.getMovieName();
        // String.valueOf turns a null name into the text "null" instead of throwing.
        movieName.setText(String.valueOf(this.movies.get(position).getName()));
        // The picture url goes through AppUtilKt.createGlideUrl before loading; RoundedCorners(15)
        // rounds the bitmap's corners with a 15 pixel radius.
        Glide.with(this.activity).load(AppUtilKt.createGlideUrl(String.valueOf(movies.get(position).getPicture()))).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(holder.getPosterImage());
        holder.getPosterImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                // The vod and image url are stored before navigating so the detail screen can read
                // them.
                MainActivity.AppState.INSTANCE.setVod(MovieAdapter.this.getMovies().get(position));
                MainActivity.AppState.INSTANCE.setUnusedTitle(String.valueOf(MovieAdapter.this.getMovies().get(position).getName()));
                MainActivity.AppState.INSTANCE.setContentImageUrl(String.valueOf(MovieAdapter.this.getMovies().get(position).getPicture()));
                // The navigation action depends on which screen hosts this list
                try {
                    // The home-to-detail action is tried first; if navigate throws because the
                    // current destination lacks it, the catch uses the content-to-detail action
                    // instead.
                    final NavController controller = Navigation.findNavController(MovieAdapter.this.getActivity(), R.id.nav_container);
                    if (controller != null) {
                        controller.navigate(R.id.action_homeFragment_to_moviesDetail);
                    }
                } catch (Exception e) {
                    final NavController controller2 = Navigation.findNavController(MovieAdapter.this.getActivity(), R.id.nav_container);
                    if (controller2 != null) {
                        controller2.navigate(R.id.action_moviesContentFragment_to_moviesDetail);
                    }
                }
            }
        });
    }

    @Override
    @SuppressLint(value = { "ResourceType" })
    public MovieViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Logged each time a new holder is inflated, which happens only until enough holders exist
        // to recycle.
        Log.e("Movies Size", String.valueOf(movies.size()));
        Log.d("Adapter", "onCreateViewHolder (" + ++this.createCount + ")");
        final View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        return new MovieViewHolder(view);
    }

    /**
     * Only the reference is replaced; RecyclerView is not notified here, so rows change only after
     * the caller triggers a notify or rebind.
     */
    public final void setMovies(final ArrayList<VodItem> movList) {
        this.movies = movList;
    }

    public static final class MovieViewHolder extends RecyclerView.ViewHolder {
        private final TextView movieName;
        private final ImageView posterImage;

        public MovieViewHolder(final View view) {
            super(view);
            // The layout must have tv_series_name and iv_movie, or the holder keeps null views.
            final TextView nameView = view.findViewById(R.id.tv_series_name);
            final ImageView imageView = view.findViewById(R.id.iv_movie);
            this.movieName = nameView;
            this.posterImage = imageView;
        }

        public final TextView getMovieName() {
            return this.movieName;
        }

        public final ImageView getPosterImage() {
            return this.posterImage;
        }
    }

}
