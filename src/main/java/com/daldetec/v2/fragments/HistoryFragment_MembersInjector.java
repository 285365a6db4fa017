/*
 * Sets the fragment's two injected provider fields from Dagger Provider instances. injectMembers
 * asks each provider for a value at call time, the history provider first and then the company
 * provider, and writes it straight into the fields. The static inject methods let a component set
 * one field without building an injector.
 */
package com.daldetec.v2.fragments;

import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.HistoryProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<HistoryProvider> historyProvider;

  private final Provider<CompanyProvider> companyProvider;

  public HistoryFragment_MembersInjector(Provider<HistoryProvider> historyProvider,
      Provider<CompanyProvider> companyProvider) {
    this.historyProvider = historyProvider;
    this.companyProvider = companyProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<HistoryProvider> historyProvider,
      Provider<CompanyProvider> companyProvider) {
    return new HistoryFragment_MembersInjector(historyProvider, companyProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // get() runs on every injection, so whether fragments share one instance depends on how each
    // provider is scoped.
    injectHistoryProvider(instance, historyProvider.get());
    injectCompanyProvider(instance, companyProvider.get());
  }

  public static void injectHistoryProvider(HistoryFragment instance,
      HistoryProvider historyProvider) {
    instance.historyProvider = historyProvider;
  }

  public static void injectCompanyProvider(HistoryFragment instance,
      CompanyProvider companyProvider) {
    instance.companyProvider = companyProvider;
  }
}
