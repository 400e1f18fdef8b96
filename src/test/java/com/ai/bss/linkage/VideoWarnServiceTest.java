/*
 * Integration tests for the video warn service: warns are added through addVideoWarn, listed
 * through queryVideoWarnList with a state, a warnTime window and a page, and handled through
 * changeVideoWarnState. They check what the service fills in itself, such as warnName, level,
 * names and stateName, the window bounds, the newest-first order and the refusal of a missing
 * video resource.
 */
package com.ai.bss.linkage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.ai.bss.business.dto.linkage.QueryVideoWarnDto;
import com.ai.bss.business.dto.linkage.VideoWarnDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.linkage.repository.VideoWarnRepository;
import com.ai.bss.linkage.service.VideoWarnService;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The terminal names cam-1 and dev-1 come from src/test/resources/config/application.properties.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
public class VideoWarnServiceTest {

	private static final long HOUR = 3600 * 1000;

	@Autowired
	private VideoWarnService videoWarnService;

	@Autowired
	private VideoWarnRepository videoWarnRepository;

	/**
	 * Taken once per test instance, so warn times and window bounds share one base and compare
	 * exactly.
	 */
	private final long now = System.currentTimeMillis();

	@Before
	public void clear() {
		// Starts each test with no video warns, so totals count only its own rows.
		videoWarnRepository.deleteAll();
	}

	/**
	 * Sends ruleId 7 and a detail but no warnName, state or level, so the values later listed for
	 * them come from the service.
	 */
	private void add(String resourceName, String resourceId, String videoResourceId, long warnTime) throws InterruptedException {
		VideoWarnDto dto = new VideoWarnDto();
		dto.setRuleId(7L);
		dto.setResourceName(resourceName);
		dto.setResourceId(resourceId);
		dto.setVideoResourceId(videoResourceId);
		dto.setWarnDetail("有人闯入");
		dto.setWarnTime(new Date(warnTime));
		videoWarnService.addVideoWarn(dto);
		// keeps the createDates of successive warns apart, for the newest-first order
		Thread.sleep(5);
	}

	private List<VideoWarnDto> list(String state, long warnStartTime, long warnEndTime, PageInfo pageInfo) {
		QueryVideoWarnDto query = new QueryVideoWarnDto();
		query.setState(state);
		query.setWarnStartTime(new Date(warnStartTime));
		query.setWarnEndTime(new Date(warnEndTime));
		return videoWarnService.queryVideoWarnList(query, pageInfo);
	}

	private static PageInfo page(int pageSize) {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNumber(0);
		pageInfo.setPageSize(pageSize);
		return pageInfo;
	}

	@Test
	public void addedWarnsAreListedNewestFirstWithTheirNames() throws Exception {
		add("门禁", "dev-1", "cam-1", now - 3 * HOUR);
		add("门禁", "dev-1", "cam-1", now - 2 * HOUR);
		add("门禁", "dev-1", "cam-1", now - HOUR);

		PageInfo pageInfo = page(10);
		// Window [now-3h, now-1h]: the warn at exactly the start is kept and the one at exactly
		// the end is left out, giving two.
		List<VideoWarnDto> warns = list("0", now - 3 * HOUR, now - HOUR, pageInfo);

		assertThat(pageInfo.getTotalNumber()).isEqualTo(2);
		// Newest added first: the now-2h warn was added after the now-3h one.
		assertThat(warns).extracting(w -> w.getWarnTime().getTime()).containsExactly(now - 2 * HOUR, now - 3 * HOUR);
		// The listed names are the configured ones for dev-1 and cam-1, not the 门禁 sent as
		// resourceName; warnName and stateName are filled in.
		assertThat(warns.get(0)).extracting(VideoWarnDto::getRuleId, VideoWarnDto::getWarnName, VideoWarnDto::getResourceName,
				VideoWarnDto::getVideoResourceName, VideoWarnDto::getStateName, VideoWarnDto::getWarnDetail)
				.containsExactly(7L, "门禁设备视频告警", "Door access", "Gate camera", "未处理", "有人闯入");
		// Every stored warn gets level 5.
		assertThat(videoWarnRepository.findAll()).extracting(w -> w.getLevel()).containsOnly("5");
	}

	@Test
	public void changeVideoWarnStateHandlesOneWarn() throws Exception {
		add("门禁", "dev-1", "cam-1", now - 2 * HOUR);
		add("门禁", "dev-1", "cam-1", now - HOUR);
		// page(1) on the newest-first list picks the warn from now-1h.
		VideoWarnDto handled = list("0", 0, now, page(1)).get(0);

		handled.setState("1");
		handled.setHandlePerson("张三");
		videoWarnService.changeVideoWarnState(handled);

		assertThat(list("1", 0, now, page(10))).extracting(VideoWarnDto::getWarnId, VideoWarnDto::getHandlePerson, VideoWarnDto::getStateName)
				.containsExactly(tuple(handled.getWarnId(), "张三", "已处理"));
		// The other warn stays unhandled.
		assertThat(list("0", 0, now, page(10))).hasSize(1);
	}

	@Test
	public void addVideoWarnRefusesAMissingVideoResource() {
		VideoWarnDto dto = new VideoWarnDto();
		dto.setRuleId(7L);
		dto.setResourceId("dev-1");

		assertThatThrownBy(() -> videoWarnService.addVideoWarn(dto)).hasMessage("请求参数videoResourceId不能为空");
		// Refused before anything is stored.
		assertThat(videoWarnRepository.count()).isZero();
	}
}
