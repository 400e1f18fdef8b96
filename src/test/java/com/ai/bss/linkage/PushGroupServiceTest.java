/*
 * Integration tests for the push group service against the real Spring context and database,
 * checking results through the repositories. Each test starts from empty push group, member and
 * warn push tables, builds groups through createGroup with the helpers, then checks name
 * uniqueness, member replacement, the delete guard against warn push targets, filtered and paged
 * listing, and detail lookup. Groups are told apart by unique names, since createGroup returns
 * nothing.
 */
package com.ai.bss.linkage;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.catchThrowable;
import static org.assertj.core.api.Assertions.tuple;

import com.ai.abc.exception.BaseException;
import com.ai.bss.business.dto.linkage.PushGroupDto;
import com.ai.bss.business.dto.linkage.PushGroupObjDto;
import com.ai.bss.business.dto.linkage.QueryPushGroupDto;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.linkage.model.PushGroup;
import com.ai.bss.linkage.model.PushGroupObj;
import com.ai.bss.linkage.model.WarnPushObj;
import com.ai.bss.linkage.repository.PushGroupObjRepository;
import com.ai.bss.linkage.repository.PushGroupRepository;
import com.ai.bss.linkage.repository.WarnPushObjRepository;
import com.ai.bss.linkage.service.PushGroupService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest
public class PushGroupServiceTest {

	@Autowired
	private PushGroupService pushGroupService;

	@Autowired
	private PushGroupRepository pushGroupRepository;

	@Autowired
	private PushGroupObjRepository pushGroupObjRepository;

	@Autowired
	private WarnPushObjRepository warnPushObjRepository;

	/**
	 * Empties the tables so counts and findAll in each test see only that test's rows.
	 */
	@Before
	public void clear() {
		warnPushObjRepository.deleteAll();
		pushGroupObjRepository.deleteAll();
		pushGroupRepository.deleteAll();
	}

	/**
	 * Builds a group request whose members each get the given id as objectId, the id plus 名 as
	 * objectName and objectType 2; a null groupId means a new group.
	 */
	private static PushGroupDto group(Long groupId, String groupName, String pushType, String... members) {
		PushGroupDto dto = new PushGroupDto();
		dto.setGroupId(groupId);
		dto.setGroupName(groupName);
		dto.setPushType(pushType);
		List<PushGroupObjDto> list = new ArrayList<>();
		for (String member : members) {
			PushGroupObjDto obj = new PushGroupObjDto();
			obj.setObjectId(member);
			obj.setObjectName(member + "名");
			obj.setObjectType("2");
			list.add(obj);
		}
		dto.setPushObjectList(list);
		return dto;
	}

	/** Creates the group and answers its id; a pause keeps the createDates of successive groups apart. */
	private Long create(String groupName, String pushType, String... members) throws InterruptedException {
		pushGroupService.createGroup(group(null, groupName, pushType, members));
		Thread.sleep(5);
		// Finds the new group by name, which assumes names within a test are unique.
		return pushGroupRepository.findAll().stream().filter(g -> g.getGroupName().equals(groupName))
				.findFirst().get().getGroupId();
	}

	/**
	 * A null field leaves that filter off.
	 */
	private static QueryPushGroupDto query(String groupName, String pushType) {
		QueryPushGroupDto query = new QueryPushGroupDto();
		query.setGroupName(groupName);
		query.setPushType(pushType);
		return query;
	}

	@Test
	public void createGroupSavesTheGroupAndItsMembersAndRefusesATakenName() throws Exception {
		Long groupId = create("运维组", "1", "u1", "u2");

		// createGroup sets state 1 itself; the request left it null.
		assertThat(pushGroupRepository.findById(groupId).get().getState()).isEqualTo("1");
		// Members are stored with objectType 1 even though the helper sent 2.
		assertThat(pushGroupObjRepository.findByGroupId(groupId)).extracting(PushGroupObj::getObjectId, PushGroupObj::getObjectType)
				.containsExactlyInAnyOrder(tuple("u1", "1"), tuple("u2", "1"));
		// A taken name is refused even with a different pushType.
		assertThatThrownBy(() -> pushGroupService.createGroup(group(null, "运维组", "2")))
				.isInstanceOf(BaseException.class).hasMessage("groupName已经存在");
		assertThatThrownBy(() -> pushGroupService.createGroup(group(null, "值班组", null)))
				.hasMessage("请求参数pushType不能为空");
		// Still one group: neither refused call saved anything.
		assertThat(pushGroupRepository.count()).isEqualTo(1);
	}

	@Test
	public void modifyGroupReplacesFieldsAndMembersAndRefusesAnotherGroupsName() throws Exception {
		Long groupId = create("运维组", "1", "u1", "u2");
		create("值班组", "1", "u3");

		// The whole member list is replaced: u1 and u2 are gone, u4 and u5 take their place.
		pushGroupService.modifyGroup(group(groupId, "运维一组", "2", "u4", "u5"));
		PushGroup modified = pushGroupRepository.findById(groupId).get();
		assertThat(modified.getGroupName()).isEqualTo("运维一组");
		assertThat(modified.getPushType()).isEqualTo("2");
		assertThat(pushGroupObjRepository.findByGroupId(groupId)).extracting(PushGroupObj::getObjectId)
				.containsExactlyInAnyOrder("u4", "u5");

		// Keeping the group's own name is no clash, and the member list shrinks to one.
		pushGroupService.modifyGroup(group(groupId, "运维一组", "3", "u4"));
		assertThat(pushGroupObjRepository.findByGroupId(groupId)).hasSize(1);
		// Taking another group's name fails with code 10013.
		BaseException taken = (BaseException) catchThrowable(
				() -> pushGroupService.modifyGroup(group(groupId, "值班组", "1")));
		assertThat(taken.getCode()).isEqualTo("10013");
		assertThat(taken).hasMessage("groupName已经存在");
	}

