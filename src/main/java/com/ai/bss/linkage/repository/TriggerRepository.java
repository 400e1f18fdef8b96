/*
 * Triggers looked up from either side: all devices of a rule, or all rules watching a device.
 */
package com.ai.bss.linkage.repository;

import com.ai.bss.linkage.model.Trigger;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TriggerRepository extends JpaRepository<Trigger, Long> {

	List<Trigger> findTriggersByRuleId(Long ruleId);

	List<Trigger> findByDeviceId(String deviceId);
}
