/*
 * Looks up linkage triggers either by rule id or by device id.
 */
package com.ai.bss.linkage.service;

import com.ai.bss.linkage.model.Trigger;

import java.util.List;

public interface TriggerService {

    List<Trigger> findTriggersByRuleId(Long id);

    List<Trigger> findByDeviceId(String deviceId);
}
