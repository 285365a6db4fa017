/*
 * Fills the two injected fields of ProfileEditActivity from Dagger providers. injectMembers takes
 * one instance from each provider per call and passes it to the static setters. Those setters
 * assign the package-private fields directly, which works because this class is in the same
 * package.
 */
package com.daldetec.v2.activities.profile;

import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.PhoneValidationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEditActivity_MembersInjector implements MembersInjector<ProfileEditActivity> {
  private final Provider<UserProvider> providerProvider;
  private final Provider<PhoneValidationHelper> phoneValidationHelperProvider;

  public ProfileEditActivity_MembersInjector(
      Provider<UserProvider> providerProvider,
      Provider<PhoneValidationHelper> phoneValidationHelperProvider) {
    this.providerProvider = providerProvider;
    this.phoneValidationHelperProvider = phoneValidationHelperProvider;
  }

  public static MembersInjector<ProfileEditActivity> create(
      Provider<UserProvider> providerProvider,
      Provider<PhoneValidationHelper> phoneValidationHelperProvider) {
    return new ProfileEditActivity_MembersInjector(
        providerProvider, phoneValidationHelperProvider);
  }

  /**
   * Reached through the component's inject(this) in onCreate; it must run before fillData, which
   * already uses phoneValidationHelper, and before save uses provider.
   */
  @Override
  public void injectMembers(ProfileEditActivity instance) {
    injectProvider(instance, providerProvider.get());
    injectPhoneValidationHelper(instance, phoneValidationHelperProvider.get());
  }

  public static void injectProvider(
      ProfileEditActivity instance, UserProvider provider) {
    instance.provider = provider;
  }

  public static void injectPhoneValidationHelper(
      ProfileEditActivity instance, PhoneValidationHelper phoneValidationHelper) {
    instance.phoneValidationHelper = phoneValidationHelper;
  }
}
