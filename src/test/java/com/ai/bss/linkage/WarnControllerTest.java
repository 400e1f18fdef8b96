/*
 * Web-level tests that post JSON to the /dmp/warn endpoints through MockMvc and read the JSON
 * reply, whose success, message, total and data fields carry the outcome. Warns are saved straight
 * through WarnRepository with chosen create and done dates, so the list filters, the level pie and
 * the seven-day line can be checked against known counts; OutputCapture lets a test look for the
 * log lines written while handling a warn.
 */
package com.ai.bss.linkage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.linkage.model.Warn;
import com.ai.bss.linkage.repository.WarnRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public class WarnControllerTest {

	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	private MockMvc mvc;

	@Autowired
	private WarnRepository warnRepository;

	@Before
	public void clear() {
		warnRepository.deleteAll();
	}

	private ResultActions send(String path, String json) throws Exception {
		return mvc.perform(post("/dmp/warn/" + path).contentType(MediaType.APPLICATION_JSON_UTF8).content(json));
	}

	/**
	 * Now minus whole days, keeping the time of day.
	 */
	private static Date daysAgo(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -days);
		return calendar.getTime();
	}

	/**
	 * Saves a warn in state 0; a null createDate becomes the insert time and a null doneDate
	 * becomes that createDate.
	 */
	private Warn warn(String warnName, String level, String resourceId, Date warnTime, Date createDate, Date doneDate) {
		Warn warn = new Warn();
		warn.setWarnName(warnName);
		warn.setLevel(level);
		warn.setResourceId(resourceId);
		warn.setState("0");
		warn.setWarnTime(warnTime);
		warn.setCreateDate(createDate);
		warn.setDoneDate(doneDate);
		return warnRepository.save(warn);
	}

	@Test
	public void saveWarnDefaultsTheStateToUnhandled() throws Exception {
		// The first request omits state and is stored as 0; the second sends 1, which is kept, and
		// omits resourceId without being refused.
		send("saveWarn", "{\"warnName\":\"温度过高\",\"level\":\"1\",\"resourceId\":\"dev-1\"}")
				.andExpect(jsonPath("$.success").value(true));
		send("saveWarn", "{\"warnName\":\"湿度过高\",\"level\":\"2\",\"state\":\"1\"}")
				.andExpect(jsonPath("$.success").value(true));

		assertThat(warnRepository.findAll()).extracting(Warn::getWarnName, Warn::getState)
				.containsExactlyInAnyOrder(tuple("温度过高", "0"), tuple("湿度过高", "1"));
	}

	@Test
	public void queryWarnListFiltersPagesAndNamesTheRows() throws Exception {
		Date t1 = daysAgo(3), t2 = daysAgo(2), t3 = daysAgo(1);
		warn("温度过高", "1", "dev-1", t1, daysAgo(6), null);
		warn("温度过低", "3", "dev-1", t2, daysAgo(5), null);
		warn("温度异常", "1", "dev-1", t3, daysAgo(4), null);
		warn("温度过高", "1", "dev-2", t2, daysAgo(4), null);
		warn("湿度过高", "1", "dev-1", t2, daysAgo(4), null);

		// Filters dev-1, 温度, state 0 and window [t1, t3]: the dev-2 and 湿度 rows fail the resource
		// and name filters, and 温度异常 at exactly t3 falls outside the window, leaving 温度过高 and
		// 温度过低, so total is 2 and the one-row page at pageNumber 1 holds 温度过低.
		String query = String.format("{\"pageNumber\":1,\"pageSize\":1,\"businessParams\":{\"resourceId\":\"dev-1\","
				+ "\"warnName\":\"温度\",\"state\":\"0\",\"warnStartTime\":%d,\"warnEndTime\":%d}}", t1.getTime(), t3.getTime());
		send("queryWarnList", query)
				.andExpect(jsonPath("$.total").value(2))
				.andExpect(jsonPath("$.data[*].warnName", contains("温度过低")))
				.andExpect(jsonPath("$.data[0].levelName").value("三级告警"))
				.andExpect(jsonPath("$.data[0].stateName").value("未处理"));
		// Level 3 alone matches only 温度过低.
		send("queryWarnList", "{\"pageNumber\":1,\"pageSize\":10,\"businessParams\":{\"level\":\"3\"}}")
				.andExpect(jsonPath("$.data[*].warnName", contains("温度过低")));
	}

	@Test
	public void changeWarnStateUpdatesTheWarnAndLogsEitherWay() throws Exception {
		Warn handled = warn("温度过高", "1", "dev-1", null, null, null);
		Warn other = warn("温度过低", "1", "dev-1", null, null, null);

		// Handles one warn by id; the other stays untouched, and a NORMAL log line is written.
		send("changeWarnState", "{\"warnId\":" + handled.getWarnId() + ",\"state\":\"1\",\"handlePerson\":\"张三\"}")
				.andExpect(jsonPath("$.success").value(true));
		assertThat(warnRepository.findWarnByWarnId(handled.getWarnId()))
				.extracting(Warn::getState, Warn::getHandlePerson).containsExactly("1", "张三");
		assertThat(warnRepository.findWarnByWarnId(other.getWarnId()).getState()).isEqualTo("0");
		assertThat(output.toString()).contains("NORMAL 告警处理");

		// Without warnId the reply has success false and the message shown, and an ERROR log line
		// is written.
		send("changeWarnState", "{\"state\":\"1\"}")
				.andExpect(jsonPath("$.success").value(false))
				.andExpect(jsonPath("$.message").value("请求参数warId不能为空"));
		assertThat(output.toString()).contains("ERROR 告警处理");
	}

	@Test
	public void levelPieCountsWarnsPerNamedLevel() throws Exception {
		warn("温度过高", "1", "dev-1", null, null, null);
		warn("温度过低", "1", "dev-1", null, null, null);
		// Levels 1, 1 and 5 give two slices, counts 2 and 1, named 一级告警 and 五级告警.
		warn("湿度过高", "5", "dev-2", null, null, null);

		mvc.perform(get("/dmp/warn/levelPie"))
				.andExpect(jsonPath("$.data[?(@.name == '一级告警')].value", contains(2)))
				.andExpect(jsonPath("$.data[?(@.name == '五级告警')].value", contains(1)))
				.andExpect(jsonPath("$.data.length()").value(2));
	}

	@Test
	public void warnStateLineCountsCreatedAndHandledWarnsPerDay() throws Exception {
		warn("三天前处理", "1", "dev-1", null, daysAgo(5), daysAgo(3));
		warn("昨天处理", "1", "dev-1", null, daysAgo(3), daysAgo(1));
		warn("未处理", "1", "dev-1", null, daysAgo(3), null);
		warn("今天", "1", "dev-1", null, null, null);
		// Six hours before the seven-day cut-off: outside the window at any hour of the day.
		warn("窗口外", "1", "dev-1", null, new Date(daysAgo(7).getTime() - 6 * 3600 * 1000), null);

		// keys[3] is three days ago, so index i is 6−i days ago, running from six days ago to
		// today. addValue counts createDates: one at index 1 from five days ago, two at index 3,
		// one today at index 6; the out-of-window row is not counted. delValue counts only warns
		// whose doneDate is after createDate, on their doneDate: three days ago (index 3) and
		// yesterday (index 5); 未处理 and 今天 keep doneDate equal to createDate and are not counted.
		mvc.perform(get("/dmp/warn/warnStateLine"))
				.andExpect(jsonPath("$.data.keys.length()").value(7))
				.andExpect(jsonPath("$.data.keys[3]").value(new SimpleDateFormat("MM-dd").format(daysAgo(3))))
				.andExpect(jsonPath("$.data.addValue", contains("0", "1", "0", "2", "0", "0", "1")))
				.andExpect(jsonPath("$.data.delValue", contains("0", "0", "0", "1", "0", "1", "0")));
	}
}
