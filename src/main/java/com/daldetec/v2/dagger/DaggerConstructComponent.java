/*
 * Wires the app's dependencies with Dagger: a Builder gathers four modules, the component wraps
 * each module factory in a caching DoubleCheck provider, and the inject methods copy the cached
 * objects into activities, fragments, view models and services. Each RestModule network service
 * feeds the matching ProvidersModule provider, so initialize assigns every service provider before
 * the provider that takes it. An object is created on the first get() of its wrapper and the same
 * object is returned for the life of this component instance. Callers use builder(), then the
 * module setters, then build(), then inject(target).
 */
package com.daldetec.v2.dagger;

import com.birbit.android.jobqueue.JobManager;
import com.daldetec.legacy.gcm.ClearNotificationService;
import com.daldetec.legacy.gcm.ClearNotificationService_MembersInjector;
import com.daldetec.v2.App;
import com.daldetec.v2.App_MembersInjector;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.MainActivity_MembersInjector;
import com.daldetec.v2.activities.RestrictedActivity;
import com.daldetec.v2.activities.RestrictedActivity_MembersInjector;
import com.daldetec.v2.activities.SplashActivity;
import com.daldetec.v2.activities.SplashActivity_MembersInjector;
import com.daldetec.v2.activities.auth.LoginActivity;
import com.daldetec.v2.activities.auth.PasswordChangeActivity;
import com.daldetec.v2.activities.auth.PasswordChangeActivity_MembersInjector;
import com.daldetec.v2.activities.auth.PasswordRecoverActivity;
import com.daldetec.v2.activities.auth.PasswordRecoverActivity_MembersInjector;
import com.daldetec.v2.activities.auth.RegisterActivity;
import com.daldetec.v2.activities.auth.RegisterActivity_MembersInjector;
import com.daldetec.v2.activities.auth.ValidateEmailActivity;
import com.daldetec.v2.activities.auth.ValidateEmailActivity_MembersInjector;
import com.daldetec.v2.activities.base.BaseBroadCastReceiverCompanyActivity;
import com.daldetec.v2.activities.base.BaseBroadCastReceiverCompanyActivity_MembersInjector;
import com.daldetec.v2.activities.base.BaseLoginActivity;
import com.daldetec.v2.activities.base.BaseLoginActivity_MembersInjector;
import com.daldetec.v2.activities.base.HandleDeepLinkActivity;
import com.daldetec.v2.activities.base.HandleDeepLinkActivity_MembersInjector;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.base.UltraBaseActivity_MembersInjector;
import com.daldetec.v2.activities.collection.CollectionMoveActivity;
import com.daldetec.v2.activities.collection.CollectionMoveActivity_MembersInjector;
import com.daldetec.v2.activities.collection.CollectionsActivity;
import com.daldetec.v2.activities.collection.CollectionsActivity_MembersInjector;
import com.daldetec.v2.activities.company.CompanyBaseActivity;
import com.daldetec.v2.activities.company.CompanyBaseActivity_MembersInjector;
import com.daldetec.v2.activities.company.CompanyChooserActivity;
import com.daldetec.v2.activities.company.CompanyCreationActivity;
import com.daldetec.v2.activities.company.CompanyCreationActivity_MembersInjector;
import com.daldetec.v2.activities.company.CompanyEditionActivity;
import com.daldetec.v2.activities.company.CompanyRequestPendingActivity;
import com.daldetec.v2.activities.company.CompanyRequestPendingActivity_MembersInjector;
import com.daldetec.v2.activities.company.DemoExitActivity;
import com.daldetec.v2.activities.company.DemoExitActivity_MembersInjector;
import com.daldetec.v2.activities.entities.AttachmentMediaViewActivity;
import com.daldetec.v2.activities.entities.AttachmentMediaViewActivity_MembersInjector;
import com.daldetec.v2.activities.feed.FeedMediaViewActivity;
import com.daldetec.v2.activities.feed.FeedMediaViewActivity_MembersInjector;
import com.daldetec.v2.activities.media.MediaSliderActivity;
import com.daldetec.v2.activities.media.MediaSliderActivity_MembersInjector;
import com.daldetec.v2.activities.plan.PlanViewActivity;
import com.daldetec.v2.activities.plan.PlanViewActivity_MembersInjector;
import com.daldetec.v2.activities.profile.ProfileEditActivity;
import com.daldetec.v2.activities.profile.ProfileEditActivity_MembersInjector;
import com.daldetec.v2.activities.profile.ProfileViewActivity;
import com.daldetec.v2.activities.profile.ProfileViewActivity_MembersInjector;
import com.daldetec.v2.activities.project.ProjectChooserActivity;
import com.daldetec.v2.activities.project.ProjectChooserActivity_MembersInjector;
import com.daldetec.v2.activities.project.ProjectEditionActivity;
import com.daldetec.v2.activities.project.ProjectEditionActivity_MembersInjector;
import com.daldetec.v2.activities.project.ProjectReportActivity;
import com.daldetec.v2.activities.project.ProjectReportActivity_MembersInjector;
import com.daldetec.v2.activities.project.ProjectUsersEditionActivity;
import com.daldetec.v2.activities.project.ProjectUsersEditionActivity_MembersInjector;
import com.daldetec.v2.activities.project.ProjectViewActivity;
import com.daldetec.v2.activities.project.ProjectViewActivity_MembersInjector;
import com.daldetec.v2.dagger.modules.JobManagerModule;
import com.daldetec.v2.dagger.modules.JobManagerModule_JobManagerFactory;
import com.daldetec.v2.dagger.modules.PhoneValidationModule;
import com.daldetec.v2.dagger.modules.PhoneValidationModule_PhoneValidationFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule;
import com.daldetec.v2.dagger.modules.ProvidersModule_AuthFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_ChatsFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_CollectionFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_CompanyFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_ConfigFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_FeedFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_FeedbackFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_HistoryFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_NotificationFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_PlanFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_ProjectFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_ReportFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_TasksFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_UploadFactory;
import com.daldetec.v2.dagger.modules.ProvidersModule_UserFactory;
import com.daldetec.v2.dagger.modules.RestModule;
import com.daldetec.v2.dagger.modules.RestModule_AuthServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_ChatServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_CollectionServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_CompanyServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_ConfigServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_FeedServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_FeedbackServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_HistoryServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_PlanServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_ProjectServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_ReportServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_TaskServiceFactory;
import com.daldetec.v2.dagger.modules.RestModule_UserServiceFactory;
import com.daldetec.v2.fcm.ConstructMessagingService;
import com.daldetec.v2.fcm.ConstructMessagingService_MembersInjector;
import com.daldetec.v2.fragments.FeedbackFragment;
import com.daldetec.v2.fragments.FeedbackFragment_MembersInjector;
import com.daldetec.v2.fragments.HistoryFragment;
import com.daldetec.v2.fragments.HistoryFragment_MembersInjector;
import com.daldetec.v2.fragments.collection.AbstractCollectionFragment;
import com.daldetec.v2.fragments.collection.AbstractCollectionFragment_MembersInjector;
import com.daldetec.v2.fragments.collection.CollectionChooserFragment;
import com.daldetec.v2.fragments.collection.CollectionChooserFragment_MembersInjector;
import com.daldetec.v2.fragments.collection.CollectionViewFragment;
import com.daldetec.v2.fragments.entities.EntitiesFragment;
import com.daldetec.v2.fragments.entities.EntitiesFragment_MembersInjector;
import com.daldetec.v2.fragments.entities.attach.AttachPhotosFragment;
import com.daldetec.v2.fragments.entities.attach.AttachPhotosFragment_MembersInjector;
import com.daldetec.v2.fragments.plan.PlanChooserFragment;
import com.daldetec.v2.fragments.plan.PlanChooserFragment_MembersInjector;
import com.daldetec.v2.fragments.project.ProjectsFragment;
import com.daldetec.v2.fragments.project.ProjectsFragment_MembersInjector;
import com.daldetec.v2.network.services.AuthService;
import com.daldetec.v2.network.services.ChatService;
import com.daldetec.v2.network.services.CollectionService;
import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.network.services.ConfigService;
import com.daldetec.v2.network.services.FeedService;
import com.daldetec.v2.network.services.FeedbackService;
import com.daldetec.v2.network.services.HistoryService;
import com.daldetec.v2.network.services.PlanService;
import com.daldetec.v2.network.services.ProjectService;
import com.daldetec.v2.network.services.ReportService;
import com.daldetec.v2.network.services.TaskService;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.ConfigProvider;
import com.daldetec.v2.providers.FeedProvider;
import com.daldetec.v2.providers.FeedbackProvider;
import com.daldetec.v2.providers.HistoryProvider;
import com.daldetec.v2.providers.NotificationProvider;
import com.daldetec.v2.providers.PlanProvider;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.providers.ReportProvider;
import com.daldetec.v2.providers.TaskProvider;
import com.daldetec.v2.providers.UploadProvider;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.service.CheckSyncService;
import com.daldetec.v2.service.SyncService;
import com.daldetec.v2.service.SyncService_MembersInjector;
import com.daldetec.v2.service.UploadService;
import com.daldetec.v2.service.UploadService_MembersInjector;
import com.daldetec.v2.utils.PhoneValidationHelper;
import com.daldetec.v2.viewmodel.MembersViewModel;
import com.daldetec.v2.viewmodel.MembersViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.ProjectUsersViewModel;
import com.daldetec.v2.viewmodel.ProjectUsersViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.chats.ChatEditionViewModel;
import com.daldetec.v2.viewmodel.entities.chats.ChatEditionViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.chats.ChatViewModel;
import com.daldetec.v2.viewmodel.entities.chats.ChatViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.chats.ChatsBookmarkedViewModel;
import com.daldetec.v2.viewmodel.entities.chats.ChatsBookmarkedViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.chats.ChatsViewModel;
import com.daldetec.v2.viewmodel.entities.chats.ChatsViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.tasks.TaskEditionViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskEditionViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.tasks.TaskViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.entities.tasks.TasksViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TasksViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.feed.FeedChatViewModel;
import com.daldetec.v2.viewmodel.feed.FeedChatViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.feed.FeedInfoViewModel;
import com.daldetec.v2.viewmodel.feed.FeedInfoViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.feed.FeedTaskViewModel;
import com.daldetec.v2.viewmodel.feed.FeedTaskViewModel_MembersInjector;
import com.daldetec.v2.viewmodel.feed.FeedViewModel;
import com.daldetec.v2.viewmodel.feed.FeedViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds one lazily filled, cached provider per dependency; each public inject overload hands its
 * target to a private helper that sets fields through that target's MembersInjector. The caches
 * live in these instance fields, so two components built separately never share injected objects
 * even when they share module instances.
 */
