/*
 * Manages push groups, each a named record with a push type, description and state, plus member
 * objects stored as separate rows keyed by the group id. Create and modify validate the request,
 * reject a name held by another group, save the group, then write one member row per entry of the
 * request's object list. Modify first deletes all existing member rows, so the request's list
 * replaces them. Delete refuses a group that a warning push object still refers to, and removes
 * members before the group. Groups are read through a paged JPA specification query, a native SQL
 * query capped at 500 rows, and a single-group detail lookup that includes members.
 */
package com.ai.bss.linkage.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.linkage.PushGroupDto;
import com.ai.bss.business.dto.linkage.PushGroupObjDto;
import com.ai.bss.business.dto.linkage.QueryPushGroupDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.util.CheckSqlInjection;
import com.ai.bss.linkage.constant.LinkageConsts;
import com.ai.bss.linkage.model.PushGroup;
import com.ai.bss.linkage.model.PushGroupObj;
import com.ai.bss.linkage.repository.PushGroupObjRepository;
import com.ai.bss.linkage.repository.PushGroupRepository;
import com.ai.bss.linkage.repository.WarnPushObjRepository;
import com.ai.bss.linkage.service.PushGroupService;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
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

/**
 * Spring service bean; the repositories and the entity manager are injected into fields, so
 * instances only work when built by the container.
 */
@Service
public class PushGroupServiceImpl implements PushGroupService {
    private static final Logger log = LoggerFactory.getLogger(PushGroupServiceImpl.class);

    @Autowired
    private PushGroupRepository pushGroupRepository;

    @Autowired
    private PushGroupObjRepository pushGroupObjRepository;

    @Autowired
    private WarnPushObjRepository warnPushObjRepository;

    /**
     * Used only by queryAllGroup, which runs native SQL instead of going through a repository.
     */
    @Autowired
    EntityManager entityManager;


    /**
     * Runs in one transaction, so if any member insert fails, the group insert is rolled back with
     * it.
     */
    @Transactional
    @Override
    public void createGroup(PushGroupDto pushGroupDto) {
        //校验
        if(pushGroupDto == null){
            throw new BaseException("10013","请求参数不能为空");
        }
        // Only null is rejected here; an empty string passes these checks and reaches the
        // uniqueness test.
        if(pushGroupDto.getGroupName() == null){
            throw new BaseException("10013","请求参数groupName不能为空");
        }
        if(pushGroupDto.getPushType() == null){
            throw new BaseException("10013","请求参数pushType不能为空");
        }
        //名称不能重复
        int count = pushGroupRepository.countByGroupName(pushGroupDto.getGroupName());
        if(count > 0){
            throw new BaseException("10013","groupName已经存在");
        }
        PushGroup pushGroup = new PushGroup();
        pushGroup.setGroupName(pushGroupDto.getGroupName());
        pushGroup.setPushType(pushGroupDto.getPushType());
        pushGroup.setDescription(pushGroupDto.getDescription());
        // Every new group starts in the normal state whatever the request carries.
        pushGroup.setState(LinkageConsts.GROUP_STATE_NORMAL);
        // The group is saved before its members so that each member row can take its group id from
        // the saved entity.
        pushGroupRepository.save(pushGroup);
        //推送对象
        List<PushGroupObjDto>  list = pushGroupDto.getPushObjectList();
        // A null object list creates a group with no members, the same as an empty list.
        if(list != null){
            for(PushGroupObjDto pushGroupObjDto: list){
                PushGroupObj pushGroupObj = new PushGroupObj();
                pushGroupObj.setGroupId(pushGroup.getGroupId());
                pushGroupObj.setObjectId(pushGroupObjDto.getObjectId());
                pushGroupObj.setObjectName(pushGroupObjDto.getObjectName());
                // Every member is typed as a user; the DTO carries no type that is read here.
                pushGroupObj.setObjectType(LinkageConsts.GROUP_PUSH_OBJECT_TYPE_USER);
                pushGroupObjRepository.save(pushGroupObj);
            }
        }
    }

