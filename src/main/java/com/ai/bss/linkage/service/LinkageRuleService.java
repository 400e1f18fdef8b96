package com.ai.bss.linkage.service;

import com.ai.bss.business.dto.linkage.LinkageRuleDto;
import com.ai.bss.business.dto.linkage.QueryLinkageRuleByTerminalDto;
import com.ai.bss.business.dto.linkage.QueryLinkageRuleDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.linkage.model.LinkageRule;
import com.ai.bss.linkage.model.Trigger;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface LinkageRuleService {

	/**
	 * 创建联动规则
	 * @param linkageRuleDto
	 */
	public void createRule(LinkageRuleDto linkageRuleDto);

	/**
	 * 修改联动规则
	 * @param linkageRuleDto
	 */
	public void modifyRule(LinkageRuleDto linkageRuleDto);

	/**
	 * 删除联动规则
	 * @param linkageRuleDto
	 */
	public void removeRule(LinkageRuleDto linkageRuleDto);

	/**
	 * 联动规则列表分页查询
	 * @param queryLinkageRuleDto
	 * @param pageInfo
	 * @return
	 */
	public List<LinkageRuleDto> queryRuleList(QueryLinkageRuleDto queryLinkageRuleDto, PageInfo pageInfo);

	/**
	 * 联动规则列表不分页查询
	 * @param queryLinkageRuleDto
	 * @return
	 */
	public List<LinkageRuleDto> queryAllRuleList(QueryLinkageRuleDto queryLinkageRuleDto);

	/**
	 * 根据终端查询联动规则列表
	 * @param queryLinkageRuleByTerminalDto
	 * @return
	 */
	public List<LinkageRuleDto> queryRuleListByTerminal(QueryLinkageRuleByTerminalDto queryLinkageRuleByTerminalDto);

	/**
	 * 查询联动规则详情
	 * @param queryLinkageRuleDto
	 * @return
	 */
	public LinkageRuleDto queryRuleDetail(QueryLinkageRuleDto queryLinkageRuleDto);

	/**
	 * 修改联动规则状态
	 * @param linkageRuleDto
	 */
	public void changeRuleState(LinkageRuleDto linkageRuleDto);

	/**
	 * 绑定设备
	 * @param linkageRuleDto
	 */
	public void bindDevice(LinkageRuleDto linkageRuleDto);

	/**
	 * 一个联动规则触发器可能有多个终端，定义一个终端id,联动触发使用
	 *
	 * @param data
	 * @return
	 */
	Long findRuleByEvent(JSONObject data);

	/**
	 * The id is a primitive long, so a caller holding a Long must ensure it is non-null before
	 * calling.
	 */
	LinkageRule findLinkageRuleByRuleId(long decodeId);

	/**
	 * Device ids are passed as strings, while rule ids are numeric.
	 */
	List<Trigger> findTriggersByDeviceId(String deviceId);
}
