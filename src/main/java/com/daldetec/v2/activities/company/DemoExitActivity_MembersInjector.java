/*
 * Fills a DemoExitActivity's injected fields from two providers. injectMembers takes one value
 * from each provider at injection time and sets the base-class user provider through
 * UltraBaseActivity's injector before the activity's own companyProvider field.
 */
package com.daldetec.v2.activities.company;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DemoExitActivity_MembersInjector implements MembersInjector<DemoExitActivity> {
    private final Provider<UserProvider> mUserProvider;
    private final Provider<CompanyProvider> companyProvider;

    public DemoExitActivity_MembersInjector(Provider<UserProvider> userProvider, Provider<CompanyProvider> companyProvider) {
        this.mUserProvider = userProvider;
        this.companyProvider = companyProvider;
    }

    public static MembersInjector<DemoExitActivity> create(Provider<UserProvider> userProvider, Provider<CompanyProvider> companyProvider) {
        return new DemoExitActivity_MembersInjector(userProvider, companyProvider);
    }

    /**
     * get() is called on each provider every time an activity is injected; whether two activities
     * end up sharing the same objects depends on the providers passed to the constructor.
     */
    public void injectMembers(DemoExitActivity instance) {
        UltraBaseActivity_MembersInjector.injectMUserProvider(instance, this.mUserProvider.get());
        injectCompanyProvider(instance, this.companyProvider.get());
    }

    public static void injectCompanyProvider(DemoExitActivity instance, CompanyProvider companyProvider) {
        instance.companyProvider = companyProvider;
    }
}