public final class DaggerConstructComponent implements ConstructComponent {
  /**
   * Cache for the AuthService made by RestModule; initialize passes this wrapper itself, not its
   * value, to the factory behind authProvider.
   */
  private Provider<AuthService> authServiceProvider;

  /**
   * The single AuthProvider given to App, the login activities, PasswordRecoverActivity,
   * HandleDeepLinkActivity and ValidateEmailActivity; every one of them receives the same object
   * once it has been created.
   */
  private Provider<AuthProvider> authProvider;

  private Provider<UserService> userServiceProvider;

  /**
   * The most widely injected value: every helper that calls UltraBaseActivity_MembersInjector,
   * plus several view models, CompanyBaseActivity subtypes and RestrictedActivity, receives this
   * one UserProvider.
   */
  private Provider<UserProvider> userProvider;

  private Provider<CompanyService> companyServiceProvider;

  private Provider<CompanyProvider> companyProvider;

  private Provider<ConfigService> configServiceProvider;

  /**
   * ConfigProvider shared by SplashActivity, the login activities and MainActivity.
   */
  private Provider<ConfigProvider> configProvider;

  private Provider<ProjectService> projectServiceProvider;

  /**
   * ProjectProvider shared by the project screens, PlanViewActivity, EntitiesFragment and the
   * entity and feed view models through their project fields.
   */
  private Provider<ProjectProvider> projectProvider;

