/*
 * Shows languages as radio buttons and allows at most one selection, which a second click on that
 * button removes. The selection is held in two places: the adapter's selectedPosition, where -1
 * means none, and AppState's filter and savedPosition. Binding checks a button when its position
 * equals selectedPosition or its text equals AppState's filter. A click updates both places,
 * refreshing the list only when a new language is picked.
 */
package app.ui.filter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotix.android.view.activities.MainActivity.AppState;
import com.quanotix.rediptv.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private final List<String> languages;
    /**
     * Index of the checked language, or -1 when none; it starts at -1 for every new adapter.
     */
    private int selectedPosition;

    public LanguageAdapter(List<String> languageList, FragmentActivity activity) {
        super();
        this.languages = languageList;
        this.selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    public final List<String> getLanguages() {
        return this.languages;
    }

    @Override
    public void onBindViewHolder(final LanguageAdapter.LanguageViewHolder holder, final int position) {
        RadioButton languageButton = holder.getRadioButton();
        languageButton.setText(this.languages.get(position));
        // This resets a recycled button: it is unchecked unless this position is the one selected.
        holder.getRadioButton().setChecked(position == this.selectedPosition);
        // A language stored in AppState also shows checked even while selectedPosition is still
        // -1.
        if (Intrinsics.areEqual(AppState.INSTANCE.getFilter(), this.languages.get(position))) {
            holder.getRadioButton().setChecked(true);
        }

        holder.getRadioButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // These writes come before the toggle test; the click that clears the selection
                // then clears the stored filter, as the dialogs' clean buttons do.
                AppState.INSTANCE.setSavedPosition(position);
                AppState.INSTANCE.setFilter(LanguageAdapter.this.getLanguages().get(position));
                Log.e("Language", LanguageAdapter.this.getLanguages().get(position));
                // A second click on the selected language clears the selection
                if (position == LanguageAdapter.getSelectedPosition(LanguageAdapter.this)) {
                    // Only this button is unchecked directly; the list is not refreshed on this
                    // path.
                    holder.getRadioButton().setChecked(false);
                    LanguageAdapter.setSelectedPosition(LanguageAdapter.this, -1);
                    AppState.INSTANCE.setFilter("");
                } else {
                    LanguageAdapter.setSelectedPosition(LanguageAdapter.this, position);
                    // The refresh rebinds every row; the old row no longer matches
                    // selectedPosition or the new filter, so it loses its check.
                    LanguageAdapter.this.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_language, parent, false);
        return new LanguageAdapter.LanguageViewHolder(view);
    }

    /**
     * Static read of selectedPosition, used by the click listener.
     */
    public static final int getSelectedPosition(LanguageAdapter adapter) {
        return adapter.selectedPosition;
    }

    /**
     * Static write of selectedPosition, used by the click listener to store a row or -1.
     */
    public static final void setSelectedPosition(LanguageAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    /**
     * Caches the row's radio button so binding does not search the view again.
     */
    public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
        private AppCompatRadioButton radioButton;

        public final AppCompatRadioButton getRadioButton() {
            return this.radioButton;
        }

        public LanguageViewHolder(View view) {
            super(view);
            this.radioButton = view.findViewById(R.id.rb_language);
        }
    }
}