    /**
     * One transaction covers the update, the member delete and the member reinserts, so a failure
     * part-way leaves the old members in place.
     */
    @Transactional
    @Override
    public void modifyGroup(PushGroupDto pushGroupDto) {
        //校验
        if(pushGroupDto == null){
            throw new BaseException("10013","请求参数不能为空");
        }
        if(pushGroupDto.getGroupId() == null){
            throw new BaseException("10013","请求参数groupId不能为空");
        }
        if(pushGroupDto.getGroupName() == null){
            throw new BaseException("10013","请求参数groupName不能为空");
        }
        //名称不能重复
        int count = pushGroupRepository.countByGroupNameAndGroupIdNot(pushGroupDto.getGroupName(),pushGroupDto.getGroupId());
        if(count > 0){
            throw new BaseException("10013","groupName已经存在");
        }
        // getOne returns a lazy reference without reading the row; a groupId with no row fails
        // with the persistence provider's exception when the reference is first used, not with a
        // BaseException.
        PushGroup pushGroup = pushGroupRepository.getOne(pushGroupDto.getGroupId());
        pushGroup.setGroupName(pushGroupDto.getGroupName());
        pushGroup.setPushType(pushGroupDto.getPushType());
        pushGroup.setDescription(pushGroupDto.getDescription());
        // Any edit resets the state to normal.
        pushGroup.setState(LinkageConsts.GROUP_STATE_NORMAL);

        pushGroupRepository.save(pushGroup);
        // Members are replaced wholesale: all old rows for the group are deleted, then the
        // request's list is inserted. A null list therefore leaves the group with no members.
        pushGroupObjRepository.deleteByGroupId(pushGroup.getGroupId());

        //推送对象
        List<PushGroupObjDto>  list = pushGroupDto.getPushObjectList();
        if(list != null){
            for(PushGroupObjDto pushGroupObjDto: list){
                PushGroupObj pushGroupObj = new PushGroupObj();
                pushGroupObj.setGroupId(pushGroup.getGroupId());
                pushGroupObj.setObjectId(pushGroupObjDto.getObjectId());
                pushGroupObj.setObjectName(pushGroupObjDto.getObjectName());
                pushGroupObj.setObjectType(LinkageConsts.GROUP_PUSH_OBJECT_TYPE_USER);
                pushGroupObjRepository.save(pushGroupObj);
            }
        }
    }

