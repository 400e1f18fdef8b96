package com.ai.bss.linkage.service;

import com.ai.bss.business.dto.linkage.QueryVideoWarnDto;
import com.ai.bss.business.dto.linkage.VideoWarnDto;
import com.ai.bss.infrastructure.protocol.PageInfo;

import java.util.List;

public interface VideoWarnService {

	/**
	 * 查询视频告警列表
	 * @param queryWarnDto
	 * @param pageInfo
	 * @return
	 */
	public List<VideoWarnDto> queryVideoWarnList(QueryVideoWarnDto queryWarnDto, PageInfo pageInfo);

	/**
	 * 视频告警处理
	 * @param videoWarnDto
	 */
	public void changeVideoWarnState(VideoWarnDto videoWarnDto);

	/**
	 * 新增视频告警
	 * @param videoWarnDto
	 */
	public void addVideoWarn(VideoWarnDto videoWarnDto);
}
