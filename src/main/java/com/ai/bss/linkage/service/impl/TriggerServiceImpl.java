/*
 * Spring service that forwards trigger lookups by rule id and by device id to TriggerRepository
 * and returns its lists unchanged.
 */
package com.ai.bss.linkage.service.impl;

import com.ai.bss.linkage.model.Trigger;
import com.ai.bss.linkage.repository.TriggerRepository;
import com.ai.bss.linkage.service.TriggerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TriggerServiceImpl implements TriggerService {

    @Autowired
    TriggerRepository triggerRepository;

    @Override
    public List<Trigger> findTriggersByRuleId(Long ruleId) {
        return triggerRepository.findTriggersByRuleId(ruleId);
    }

    @Override
    public List<Trigger> findByDeviceId(String deviceId) {
        return triggerRepository.findByDeviceId(deviceId);
    }
}
