/*
 * Push target of a warn; objId holds a single user's id when objectType is 1 and a push group id
 * when it is 2.
 */
package com.ai.bss.linkage.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 告警推送对象，objectType 1：单个用户,2：用户组
 */
@Data
@Entity
@Table(name = "CB_WARN_PUSH_OBJ")
public class WarnPushObj {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long warnPushObjId;

	private String objectType;

	private Long objId;
}
