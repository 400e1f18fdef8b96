/*
 * Stand-in for the platform's dictionary value: one value of a dictionary spec, with the text shown
 * for it. The rows ship in src/main/resources/data.sql.
 */
package com.ai.bss.characteristic.spec.model;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Data;

@Data
@Entity
public class CharacteristicSpecValue {

	@Id
	private Long id;

	private Long specId;

	private String value;

	private String displayValue;
}
