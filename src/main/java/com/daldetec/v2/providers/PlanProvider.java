/*
 * Forwards plan lookups straight to PlanService with no caching or mapping. It returns all plans
 * of a project, or one plan by project and plan id, as Observables that run on subscription.
 */
package com.daldetec.v2.providers;

import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.v2.network.services.PlanService;

import java.util.List;

import rx.Observable;

public class PlanProvider {

    private final PlanService service;

    public PlanProvider(PlanService service) {
        this.service = service;
    }

    public Observable<List<ConstructFile>> projectPlans(String projectId) {
        return service.projectPlans(projectId);
    }

    public Observable<ConstructFile> retrieve(String projectId, String planId) {
        return service.retrieve(projectId, planId);
    }
}
