/*
 * Declares the warning operations used by WarnController: paged listing, state change, saving, and
 * two aggregates that feed a level pie chart and a state line chart.
 */
package com.ai.bss.linkage.service;

import com.ai.bss.business.dto.linkage.QueryWarnDto;
import com.ai.bss.business.dto.linkage.WarnDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.linkage.model.Warn;
import com.ai.bss.linkage.vo.LineVO;
import com.ai.bss.linkage.vo.PieVO;

import java.util.List;

public interface WarnService {

	/**
	 * 查询告警列表
	 * @param queryWarnDto
	 * @param pageInfo
	 * @return
	 */
	public List<WarnDto> queryWarnList(QueryWarnDto queryWarnDto, PageInfo pageInfo);

	/**
	 * 告警处理
	 * @param warnDto
	 */
	public void changeWarnState(WarnDto warnDto);

	/**
	 * Returns the Warn after saving, so callers can use the returned instance.
	 */
	public Warn saveWarn(Warn warn);

	/**
	 * 告警级别饼图组装
	 * @return
	 */
	List<PieVO> levelPie();

	/**
	 * 组装告警处理状态折线图
	 * @return
	 */
	LineVO warnStateLine();
}
