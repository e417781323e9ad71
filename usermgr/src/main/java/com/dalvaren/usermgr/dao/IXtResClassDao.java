/*
 * Extends IBaseDao with resource-class queries, top level or by parent id, and a saveOrUpdate for
 * XtResClass; only listByParentId is typed.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.usermgr.model.XtResClass;

import java.util.List;

public interface IXtResClassDao extends IBaseDao {

    // 取所遣资源类别
    public List getTopResClasss();

    // 取同级资源类别
    public List getNextResClasssByParentId(String parentId);

    // 按上级标识取下级列表
    public List<XtResClass> listByParentId(String parentId);

    public void saveOrUpdate(XtResClass resClass);

}
