/*
 * Push group store with criteria queries; countByGroupNameAndGroupIdNot leaves the given group
 * out, so a group keeping its own name counts zero.
 */
package com.ai.bss.linkage.repository;

import com.ai.bss.linkage.model.PushGroup;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PushGroupRepository extends JpaRepository<PushGroup, Long>, JpaSpecificationExecutor<PushGroup> {

	int countByGroupName(String groupName);

	int countByGroupNameAndGroupIdNot(String groupName, Long groupId);
}
