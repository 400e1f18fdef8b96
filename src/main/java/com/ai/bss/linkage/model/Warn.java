package com.ai.bss.linkage.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import lombok.Data;

/**
 * 告警。doneDate equals createDate on insert and is stamped anew on every later save, so a warn
 * whose doneDate is after its createDate has been handled.
 */
@Data
@Entity
@Table(name = "CB_WARN")
public class Warn {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long warnId;

	private Long ruleId;

	private String resourceId;

	private String warnName;

	private String description;

	private String level;

	private String state;

	private String warnDetail;

	private Date warnTime;

	private String handlePerson;

	private Date handleTime;

	private Date createDate;

	private Date doneDate;

	@PrePersist
	void onInsert() {
		if (createDate == null) {
			createDate = new Date();
		}
		if (doneDate == null) {
			doneDate = createDate;
		}
	}

	@PreUpdate
	void onUpdate() {
		doneDate = new Date();
	}
}
