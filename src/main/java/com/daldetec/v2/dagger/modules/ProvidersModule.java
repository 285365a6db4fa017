/*
 * Maps each network service type to a provider object that wraps it, so the graph can hand out one
 * provider per type under singleton scope. Most methods take their matching service as a
 * parameter, which the graph resolves first. Notification and upload build their providers with no
 * inputs. No method keeps state and each call creates a new object, so sharing one instance
 * depends on the Singleton scope.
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

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class ProvidersModule {
    @Provides
    @Singleton
    @Inject
    AuthProvider auth(AuthService authService) {
        return new AuthProvider(authService);
    }
    @Provides
    @Singleton
    @Inject
    UserProvider user(UserService userService) {
        return new UserProvider(userService);
    }
    @Provides
    @Singleton
    @Inject
    HistoryProvider history(HistoryService historyService) {
        return new HistoryProvider(historyService);
    }
    @Provides
    @Singleton
    @Inject
    ConfigProvider config(ConfigService configService) {
        return new ConfigProvider(configService);
    }
    @Provides
    @Singleton
    @Inject
    ProjectProvider project(ProjectService projectService) {
        return new ProjectProvider(projectService);
    }
    @Provides
    @Singleton
    @Inject
    CompanyProvider company(CompanyService companyService) {
        return new CompanyProvider(companyService);
    }
    @Provides
    @Singleton
    @Inject
    ReportProvider report(ReportService reportService) {
        return new ReportProvider(reportService);
    }
    @Provides
    @Singleton
    @Inject
    PlanProvider plan(PlanService planService) {
        return new PlanProvider(planService);
    }
    @Provides
    @Singleton
    @Inject
    FeedbackProvider feedback(FeedbackService feedbackService) {
        return new FeedbackProvider(feedbackService);
    }
    @Provides
    @Singleton
    @Inject
    NotificationProvider notification() {
        return new NotificationProvider();
    }
    @Provides
    @Singleton
    @Inject
    UploadProvider upload() {
        return new UploadProvider();
    }
    @Provides
    @Singleton
    @Inject
    CollectionProvider collection(CollectionService collectionService) {
        return new CollectionProvider(collectionService);
    }
    @Provides
    @Singleton
    @Inject
    TaskProvider tasks(TaskService taskService) {
        return new TaskProvider(taskService);
    }
    @Provides
    @Singleton
    @Inject
    ChatProvider chats(ChatService chatService) {
        return new ChatProvider(chatService);
    }
    @Provides
    @Singleton
    @Inject
    FeedProvider feed(FeedService feedService) {
        return new FeedProvider(feedService);
    }
}
