/*
 * Member lookups by group; the derived deleteByGroupId loads the members and removes each, so it
 * needs a running transaction.
 */
package com.ai.bss.linkage.repository;

import com.ai.bss.linkage.model.PushGroupObj;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PushGroupObjRepository extends JpaRepository<PushGroupObj, Long> {

	List<PushGroupObj> findByGroupId(Long groupId);

	void deleteByGroupId(Long groupId);
}
