/*
 * Video warn store with criteria queries for filtered pages; findVideoWarnByWarnId returns null
 * when no row has that id.
 */
package com.ai.bss.linkage.repository;

import com.ai.bss.linkage.model.VideoWarn;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface VideoWarnRepository extends JpaRepository<VideoWarn, Long>, JpaSpecificationExecutor<VideoWarn> {

	VideoWarn findVideoWarnByWarnId(Long warnId);
}
