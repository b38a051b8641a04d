/*
 * An abstract activity base that, in onCreate and after the superclass setup, obtains the view
 * model of the subclass's chosen class through a ViewModelProvider scoped to this activity.
 */
package com.quanotix.android.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseViewModelActivity<VM extends ViewModel> extends AppCompatActivity {

    public abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates or restores the view model bound to this activity.
        new ViewModelProvider(this).get(getViewModelClass());
    }
}
