package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtDept;
import com.dalvaren.usermgr.model.XtOrganization;

import java.util.HashSet;
import java.util.Set;

/**
 * Form bean for editing one department. It holds the department's own fields plus its owning
 * organization and parent department objects.
 */
public class XtDeptForm extends BaseForm {
    
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 5302947732648549532L;
	
	// Fields    

     private String deptId;
     private XtOrganization xtOrganization;
     private XtDept xtDept;
     private String deptName;
     private String deptTel;
     private String deptFax;
     private String deptAddr;
     /**
      * Both sets start empty rather than null. The setters can still replace them with null.
      */
     private Set xtUsers = new HashSet(0);
     private Set xtDepts = new HashSet(0);
     
     //表单属性
     private String ownOrgId;
     private String ownOrgName;
     
     //上层部门id和名称
     private String parentDeptId;
     private String parentDeptName;


    // Constructors

    /** default constructor */
    public XtDeptForm() {
    	// Both nested objects exist from construction, so their getters return non-null until a
    	// setter replaces them.
    	xtOrganization = new XtOrganization();
    	xtDept = new XtDept();
    }

	/**
	 * @return the ownOrgId
	 */
	public String getOwnOrgId() {
		return ownOrgId;
	}

	/**
	 * @param ownOrgId the ownOrgId to set
	 */
	public void setOwnOrgId(String ownOrgId) {
		this.ownOrgId = ownOrgId;
	}

	/**
	 * @return the ownOrgName
	 */
	public String getOwnOrgName() {
		return ownOrgName;
	}

	/**
	 * @param ownOrgName the ownOrgName to set
	 */
	public void setOwnOrgName(String ownOrgName) {
		this.ownOrgName = ownOrgName;
	}

	/**
	 * @return the deptAddr
	 */
	public String getDeptAddr() {
		return deptAddr;
	}

	/**
	 * @param deptAddr the deptAddr to set
	 */
	public void setDeptAddr(String deptAddr) {
		this.deptAddr = deptAddr;
	}

	/**
	 * @return the deptFax
	 */
	public String getDeptFax() {
		return deptFax;
	}

	/**
	 * @param deptFax the deptFax to set
	 */
	public void setDeptFax(String deptFax) {
		this.deptFax = deptFax;
	}

	/**
	 * @return the deptId
	 */
	public String getDeptId() {
		return deptId;
	}

	/**
	 * @param deptId the deptId to set
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * @return the deptName
	 */
	public String getDeptName() {
		return deptName;
	}

	/**
	 * @param deptName the deptName to set
	 */
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * @return the deptTel
	 */
	public String getDeptTel() {
		return deptTel;
	}

	/**
	 * @param deptTel the deptTel to set
	 */
	public void setDeptTel(String deptTel) {
		this.deptTel = deptTel;
	}

	/**
	 * @return the xtDept
	 */
	public XtDept getXtDept() {
		return xtDept;
	}

	/**
	 * @param xtDept the xtDept to set
	 */
	public void setXtDept(XtDept xtDept) {
		this.xtDept = xtDept;
	}

	/**
	 * @return the xtDepts
	 */
	public Set getXtDepts() {
		return xtDepts;
	}

	/**
	 * @param xtDepts the xtDepts to set
	 */
	public void setXtDepts(Set xtDepts) {
		this.xtDepts = xtDepts;
	}

	/**
	 * @return the xtOrganization
	 */
	public XtOrganization getXtOrganization() {
		return xtOrganization;
	}

	/**
	 * @param xtOrganization the xtOrganization to set
	 */
	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}

	/**
	 * @return the xtUsers
	 */
	public Set getXtUsers() {
		return xtUsers;
	}

	/**
	 * @param xtUsers the xtUsers to set
	 */
	public void setXtUsers(Set xtUsers) {
		this.xtUsers = xtUsers;
	}

	public String getParentDeptId() {
		return parentDeptId;
	}

	public void setParentDeptId(String parentDeptId) {
		this.parentDeptId = parentDeptId;
	}

	public String getParentDeptName() {
		return parentDeptName;
	}

	public void setParentDeptName(String parentDeptName) {
		this.parentDeptName = parentDeptName;
	}
	

}
