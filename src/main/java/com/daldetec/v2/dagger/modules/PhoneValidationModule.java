/*
 * Keeps the Context passed in at construction and uses it to build the PhoneValidationHelper that
 * is offered to the graph as a singleton.
 */
package com.daldetec.v2.dagger.modules;

import android.content.Context;

import com.daldetec.v2.utils.PhoneValidationHelper;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class PhoneValidationModule {
    private Context context;
    public PhoneValidationModule(Context context) {
        this.context = context;
    }
    @Provides
    @Singleton
    @Inject
    PhoneValidationHelper phoneValidation(){
        return new PhoneValidationHelper(context);
    }
}
