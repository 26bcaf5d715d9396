// Stand-in for the shadow SDK's host hook ShadowAdProvider (base library): a host object passed through
// MediationConfig; no member of it is called by the shipped code.
package com.fenvenex.shadow.base;

public interface ShadowAdProvider {
}
