/*
 * Holds one role: an id, a name, references to one XtOrganization and one XtGroup, and two untyped
 * Sets. equals, hashCode and toString use roleId alone, and the accessors read or replace fields
 * directly without copying.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class XtRole extends BaseObject implements Serializable {

    // Fields   

	private static final long serialVersionUID = -4677349512519812595L;
	private String roleId;
    private XtOrganization xtOrganization;
    private String roleName;
    /**
     * Both sets start empty, so a role built with the default constructor returns empty sets
     * rather than null.
     */
    private Set xtPermAssigns = new HashSet(0);
    private Set xtUserRoles = new HashSet(0);
    private XtGroup xtGroup;

    // Constructors

    /** default constructor */
    public XtRole() {
    }
    
    /** full constructor */
    public XtRole(String roleName, Set xtPermAssigns, Set xtUserRoles, Set xtSpermAssigns) {
        // roleId, xtOrganization and xtGroup are left null by this constructor and have to be set
        // through their setters.
        this.roleName = roleName;
        // Stores the given set references directly, so a null argument replaces the empty default
        // with null.
        this.xtPermAssigns = xtPermAssigns;
        this.xtUserRoles = xtUserRoles;
    }

   
    // Property accessors
    
    public String getRoleId() {
        return this.roleId;
    }
    
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    
    public XtOrganization getXtOrganization() {
        return this.xtOrganization;
    }
    
    public void setXtOrganization(XtOrganization xtOrganization) {
        this.xtOrganization = xtOrganization;
    }
    
    public String getRoleName() {
        return this.roleName;
    }
    
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Set getXtPermAssigns() {
        return xtPermAssigns;
    }

    public void setXtPermAssigns(Set xtPermAssigns) {
        this.xtPermAssigns = xtPermAssigns;
    }
    
    public Set getXtUserRoles() {
        return xtUserRoles;
    }
    
    public void setXtUserRoles(Set xtUserRoles) {
        this.xtUserRoles = xtUserRoles;
    }
    public String toString() {
	   return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
	    		"roleId", this.roleId).toString();
	}

	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( !(other instanceof XtRole) ) return false;
		 XtRole castOther = ( XtRole ) other; 
		 
		 Object objId = castOther.getRoleId();
		// With roleId null the result is true only if the other role's id is also null, e.g. two
		// new roles named Admin and Guest compare equal.
		return this.roleId!=null? this.roleId.equals(objId):objId==null;
	}
	public int hashCode() {
		return this.roleId!=null? this.roleId.hashCode(): 0;
		
	}

	public XtGroup getXtGroup() {
		return xtGroup;
	}

	public void setXtGroup(XtGroup xtGroup) {
		this.xtGroup = xtGroup;
	}

}