	@Test
	public void deleteGroupIsRefusedWhileAWarnPushesToIt() throws Exception {
		Long groupId = create("运维组", "1", "u1", "u2");
		Long otherId = create("值班组", "1", "u3");
		// A push target of type 1 with the same id as the group does not count as use; only the
		// type 2 one below does.
		WarnPushObj user = new WarnPushObj();
		user.setObjectType("1");
		user.setObjId(groupId);
		warnPushObjRepository.save(user);
		WarnPushObj pushToGroup = new WarnPushObj();
		pushToGroup.setObjectType("2");
		pushToGroup.setObjId(groupId);
		warnPushObjRepository.save(pushToGroup);

		// Refused while the type 2 target exists; removing it lets the delete go through.
		assertThatThrownBy(() -> pushGroupService.deleteGroup(group(groupId, null, null)))
				.hasMessage("推送组被使用，不允许删除。");
		warnPushObjRepository.delete(pushToGroup);
		pushGroupService.deleteGroup(group(groupId, null, null));

		// Only the chosen group and its members go; the other group keeps its member.
		assertThat(pushGroupRepository.findAll()).extracting(PushGroup::getGroupId).containsExactly(otherId);
		assertThat(pushGroupObjRepository.findByGroupId(groupId)).isEmpty();
		assertThat(pushGroupObjRepository.findByGroupId(otherId)).hasSize(1);
	}

	@Test
	public void queryGroupListFiltersPagesAndRefusesInjection() throws Exception {
		create("运维组", "1", "u1", "u2");
		Long newest = create("运维值班组", "3", "u3", "u4");
		Long other = create("销售组", "2");

		// Name match is by substring: 运维 matches both 运维组 and 运维值班组.
		QueryPushGroupDto byName = query("运维", null);
		byName.setIncludePushObj(true);
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNumber(0);
		pageInfo.setPageSize(1);
		List<PushGroupDto> page = pushGroupService.queryGroupList(byName, pageInfo);
		// totalNumber is written back into pageInfo and counts both matches, while the single row
		// on page 0 of size 1 is the newer group, labelled 公众号 for pushType 3.
		assertThat(pageInfo.getTotalNumber()).isEqualTo(2);
		assertThat(page).extracting(PushGroupDto::getGroupId, PushGroupDto::getPushTypeName).containsExactly(tuple(newest, "公众号"));
		// includePushObj true fills each row's members.
		assertThat(page.get(0).getPushObjectList()).extracting(PushGroupObjDto::getObjectId).containsExactlyInAnyOrder("u3", "u4");

		// Filtering by ids alone; with includePushObj left false the row has no member list, and
		// pushType 2 is labelled 短信.
		QueryPushGroupDto byIds = query(null, null);
		byIds.setGroupIds(Collections.singletonList(other));
		pageInfo.setPageSize(10);
		assertThat(pushGroupService.queryGroupList(byIds, pageInfo)).extracting(PushGroupDto::getPushTypeName, PushGroupDto::getPushObjectList)
				.containsExactly(tuple("短信", null));

		// A name holding single quotes fails with a BaseException rather than widening the filter.
		assertThatThrownBy(() -> pushGroupService.queryGroupList(query("运维' or '1'='1", null), pageInfo))
				.isInstanceOf(BaseException.class);
	}

	@Test
	public void queryAllGroupFiltersByNameAndPushType() throws Exception {
		Long groupId = create("运维组", "1", "u1", "u2");
		create("运维值班组", "2", "u3");
		create("销售组", "1");

		// Name 运维 and pushType 1 together leave only 运维组, since 运维值班组 has pushType 2.
		List<PushGroupDto> groups = pushGroupService.queryAllGroup(query("运维", "1"));

		assertThat(groups).extracting(PushGroupDto::getGroupId, PushGroupDto::getGroupName, PushGroupDto::getState)
				.containsExactly(tuple(groupId, "运维组", "1"));
		// createDate is filled by PushGroup's insert hook.
		assertThat(groups.get(0).getCreateDate()).isNotNull();
		// With no filters every group comes back, unpaged.
		assertThat(pushGroupService.queryAllGroup(query(null, null))).hasSize(3);
	}

	@Test
	public void queryGroupDetailGivesTheGroupWithItsMembers() throws Exception {
		Long groupId = create("运维组", "2", "u1", "u2");
		create("值班组", "1", "u3");

		PushGroupDto detail = pushGroupService.queryGroupDetail(group(groupId, null, null));

		assertThat(detail.getGroupName()).isEqualTo("运维组");
		assertThat(detail.getPushTypeName()).isEqualTo("短信");
		// Members come back with the stored objectType 1.
		assertThat(detail.getPushObjectList()).extracting(PushGroupObjDto::getObjectId, PushGroupObjDto::getObjectType)
				.containsExactlyInAnyOrder(tuple("u1", "1"), tuple("u2", "1"));
		// An unknown id gives an empty DTO, not null or an exception.
		assertThat(pushGroupService.queryGroupDetail(group(groupId + 100, null, null)).getGroupName()).isNull();
	}
}
