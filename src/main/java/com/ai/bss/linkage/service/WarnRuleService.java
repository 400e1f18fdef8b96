package com.ai.bss.linkage.service;

import com.ai.bss.business.dto.linkage.QueryWarnRuleDto;
import com.ai.bss.business.dto.linkage.WarnRuleDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.terminal.command.model.TerminalCommand;
import com.ai.bss.terminal.event.model.TerminalDataPoint;
import com.ai.bss.terminal.event.model.TerminalEvent;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.util.List;

public interface WarnRuleService {

	/**
	 * 告警规则一览查询
	 * @param queryWarnRuleDto
	 * @param pageInfo
	 * @return
	 */
	public List<WarnRuleDto> queryRuleList(QueryWarnRuleDto queryWarnRuleDto, PageInfo pageInfo);

	/**
	 * 告警规则详情查询
	 * @param queryWarnRuleDto
	 * @return
	 */
	public WarnRuleDto queryRuleDetail(QueryWarnRuleDto queryWarnRuleDto);

	/**
	 * 创建告警规则
	 * @param warnRuleDto
	 */
	public void createRule(WarnRuleDto warnRuleDto);

	/**
	 * 修改告警规则
	 * @param warnRuleDto
	 */
	public void modifyRule(WarnRuleDto warnRuleDto);

	/**
	 * 删除告警规则
	 * @param linkageRuleId
	 */
	public void removeRule(Long linkageRuleId);

	/**
	 * 联动模块处理终端原始事件
	 * @param event
	 */
	public void linkageHandleEvent(TerminalEvent event);

	/**
	 * 联动模块处理终端解析后事件
	 * @param dataPoint
	 */
	public void linkageHandleParsedEvent(TerminalDataPoint dataPoint);

	/**
	 * Looks up rule detail by linkage rule id, using the same query DTO as queryRuleDetail.
	 */
	public WarnRuleDto queryRuleDetailByLinkageRuleId(QueryWarnRuleDto queryWarnRuleDto);

	public void changeRuleState(WarnRuleDto warnRuleDto);

	/**
	 * Takes a TerminalCommand as input, unlike the event handlers above, which take incoming
	 * events.
	 */
	public void sendCommandByTriggerDevice(TerminalCommand terminalCommand);

	/**
	 * Declares ParseException as a checked exception, so every caller must catch it or declare it.
	 * The success flag and resMsg describe the outcome being recorded.
	 */
	public void createWarnRecord(Long ruleId, JSONObject data, Boolean success, String resMsg, String warnLevelSpecId) throws ParseException;
}