  /**
   * Built from ProvidersModule alone, with no RestModule service; MainActivity and UploadService
   * end up holding the same UploadProvider.
   */
  private Provider<UploadProvider> uploadProvider;

  /**
   * PhoneValidationHelper from its own module; only ProfileEditActivity receives it.
   */
  private Provider<PhoneValidationHelper> phoneValidationProvider;

  private Provider<ReportService> reportServiceProvider;

  private Provider<ReportProvider> reportProvider;

  private Provider<CollectionService> collectionServiceProvider;

  /**
   * CollectionProvider shared by the collection activities and fragments, MediaSliderActivity,
   * AttachPhotosFragment and UploadService.
   */
  private Provider<CollectionProvider> collectionProvider;

  private Provider<FeedService> feedServiceProvider;

  private Provider<FeedProvider> feedProvider;

  private Provider<TaskService> taskServiceProvider;

  /**
   * Named tasksProvider but holds the TaskProvider built by ProvidersModule_TasksFactory from
   * taskServiceProvider.
   */
  private Provider<TaskProvider> tasksProvider;

  private Provider<ChatService> chatServiceProvider;

  /**
   * Holds the ChatProvider built by ProvidersModule_ChatsFactory; chat view models,
   * AttachmentMediaViewActivity and both background services share it.
   */
  private Provider<ChatProvider> chatsProvider;

  private Provider<HistoryService> historyServiceProvider;

  private Provider<HistoryProvider> historyProvider;

  private Provider<PlanService> planServiceProvider;

  /**
   * PlanProvider reaches only PlanChooserFragment; PlanViewActivity is given ProjectProvider
   * instead.
   */
  private Provider<PlanProvider> planProvider;

  private Provider<FeedbackService> feedbackServiceProvider;

  private Provider<FeedbackProvider> feedbackProvider;

  /**
   * One JobManager per component, handed to both UploadService and SyncService, so the two
   * services hold the same job manager object.
   */
  private Provider<JobManager> jobManagerProvider;

  /**
   * NotificationProvider from ProvidersModule with no service behind it; ConstructMessagingService
   * and ClearNotificationService share it.
   */
  private Provider<NotificationProvider> notificationProvider;

  /**
   * Reached only from Builder.build, which has already rejected missing required modules and
   * filled in a default ProvidersModule, so none of the four arguments is null here.
   */
  private DaggerConstructComponent(RestModule restModuleParam,
      ProvidersModule providersModuleParam, PhoneValidationModule phoneValidationModuleParam,
      JobManagerModule jobManagerModuleParam) {

    // Every provider field is assigned before the constructor returns, so no inject call can read
    // an unassigned field.
    initialize(restModuleParam, providersModuleParam, phoneValidationModuleParam, jobManagerModuleParam);

  }

  /**
   * Starts an empty Builder; build() on it fails unless restModule, phoneValidationModule and
   * jobManagerModule have been supplied, while providersModule may be left out.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates no app objects; it only builds the provider chain. DoubleCheck.provider runs the
   * wrapped factory on the first get() and returns that result on every later get(), making each
   * dependency a singleton for this component. Order counts wherever one factory takes another
   * field: a service field must be assigned before the provider that consumes it, because reading
   * a field that is not yet assigned would hand the factory null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final RestModule restModuleParam,
      final ProvidersModule providersModuleParam,
      final PhoneValidationModule phoneValidationModuleParam,
      final JobManagerModule jobManagerModuleParam) {

    // Each RestModule factory is bound to restModuleParam, so that module instance is what builds
    // the network service when the wrapper is first asked.
    this.authServiceProvider =
        DoubleCheck.provider(RestModule_AuthServiceFactory.create(restModuleParam));

    // Passes the authServiceProvider wrapper rather than a ready AuthService. For example, the
    // first inject(App) calls authProvider.get(), which runs the auth factory once; any
    // AuthService it draws from authServiceProvider is also created once and cached, and a later
    // inject(HandleDeepLinkActivity) receives both cached objects without running either factory
    // again.
    this.authProvider =
        DoubleCheck.provider(ProvidersModule_AuthFactory.create(providersModuleParam, authServiceProvider));

    this.userServiceProvider =
        DoubleCheck.provider(RestModule_UserServiceFactory.create(restModuleParam));

    // Same pairing as auth: userServiceProvider has to be assigned just above so the factory
    // receives a non-null wrapper.
    this.userProvider =
        DoubleCheck.provider(ProvidersModule_UserFactory.create(providersModuleParam, userServiceProvider));

    this.companyServiceProvider =
        DoubleCheck.provider(RestModule_CompanyServiceFactory.create(restModuleParam));

    this.companyProvider =
        DoubleCheck.provider(ProvidersModule_CompanyFactory.create(providersModuleParam, companyServiceProvider));

    this.configServiceProvider =
        DoubleCheck.provider(RestModule_ConfigServiceFactory.create(restModuleParam));

    this.configProvider =
        DoubleCheck.provider(ProvidersModule_ConfigFactory.create(providersModuleParam, configServiceProvider));

    this.projectServiceProvider =
        DoubleCheck.provider(RestModule_ProjectServiceFactory.create(restModuleParam));

    // ProjectProvider depends only on ProjectService here; screens that need project data and
    // users get the two providers separately.
    this.projectProvider =
        DoubleCheck.provider(ProvidersModule_ProjectFactory.create(providersModuleParam, projectServiceProvider));

    // Takes only the module, so it has no ordering constraint against the service fields.
    this.uploadProvider =
        DoubleCheck.provider(ProvidersModule_UploadFactory.create(providersModuleParam));

    // The only provider built from phoneValidationModuleParam; the Builder requires that module
    // even though only one helper reads this field.
    this.phoneValidationProvider =
        DoubleCheck.provider(PhoneValidationModule_PhoneValidationFactory.create(phoneValidationModuleParam));

    this.reportServiceProvider =
        DoubleCheck.provider(RestModule_ReportServiceFactory.create(restModuleParam));

    // ReportProvider pairs with ReportService just above; only ProjectReportActivity asks for it.
    this.reportProvider =
        DoubleCheck.provider(ProvidersModule_ReportFactory.create(providersModuleParam, reportServiceProvider));

    this.collectionServiceProvider =
        DoubleCheck.provider(RestModule_CollectionServiceFactory.create(restModuleParam));

    this.collectionProvider =
        DoubleCheck.provider(ProvidersModule_CollectionFactory.create(providersModuleParam, collectionServiceProvider));

    this.feedServiceProvider =
        DoubleCheck.provider(RestModule_FeedServiceFactory.create(restModuleParam));

    this.feedProvider =
        DoubleCheck.provider(ProvidersModule_FeedFactory.create(providersModuleParam, feedServiceProvider));

    this.taskServiceProvider =
        DoubleCheck.provider(RestModule_TaskServiceFactory.create(restModuleParam));

    // Task service and provider are assigned in this order for the same reason as the other
    // service and provider pairs.
    this.tasksProvider =
        DoubleCheck.provider(ProvidersModule_TasksFactory.create(providersModuleParam, taskServiceProvider));

    this.chatServiceProvider =
        DoubleCheck.provider(RestModule_ChatServiceFactory.create(restModuleParam));

    this.chatsProvider =
        DoubleCheck.provider(ProvidersModule_ChatsFactory.create(providersModuleParam, chatServiceProvider));

    this.historyServiceProvider =
        DoubleCheck.provider(RestModule_HistoryServiceFactory.create(restModuleParam));

    this.historyProvider =
        DoubleCheck.provider(ProvidersModule_HistoryFactory.create(providersModuleParam, historyServiceProvider));

    this.planServiceProvider =
        DoubleCheck.provider(RestModule_PlanServiceFactory.create(restModuleParam));

    this.planProvider =
        DoubleCheck.provider(ProvidersModule_PlanFactory.create(providersModuleParam, planServiceProvider));

    this.feedbackServiceProvider =
        DoubleCheck.provider(RestModule_FeedbackServiceFactory.create(restModuleParam));

    this.feedbackProvider =
        DoubleCheck.provider(ProvidersModule_FeedbackFactory.create(providersModuleParam, feedbackServiceProvider));

    // The JobManager factory uses only jobManagerModuleParam, which is why the Builder insists on
    // that module.
    this.jobManagerProvider =
        DoubleCheck.provider(JobManagerModule_JobManagerFactory.create(jobManagerModuleParam));

    // Last assignment; after this line every field the helpers read holds a non-null wrapper.
    this.notificationProvider =
        DoubleCheck.provider(ProvidersModule_NotificationFactory.create(providersModuleParam));
  }

  /**
   * Gives App the shared AuthProvider; if no earlier injection asked for it, this call is what
   * creates it.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Fills the inherited UltraBaseActivity user field and the class's own company field.
   */
  @Override
  public void inject(BaseBroadCastReceiverCompanyActivity baseBroadCastReceiverCompanyActivity) {
    injectBaseBroadCastReceiverCompanyActivity(baseBroadCastReceiverCompanyActivity);
  }

