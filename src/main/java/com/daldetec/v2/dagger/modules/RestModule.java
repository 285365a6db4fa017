/*
 * Builds a single Retrofit instance from an injected request interceptor and hands out
 * Retrofit-backed implementations of thirteen service interfaces. The constructor calls
 * NetworkUtils.build once, so every service shares the same base address, Gson converter and
 * interceptor. Each @Provides method calls Retrofit.create for its interface. The @Singleton scope
 * lets a singleton component reuse one proxy per interface instead of creating a new one on every
 * injection.
 */
package com.daldetec.v2.dagger.modules;

import com.daldetec.v2.network.NetworkRequestInterceptor;
import com.daldetec.v2.network.NetworkUtils;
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
import com.daldetec.v2.utils.GsonHelper;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module
public class RestModule {
    private final Retrofit mRetrofit;

    @Inject
    public RestModule(NetworkRequestInterceptor interceptor) {
        // Network setup happens here, at construction. A failure inside NetworkUtils.build
        // therefore surfaces when the module is created, not when a service is first requested.
        mRetrofit = NetworkUtils.build("https://api.backend.example", GsonHelper.buildGsonConverter(), interceptor);
    }

    @Provides
    @Singleton
    AuthService authService() {
        // Retrofit.create rejects a class that is not an interface. The proxy it returns turns
        // each interface method call into an HTTP request against the shared client.
        return mRetrofit.create(AuthService.class);
    }

    @Provides
    @Singleton
    UserService userService() {
        return mRetrofit.create(UserService.class);
    }

    @Provides
    @Singleton
    ConfigService configService() {
        return mRetrofit.create(ConfigService.class);
    }

    @Provides
    @Singleton
    CompanyService companyService() {
        return mRetrofit.create(CompanyService.class);
    }

    @Provides
    @Singleton
    HistoryService historyService() {
        return mRetrofit.create(HistoryService.class);
    }

    @Provides
    @Singleton
    ProjectService projectService() {
        return mRetrofit.create(ProjectService.class);
    }

    @Provides
    @Singleton
    ReportService reportService() {
        return mRetrofit.create(ReportService.class);
    }

    @Provides
    @Singleton
    PlanService planService() {
        return mRetrofit.create(PlanService.class);
    }

    @Provides
    @Singleton
    FeedbackService feedbackService() {
        return mRetrofit.create(FeedbackService.class);
    }

    @Provides
    @Singleton
    CollectionService collectionService() {
        return mRetrofit.create(CollectionService.class);
    }

    /**
     * Same pattern as the services above, compressed onto one line. Each call still goes through
     * the shared mRetrofit.
     */
    @Provides
    @Singleton
    TaskService taskService() {return mRetrofit.create(TaskService.class);}

    @Provides
    @Singleton
    ChatService chatService() {return mRetrofit.create(ChatService.class);}

    @Provides
    @Singleton
    FeedService feedService() {return mRetrofit.create(FeedService.class);}
}
