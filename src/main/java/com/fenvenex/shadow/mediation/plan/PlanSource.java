/*
 * Contract for a slot's ad plan: an enabled flag, a weighted item order, an update time and a
 * timeout.
 */
package com.fenvenex.shadow.mediation.plan;

import java.util.List;

public interface PlanSource {

    /**
     * 计划是否已经启用，是否已经生效
     */
    boolean isEnabled();

    /**
     * 根据权重返回所有计划
     */
    List<PlanItem> sortByWeight();

    long getUpdateTime();

    long getTimeout();
}
