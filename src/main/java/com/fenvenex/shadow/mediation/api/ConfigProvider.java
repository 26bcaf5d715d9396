package com.fenvenex.shadow.mediation.api;

/**
 * The host's name for a PlanProvider (MediationConfig.Builder.setCacheProvider takes it).
 */
public interface ConfigProvider extends PlanProvider {
}
