/*
 * Exposes the warning endpoints under /dmp/warn: paged listing, state change, saving a warning and
 * two chart feeds. Each handler delegates to WarnService and turns a thrown BaseException into an
 * error ResponseResult carrying its message. Other exception types are not caught here and
 * propagate out of the handler. Only the state change records an audit log, through LogInfoUtil.
 */
package com.ai.bss.linkage.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.linkage.QueryWarnDto;
import com.ai.bss.business.dto.linkage.WarnDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.linkage.model.Warn;
import com.ai.bss.linkage.service.WarnService;
import com.ai.bss.linkage.vo.LineVO;
import com.ai.bss.linkage.vo.PieVO;
import com.ai.bss.log.constant.LogInfoState;
import com.ai.bss.log.utils.LogInfoUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * As a RestController, every handler's return value is written to the response body.
 */
@RestController
@RequestMapping("/dmp/warn")
public class WarnController {

	@Autowired
    WarnService warnService;

	@Autowired
	private LogInfoUtil logInfoUtil;

    /**
     * 查询告警列表
     * @param requestParams
     * @return
     */
    @RequestMapping(value="queryWarnList", method = RequestMethod.POST)
    public ResponseResult queryWarnList(@RequestBody RequestParams<QueryWarnDto> requestParams){
    	//获取请求参数
    	int pageNumber = requestParams.getPageNumber() - 1;
		// The incoming page number is 1-based and is shifted to 0-based above, so a request for
		// page 1 reaches the service as page 0.
		int pageSize = requestParams.getPageSize();
    	QueryWarnDto queryWarnDto =requestParams.getBusinessParams();
    	PageInfo pageInfo = new PageInfo();
		pageInfo.setPageSize(pageSize);
		pageInfo.setPageNumber(pageNumber);
    	try {
			// The same PageInfo instance goes to the service and is read again below, so the total
			// comes from whatever the service leaves on it.
			List<WarnDto> warnDtos = warnService.queryWarnList(queryWarnDto, pageInfo);
            // Returns the total count together with the current page of rows.
            return ResponseResult.sucess(pageInfo.getTotalNumber(),warnDtos);
		}catch (BaseException e){
			return ResponseResult.error(e.getMessage());
		}
    }

    /**
     * 告警处理
     * @return
     */
    @RequestMapping(value="changeWarnState", method = RequestMethod.POST)
    public ResponseResult changeWarnState(@RequestBody WarnDto warnDto){
        // The audit entry is written only after the service call returns normally, so a failed
        // change is never logged as NORMAL.
        try {
            warnService.changeWarnState(warnDto);
			logInfoUtil.insertLog(LogInfoState.NORMAL, "告警处理", warnDto);
		}catch (BaseException e){
			// The failure is logged with the same payload under ERROR before the error response is
			// built.
			logInfoUtil.insertLog(LogInfoState.ERROR, "告警处理", warnDto);
			return ResponseResult.error(e.getMessage());
		}
        return ResponseResult.sucess();
    }

	/**
	 * 保存告警信息
	 * @param warn
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "saveWarn", method = RequestMethod.POST)
	public ResponseResult saveWarn(@RequestBody Warn warn) {
		try {
			// The saved Warn returned by the service is discarded, and the caller gets only a
			// success flag.
			warnService.saveWarn(warn);
			return ResponseResult.sucess();
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
	}

	/**
	 * 告警级别饼图组装
	 * @return
	 */
	@ResponseBody
	@GetMapping("levelPie")
	public ResponseResult levelPie() {
		try {
			// The chart data is built entirely by the service, and the handler only wraps it.
			List<PieVO> pieVOS = warnService.levelPie();
			return ResponseResult.sucess(pieVOS);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
	}

	/**
	 * 组装告警处理状态折线图
	 * @return
	 */
	@ResponseBody
	@GetMapping("warnStateLine")
	public ResponseResult warnStateLine() {
		try {
			// Returns a single LineVO rather than a list, so the response body holds one chart
			// object.
			LineVO lineVO = warnService.warnStateLine();
			return ResponseResult.sucess(lineVO);
		} catch (BaseException e) {
			return ResponseResult.error(e.getMessage());
		}
	}
}
