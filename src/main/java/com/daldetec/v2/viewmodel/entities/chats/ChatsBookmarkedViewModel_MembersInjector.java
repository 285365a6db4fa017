/*
 * Dagger MembersInjector for ChatsBookmarkedViewModel. injectMembers first sets the inherited
 * project provider field through the base class's injector, then sets the subclass's own
 * ChatProvider field. A single inject call on the component therefore fills the fields of both
 * class levels.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatsBookmarkedViewModel_MembersInjector implements MembersInjector<ChatsBookmarkedViewModel> {
  private final Provider<ProjectProvider> mProjectProvider;
  private final Provider<ChatProvider> mProvider;

  public ChatsBookmarkedViewModel_MembersInjector(Provider<ProjectProvider> mProjectProvider, Provider<ChatProvider> mProvider) {  
    this.mProjectProvider = mProjectProvider;
    this.mProvider = mProvider;
  }

  public static MembersInjector<ChatsBookmarkedViewModel> create(Provider<ProjectProvider> mProjectProvider, Provider<ChatProvider> mProvider) {  
      return new ChatsBookmarkedViewModel_MembersInjector(mProjectProvider, mProvider);
  }

  @Override
  public void injectMembers(ChatsBookmarkedViewModel instance) {  
    // The inherited field is assigned through AbstractEntitiesViewModel_MembersInjector's static
    // method because that field is declared in the base class, not here.
    AbstractEntitiesViewModel_MembersInjector.injectMProjectProvider(instance, mProjectProvider.get());
    injectMProvider(instance, mProvider.get());
  }

  public static void injectMProvider(ChatsBookmarkedViewModel instance, ChatProvider mProvider) {
    instance.mProvider = mProvider;
  }
}
