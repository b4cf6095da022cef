/*
 * MyBatis mapper for PvEleAnalysis rows: a query by example and insert or update of whole lists.
 */
package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.PvEleAnalysis;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PvEleAnalysisMapper {
    /**
     * The query object is bound as pvEleAnalysis, so the SQL reads its fields through that prefix.
     */
    List<PvEleAnalysis> selectByParam(@Param("pvEleAnalysis") PvEleAnalysis query);

    int insertList(@Param("pvEleAnalysisList") List<PvEleAnalysis> pvEleAnalysisList);

    int updateList(@Param("pvEleAnalysisList") List<PvEleAnalysis> pvEleAnalysisList);
}
