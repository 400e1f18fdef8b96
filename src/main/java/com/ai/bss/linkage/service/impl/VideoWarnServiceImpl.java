/*
 * Lists, updates and records video warnings. The list query filters by state and a half-open
 * warning-time range and pages newest first. It fills in each row's resource names from the
 * terminal service and its state display name from the characteristic spec service. A state change
 * loads the warning by id and overwrites its state and handling fields. An addition builds a new
 * warning from the request with a fixed level and a fixed initial state.
 */
package com.ai.bss.linkage.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.linkage.QueryVideoWarnDto;
import com.ai.bss.business.dto.linkage.VideoWarnDto;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.linkage.constant.LinkageConsts;
import com.ai.bss.linkage.model.VideoWarn;
import com.ai.bss.linkage.repository.VideoWarnRepository;
import com.ai.bss.linkage.service.VideoWarnService;
import com.ai.bss.terminal.service.TerminalService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VideoWarnServiceImpl implements VideoWarnService {
    private static final Logger log = LoggerFactory.getLogger(VideoWarnServiceImpl.class);

    @Autowired
    VideoWarnRepository videoWarnRepository;

    @Autowired
    CharacteristicSpecValueService characteristicSpecValueService;

    @Autowired
    TerminalService terminalService;

    @Override
    public List<VideoWarnDto> queryVideoWarnList(QueryVideoWarnDto queryWarnDto, PageInfo pageInfo) {

        // Captured as effectively final locals for the anonymous Specification below.
        String state = queryWarnDto.getState();
        Date warnStartTime = queryWarnDto.getWarnStartTime();
        Date warnEndTime = queryWarnDto.getWarnEndTime();
        Specification<VideoWarn> specification = new Specification<VideoWarn>()  {
            @Override
            public Predicate toPredicate(Root<VideoWarn> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<>();
                // A null or empty state adds no filter, so every state is listed.
                if(StringUtils.isNotEmpty(state)){
                    list.add(criteriaBuilder.equal(root.get("state"), state));
                }
                // The start is inclusive and the end is exclusive, so two ranges that share a
                // boundary never both count a warning that falls exactly on that boundary.
                if(warnStartTime != null){
                    list.add(criteriaBuilder.greaterThanOrEqualTo(root.get("warnTime"), warnStartTime));
                }
                if(warnEndTime != null){
                    list.add(criteriaBuilder.lessThan(root.get("warnTime"), warnEndTime));
                }
                // With no filters, and() over an empty array matches all warnings.
                Predicate[] p =new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };

        // Ordered by createDate, not warnTime, so rows appear in the order they were recorded.
        Sort sort = new Sort(Sort.Direction.DESC, "createDate");
        Pageable pageable=new PageRequest(pageInfo.getPageNumber(), pageInfo.getPageSize(), sort);
        Page<VideoWarn> videoWarnPage = videoWarnRepository.findAll(specification,pageable);
        List<VideoWarnDto> listResult = new ArrayList<VideoWarnDto>();
        if(videoWarnPage!=null){
            // The total match count goes back through the caller's PageInfo.
            pageInfo.setTotalNumber(videoWarnPage.getTotalElements());
            List<VideoWarn>list =videoWarnPage.getContent();
            for(VideoWarn videoWarn :list){
                VideoWarnDto videoWarnDto = new VideoWarnDto();
                videoWarnDto.setWarnId(videoWarn.getWarnId());
                videoWarnDto.setRuleId(videoWarn.getRuleId());
                videoWarnDto.setWarnName(videoWarn.getWarnName());
                videoWarnDto.setDescription(videoWarn.getDescription());
                videoWarnDto.setResourceId(videoWarn.getResourceId());
                // Each row costs two terminal lookups, one for the resource and one for the video
                // resource, plus the state-name lookup below.
                String resourceName = terminalService.findResourceNameById(videoWarn.getResourceId());
                videoWarnDto.setResourceName(resourceName);
                videoWarnDto.setVideoResourceId(videoWarn.getVideoResourceId());
                String videoResourceName = terminalService.findResourceNameById(videoWarn.getVideoResourceId());
                videoWarnDto.setVideoResourceName(videoResourceName);
                videoWarnDto.setWarnTime(videoWarn.getWarnTime());
                videoWarnDto.setHandlePerson(videoWarn.getHandlePerson());
                videoWarnDto.setHandleTime(videoWarn.getHandleTime());
                videoWarnDto.setState(videoWarn.getState());

                // The display name is resolved from the warning-state spec using the stored state
                // code.
                String stateName = characteristicSpecValueService.findBusinessSpecValueDisplayValue(LinkageConsts.WARN_STATE_SPEC_ID, videoWarn.getState());
                videoWarnDto.setStateName(stateName);
                videoWarnDto.setCreateDate(videoWarn.getCreateDate());
                videoWarnDto.setWarnDetail(videoWarn.getWarnDetail());
                listResult.add(videoWarnDto);
            }
        }

        return listResult;
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back too, not only runtime ones.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void changeVideoWarnState(VideoWarnDto videoWarnDto) {
        //校验
        if(videoWarnDto == null){
            throw new BaseException("10013","请求参数不能为空");
        }
        if(videoWarnDto.getWarnId() == null){
            throw new BaseException("10013","请求参数warId不能为空");
        }
        if(videoWarnDto.getState() == null){
            throw new BaseException("10013","请求参数state不能为空");
        }

        // Loads through the repository's warnId finder; a null result is reported as a missing
        // warning.
        VideoWarn videoWarn = videoWarnRepository.findVideoWarnByWarnId(videoWarnDto.getWarnId());
        if(videoWarn == null){
            throw new BaseException("10013","告警不存在");
        }

        videoWarn.setWarnId(videoWarnDto.getWarnId());
        videoWarn.setState(videoWarnDto.getState());
        // Handler and handling time are copied as given, so null values in the request clear them.
        videoWarn.setHandlePerson(videoWarnDto.getHandlePerson());
        videoWarn.setHandleTime(videoWarnDto.getHandleTime());
        videoWarnRepository.save(videoWarn);
    }

    /**
     * rollbackFor Exception rolls back the insert on checked exceptions as well.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void addVideoWarn(VideoWarnDto videoWarnDto) {
        //校验
        if(videoWarnDto == null){
            throw new BaseException("10013","请求参数不能为空");
        }
        if(videoWarnDto.getRuleId() == null){
            throw new BaseException("10013","请求参数ruleId不能为空");
        }
        if(videoWarnDto.getResourceId() == null){
            throw new BaseException("10013","请求参数resourceId不能为空");
        }
        if(videoWarnDto.getVideoResourceId() == null){
            throw new BaseException("10013","请求参数videoResourceId不能为空");
        }

        VideoWarn videoWarn = new VideoWarn();
        // The level is fixed for every video warning; the request's value, if any, is not read.
        videoWarn.setLevel("5");
        videoWarn.setRuleId(videoWarnDto.getRuleId());
        // The name joins the request's resourceName with "device video warning". A null
        // resourceName becomes the text "null" at the start.
        videoWarn.setWarnName(videoWarnDto.getResourceName()+"设备视频告警") ;
        videoWarn.setResourceId(videoWarnDto.getResourceId());
        videoWarn.setVideoResourceId(videoWarnDto.getVideoResourceId());
        videoWarn.setWarnDetail(videoWarnDto.getWarnDetail());
        videoWarn.setDescription(videoWarnDto.getDescription());

        // Every new warning starts in state "0"; changeVideoWarnState is the path that moves it
        // on.
        videoWarn.setState("0");
        // warnTime is not validated and is stored as given, including null.
        videoWarn.setWarnTime(videoWarnDto.getWarnTime());
        videoWarn.setHandlePerson(videoWarnDto.getHandlePerson());
        videoWarn.setHandleTime(videoWarnDto.getHandleTime());
        videoWarnRepository.save(videoWarn);
    }
}
