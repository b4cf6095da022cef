/*
 * MyBatis mapper for City rows keyed by Long id, with single-row insert, update and delete, and a
 * lookup by province and city name together.
 */
package com.ho.filecenter.mapper;

import com.ho.filecenter.entity.City;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CityMapper {
    int deleteByPrimaryKey(Long id);

    int insert(City record);

    int insertSelective(City record);

    City selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(City record);

    int updateByPrimaryKey(City record);

    City selectByProvinceAndCity(String province, String city);
}
