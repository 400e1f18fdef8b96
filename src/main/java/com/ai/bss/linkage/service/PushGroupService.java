package com.ai.bss.linkage.service;

import com.ai.bss.business.dto.linkage.PushGroupDto;
import com.ai.bss.business.dto.linkage.QueryPushGroupDto;
import com.ai.bss.infrastructure.protocol.PageInfo;

import java.util.List;

public interface PushGroupService {

	/**
	 * 创建推送组
	 * @param pushGroupDto
	 */
	public void createGroup(PushGroupDto pushGroupDto);

	/**
	 * 修改推送组
	 * @param pushGroupDto
	 */
	public void modifyGroup(PushGroupDto pushGroupDto);

	/**
	 * 删除推送组
	 * @param pushGroupDto
	 */
	public void deleteGroup(PushGroupDto pushGroupDto);

	/**
	 * 推送组分页查询
	 * @param pushGroupDto
	 * @param pageInfo
	 * @return
	 */
	public List<PushGroupDto> queryGroupList(QueryPushGroupDto pushGroupDto, PageInfo pageInfo);

	/**
	 * 查询所有组
	 * @param pushGroupDto
	 * @return
	 */
	public List<PushGroupDto> queryAllGroup(QueryPushGroupDto pushGroupDto);

	/**
	 * 推送组详情
	 * @param pushGroupDto
	 * @return
	 */
	public PushGroupDto queryGroupDetail(PushGroupDto pushGroupDto);
}
