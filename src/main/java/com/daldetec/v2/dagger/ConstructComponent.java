/*
 * Defines the app's Dagger object graph, built from the REST, providers, phone-validation and
 * job-manager modules and scoped @Singleton, so singleton-scoped bindings are created once per
 * component instance and shared by every object it injects. Each method is a members-injection
 * entry point: passing an object fills its @Inject fields and methods from the graph. Activities,
 * fragments, services and the application are created by Android rather than by Dagger, so they
 * cannot receive dependencies through constructors and must call their matching overload before
 * touching any injected field.
 */
package com.daldetec.v2.dagger;

import com.daldetec.v2.App;
import com.daldetec.v2.dagger.modules.JobManagerModule;
import com.daldetec.v2.dagger.modules.PhoneValidationModule;
import com.daldetec.v2.dagger.modules.ProvidersModule;
import com.daldetec.v2.dagger.modules.RestModule;
import com.daldetec.v2.service.CheckSyncService;
import com.daldetec.v2.service.SyncService;
import com.daldetec.v2.service.UploadService;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {RestModule.class,
        ProvidersModule.class,
        PhoneValidationModule.class,
        JobManagerModule.class})
@Singleton
public interface ConstructComponent {
    // Objects injected through one component instance share its singletons, so the App receives
    // the same scoped objects as the screens and services.
    void inject(App mApp);
    // This legacy service is filled from the same graph as the v2 classes, so it shares their
    // bindings.
    void inject(com.daldetec.legacy.gcm.ClearNotificationService clearNotificationService);
    void inject(com.daldetec.v2.activities.MainActivity mainActivity);
    void inject(com.daldetec.v2.activities.RestrictedActivity restrictedActivity);
    void inject(com.daldetec.v2.activities.SplashActivity splashActivity);
    void inject(com.daldetec.v2.activities.auth.LoginActivity loginActivity);
    void inject(com.daldetec.v2.activities.auth.PasswordChangeActivity passwordChangeActivity);
    void inject(com.daldetec.v2.activities.auth.PasswordRecoverActivity passwordRecoverActivity);
    void inject(com.daldetec.v2.activities.auth.RegisterActivity registerActivity);
    void inject(com.daldetec.v2.activities.auth.ValidateEmailActivity validateEmailActivity);
    // Dagger injects only the members visible on the declared parameter type and its supertypes,
    // so a subclass passed here gets none of its own @Inject fields; such subclasses need their
    // own overload.
    void inject(com.daldetec.v2.activities.base.BaseBroadCastReceiverCompanyActivity baseBroadCastReceiverActivity);
    void inject(com.daldetec.v2.activities.base.BaseLoginActivity baseLoginActivity);
    void inject(com.daldetec.v2.activities.base.HandleDeepLinkActivity handleDeepLinkActivity);
    // The same rule holds for this base class: subclasses that declare their own @Inject fields
    // must each be listed.
    void inject(com.daldetec.v2.activities.base.UltraBaseActivity ultraBaseActivity);
    void inject(com.daldetec.v2.activities.collection.CollectionMoveActivity collectionMoveActivity);
    void inject(com.daldetec.v2.activities.collection.CollectionsActivity collectionsActivity);
    // Company screens that extend this base and add injected fields need their own entries, as the
    // ones below have.
    void inject(com.daldetec.v2.activities.company.CompanyBaseActivity companyBaseActivity);
    void inject(com.daldetec.v2.activities.company.CompanyChooserActivity companyChooserActivity);
    void inject(com.daldetec.v2.activities.company.CompanyCreationActivity companyCreationActivity);
    void inject(com.daldetec.v2.activities.company.CompanyEditionActivity companyEditionActivity);
    void inject(com.daldetec.v2.activities.company.CompanyRequestPendingActivity companyRequestPendingActivity);
    void inject(com.daldetec.v2.activities.company.DemoExitActivity companyDemo);
    void inject(com.daldetec.v2.activities.entities.AttachmentMediaViewActivity AttachmentMediaViewActivity);
    void inject(com.daldetec.v2.activities.feed.FeedMediaViewActivity feedMediaViewActivity);
    void inject(com.daldetec.v2.activities.media.MediaSliderActivity MediaSliderActivity);
    void inject(com.daldetec.v2.activities.plan.PlanViewActivity planViewActivity);
    void inject(com.daldetec.v2.activities.profile.ProfileEditActivity profileEditActivity);
    void inject(com.daldetec.v2.activities.profile.ProfileViewActivity profileViewActivity);
    void inject(com.daldetec.v2.activities.project.ProjectChooserActivity projectChooserActivity);
    void inject(com.daldetec.v2.activities.project.ProjectEditionActivity projectEditionActivity);
    void inject(com.daldetec.v2.activities.project.ProjectReportActivity projectReportActivity);
    void inject(com.daldetec.v2.activities.project.ProjectUsersEditionActivity projectUsersEditionActivity);
    void inject(com.daldetec.v2.activities.project.ProjectViewActivity projectViewActivity);
    // The system creates this messaging service when a message arrives, so it must inject itself
    // before its callbacks use any dependency.
    void inject(com.daldetec.v2.fcm.ConstructMessagingService constructMessagingService);
    void inject(com.daldetec.v2.fragments.FeedbackFragment feedbackFragment);
    void inject(com.daldetec.v2.fragments.HistoryFragment historyFragment);
    // An abstract parameter type works for any concrete subclass, but only fields declared on the
    // abstract class are filled.
    void inject(com.daldetec.v2.fragments.collection.AbstractCollectionFragment abstractCollectionFragment);
    void inject(com.daldetec.v2.fragments.collection.CollectionChooserFragment collectionChooserFragment);
    void inject(com.daldetec.v2.fragments.collection.CollectionViewFragment collectionViewFragment);
    void inject(com.daldetec.v2.fragments.entities.EntitiesFragment entitiesFragment);
    void inject(com.daldetec.v2.fragments.entities.attach.AttachPhotosFragment attachPhotosFragment);
    void inject(com.daldetec.v2.fragments.plan.PlanChooserFragment planChooserFragment);
    void inject(com.daldetec.v2.fragments.project.ProjectsFragment projectsFragment);
    // The three services are created by the system like activities, so each calls its own overload
    // before starting work.
    void inject(CheckSyncService checkSyncService);
    void inject(SyncService syncService);
    void inject(UploadService uploadService);
    // View models here are filled by members injection too, so their dependencies are fields
    // rather than constructor parameters.
    void inject(com.daldetec.v2.viewmodel.MembersViewModel members);
    void inject(com.daldetec.v2.viewmodel.ProjectUsersViewModel projectUsersViewModel);
    void inject(com.daldetec.v2.viewmodel.entities.chats.ChatEditionViewModel chatEdition);
    void inject(com.daldetec.v2.viewmodel.entities.chats.ChatViewModel chat);
    void inject(com.daldetec.v2.viewmodel.entities.chats.ChatsBookmarkedViewModel chatsBookmarked);
    void inject(com.daldetec.v2.viewmodel.entities.chats.ChatsViewModel chats);
    void inject(com.daldetec.v2.viewmodel.entities.tasks.TaskEditionViewModel task);
    void inject(com.daldetec.v2.viewmodel.entities.tasks.TaskViewModel taskViewModel);
    void inject(com.daldetec.v2.viewmodel.entities.tasks.TasksViewModel tasksViewModel);
    void inject(com.daldetec.v2.viewmodel.feed.FeedChatViewModel feedChatViewModel);
    void inject(com.daldetec.v2.viewmodel.feed.FeedInfoViewModel feedInfoViewModel);
    void inject(com.daldetec.v2.viewmodel.feed.FeedTaskViewModel feedTaskViewModel);
    // A new injectable class needs an overload added here; otherwise a call either fails to
    // compile or silently matches a supertype overload and leaves the subclass's own fields null.
    void inject(com.daldetec.v2.viewmodel.feed.FeedViewModel feedViewModel);
}
