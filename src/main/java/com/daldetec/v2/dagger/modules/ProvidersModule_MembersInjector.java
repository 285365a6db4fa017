/*
 * Supplies a members injector for ProvidersModule that fetches one service from each of thirteen
 * stored Providers and passes it to the matching ProvidersModule method. The constructor and
 * create only keep the Providers, and nothing is fetched until injectMembers runs. Each
 * injectMembers call then invokes fifteen module methods in a fixed order. Thirteen of them
 * receive a freshly fetched service, while notification and upload take none. Each static inject
 * helper forwards to one module method and returns that method's provider object, but
 * injectMembers discards every returned value, so only the effects inside ProvidersModule remain.
 */
package com.daldetec.v2.dagger.modules;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the thirteen Providers, so one injector can be applied to several
 * ProvidersModule instances, and each application fetches services anew.
 */
public final class ProvidersModule_MembersInjector implements MembersInjector<ProvidersModule> {
  /**
   * The Providers are stored unresolved and get() is deferred to injectMembers. Whether two
   * injections receive the same service object or a new one depends entirely on the Provider
   * passed in.
   */
  private final Provider<AuthService> authServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<HistoryService> historyServiceProvider;

  private final Provider<ConfigService> configServiceProvider;

  private final Provider<ProjectService> projectServiceProvider;

  private final Provider<CompanyService> companyServiceProvider;

  private final Provider<ReportService> reportServiceProvider;

  private final Provider<PlanService> planServiceProvider;

  private final Provider<FeedbackService> feedbackServiceProvider;

  private final Provider<CollectionService> collectionServiceProvider;

  private final Provider<TaskService> taskServiceProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<FeedService> feedServiceProvider;

  /**
   * The thirteen parameters all have distinct types, so passing them in the wrong order fails to
   * compile instead of silently wiring one service into another slot. The argument order must
   * match create, which forwards its arguments unchanged.
   */
  public ProvidersModule_MembersInjector(Provider<AuthService> authServiceProvider,
      Provider<UserService> userServiceProvider, Provider<HistoryService> historyServiceProvider,
      Provider<ConfigService> configServiceProvider,
      Provider<ProjectService> projectServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<ReportService> reportServiceProvider, Provider<PlanService> planServiceProvider,
      Provider<FeedbackService> feedbackServiceProvider,
      Provider<CollectionService> collectionServiceProvider,
      Provider<TaskService> taskServiceProvider, Provider<ChatService> chatServiceProvider,
      Provider<FeedService> feedServiceProvider) {
    this.authServiceProvider = authServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.historyServiceProvider = historyServiceProvider;
    this.configServiceProvider = configServiceProvider;
    this.projectServiceProvider = projectServiceProvider;
    this.companyServiceProvider = companyServiceProvider;
    this.reportServiceProvider = reportServiceProvider;
    this.planServiceProvider = planServiceProvider;
    this.feedbackServiceProvider = feedbackServiceProvider;
    this.collectionServiceProvider = collectionServiceProvider;
    this.taskServiceProvider = taskServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.feedServiceProvider = feedServiceProvider;
  }

  /**
   * Static entry point equivalent to the constructor. It returns the MembersInjector interface
   * type, so callers depend only on injectMembers and not on the concrete class.
   */
  public static MembersInjector<ProvidersModule> create(
      Provider<AuthService> authServiceProvider, Provider<UserService> userServiceProvider,
      Provider<HistoryService> historyServiceProvider, Provider<ConfigService> configServiceProvider,
      Provider<ProjectService> projectServiceProvider,
      Provider<CompanyService> companyServiceProvider,
      Provider<ReportService> reportServiceProvider, Provider<PlanService> planServiceProvider,
      Provider<FeedbackService> feedbackServiceProvider,
      Provider<CollectionService> collectionServiceProvider,
      Provider<TaskService> taskServiceProvider, Provider<ChatService> chatServiceProvider,
      Provider<FeedService> feedServiceProvider) {
    return new ProvidersModule_MembersInjector(authServiceProvider, userServiceProvider, historyServiceProvider, configServiceProvider, projectServiceProvider, companyServiceProvider, reportServiceProvider, planServiceProvider, feedbackServiceProvider, collectionServiceProvider, taskServiceProvider, chatServiceProvider, feedServiceProvider);
  }

  @Override
  public void injectMembers(ProvidersModule instance) {
    // Each get() runs just before its own inject call. A Provider that throws therefore stops the
    // sequence, and every later module method is left uncalled, for example chats and feed if
    // taskServiceProvider fails.
    injectAuth(instance, authServiceProvider.get());
    injectUser(instance, userServiceProvider.get());
    injectHistory(instance, historyServiceProvider.get());
    injectConfig(instance, configServiceProvider.get());
    injectProject(instance, projectServiceProvider.get());
    injectCompany(instance, companyServiceProvider.get());
    injectReport(instance, reportServiceProvider.get());
    injectPlan(instance, planServiceProvider.get());
    injectFeedback(instance, feedbackServiceProvider.get());
    // notification and upload have no service argument, so no Provider is consulted. They still
    // run in sequence, between feedback and collection.
    injectNotification(instance);
    injectUpload(instance);
    injectCollection(instance, collectionServiceProvider.get());
    injectTasks(instance, taskServiceProvider.get());
    injectChats(instance, chatServiceProvider.get());
    injectFeed(instance, feedServiceProvider.get());
  }

  /**
   * Each helper forwards directly to the module method of the same stem and returns its result
   * unchecked. Unlike the factory classes' static helpers, no null check is applied here, so a
   * null from the module reaches a direct caller as is.
   */
  public static AuthProvider injectAuth(ProvidersModule instance, AuthService auth) {
    return instance.auth(auth);
  }

  public static UserProvider injectUser(ProvidersModule instance, UserService user) {
    return instance.user(user);
  }

  public static HistoryProvider injectHistory(ProvidersModule instance, HistoryService history) {
    return instance.history(history);
  }

  public static ConfigProvider injectConfig(ProvidersModule instance, ConfigService config) {
    return instance.config(config);
  }

  public static ProjectProvider injectProject(ProvidersModule instance, ProjectService project) {
    return instance.project(project);
  }

  public static CompanyProvider injectCompany(ProvidersModule instance, CompanyService company) {
    return instance.company(company);
  }

  public static ReportProvider injectReport(ProvidersModule instance, ReportService report) {
    return instance.report(report);
  }

  public static PlanProvider injectPlan(ProvidersModule instance, PlanService plan) {
    return instance.plan(plan);
  }

  public static FeedbackProvider injectFeedback(ProvidersModule instance, FeedbackService feedback) {
    return instance.feedback(feedback);
  }

  /**
   * Takes only the module because ProvidersModule.notification() has no parameter. injectUpload
   * below follows the same shape.
   */
  public static NotificationProvider injectNotification(ProvidersModule instance) {
    return instance.notification();
  }

  public static UploadProvider injectUpload(ProvidersModule instance) {
    return instance.upload();
  }

  public static CollectionProvider injectCollection(ProvidersModule instance,
      CollectionService collection) {
    return instance.collection(collection);
  }

  public static TaskProvider injectTasks(ProvidersModule instance, TaskService tasks) {
    return instance.tasks(tasks);
  }

  public static ChatProvider injectChats(ProvidersModule instance, ChatService chats) {
    return instance.chats(chats);
  }

  public static FeedProvider injectFeed(ProvidersModule instance, FeedService feed) {
    return instance.feed(feed);
  }
}
