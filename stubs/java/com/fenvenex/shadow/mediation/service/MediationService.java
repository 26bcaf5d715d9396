// Stand-in for the mediation SDK's service interface (service, not shipped in source): the
// engine interface under its other name.
package com.fenvenex.shadow.mediation.service;

import com.fenvenex.shadow.mediation.engine.MediationEngine;

public interface MediationService extends MediationEngine {
}
