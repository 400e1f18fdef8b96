/*
 * Push group row in CB_PUSH_GROUP; the database assigns groupId on insert, and members live in
 * CB_PUSH_GROUP_OBJ, linked only by that id.
 */
package com.ai.bss.linkage.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Data;

/**
 * 推送组
 */
@Data
@Entity
@Table(name = "CB_PUSH_GROUP")
public class PushGroup {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long groupId;

	private String groupName;

	private String pushType;

	private String description;

	private String state;

	private Date createDate;

	@PrePersist
	void onInsert() {
		// A createDate set by the caller is kept; only a missing one gets the insert time.
		if (createDate == null) {
			createDate = new Date();
		}
	}
}