  /**
   * SplashActivity receives only ConfigProvider, so injecting it never creates the user, auth or
   * company chains.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(RegisterActivity registerActivity) {
    injectRegisterActivity(registerActivity);
  }

  @Override
  public void inject(PasswordRecoverActivity passwordRecoverActivity) {
    injectPasswordRecoverActivity(passwordRecoverActivity);
  }

  @Override
  public void inject(PasswordChangeActivity passwordChangeActivity) {
    injectPasswordChangeActivity(passwordChangeActivity);
  }

  /**
   * MainActivity is the broadest activity injection; see its helper for the five fields.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ProfileEditActivity profileEditActivity) {
    injectProfileEditActivity(profileEditActivity);
  }

  @Override
  public void inject(ProjectViewActivity projectViewActivity) {
    injectProjectViewActivity(projectViewActivity);
  }

  @Override
  public void inject(ProjectEditionActivity projectEditionActivity) {
    injectProjectEditionActivity(projectEditionActivity);
  }

  /**
   * CompanyBaseActivity and its subclasses use their own injector pair for company and user fields
   * rather than the UltraBaseActivity one.
   */
  @Override
  public void inject(CompanyBaseActivity companyBaseActivity) {
    injectCompanyBaseActivity(companyBaseActivity);
  }

  @Override
  public void inject(CompanyChooserActivity companyChooserActivity) {
    injectCompanyChooserActivity(companyChooserActivity);
  }

  @Override
  public void inject(CompanyEditionActivity companyEditionActivity) {
    injectCompanyEditionActivity(companyEditionActivity);
  }

  @Override
  public void inject(CompanyRequestPendingActivity companyRequestPendingActivity) {
    injectCompanyRequestPendingActivity(companyRequestPendingActivity);
  }

  @Override
  public void inject(ProfileViewActivity profileViewActivity) {
    injectProfileViewActivity(profileViewActivity);
  }

  @Override
  public void inject(RestrictedActivity restrictedActivity) {
    injectRestrictedActivity(restrictedActivity);
  }

  @Override
  public void inject(ProjectReportActivity projectReportActivity) {
    injectProjectReportActivity(projectReportActivity);
  }

  @Override
  public void inject(ProjectUsersEditionActivity projectUsersEditionActivity) {
    injectProjectUsersEditionActivity(projectUsersEditionActivity);
  }

  @Override
  public void inject(HandleDeepLinkActivity handleDeepLinkActivity) {
    injectHandleDeepLinkActivity(handleDeepLinkActivity);
  }

  @Override
  public void inject(PlanViewActivity planViewActivity) {
    injectPlanViewActivity(planViewActivity);
  }

  @Override
  public void inject(BaseLoginActivity baseLoginActivity) {
    injectBaseLoginActivity(baseLoginActivity);
  }

  @Override
  public void inject(ValidateEmailActivity validateEmailActivity) {
    injectValidateEmailActivity(validateEmailActivity);
  }

  @Override
  public void inject(DemoExitActivity demoExitActivity) {
    injectDemoExitActivity(demoExitActivity);
  }

  /**
   * Injecting the base type directly sets only the user field, whatever subclass the runtime
   * object is.
   */
  @Override
  public void inject(UltraBaseActivity ultraBaseActivity) {
    injectUltraBaseActivity(ultraBaseActivity);
  }

