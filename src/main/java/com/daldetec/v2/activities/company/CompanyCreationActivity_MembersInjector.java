/*
 * Dagger members injector for CompanyCreationActivity: injectMembers pulls one instance from each
 * provider and assigns it, the user provider through the base activity's injector and the company
 * provider into the activity's package-visible field.
 */
package com.daldetec.v2.activities.company;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyCreationActivity_MembersInjector implements MembersInjector<CompanyCreationActivity> {
    private final Provider<UserProvider> mUserProvider;
    private final Provider<CompanyProvider> companyProvider;

    public CompanyCreationActivity_MembersInjector(Provider<UserProvider> mUserProvider, Provider<CompanyProvider> companyProvider) {
        this.mUserProvider = mUserProvider;
        this.companyProvider = companyProvider;
    }

    public static MembersInjector<CompanyCreationActivity> create(Provider<UserProvider> mUserProvider, Provider<CompanyProvider> companyProvider) {
        return new CompanyCreationActivity_MembersInjector(mUserProvider, companyProvider);
    }

    @Override
    public void injectMembers(CompanyCreationActivity instance) {
        // Base-class field first, then this class's own field, matching the class hierarchy.
        UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
        injectCompanyProvider(instance, companyProvider.get());
    }

    /**
     * Assigns the field directly, which works because the field is package-visible and this class
     * shares the package.
     */
    public static void injectCompanyProvider(CompanyCreationActivity instance, CompanyProvider companyProvider) {
        instance.companyProvider = companyProvider;
    }
}
