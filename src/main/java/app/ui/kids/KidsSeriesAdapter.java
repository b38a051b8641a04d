/*
 * Shows kids series as a picture with a name, loading the picture through Glide. Clicking a
 * picture stores that series in AppState, then opens the series detail screen through the
 * Navigation component. The navigation action is chosen from AppState's page number. getFilter
 * returns a SeriesFilter built over the initial list with a reference back to this adapter, and
 * setSeriesList swaps the list that counting and binding read.
 */
package app.ui.kids;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanotix.android.view.activities.MainActivity.AppState;
import com.quanotix.rediptv.R;

import app.common.ui.AppUtilKt;
import app.filter.SeriesFilter;
import app.series.SeriesItem;

import java.util.ArrayList;
import java.util.List;

public final class KidsSeriesAdapter extends RecyclerView.Adapter<KidsSeriesAdapter.KidsSeriesViewHolder> implements Filterable {

    /**
     * Backing list read by getItemCount, binding and clicks; setSeriesList replaces the reference.
     */
    private List<SeriesItem> seriesList;
    /**
     * Built once in the constructor from the list passed then; setSeriesList does not rebuild it.
     */
    private SeriesFilter filter;
    private final FragmentActivity activity;


    public KidsSeriesAdapter(List<SeriesItem> kidsSeriesList, FragmentActivity activity) {
        this.seriesList = kidsSeriesList;
        this.activity = activity;
        // The filter receives both the list and this adapter.
        this.filter = new SeriesFilter(seriesList, this);
    }


    public final FragmentActivity getActivity() {
        return this.activity;
    }


    public final List<SeriesItem> getSeriesList() {
        return this.seriesList;
    }


    @Override
    public KidsSeriesAdapter.KidsSeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kids_series, parent, false);
        return new KidsSeriesAdapter.KidsSeriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final KidsSeriesAdapter.KidsSeriesViewHolder holder, final int position) {
        TextView nameView = holder.getNameView();
        nameView.setText(this.seriesList.get(position).getName());
        // String.valueOf turns a null picture into the text "null"; the placeholder shows until
        // loading ends, after a half-size thumbnail.
        RequestBuilder requestBuilder = Glide.with(this.activity).load(AppUtilKt.createGlideUrl(String.valueOf(this.seriesList.get(position).getPicture()))).placeholder(R.drawable.logo);
        requestBuilder.thumbnail(0.5F);
        requestBuilder.into(holder.getImageView());

        // Only the picture is clickable here; the name text gets no listener.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // These three writes happen before any page check, so they take effect even when
                // the page number leads to no navigation.
                AppState.INSTANCE.setUnusedTitle(String.valueOf(KidsSeriesAdapter.this.getSeriesList().get(position).getName()));
                AppState.INSTANCE.setContentImageUrl(String.valueOf(KidsSeriesAdapter.this.getSeriesList().get(position).getPicture()));
                AppState.INSTANCE.setCurrentSeries(KidsSeriesAdapter.this.getSeriesList().get(position));
                NavController navController;
                int actionId;
                // Page 0 is the home screen, page 3 the kids content screen
                if (AppState.INSTANCE.getPageNumber() == 0) {
                    // findNavController looks up the controller of the view with id nav_container
                    // in the activity; the Navigation library throws IllegalStateException when it
                    // finds none.
                    navController = Navigation.findNavController(KidsSeriesAdapter.this.getActivity(), R.id.nav_container);
                    if (navController != null) {
                        // The home screen's action to the series detail destination.
                        actionId = R.id.action_homeFragment_to_seriesDetail;
                        navController.navigate(actionId);
                    }
                } else {
                    // On any page other than 0 or 3, the method returns here: there is no
                    // navigation and seriesId is left unchanged.
                    if (AppState.INSTANCE.getPageNumber() != 3) {
                        return;
                    }
                    navController = Navigation.findNavController(KidsSeriesAdapter.this.getActivity(), R.id.nav_container);
                    if (navController != null) {
                        // The kids content screen's action to the same series detail destination.
                        actionId = R.id.action_kidsContentFragment_to_seriesDetail;
                        navController.navigate(actionId);
                    }
                }
                // seriesId is set after navigating, and only on pages 0 and 3.
                AppState.INSTANCE.setSeriesId(String.valueOf(KidsSeriesAdapter.this.getSeriesList().get(position).getId()));

            }
        });
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public int getItemCount() {
        return this.seriesList.size();
    }

    /**
     * Only the reference changes; no change notification is sent and the filter keeps its original
     * list.
     */
    public final void setSeriesList(ArrayList<SeriesItem> sList) {
        this.seriesList = sList;
    }

    /**
     * Caches the picture and name views of a row so binding does not search the view again.
     */
    public static final class KidsSeriesViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public KidsSeriesViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_k_series_image);
            this.nameView = view.findViewById(R.id.tv_k_series_name);

            TextView episodeView = (TextView) view.findViewById(R.id.tv_k_series_epsiode);

            TextView durationView = (TextView) view.findViewById(R.id.tv_k_series_duration);
        }
    }
}