  @Override
  public void inject(CompanyCreationActivity companyCreationActivity) {
    injectCompanyCreationActivity(companyCreationActivity);
  }

  @Override
  public void inject(ProjectChooserActivity projectChooserActivity) {
    injectProjectChooserActivity(projectChooserActivity);
  }

  @Override
  public void inject(MediaSliderActivity mediaSliderActivity) {
    injectMediaSliderActivity(mediaSliderActivity);
  }

  @Override
  public void inject(CollectionMoveActivity collectionMoveActivity) {
    injectCollectionMoveActivity(collectionMoveActivity);
  }

  @Override
  public void inject(FeedMediaViewActivity feedMediaViewActivity) {
    injectFeedMediaViewActivity(feedMediaViewActivity);
  }

  @Override
  public void inject(AttachmentMediaViewActivity attachmentMediaViewActivity) {
    injectAttachmentMediaViewActivity(attachmentMediaViewActivity);
  }

  @Override
  public void inject(CollectionsActivity collectionsActivity) {
    injectCollectionsActivity(collectionsActivity);
  }

  /**
   * Fragment overloads follow the same delegation; each fragment type gets only the fields its
   * helper lists.
   */
  @Override
  public void inject(ProjectsFragment fragment) {
    injectProjectsFragment(fragment);
  }

  @Override
  public void inject(HistoryFragment fragment) {
    injectHistoryFragment(fragment);
  }

  @Override
  public void inject(PlanChooserFragment fragment) {
    injectPlanChooserFragment(fragment);
  }

  @Override
  public void inject(FeedbackFragment fragment) {
    injectFeedbackFragment(fragment);
  }

  @Override
  public void inject(CollectionChooserFragment fragment) {
    injectCollectionChooserFragment(fragment);
  }

  @Override
  public void inject(CollectionViewFragment fragment) {
    injectCollectionViewFragment(fragment);
  }

  @Override
  public void inject(AbstractCollectionFragment fragment) {
    injectAbstractCollectionFragment(fragment);
  }

  @Override
  public void inject(AttachPhotosFragment fragment) {
    injectAttachPhotosFragment(fragment);
  }

  @Override
  public void inject(EntitiesFragment fragment) {
    injectEntitiesFragment(fragment);
  }

  /**
   * View models are injected by this component too, so they draw on the same cached providers as
   * the screens that own them.
   */
  @Override
  public void inject(TaskViewModel viewModel) {
    injectTaskViewModel(viewModel);
  }

  @Override
  public void inject(MembersViewModel viewModel) {
    injectMembersViewModel(viewModel);
  }

  @Override
  public void inject(ProjectUsersViewModel viewModel) {
    injectProjectUsersViewModel(viewModel);
  }

  @Override
  public void inject(TasksViewModel viewModel) {
    injectTasksViewModel(viewModel);
  }

  @Override
  public void inject(ChatsViewModel viewModel) {
    injectChatsViewModel(viewModel);
  }

  @Override
  public void inject(TaskEditionViewModel viewModel) {
    injectTaskEditionViewModel(viewModel);
  }

  @Override
  public void inject(ChatEditionViewModel viewModel) {
    injectChatEditionViewModel(viewModel);
  }

  @Override
  public void inject(ChatViewModel viewModel) {
    injectChatViewModel(viewModel);
  }

  @Override
  public void inject(ChatsBookmarkedViewModel viewModel) {
    injectChatsBookmarkedViewModel(viewModel);
  }

  @Override
  public void inject(FeedViewModel viewModel) {
    injectFeedViewModel(viewModel);
  }

  @Override
  public void inject(FeedTaskViewModel viewModel) {
    injectFeedTaskViewModel(viewModel);
  }

  @Override
  public void inject(FeedChatViewModel viewModel) {
    injectFeedChatViewModel(viewModel);
  }

  @Override
  public void inject(FeedInfoViewModel viewModel) {
    injectFeedInfoViewModel(viewModel);
  }

  /**
   * Background services get the same shared provider objects as the UI, including the single
   * JobManager.
   */
  @Override
  public void inject(UploadService uploadService) {
    injectUploadService(uploadService);
  }

  @Override
  public void inject(SyncService syncService) {
    injectSyncService(syncService);
  }

  @Override
  public void inject(ConstructMessagingService constructMessagingService) {
    injectConstructMessagingService(constructMessagingService);
  }

  @Override
  public void inject(ClearNotificationService clearNotificationService) {
    injectClearNotificationService(clearNotificationService);
  }

  /**
   * Nothing is set and no provider is touched, so calling this creates no cached objects.
   */
  @Override
  public void inject(CheckSyncService checkSyncService) {
    // This class has no dependencies. An instance can be constructed directly.
  }

  /**
   * Each helper returns its argument only for chaining; the public inject methods discard the
   * result.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectProvider(instance, authProvider.get());
    return instance;
  }

  /**
   * Fields are filled base class first: the UltraBaseActivity user field, then this class's
   * company field.
   */
  private BaseBroadCastReceiverCompanyActivity injectBaseBroadCastReceiverCompanyActivity(
      BaseBroadCastReceiverCompanyActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseBroadCastReceiverCompanyActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * No UltraBaseActivity field is set here, only ConfigProvider.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectProvider(instance, configProvider.get());
    return instance;
  }

  /**
   * LoginActivity adds no fields of its own; it gets exactly the four that injectBaseLoginActivity
   * sets.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseLoginActivity_MembersInjector.injectAuthProvider(instance, authProvider.get());
    BaseLoginActivity_MembersInjector.injectConfigProvider(instance, configProvider.get());
    BaseLoginActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * userProvider.get() is called twice, for the inherited field and for RegisterActivity's own
   * one; because of the cache both fields hold the same UserProvider.
   */
  private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseLoginActivity_MembersInjector.injectAuthProvider(instance, authProvider.get());
    BaseLoginActivity_MembersInjector.injectConfigProvider(instance, configProvider.get());
    BaseLoginActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    RegisterActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * The activity's own provider field receives AuthProvider, while the inherited field receives
   * UserProvider.
   */
  private PasswordRecoverActivity injectPasswordRecoverActivity(PasswordRecoverActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    PasswordRecoverActivity_MembersInjector.injectProvider(instance, authProvider.get());
    return instance;
  }

