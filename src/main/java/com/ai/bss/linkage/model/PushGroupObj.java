/*
 * Member row in CB_PUSH_GROUP_OBJ, tied to its group only by the plain groupId value, so nothing
 * in the mapping removes members along with a group.
 */
package com.ai.bss.linkage.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 推送组成员
 */
@Data
@Entity
@Table(name = "CB_PUSH_GROUP_OBJ")
public class PushGroupObj {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long pushObjId;

	private Long groupId;

	private String objectId;

	private String objectName;

	private String objectType;

	private String description;
}
