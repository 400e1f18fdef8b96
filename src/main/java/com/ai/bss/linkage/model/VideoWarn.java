/*
 * Video warn row in CB_VIDEO_WARN; it keeps ids only, not the resource and video resource names
 * the DTO carries, and has no doneDate.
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
 * 视频告警
 */
@Data
@Entity
@Table(name = "CB_VIDEO_WARN")
public class VideoWarn {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long warnId;

	private Long ruleId;

	private String resourceId;

	private String videoResourceId;

	private String warnName;

	private String description;

	private String level;

	private String state;

	private String warnDetail;

	private Date warnTime;

	private String handlePerson;

	private Date handleTime;

	private Date createDate;

	@PrePersist
	void onInsert() {
		// Only a missing createDate is stamped with the insert time; the video warn list orders by
		// it, newest first.
		if (createDate == null) {
			createDate = new Date();
		}
	}
}
