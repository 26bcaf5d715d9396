// Stand-in for the mediation SDK's shared context (core, not shipped in source): the pieces the
// plan code looks up, filled by MediationManager.
package com.fenvenex.shadow.mediation.core;

import com.fenvenex.shadow.mediation.api.AdConfigParser;
import com.fenvenex.shadow.mediation.api.PlanProvider;
import com.fenvenex.shadow.mediation.plan.PlanResolver;

public final class MediationContext {

    public static final MediationContext instance = new MediationContext();

    public PlanResolver planLoader;
    public AdConfigParser configParser;
    public PlatformResolver platformResolver;
    public PlanProvider cacheProvider;
}
