/*
 * Dagger MembersInjector for ChatsViewModel, built like the bookmarked one. injectMembers sets the
 * project provider field declared in AbstractEntitiesViewModel through that class's injector, then
 * assigns a ChatProvider to the subclass's own mProvider field.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatsViewModel_MembersInjector implements MembersInjector<ChatsViewModel> {
  private final Provider<ProjectProvider> mProjectProvider;
  private final Provider<ChatProvider> mProvider;

  public ChatsViewModel_MembersInjector(Provider<ProjectProvider> mProjectProvider, Provider<ChatProvider> mProvider) {  
    this.mProjectProvider = mProjectProvider;
    this.mProvider = mProvider;
  }

  public static MembersInjector<ChatsViewModel> create(Provider<ProjectProvider> mProjectProvider, Provider<ChatProvider> mProvider) {  
      return new ChatsViewModel_MembersInjector(mProjectProvider, mProvider);
  }

  @Override
  public void injectMembers(ChatsViewModel instance) {  
    AbstractEntitiesViewModel_MembersInjector.injectMProjectProvider(instance, mProjectProvider.get());
    // Each injectMembers call fetches values from both providers afresh, with the base-class field
    // filled first.
    injectMProvider(instance, mProvider.get());
  }

  public static void injectMProvider(ChatsViewModel instance, ChatProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
