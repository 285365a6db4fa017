/*
 * Fills AttachmentMediaViewActivity's injected fields from three providers. injectMembers takes
 * one value from each provider and sets the base-class user provider through UltraBaseActivity's
 * injector before the task and chat provider fields. The static inject methods each write a single
 * field and can also be called directly with a ready value.
 */
package com.daldetec.v2.activities.entities;

import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.providers.UserProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentMediaViewActivity_MembersInjector implements MembersInjector<AttachmentMediaViewActivity> {
    private final Provider<UserProvider> mUserProvider;
    private final Provider<TaskProvider> mTaskProvider;
    private final Provider<ChatProvider> mChatProvider;

    public AttachmentMediaViewActivity_MembersInjector(Provider<UserProvider> userProvider, Provider<TaskProvider> taskProvider, Provider<ChatProvider> chatProvider) {
        this.mUserProvider = userProvider;
        this.mTaskProvider = taskProvider;
        this.mChatProvider = chatProvider;
    }

    public static MembersInjector<AttachmentMediaViewActivity> create(Provider<UserProvider> userProvider, Provider<TaskProvider> taskProvider, Provider<ChatProvider> chatProvider) {
        return new AttachmentMediaViewActivity_MembersInjector(userProvider, taskProvider, chatProvider);
    }

    /**
     * The fields are assigned directly from this class, so in the activity they must stay
     * accessible from this package, not private.
     */
    public void injectMembers(AttachmentMediaViewActivity instance) {
        UltraBaseActivity_MembersInjector.injectMUserProvider(instance, this.mUserProvider.get());
        injectMTaskProvider(instance, this.mTaskProvider.get());
        injectMChatProvider(instance, this.mChatProvider.get());
    }

    public static void injectMTaskProvider(AttachmentMediaViewActivity instance, TaskProvider mTaskProvider) {
        instance.mTaskProvider = mTaskProvider;
    }

    public static void injectMChatProvider(AttachmentMediaViewActivity instance, ChatProvider mChatProvider) {
        instance.mChatProvider = mChatProvider;
    }
}