  /**
   * Both the inherited field and the activity's own provider field receive the same cached
   * UserProvider.
   */
  private PasswordChangeActivity injectPasswordChangeActivity(PasswordChangeActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    PasswordChangeActivity_MembersInjector.injectProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Sets five fields across three class levels; the first MainActivity injection may create
   * ProjectProvider and UploadProvider if nothing asked for them before.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseBroadCastReceiverCompanyActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    MainActivity_MembersInjector.injectConfigProvider(instance, configProvider.get());
    MainActivity_MembersInjector.injectProjectProvider(instance, projectProvider.get());
    MainActivity_MembersInjector.injectUploadProvider(instance, uploadProvider.get());
    return instance;
  }

  /**
   * Sets only ProfileEditActivity's own fields; no UltraBaseActivity user field is filled here.
   */
  private ProfileEditActivity injectProfileEditActivity(ProfileEditActivity instance) {
    ProfileEditActivity_MembersInjector.injectProvider(instance, userProvider.get());
    ProfileEditActivity_MembersInjector.injectPhoneValidationHelper(instance, phoneValidationProvider.get());
    return instance;
  }

  private ProjectViewActivity injectProjectViewActivity(ProjectViewActivity instance) {
    ProjectViewActivity_MembersInjector.injectProvider(instance, projectProvider.get());
    return instance;
  }

