/*
 * Serves warn records. It pages and filters them into DTOs with level and state display names
 * looked up from characteristic spec values, updates a warn's handling fields, and saves warns
 * with a default state. It also builds chart data: a pie of counts per level and a seven-day line
 * of created versus handled counts. Persistence goes through the injected WarnRepository, with
 * filters built as JPA Specifications. The list query writes the total match count back into the
 * caller's PageInfo.
 */
package com.ai.bss.linkage.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.linkage.QueryWarnDto;
import com.ai.bss.business.dto.linkage.WarnDto;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.linkage.constant.LinkageConsts;
import com.ai.bss.linkage.model.Warn;
import com.ai.bss.linkage.repository.WarnRepository;
import com.ai.bss.linkage.service.WarnService;
import com.ai.bss.linkage.vo.LineVO;
import com.ai.bss.linkage.vo.PieVO;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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
public class WarnServiceImpl implements WarnService {

    private final static Logger log = LoggerFactory.getLogger(WarnServiceImpl.class);

    @Autowired
    WarnRepository warnRepository;

    @Autowired
    CharacteristicSpecValueService characteristicSpecValueService;

    @Override
    public List<WarnDto> queryWarnList(QueryWarnDto queryWarnDto, PageInfo pageInfo) {
        // The filter values are copied into effectively final locals so that the anonymous
        // Specification below can capture them.
        String level = queryWarnDto.getLevel();
        String state = queryWarnDto.getState();
        String resourceId = queryWarnDto.getResourceId();
        String warnName = queryWarnDto.getWarnName();
        Date warnStartTime = queryWarnDto.getWarnStartTime();
        Date warnEndTime = queryWarnDto.getWarnEndTime();
        Specification<Warn> specification = new Specification<Warn>() {
            @Override
            public Predicate toPredicate(Root<Warn> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                // A filter adds a predicate only when its value is non-empty or non-null. With no
                // filters, and() receives an empty array, which JPA treats as an always-true
                // conjunction, so every warn matches.
                List<Predicate> list = new ArrayList();
                if(StringUtils.isNotEmpty(level)) {
                    list.add(criteriaBuilder.equal(root.get("level"), level));
                }
                if(StringUtils.isNotEmpty(state)) {
                    list.add(criteriaBuilder.equal(root.get("state"), state));
                }
                if(StringUtils.isNotEmpty(resourceId)) {
                    list.add(criteriaBuilder.equal(root.get("resourceId"), resourceId));
                }
                if(StringUtils.isNotEmpty(warnName)) {
                    // The name match is a trimmed contains match: " fire " becomes "%fire%". The
                    // emptiness check runs before trimming, so an all-blank name becomes "%%".
                    list.add(criteriaBuilder.like(root.get("warnName"),"%"+warnName.trim()+"%"));
                }
                if(warnStartTime != null) {
                    list.add(criteriaBuilder.greaterThanOrEqualTo(root.get("warnTime"), warnStartTime));
                }
                if(warnEndTime != null) {
                    // The start bound is inclusive and the end bound is exclusive, giving the
                    // half-open range [start, end) on warnTime.
                    list.add(criteriaBuilder.lessThan(root.get("warnTime"), warnEndTime));
                }
                Predicate[] p = new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };
        // Rows are ordered newest first by createDate, within the page window given by PageInfo's
        // number and size.
        Sort sort = new Sort(Sort.Direction.DESC, "createDate");
        Pageable pageable = new PageRequest(pageInfo.getPageNumber(), pageInfo.getPageSize(), sort);
        Page<Warn> warnPage = warnRepository.findAll(specification, pageable);
        List<WarnDto> listResult = new ArrayList<>();
        if(warnPage != null) {
            // The total across all pages is stored in the caller's PageInfo. The returned list
            // holds only the current page.
            pageInfo.setTotalNumber(warnPage.getTotalElements());
            List<Warn> list = warnPage.getContent();
            CharacteristicSpecValue chaSpecValue = null;
            for (Warn warn : list) {
                WarnDto warnDto = new WarnDto();
                warnDto.setWarnId(warn.getWarnId());
                warnDto.setRuleId(warn.getRuleId());
                warnDto.setResourceId(warn.getResourceId());
                warnDto.setWarnName(warn.getWarnName());
                warnDto.setDescription(warn.getDescription());
                warnDto.setLevel(warn.getLevel());
                // The stored level must parse as a long spec value id. Long.parseLong throws on
                // null or non-numeric text. When the lookup returns null, the DTO keeps the raw
                // level and levelName stays unset.
                chaSpecValue = characteristicSpecValueService
                        .acquireCharacteristicSpecValue(Long.parseLong(warn.getLevel()));
                if(chaSpecValue != null) {
                    warnDto.setLevel(chaSpecValue.getValue());
                    warnDto.setLevelName(chaSpecValue.getDisplayValue());
                }
                warnDto.setWarnTime(warn.getWarnTime());
                warnDto.setHandlePerson(warn.getHandlePerson());
                warnDto.setHandleTime(warn.getHandleTime());
                warnDto.setState(warn.getState());
                // The state code is resolved to a display name under the fixed warn-state spec id.
                String stateName = characteristicSpecValueService
                        .findBusinessSpecValueDisplayValue(LinkageConsts.WARN_STATE_SPEC_ID, warn.getState());
                warnDto.setStateName(stateName);
                warnDto.setCreateDate(warn.getCreateDate());
                warnDto.setWarnDetail(warn.getWarnDetail());
                listResult.add(warnDto);
            }
        }
        return listResult;
    }

    @Override
    @Transactional
    public void changeWarnState(WarnDto warnDto) {
        // All three validation failures use error code 10013 and differ only in their message.
        if(warnDto == null) {
            throw new BaseException("10013", "请求参数不能为空");
        }
        if(warnDto.getWarnId() == null) {
            throw new BaseException("10013", "请求参数warId不能为空");
        }
        if(warnDto.getState() == null) {
            throw new BaseException("10013", "请求参数state不能为空");
        }
        // The state can only change on a warn that already exists. An unknown id is rejected
        // instead of creating a new row.
        Warn warn = warnRepository.findWarnByWarnId(warnDto.getWarnId());
        if(warn == null) {
            throw new BaseException("10013", "告警不存在");
        }
        warn.setWarnId(warnDto.getWarnId());
        warn.setState(warnDto.getState());
        // The handle person and handle time are overwritten unconditionally, so null values in the
        // DTO clear them.
        warn.setHandlePerson(warnDto.getHandlePerson());
        warn.setHandleTime(warnDto.getHandleTime());
        warnRepository.save(warn);
    }

    @Override
    public Warn saveWarn(Warn warn) {
        // State "0" is applied only when the state is null. A null warn skips the default and goes
        // straight to save.
        if(null != warn && warn.getState() == null) {
            warn.setState("0");
        }
        return warnRepository.save(warn);
    }

    @Override
    public List<PieVO> levelPie() {
       List<PieVO> pieVOS = warnRepository.levelPie();
       // Each PieVO name holds a level code. Codes "1" to "5" are relabelled in place through
       // peek, and any other code keeps its raw name. A null name would throw in the switch.
       return pieVOS.stream().peek(e -> {
            String name = e.getName();
            switch (name){
                case "1" : e.setName("一级告警");
                    break;
                case "2" : e.setName("二级告警");
                 break;
                case "3" : e.setName("三级告警");
                 break;
                case "4" : e.setName("四级告警");
                 break;
                case "5" : e.setName("五级告警");
                 break;
                default:
            }
        }).collect(Collectors.toList());
    }

    @Override
    public LineVO warnStateLine() {
        LineVO lineVO = new LineVO();
        List<Warn> warnList = warnRepository.findAll((root,query,criteriaBuilder)->{
            // 604800000 ms equals 7 × 86,400,000 ms, seven days before now. createDate is compared
            // as a string against "yyyy-MM-dd HH:mm:ss" text, so the ordering is lexical.
            Date date = new Date(System.currentTimeMillis()-604800000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return criteriaBuilder.greaterThanOrEqualTo(root.get("createDate").as(String.class),simpleDateFormat.format(date));
        });

        // When nothing matches, the returned LineVO carries no keys or values.
        if(CollectionUtil.isNotEmpty(warnList)){
            List<String> keyList = new ArrayList<String>();
            Date date = new Date(System.currentTimeMillis());
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            // The keys start six days back and move forward one day at a time. They cover today
            // minus 6 through today itself.
            instance.add(Calendar.DATE,-6);
            // The same "MM-dd" formatter builds the keys and groups the records, so bucket names
            // line up with the keys. The query window is a rolling 168 hours while the keys start
            // at midnight six days back. At 10:00 on 06-15, for example, records from 06-08 after
            // 10:00 are grouped under "06-08", which is not a key, so they are dropped.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
            for (int i = 0; i < 7; i++) {
                keyList.add(simpleDateFormat.format(instance.getTime()));
                instance.add(Calendar.DATE,1);
            }

            lineVO.setKeys(keyList);
            // This counts created warns per calendar day of createDate.
            Map<String, Long> addMap = warnList.stream().collect(Collectors.groupingBy(e->{
                return simpleDateFormat.format(e.getCreateDate());
            }, Collectors.counting()));
            // Only warns handled after their creation (doneDate after createDate) are counted here,
            // and they are bucketed by doneDate rather than createDate.
            Map<String, Long> delMap = warnList.stream().filter(e -> e.getDoneDate().after(e.getCreateDate())).collect(Collectors.groupingBy(e->{
                // Handled records whose doneDate falls on a day outside the seven keys get their
                // own buckets, but those buckets are never read below.
                return simpleDateFormat.format(e.getDoneDate());
            }, Collectors.counting()));

            // Both lists are kept parallel to keyList: index i holds the count for keys[i],
            // written as a string.
            List<String> addValue =  new ArrayList<>();
            List<String> delValue =  new ArrayList<>();
            // Each key adds an entry to both lists: its count, or "0" when that day has none.
            keyList.forEach(e->{
                if(addMap.containsKey(e)){
                    addValue.add(String.valueOf(addMap.get(e)));
                }else {
                    addValue.add("0");
                }
                if (delMap.containsKey(e)){
                    delValue.add(String.valueOf(delMap.get(e)));
                }else {
                    delValue.add("0");
                }
            });
            // Chart series are set only after both lists hold exactly seven entries.
            lineVO.setAddValue(addValue);
            lineVO.setDelValue(delValue);
        }
        return lineVO;
    }
}
