/*
 * A department service that reads and updates XtDept records through the DAO held by
 * BaseServiceImpl, and renders an organisation's department hierarchy as tree XML. getDeptTree
 * makes the organisation the root item, writes each top-level department, and calls recursionDept
 * to nest sub-departments, issuing one DAO query per department. listDeptByParentDeptId instead
 * walks the loaded entity's child sets to collect all descendants into one flat list.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtDeptDao;
import com.dalvaren.usermgr.model.XtDept;
import com.dalvaren.usermgr.service.IXtDeptService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 系统管理:部门管理
 */
public class XtDeptServiceImpl extends BaseServiceImpl implements
        IXtDeptService {

    /**
     * 获取XtDept的Dao接口
     *
     * @return IXtDeptDao
     */
    private IXtDeptDao getXtDeptDao() {
        // The DAO is kept only in the base class, and this cast works when it was injected through
        // setXtDeptDao.
        return (IXtDeptDao) getBaseDao();
    }

    /**
     * 注入 XtDept的Dao接口
     *
     * @param xtDeptDao XtDept的Dao接口
     */
    public void setXtDeptDao(IXtDeptDao xtDeptDao) {
        setBaseDao(xtDeptDao);
    }

    /**
     * 根据PageCtrl从XtDept中获取相关记录集
     *
     * @param pageCtrl
     *            传递过来的分页参数
     * @return XtDept的分页记录集
     * @see com.dalvaren.usermgr.service.IXtDeptService#listEntitiesByPageCtrl(com.dalvaren.base.model.PageCtrl)
     */
    public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
        return this.getXtDeptDao().listEntitiesByPageCtrl(pageCtrl);
    }

    /**
     * 根据orgId列出下面所有的Dept
     *
     * @param orgId
     * @return 所有Dept 的List<XtDept>集合
     * @see com.dalvaren.usermgr.service.IXtDeptService#listDeptByOrgId(java.lang.String)
     */
    public List listDeptByOrgId(String orgId) {
        return this.getXtDeptDao().listDeptByOrgId(orgId);
    }

    /**
     * 组装tree的xml
     *
     * @param orgId 机构的主键
     * @param orgName 机构的名字
     *
     * @return tree的xml
     * @see com.dalvaren.usermgr.service.IXtDeptService#getDeptTree(java.lang.String,
     *      java.lang.String)
     */
    public String getDeptTree(String orgId, String orgName) {
        // Builds tree XML with the organisation as the root item and its departments nested inside
        // it by recursion.
        List<XtDept> topDepts = this.getXtDeptDao().listTopDeptByOrgId(orgId);
        // For organisation O1 holding department D1, which holds D2, the result is <tree
        // id='0'><item id='O1' ... root icons><item id='D1' text='...'><item id='D2'
        // text='...'></item></item></item></tree>, with every id and name passed through
        // escapeXml.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version='1.0' encoding='gb2312'?>");
        buffer.append("<tree id='0'>");
        // Departments get no icon attributes; only the root item carries im0, im1 and im2.
        String img = "";
        String rootImg = " im0='root.gif' im1='root.gif' im2='root.gif' ";
        // 拼装机构(根)
        buffer.append("<item id='").append(XtMenuServiceImpl.escapeXml(orgId)).append("' text='").append(XtMenuServiceImpl.escapeXml(orgName)).append("'")
           .append(rootImg).append(">");
        // 循环最上层部门,拼装其下面的部门
        Iterator iter = topDepts.iterator();
        while (iter.hasNext()) {
            XtDept element = (XtDept) iter.next();
            String deptId = element.getDeptId();
            String deptName = element.getDeptName();
            buffer.append("<item id='").append(XtMenuServiceImpl.escapeXml(deptId)).append("' text='")
               .append(XtMenuServiceImpl.escapeXml(deptName)).append("'").append(img).append(">");
            // 递归深层部门
            recursionDept(deptId, buffer);
            // A department item is closed only after all its descendants are written, so the
            // nesting of the XML mirrors the hierarchy.
            buffer.append("</item>");
        }
        // Closes the organisation item, which is written even when the organisation has no
        // top-level departments.
        buffer.append("</item>");
        buffer.append("</tree>");
        return buffer.toString();
    }

    /**
     * 递归组装tree的xml
     *
     * @param deptId 需要递归的deptId
     * @param xml tree的XML
     */
    private void recursionDept(String deptId, StringBuffer xml) {
        // Children come from listDeptByDeptId, the same query that listNextLevelSubDepts uses, and
        // the recursion goes as deep as the department tree.
        List<XtDept> depts = this.getXtDeptDao().listDeptByDeptId(deptId);
        String img = "";
        // An empty child list ends the recursion for this branch.
        if (depts.size() <= 0) {
            // 无下一级部门
            return;
        } else {
            Iterator iter = depts.iterator();
            while (iter.hasNext()) {
                XtDept element = (XtDept) iter.next();
                String subDeptId = element.getDeptId();
                String subDeptName = element.getDeptName();
                xml.append("<item id='").append(XtMenuServiceImpl.escapeXml(subDeptId)).append("' text='")
                   .append(XtMenuServiceImpl.escapeXml(subDeptName)).append("'").append(img).append(">");
                recursionDept(subDeptId, xml);
                xml.append("</item>");
            }
        }
    }

    /**
     *
     * 根据某个Dept ID，列出其下面的所有下级部门
     *
     * @param deptId
     *            某个Dept的主键Id
     * @return 所有下级部门的List<XtDept>集合
     * @see com.dalvaren.usermgr.service.IXtDeptService#listDeptByParentDeptId(java.lang.String)
     */
    public List<XtDept> listDeptByParentDeptId(String deptId) {
        // 获取到 某个部门的全部信息
        XtDept dept = (XtDept) getXtDeptDao().getEntityByKey(deptId);
        // 获取其下级部门
        List<XtDept> results = new ArrayList<XtDept>();
        // 递归组装其下级部门,并且放在results中
        addDeptTreeSet(results, dept.getXtDepts());
        // results holds descendants only, never the department named by deptId.
        return results;
    }

    /**
     *
     * 递归获取部门下的下级部门 并放入results中
     *
     * @param results 结果
     * @param s 当前部门的下一级部门
     *
     */
    private void addDeptTreeSet(List<XtDept> results, Set<XtDept> s) {
        // All direct children are added before any recursion, and then each child's subtree
        // follows in set iteration order. For A{A1{A11}} and B{B1} the list becomes A, B, A1, A11,
        // B1.
        if (s.size() <= 0) {
            return;
        } else {
            // 当前部门的下一级部门 都放入结果集
            Iterator<XtDept> iter = s.iterator();
            while (iter.hasNext()) {
                results.add(iter.next());
            }
            iter = s.iterator();
            while (iter.hasNext()) {
                XtDept dept = iter.next();
                addDeptTreeSet(results, dept.getXtDepts());
            }
        }
    }

    /**
     * 更新部门
     *
     * @param dept 需要更新的部门
     * @param subDepts 需要更新的部门的下级部门
     *
     * @see com.dalvaren.usermgr.service.IXtDeptService#updateDeptAndSubDeptsOrg(com.dalvaren.usermgr.model.XtDept,
     *      java.util.List)
     */
    public void updateDeptAndSubDeptsOrg(XtDept dept,
            List<XtDept> subDepts) {
        // 更新下级部门
        for (XtDept subDept : subDepts) {
            // Sub-departments are written before the department itself, with a separate
            // updateEntity call for each.
            this.getXtDeptDao().updateEntity(subDept);
        }
        // 更新当前部门
        this.getXtDeptDao().updateEntity(dept);
    }

    /**
     * 根据指定的某个部门的主键,列出下一个级别的部门
     *
     * @param deptId
     *            某个部门的主键
     * @return 下一个级别的部门
     * @see com.dalvaren.usermgr.service.IXtDeptService#listNextLevelSubDepts(java.lang.String)
     */
    public List<XtDept> listNextLevelSubDepts(String deptId) {
        // Returns only the direct children, unlike listDeptByParentDeptId, which collects every
        // level.
        return this.getXtDeptDao().listDeptByDeptId(deptId);
    }
}
