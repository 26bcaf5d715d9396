// Stand-in for the mediation SDK's ad that can be placed into a container (model).
package com.fenvenex.shadow.mediation.model;

public interface ShowableAd {
}
