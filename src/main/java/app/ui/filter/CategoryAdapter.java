/*
 * Shows category strings as checkboxes and keeps at most one chosen category in
 * AppState.selectedCategory. Binding checks only the box whose text matches the stored value. A
 * click stores or clears that value and refreshes the whole list, so the check marks follow
 * AppState rather than each box's own toggled state. The category list is held by reference and
 * read for both counting and clicks.
 */
package app.ui.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotix.android.view.activities.MainActivity.AppState;
import com.quanotix.rediptv.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Category checkbox list. The box whose text equals AppState.selectedCategory shows as checked.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final ArrayList<String> categories;

    /**
     * Keeps the given list by reference; items are read by position at bind and click time.
     */
    public CategoryAdapter(ArrayList<String> categoryList, FragmentActivity activity) {
        super();
        this.categories = categoryList;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public final ArrayList<String> getCategories() {
        return this.categories;
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, final int position) {
        AppCompatCheckBox checkBox = holder.getCheckBox();
        checkBox.setText(this.categories.get(position));
        // The text is read back from the box after setText; it is compared to selectedCategory
        // with Intrinsics.areEqual, an equality check that also accepts nulls. For example, with
        // "Sports" stored, only the "Sports" box is checked.
        CharSequence text = checkBox.getText();
        // A recycled box is unchecked first; it is checked only on a match.
        checkBox.setChecked(false);
        if (Intrinsics.areEqual(text, AppState.INSTANCE.getSelectedCategory())) {
            holder.getCheckBox().setChecked(true);
        }

        holder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The category comes from the position captured when this row was bound.
                String category = CategoryAdapter.this.getCategories().get(position);
                // Checking a box stores its category as selectedCategory, unchecking it clears it.
                // The refresh rebinds the other boxes, so only the stored one stays checked.
                AppState.INSTANCE.setSelectedCategory(((AppCompatCheckBox) clickedView).isChecked() ? category : "");
                CategoryAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category, parent, false);
        return new CategoryAdapter.CategoryViewHolder(view);
    }

    /**
     * Caches the row's checkbox so binding does not search the view again.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox checkBox;

        public final AppCompatCheckBox getCheckBox() {
            return this.checkBox;
        }

        public CategoryViewHolder(View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.check_category);
        }
    }
}
