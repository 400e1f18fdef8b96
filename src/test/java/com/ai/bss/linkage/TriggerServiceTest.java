/*
 * Checks the trigger service's two lookups against triggers saved straight through the repository:
 * three rows link rule 1 to dev-1 and dev-2, and rule 2 to dev-1.
 */
package com.ai.bss.linkage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.ai.bss.linkage.model.Trigger;
import com.ai.bss.linkage.repository.TriggerRepository;
import com.ai.bss.linkage.service.TriggerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest
public class TriggerServiceTest {

	@Autowired
	private TriggerService triggerService;

	@Autowired
	private TriggerRepository triggerRepository;

	private void trigger(Long ruleId, String deviceId) {
		Trigger trigger = new Trigger();
		trigger.setRuleId(ruleId);
		trigger.setDeviceId(deviceId);
		triggerRepository.save(trigger);
	}

	@Test
	public void triggersAreFoundByRuleAndByDevice() {
		// There is no @Before here, so the table is emptied first and only these three rows are
		// seen.
		triggerRepository.deleteAll();
		trigger(1L, "dev-1");
		trigger(1L, "dev-2");
		trigger(2L, "dev-1");

		assertThat(triggerService.findTriggersByRuleId(1L)).extracting(Trigger::getDeviceId).containsExactlyInAnyOrder("dev-1", "dev-2");
		// dev-1 sits in both rules.
		assertThat(triggerService.findByDeviceId("dev-1")).extracting(Trigger::getRuleId, Trigger::getDeviceId)
				.containsExactlyInAnyOrder(tuple(1L, "dev-1"), tuple(2L, "dev-1"));
	}
}