    /**
     * Member and group deletes share one transaction, so they succeed or fail together.
     */
    @Transactional
    @Override
    public void deleteGroup(PushGroupDto pushGroupDto) {
        //校验
        if(pushGroupDto == null){
            throw new BaseException("10013","请求参数不能为空。");
        }
        if(pushGroupDto.getGroupId() == null){
            throw new BaseException("10013","请求参数groupId不能为空。");
        }
        // Unboxes the Long once; the same primitive id is used for the usage check and both
        // deletes.
        long groupId = pushGroupDto.getGroupId();
        PushGroup pushGroup = pushGroupRepository.findById(pushGroupDto.getGroupId()).orElse(null);
        if(pushGroup == null){
           throw new BaseException("10013","推送组不存在。");
        }
        // Counts warning push objects of group type whose object id is this group. Any reference,
        // even one, blocks the delete.
        int count = warnPushObjRepository.countByObjectTypeAndObjId(LinkageConsts.WARN_PUSH_OBJECT_TYPE_GROUP,groupId);
        if(count > 0){
            throw new BaseException("推送组被使用，不允许删除。");
        }
        //如果不被使用则可以删除
        pushGroupObjRepository.deleteByGroupId(groupId);
        pushGroupRepository.deleteById(groupId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<PushGroupDto> queryGroupList(QueryPushGroupDto pushGroupDto, PageInfo pageInfo) {
        // The request DTO is screened before any of its fields are used in the query.
        CheckSqlInjection.checkObject(pushGroupDto);
        // Captured as effectively final locals so the anonymous Specification below can read them.
        String groupName = pushGroupDto.getGroupName();
        List<Long> listIds = pushGroupDto.getGroupIds();

        Specification<PushGroup> specification = new Specification<PushGroup>()  {
            @Override
            public Predicate toPredicate(Root<PushGroup> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<>();
                // Substring match: "abc" is wrapped as "%abc%" and matches "xabcx". A null or
                // empty name adds no condition.
                if(StringUtils.isNotEmpty(groupName)){
                    list.add(criteriaBuilder.like(root.get("groupName"), "%" + groupName + "%"));
                }
                // Restricts to the listed ids; a null or empty list adds no condition rather than
                // matching nothing.
                if(listIds != null && listIds.size() > 0){
                    CriteriaBuilder.In in = criteriaBuilder.in(root.get("groupId"));
                    for(Long groupId  :listIds){
                        in.value(groupId);
                    }
                    list.add(in);
                }

                // With no conditions collected, and() over an empty array is a conjunction that
                // matches every row.
                Predicate[] p =new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }
        };
        // Newest first by createDate. The page number is passed unchanged to Spring Data, which
        // counts pages from zero, so page 0 with size 10 returns the ten newest matches.
        Sort sort = new Sort(Sort.Direction.DESC, "createDate");
        Pageable pageable=new PageRequest(pageInfo.getPageNumber(), pageInfo.getPageSize(), sort);
        Page<PushGroup> pushGroupPage = pushGroupRepository.findAll(specification,pageable);
        List<PushGroupDto> listResult = new ArrayList<PushGroupDto>();
        if(pushGroupPage!=null){
            // The total match count is written back into the caller's PageInfo, which acts as an
            // output parameter for paging.
            pageInfo.setTotalNumber(pushGroupPage.getTotalElements());
            List<PushGroup>list =pushGroupPage.getContent();
            for(PushGroup pushGroup :list){
                PushGroupDto pushGroupDtoRes = new PushGroupDto();
                pushGroupDtoRes.setGroupId(pushGroup.getGroupId());
                pushGroupDtoRes.setGroupName(pushGroup.getGroupName());
                pushGroupDtoRes.setPushType(pushGroup.getPushType());
                // Push type codes map to display names: "1" email, "2" SMS, "3" official account.
                // Any other value leaves pushTypeName unset.
                if("1".equals(pushGroup.getPushType())){
                    pushGroupDtoRes.setPushTypeName("邮件");
                }else if("2".equals(pushGroup.getPushType())){
                    pushGroupDtoRes.setPushTypeName("短信");
                }else if("3".equals(pushGroup.getPushType())){
                    pushGroupDtoRes.setPushTypeName("公众号");
                }
                pushGroupDtoRes.setState(pushGroup.getState());
                pushGroupDtoRes.setCreateDate(pushGroup.getCreateDate());
                pushGroupDtoRes.setDescription(pushGroup.getDescription());
                // When members are requested, each group on the page costs one extra findByGroupId
                // query. Unlike queryGroupDetail, member objectType is not copied here.
                if(pushGroupDto.isIncludePushObj()){
                    List<PushGroupObj> listObj = pushGroupObjRepository.findByGroupId(pushGroup.getGroupId());
                    if(listObj != null){
                        List<PushGroupObjDto> listDto = new ArrayList<>();
                        for(PushGroupObj pushGroupObj : listObj){
                            PushGroupObjDto pushGroupObjDto = new PushGroupObjDto();
                            pushGroupObjDto.setPushObjId(pushGroupObj.getPushObjId());
                            pushGroupObjDto.setGroupId(pushGroupObj.getGroupId());
                            // String.valueOf turns a null objectId into the text "null" rather
                            // than a null field.
                            pushGroupObjDto.setObjectId(String.valueOf(pushGroupObj.getObjectId()));
                            pushGroupObjDto.setObjectName(pushGroupObj.getObjectName());
                            pushGroupObjDto.setDescription(pushGroupObj.getDescription());
                            listDto.add(pushGroupObjDto);
                        }
                        pushGroupDtoRes.setPushObjectList(listDto);
                    }
                }

                listResult.add(pushGroupDtoRes);
            }
        }
        return listResult;
    }

    /**
     * 查询所有组
     */
    @Override
    public List<PushGroupDto> queryAllGroup(QueryPushGroupDto pushGroupDto) {
        // Unlike queryGroupList, this query is not paged and reads no PageInfo.
        CheckSqlInjection.checkObject(pushGroupDto);
        String groupName = pushGroupDto.getGroupName();
        String pushType = pushGroupDto.getPushType();

        // The column aliases must match PushGroupDto property names, because aliasToBean below
        // fills the DTO by alias.
        StringBuilder sqlValue = new StringBuilder("SELECT a.group_id groupId,a.group_name groupName,a.push_type pushType,a.description,a.state,a.create_date createDate ");
        StringBuilder sqlFrom = new StringBuilder(" from CB_PUSH_GROUP a");
        // "where 1=1" lets each optional filter be appended starting with "and", whatever filters
        // are present.
        StringBuilder sqlParam = new StringBuilder(" where 1=1");
        if(StringUtils.isNotEmpty(groupName)){
            // Values are bound as named parameters, not concatenated into the SQL; the "%"
            // wrapping for the substring match is added at bind time below.
            sqlParam.append(" and a.group_name like :groupName");
        }
        if(StringUtils.isNotEmpty(pushType)){
            sqlParam.append(" and a.push_type = :pushType");
        }

        sqlParam.append(" order by a.CREATE_DATE desc ");  //根据创建时间倒序排列
        String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString();

        Query query = entityManager.createNativeQuery(sqlStr);
        // Parameters are set under the same conditions that added their placeholders. Binding a
        // name with no placeholder in the SQL would fail.
        if(StringUtils.isNotEmpty(groupName)){
            query.setParameter("groupName", "%" + groupName + "%");
        }
        if(StringUtils.isNotEmpty(pushType)){
            query.setParameter("pushType", pushType);
        }
        // Unwraps to Hibernate's SQLQuery to declare a type for each alias and map rows onto
        // PushGroupDto. pushTypeName and the member list stay unset in the results.
        query.unwrap(SQLQuery.class).addScalar("groupId", StandardBasicTypes.LONG)
            .addScalar("groupName", StandardBasicTypes.STRING)
            .addScalar("pushType", StandardBasicTypes.STRING)
            .addScalar("description", StandardBasicTypes.STRING)
            .addScalar("state", StandardBasicTypes.STRING)
            .addScalar("createDate", StandardBasicTypes.TIMESTAMP).setResultTransformer(Transformers.aliasToBean(PushGroupDto.class));

        // Returns at most the first 500 rows in creation order, newest first. Any further matches
        // are dropped without notice.
        query.setFirstResult(0);
        query.setMaxResults(500);

        return query.getResultList();
    }

    /**
     * Not transactional; two separate reads fetch the group and its members.
     */
    @Override
    public PushGroupDto queryGroupDetail(PushGroupDto pushGroupDto) {
        //校验
        if(pushGroupDto == null){
            throw new BaseException("10013","请求参数不能为空");
        }
        if(pushGroupDto.getGroupId() == null){
            throw new BaseException("10013","请求参数groupId不能为空");
        }
        // Unboxes the id after the null check so that the unboxing cannot throw.
        long groupId = pushGroupDto.getGroupId();
        CheckSqlInjection.checkObject(pushGroupDto);
        PushGroup pushGroup = pushGroupRepository.findById(groupId).orElse(null);
        // A missing group returns an empty DTO instead of an error, so callers must treat a null
        // groupId in the result as not found.
        if(pushGroup == null){
            return new PushGroupDto();
        }

        PushGroupDto pushGroupDtoRes = new PushGroupDto();
        pushGroupDtoRes.setGroupId(pushGroup.getGroupId());
        pushGroupDtoRes.setGroupName(pushGroup.getGroupName());
        pushGroupDtoRes.setPushType(pushGroup.getPushType());
        if("1".equals(pushGroup.getPushType())){
            pushGroupDtoRes.setPushTypeName("邮件");
        }else if("2".equals(pushGroup.getPushType())){
            pushGroupDtoRes.setPushTypeName("短信");
        }else if("3".equals(pushGroup.getPushType())){
            pushGroupDtoRes.setPushTypeName("公众号");
        }
        pushGroupDtoRes.setState(pushGroup.getState());
        pushGroupDtoRes.setCreateDate(pushGroup.getCreateDate());
        pushGroupDtoRes.setDescription(pushGroup.getDescription());
        // Members here include objectType, which the paged list query does not copy.
        List<PushGroupObj> list = pushGroupObjRepository.findByGroupId(groupId);
        if(list != null){
            List<PushGroupObjDto> listDto = new ArrayList<>();
            for(PushGroupObj pushGroupObj : list){
                PushGroupObjDto pushGroupObjDto = new PushGroupObjDto();
                pushGroupObjDto.setPushObjId(pushGroupObj.getPushObjId());
                pushGroupObjDto.setGroupId(pushGroupObj.getGroupId());
                pushGroupObjDto.setObjectId(String.valueOf(pushGroupObj.getObjectId()));
                pushGroupObjDto.setObjectType(pushGroupObj.getObjectType());
                pushGroupObjDto.setObjectName(pushGroupObj.getObjectName());
                pushGroupObjDto.setDescription(pushGroupObj.getDescription());
                listDto.add(pushGroupObjDto);
            }
            pushGroupDtoRes.setPushObjectList(listDto);
        }

        return pushGroupDtoRes;
    }

}
