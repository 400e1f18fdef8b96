/*
 * Counts warn push targets of one type and id; a nonzero count means that target is in use.
 */
package com.ai.bss.linkage.repository;

import com.ai.bss.linkage.model.WarnPushObj;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WarnPushObjRepository extends JpaRepository<WarnPushObj, Long> {

	int countByObjectTypeAndObjId(String objectType, Long objId);
}
