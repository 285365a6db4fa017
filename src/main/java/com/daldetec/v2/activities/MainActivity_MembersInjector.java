/*
 * Sets MainActivity's provider fields from five javax.inject Providers. injectMembers calls get()
 * on each provider at injection time, so whether a new object comes back depends on each provider.
 * The user provider goes through UltraBaseActivity's injector, the company provider through
 * BaseBroadCastReceiverCompanyActivity's injector, and this class assigns the config, project and
 * upload providers itself. The static inject methods let each field be set on its own.
 */
package com.daldetec.v2.activities;

import com.daldetec.v2.activities.base.BaseBroadCastReceiverCompanyActivity_MembersInjector;
import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.ConfigProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.UploadProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserProvider> mUserProvider;

  private final Provider<CompanyProvider> companyProvider;

  private final Provider<ConfigProvider> configProvider;

  private final Provider<ProjectProvider> projectProvider;

  private final Provider<UploadProvider> uploadProvider;

  public MainActivity_MembersInjector(Provider<UserProvider> mUserProvider,
      Provider<CompanyProvider> companyProvider, Provider<ConfigProvider> configProvider,
      Provider<ProjectProvider> projectProvider, Provider<UploadProvider> uploadProvider) {
    this.mUserProvider = mUserProvider;
    this.companyProvider = companyProvider;
    this.configProvider = configProvider;
    this.projectProvider = projectProvider;
    this.uploadProvider = uploadProvider;
  }

  /**
   * A static factory with the same effect as the constructor.
   */
  public static MembersInjector<MainActivity> create(Provider<UserProvider> mUserProvider,
      Provider<CompanyProvider> companyProvider, Provider<ConfigProvider> configProvider,
      Provider<ProjectProvider> projectProvider, Provider<UploadProvider> uploadProvider) {
    return new MainActivity_MembersInjector(mUserProvider, companyProvider, configProvider, projectProvider, uploadProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Superclass fields are injected first, in class order, before MainActivity's own fields.
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, mUserProvider.get());
    BaseBroadCastReceiverCompanyActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    injectConfigProvider(instance, configProvider.get());
    injectProjectProvider(instance, projectProvider.get());
    injectUploadProvider(instance, uploadProvider.get());
  }

  public static void injectConfigProvider(MainActivity instance, ConfigProvider configProvider) {
    instance.configProvider = configProvider;
  }

  public static void injectProjectProvider(MainActivity instance, ProjectProvider projectProvider) {
    instance.projectProvider = projectProvider;
  }

  public static void injectUploadProvider(MainActivity instance, UploadProvider uploadProvider) {
    instance.uploadProvider = uploadProvider;
  }
}
