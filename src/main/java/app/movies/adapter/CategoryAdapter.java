/*
 * Shows category names in a RecyclerView, each row inflated from a layout the caller supplies.
 * When a row's image is tapped, the chosen category is stored in the shared MainActivity.AppState
 * singleton and the app navigates to the movies content screen. onCreateViewHolder inflates the
 * layout, and the holder looks up the image and name views once. onBindViewHolder then fills in
 * the name and attaches the click listener.
 */
package app.movies.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotix.android.view.activities.MainActivity;
import com.quanotix.rediptv.R;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Held as passed in, not copied; its size sets the row count and binding reads it by position.
     */
    private List<String> categories;
    private FragmentActivity activity;
    /**
     * Inflated for every row; it must contain iv_movie_category_image and tv_movie_category_name,
     * or findViewById leaves the holder's fields null and binding fails.
     */
    private int layoutResId;

    public CategoryAdapter(final List<String> categoryList, final FragmentActivity activity, final int layoutResId) {
        super();
        this.categories = categoryList;
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final List<String> getCategories() {
        return this.categories;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final TextView categoryName = holder.getCategoryName();
        categoryName.setText(this.categories.get(position));
        // Only the image responds to taps, not the whole row; a new listener replaces the old one
        // each time a recycled holder is rebound.
        holder.getCategoryImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                // The position is the one captured at bind time, and the list is read again at
                // click time, so the stored category is whatever sits at that index when tapped.
                MainActivity.AppState.INSTANCE.setMovieCategory(CategoryAdapter.this.getCategories().get(position));
                // The navigation action depends on which screen hosts this list
                try {
                    // navigate throws when this action is not defined from the current
                    // destination; the catch then tries the home-screen action, and if that also
                    // fails the exception propagates.
                    Navigation.findNavController(CategoryAdapter.this.getActivity(), R.id.nav_container).navigate(R.id.action_moviesCategoryFragment_to_moviesContentFragment);
                } catch (Exception e) {
                    Navigation.findNavController(CategoryAdapter.this.getActivity(), R.id.nav_container).navigate(R.id.action_homeFragment_to_moviesContentFragment);
                }
            }
        });
    }

    @Override
    @SuppressLint(value = { "ResourceType" })
    public CategoryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // applies the root's layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        return new CategoryViewHolder(view);
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView categoryImage;
        private final TextView categoryName;

        public CategoryViewHolder(final View view) {
            super(view);
            final ImageView imageView = view.findViewById(R.id.iv_movie_category_image);
            final TextView nameView = view.findViewById(R.id.tv_movie_category_name);
            this.categoryImage = imageView;
            this.categoryName = nameView;
        }

        public final ImageView getCategoryImage() {
            return this.categoryImage;
        }

        public final TextView getCategoryName() {
            return this.categoryName;
        }
    }

}
