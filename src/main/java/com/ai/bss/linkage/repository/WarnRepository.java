/*
 * Warn store with criteria queries; levelPie builds one PieVO per distinct level straight in JPQL,
 * with the raw level code as name and the row count as value, so it depends on PieVO's (String,
 * Long) constructor.
 */
package com.ai.bss.linkage.repository;

import com.ai.bss.linkage.model.Warn;
import com.ai.bss.linkage.vo.PieVO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface WarnRepository extends JpaRepository<Warn, Long>, JpaSpecificationExecutor<Warn> {

	Warn findWarnByWarnId(Long warnId);

	/**
	 * 各告警级别的告警数
	 */
	@Query("select new com.ai.bss.linkage.vo.PieVO(w.level, count(w)) from Warn w group by w.level")
	List<PieVO> levelPie();
}
