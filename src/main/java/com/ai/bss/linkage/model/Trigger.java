/*
 * Links one rule to one device per row; a rule may hold several devices and a device may sit in
 * several rules.
 */
package com.ai.bss.linkage.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 联动规则触发器
 */
@Data
@Entity
@Table(name = "CB_TRIGGER")
public class Trigger {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long triggerId;

	private Long ruleId;

	private String deviceId;
}
