package com.quanotix.android.common;

import android.os.Bundle;

import androidx.appcompat.app.c_2;
import androidx.lifecycle.b0;
import androidx.lifecycle.c0;

public abstract class BaseViewModelActivity<VM extends b0> extends c_2 {

    /**
     * Subclasses return their view model class, which is requested in every onCreate after
     * super.onCreate.
     */
    public abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates or restores the view model bound to this activity.
        new c0(this).a(getViewModelClass());
    }
}
