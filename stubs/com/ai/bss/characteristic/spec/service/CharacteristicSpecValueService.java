/*
 * Stand-in for the platform's dictionary service: reads the CharacteristicSpecValue table.
 */
package com.ai.bss.characteristic.spec.service;

import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CharacteristicSpecValueService {

	@Autowired
	private EntityManager entityManager;

	public CharacteristicSpecValue acquireCharacteristicSpecValue(Long id) {
		return entityManager.find(CharacteristicSpecValue.class, id);
	}

	public String findBusinessSpecValueDisplayValue(Long specId, String value) {
		return entityManager.createQuery("select v.displayValue from CharacteristicSpecValue v"
				+ " where v.specId = :specId and v.value = :value", String.class)
				.setParameter("specId", specId).setParameter("value", value)
				.getResultList().stream().findFirst().orElse(null);
	}
}