  private ProjectEditionActivity injectProjectEditionActivity(ProjectEditionActivity instance) {
    ProjectEditionActivity_MembersInjector.injectProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * CompanyBaseActivity fields come from its own injector: company first, then user.
   */
  private CompanyBaseActivity injectCompanyBaseActivity(CompanyBaseActivity instance) {
    CompanyBaseActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyBaseActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * CompanyChooserActivity adds no fields; it gets only the CompanyBaseActivity pair.
   */
  private CompanyChooserActivity injectCompanyChooserActivity(CompanyChooserActivity instance) {
    CompanyBaseActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyBaseActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * CompanyEditionActivity likewise receives only the two CompanyBaseActivity fields.
   */
  private CompanyEditionActivity injectCompanyEditionActivity(CompanyEditionActivity instance) {
    CompanyBaseActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyBaseActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Company and user each go into two fields, inherited and own; every pair points at one cached
   * object.
   */
  private CompanyRequestPendingActivity injectCompanyRequestPendingActivity(
      CompanyRequestPendingActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseBroadCastReceiverCompanyActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyRequestPendingActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    CompanyRequestPendingActivity_MembersInjector.injectUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * The field reached through injectProvider is filled with CompanyProvider, not UserProvider.
   */
  private ProfileViewActivity injectProfileViewActivity(ProfileViewActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    ProfileViewActivity_MembersInjector.injectProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * Only the activity's own field is set; the UltraBaseActivity user field stays untouched here.
   */
  private RestrictedActivity injectRestrictedActivity(RestrictedActivity instance) {
    RestrictedActivity_MembersInjector.injectProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * First use builds ReportService and ReportProvider through the chain set up in initialize.
   */
  private ProjectReportActivity injectProjectReportActivity(ProjectReportActivity instance) {
    ProjectReportActivity_MembersInjector.injectProvider(instance, reportProvider.get());
    return instance;
  }

  /**
   * Both user fields end up holding the same cached UserProvider.
   */
  private ProjectUsersEditionActivity injectProjectUsersEditionActivity(
      ProjectUsersEditionActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    ProjectUsersEditionActivity_MembersInjector.injectProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Only AuthProvider is set; no user field is filled for this activity.
   */
  private HandleDeepLinkActivity injectHandleDeepLinkActivity(HandleDeepLinkActivity instance) {
    HandleDeepLinkActivity_MembersInjector.injectAuthProvider(instance, authProvider.get());
    return instance;
  }

  /**
   * PlanViewActivity's provider field gets ProjectProvider; PlanProvider is not given to it.
   */
  private PlanViewActivity injectPlanViewActivity(PlanViewActivity instance) {
    PlanViewActivity_MembersInjector.injectProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * The base login set: user from UltraBaseActivity, then auth, config and company from
   * BaseLoginActivity.
   */
  private BaseLoginActivity injectBaseLoginActivity(BaseLoginActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    BaseLoginActivity_MembersInjector.injectAuthProvider(instance, authProvider.get());
    BaseLoginActivity_MembersInjector.injectConfigProvider(instance, configProvider.get());
    BaseLoginActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * Base user field first, then AuthProvider into the activity's own field.
   */
  private ValidateEmailActivity injectValidateEmailActivity(ValidateEmailActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    ValidateEmailActivity_MembersInjector.injectAuthProvider(instance, authProvider.get());
    return instance;
  }

  /**
   * Base user field plus CompanyProvider through DemoExitActivity's own injector.
   */
  private DemoExitActivity injectDemoExitActivity(DemoExitActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    DemoExitActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * The smallest activity injection: one field, the shared UserProvider.
   */
  private UltraBaseActivity injectUltraBaseActivity(UltraBaseActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Base user field plus CompanyProvider for company creation.
   */
  private CompanyCreationActivity injectCompanyCreationActivity(CompanyCreationActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    CompanyCreationActivity_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * Base user field plus ProjectProvider for choosing a project.
   */
  private ProjectChooserActivity injectProjectChooserActivity(ProjectChooserActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    ProjectChooserActivity_MembersInjector.injectProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * CollectionProvider goes into a field reached through injectMColProvider.
   */
  private MediaSliderActivity injectMediaSliderActivity(MediaSliderActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    MediaSliderActivity_MembersInjector.injectMColProvider(instance, collectionProvider.get());
    return instance;
  }

  /**
   * Base user field plus CollectionProvider through the move activity's own injector.
   */
  private CollectionMoveActivity injectCollectionMoveActivity(CollectionMoveActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    CollectionMoveActivity_MembersInjector.injectMProvider(instance, collectionProvider.get());
    return instance;
  }

  /**
   * Base user field plus FeedProvider; the first call may create FeedService and FeedProvider.
   */
  private FeedMediaViewActivity injectFeedMediaViewActivity(FeedMediaViewActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    FeedMediaViewActivity_MembersInjector.injectMProvider(instance, feedProvider.get());
    return instance;
  }

  /**
   * Needs both task and chat providers, so a first call can create the TaskService and ChatService
   * chains as well as their providers.
   */
  private AttachmentMediaViewActivity injectAttachmentMediaViewActivity(
      AttachmentMediaViewActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    AttachmentMediaViewActivity_MembersInjector.injectMTaskProvider(instance, tasksProvider.get());
    AttachmentMediaViewActivity_MembersInjector.injectMChatProvider(instance, chatsProvider.get());
    return instance;
  }

  /**
   * Two user fields, inherited and own, both set to the same cached UserProvider, plus
   * CollectionProvider.
   */
  private CollectionsActivity injectCollectionsActivity(CollectionsActivity instance) {
    UltraBaseActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    CollectionsActivity_MembersInjector.injectMCollectionProvider(instance, collectionProvider.get());
    CollectionsActivity_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Only ProjectProvider is set for the project list fragment.
   */
  private ProjectsFragment injectProjectsFragment(ProjectsFragment instance) {
    ProjectsFragment_MembersInjector.injectProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * HistoryProvider and CompanyProvider; the first call may create HistoryService through the
   * history chain.
   */
  private HistoryFragment injectHistoryFragment(HistoryFragment instance) {
    HistoryFragment_MembersInjector.injectHistoryProvider(instance, historyProvider.get());
    HistoryFragment_MembersInjector.injectCompanyProvider(instance, companyProvider.get());
    return instance;
  }

  /**
   * The only injection that reads planProvider.
   */
  private PlanChooserFragment injectPlanChooserFragment(PlanChooserFragment instance) {
    PlanChooserFragment_MembersInjector.injectProvider(instance, planProvider.get());
    return instance;
  }

  /**
   * The only injection that reads feedbackProvider.
   */
  private FeedbackFragment injectFeedbackFragment(FeedbackFragment instance) {
    FeedbackFragment_MembersInjector.injectProvider(instance, feedbackProvider.get());
    return instance;
  }

  /**
   * The same CollectionProvider goes into the AbstractCollectionFragment field and into the
   * fragment's own field.
   */
  private CollectionChooserFragment injectCollectionChooserFragment(CollectionChooserFragment instance) {
    AbstractCollectionFragment_MembersInjector.injectMProvider(instance, collectionProvider.get());
    CollectionChooserFragment_MembersInjector.injectProvider(instance, collectionProvider.get());
    return instance;
  }

  /**
   * CollectionViewFragment gets only the inherited AbstractCollectionFragment field.
   */
  private CollectionViewFragment injectCollectionViewFragment(CollectionViewFragment instance) {
    AbstractCollectionFragment_MembersInjector.injectMProvider(instance, collectionProvider.get());
    return instance;
  }

  /**
   * Injecting through the abstract type sets just the one inherited collection field.
   */
  private AbstractCollectionFragment injectAbstractCollectionFragment(AbstractCollectionFragment instance) {
    AbstractCollectionFragment_MembersInjector.injectMProvider(instance, collectionProvider.get());
    return instance;
  }

  /**
   * CollectionProvider is set through AttachPhotosFragment's own injector, not the
   * AbstractCollectionFragment one.
   */
  private AttachPhotosFragment injectAttachPhotosFragment(AttachPhotosFragment instance) {
    AttachPhotosFragment_MembersInjector.injectMProvider(instance, collectionProvider.get());
    return instance;
  }

  /**
   * EntitiesFragment's field receives ProjectProvider.
   */
  private EntitiesFragment injectEntitiesFragment(EntitiesFragment instance) {
    EntitiesFragment_MembersInjector.injectMProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * Task provider first, then user provider, both from the shared caches.
   */
  private TaskViewModel injectTaskViewModel(TaskViewModel instance) {
    TaskViewModel_MembersInjector.injectMProvider(instance, tasksProvider.get());
    TaskViewModel_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * One field: the shared UserProvider.
   */
  private MembersViewModel injectMembersViewModel(MembersViewModel instance) {
    MembersViewModel_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * One field: the shared UserProvider.
   */
  private ProjectUsersViewModel injectProjectUsersViewModel(ProjectUsersViewModel instance) {
    ProjectUsersViewModel_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Inherited AbstractEntitiesViewModel project field first, then the task provider for this
   * subclass.
   */
  private TasksViewModel injectTasksViewModel(TasksViewModel instance) {
    AbstractEntitiesViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    TasksViewModel_MembersInjector.injectMProvider(instance, tasksProvider.get());
    return instance;
  }

  /**
   * Same shape as TasksViewModel but with ChatProvider as the subclass field.
   */
  private ChatsViewModel injectChatsViewModel(ChatsViewModel instance) {
    AbstractEntitiesViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    ChatsViewModel_MembersInjector.injectMProvider(instance, chatsProvider.get());
    return instance;
  }

  /**
   * Uses TaskEditionViewModel's own injector for both fields; no AbstractEntitiesViewModel field
   * is set.
   */
  private TaskEditionViewModel injectTaskEditionViewModel(TaskEditionViewModel instance) {
    TaskEditionViewModel_MembersInjector.injectMTaskProvider(instance, tasksProvider.get());
    TaskEditionViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * Chat and project providers through ChatEditionViewModel's own injector.
   */
  private ChatEditionViewModel injectChatEditionViewModel(ChatEditionViewModel instance) {
    ChatEditionViewModel_MembersInjector.injectMChatProvider(instance, chatsProvider.get());
    ChatEditionViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    return instance;
  }

  /**
   * Chat provider and user provider for a single-chat view model.
   */
  private ChatViewModel injectChatViewModel(ChatViewModel instance) {
    ChatViewModel_MembersInjector.injectMProvider(instance, chatsProvider.get());
    ChatViewModel_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Inherited project field, then ChatProvider for bookmarked chats.
   */
  private ChatsBookmarkedViewModel injectChatsBookmarkedViewModel(ChatsBookmarkedViewModel instance) {
    AbstractEntitiesViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    ChatsBookmarkedViewModel_MembersInjector.injectMProvider(instance, chatsProvider.get());
    return instance;
  }

  /**
   * Project provider then feed provider, both through FeedViewModel's injector.
   */
  private FeedViewModel injectFeedViewModel(FeedViewModel instance) {
    FeedViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    FeedViewModel_MembersInjector.injectMFeedProvider(instance, feedProvider.get());
    return instance;
  }

  /**
   * Reuses the two FeedViewModel fields, then adds TaskProvider.
   */
  private FeedTaskViewModel injectFeedTaskViewModel(FeedTaskViewModel instance) {
    FeedViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    FeedViewModel_MembersInjector.injectMFeedProvider(instance, feedProvider.get());
    FeedTaskViewModel_MembersInjector.injectMTaskProvider(instance, tasksProvider.get());
    return instance;
  }

  /**
   * Reuses the two FeedViewModel fields, then adds ChatProvider and UserProvider, four fields in
   * total.
   */
  private FeedChatViewModel injectFeedChatViewModel(FeedChatViewModel instance) {
    FeedViewModel_MembersInjector.injectMProjectProvider(instance, projectProvider.get());
    FeedViewModel_MembersInjector.injectMFeedProvider(instance, feedProvider.get());
    FeedChatViewModel_MembersInjector.injectMChatProvider(instance, chatsProvider.get());
    FeedChatViewModel_MembersInjector.injectMUserProvider(instance, userProvider.get());
    return instance;
  }

  /**
   * Only FeedProvider, through FeedInfoViewModel's own injector; the FeedViewModel project field
   * is not set here.
   */
  private FeedInfoViewModel injectFeedInfoViewModel(FeedInfoViewModel instance) {
    FeedInfoViewModel_MembersInjector.injectMProvider(instance, feedProvider.get());
    return instance;
  }

  /**
   * Sets six fields; a first call may create the JobManager, the collection, upload, chat, task
   * and feed providers, and the services behind those that have one.
   */
  private UploadService injectUploadService(UploadService instance) {
    UploadService_MembersInjector.injectMJobManager(instance, jobManagerProvider.get());
    UploadService_MembersInjector.injectCollectionProvider(instance, collectionProvider.get());
    UploadService_MembersInjector.injectUploadProvider(instance, uploadProvider.get());
    UploadService_MembersInjector.injectMChatProvider(instance, chatsProvider.get());
    UploadService_MembersInjector.injectMTaskProvider(instance, tasksProvider.get());
    UploadService_MembersInjector.injectMFeedProvider(instance, feedProvider.get());
    return instance;
  }

  /**
   * Shares the JobManager and the chat, task and feed providers with UploadService, but receives
   * no collection or upload provider.
   */
  private SyncService injectSyncService(SyncService instance) {
    SyncService_MembersInjector.injectMJobManager(instance, jobManagerProvider.get());
    SyncService_MembersInjector.injectMChatProvider(instance, chatsProvider.get());
    SyncService_MembersInjector.injectMTaskProvider(instance, tasksProvider.get());
    SyncService_MembersInjector.injectMFeedProvider(instance, feedProvider.get());
    return instance;
  }

  /**
   * NotificationProvider is built from ProvidersModule only, so this injection creates no network
   * service.
   */
  private ConstructMessagingService injectConstructMessagingService(
      ConstructMessagingService instance) {
    ConstructMessagingService_MembersInjector.injectNotificationProvider(instance, notificationProvider.get());
    return instance;
  }

  /**
   * Receives the same NotificationProvider object as ConstructMessagingService.
   */
  private ClearNotificationService injectClearNotificationService(
      ClearNotificationService instance) {
    ClearNotificationService_MembersInjector.injectProvider(instance, notificationProvider.get());
    return instance;
  }

  /**
   * Collects modules before build(); setters may be called in any order, and a later call to the
   * same setter replaces the earlier module.
   */
  public static final class Builder {
    /**
     * Each module field stays null until its setter is called; build() treats null as not
     * supplied.
     */
    private RestModule restModule;

    private ProvidersModule providersModule;

    private PhoneValidationModule phoneValidationModule;

    private JobManagerModule jobManagerModule;

    /**
     * Only builder() creates instances.
     */
    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once for a null module, so a missing module is
     * caught here rather than inside initialize; returns this for chaining.
     */
    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    /**
     * Optional: when never set, build() fills in a no-argument ProvidersModule.
     */
    public Builder providersModule(ProvidersModule providersModule) {
      this.providersModule = Preconditions.checkNotNull(providersModule);
      return this;
    }

    /**
     * Required by build(); the null check applies here as for restModule.
     */
    public Builder phoneValidationModule(PhoneValidationModule phoneValidationModule) {
      this.phoneValidationModule = Preconditions.checkNotNull(phoneValidationModule);
      return this;
    }

    /**
     * Required by build(); its module is the only source of the JobManager.
     */
    public Builder jobManagerModule(JobManagerModule jobManagerModule) {
      this.jobManagerModule = Preconditions.checkNotNull(jobManagerModule);
      return this;
    }

    /**
     * Checks the required modules, fills the optional default and constructs the component; no
     * dependency is created yet.
     */
    public ConstructComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming RestModule when it was never
      // set.
      Preconditions.checkBuilderRequirement(restModule, RestModule.class);
      // The default is stored back in the builder, so a second build() on the same builder reuses
      // that ProvidersModule.
      if (providersModule == null) {
        this.providersModule = new ProvidersModule();
      }
      // The two remaining required modules are checked in the same way, in this order.
      Preconditions.checkBuilderRequirement(phoneValidationModule, PhoneValidationModule.class);
      Preconditions.checkBuilderRequirement(jobManagerModule, JobManagerModule.class);
      // Each call returns a new component with empty caches; two builds from one builder share
      // module objects but not the objects those modules create.
      return new DaggerConstructComponent(restModule, providersModule, phoneValidationModule, jobManagerModule);
    }
  }
}
